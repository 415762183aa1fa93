package com.vivo.mobilead.unified.base.template.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdSettings;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/**
 * The interaction area of a template: taps on its target view go to the listener as clicks on the ad, while it
 * runs (it stops when the ad ends and pauses with the screen).
 */
public class InteractionWidget extends ViewBase {
    private InteractionListener listener;
    private ViewBase target;
    private boolean running = true;
    private String reportSource;

    public InteractionWidget(Context context, String name, String reportSource) {
        super(name);
        this.reportSource = reportSource;
    }

    public String getReportSource() {
        return reportSource;
    }

    public void setListener(InteractionListener listener) {
        this.listener = listener;
    }

    /** Takes taps on the target's native view for the ad. */
    public void bind(AdModel adModel, ViewBase target) {
        this.target = target;
        final View view = target == null ? null : target.getNativeView();
        if (view != null) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP && running && listener != null) {
                        listener.onClickEvent(InteractionWidget.this, isAutoDL(), getActionParam(),
                                (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY());
                    }
                    return false;
                }
            });
        }
    }

    private View targetView() {
        return target == null ? null : target.getNativeView();
    }

    /** The left of the interaction area on the screen. */
    public int getMinX() {
        View view = targetView();
        return view == null ? 0 : view.getLeft();
    }

    public int getMinY() {
        View view = targetView();
        return view == null ? 0 : view.getTop();
    }

    public int getMaxX() {
        View view = targetView();
        return view == null ? 0 : view.getRight();
    }

    public void pause() {
        running = false;
    }

    public void restart() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public interface InteractionListener {
        void onClickEvent(ViewBase viewBase, boolean autoDL, String clickUrl, int rawX, int rawY, int x, int y);

        void onMotionClickEvent(ViewBase viewBase, boolean autoDL, String clickUrl, int type, double value,
                                int rawX, int rawY, int x, int y);

        void onAreaClickEvent(ViewBase viewBase, AdSettings adSettings, boolean autoDL);
    }
}
