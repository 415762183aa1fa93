package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.util.AdInfoUtils;
import com.vivo.mobilead.util.DensityUtils;

/**
 * The action button of an ad (install, open, view): shows the ad's button text and the download's progress, and
 * reports its clicks with the touch position.
 */
public class AdBaseClickView extends TextView implements View.OnClickListener {
    protected int rawX;
    protected int rawY;
    protected int clickX;
    protected int clickY;
    protected int localX;
    protected int localY;
    protected AdWidgetClickListener clickListener;
    /** The view whose click the button stands for; the button itself unless a caller sets another. */
    protected View clickTarget = this;
    /** The view of the last click that was prepared. */
    protected View clickView;

    public AdBaseClickView(Context context) {
        this(context, null, 0);
    }

    public AdBaseClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnAWClickListener(AdWidgetClickListener listener) {
        setOnADWidgetClickListener(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            clickX = (int) event.getX();
            clickY = (int) event.getY();
            localX = clickX;
            localY = clickY;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
    }

    /** Records the view that the coming click is reported for. */
    public void prepareClick(View view) {
        clickView = view == null ? this : view;
    }

    public void clickView(View view) {
        prepareClick(view);
    }

    public void bindAd(AdModel adModel, int clickTargetMode) {
        setText(adModel);
    }

    /** Shows the button text of the ad. */
    public void setText(AdModel adModel) {
        if (adModel != null) {
            setText(AdInfoUtils.getButtonText(getContext(), adModel));
        }
    }

    /** Shows a download or install state, e.g. while the app is downloaded. */
    public void setInstallText(String text) {
        setText(text);
    }

    public void reset() {
        setText("");
    }

    /** The button's look: white text on a rounded blue background. */
    public void applyStyle() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.rgb(0x45, 0x6f, 0xff));
        background.setCornerRadius(DensityUtils.dp2px(getContext(), 20));
        setBackground(background);
        setTextColor(Color.WHITE);
    }

    public void refreshStyle() {
        applyStyle();
    }
}
