/*
 * The constructor builds a RelativeLayout in which a text bar with the layer's content is pinned
 * to the bottom, and the AdFloatingView's view is added after it. A tap on the bar is sent to the
 * widget click listener. The angle, the distance and the speed are read from the floating view,
 * and release() stops it, so the caller should release the controller once the layer is gone.
 */
package com.vivo.mobilead.unified.base.view.floatlayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.FloatLayerInfo;
import com.vivo.ad.view.AdFloatingView;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.model.ApiConstants;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.interact.AdViewClickListener;
import com.vivo.mobilead.util.DensityUtils;

/**
 * One float layer over an ad: a bar with the layer's content, a tap on it is a click on the ad, and the phone's
 * tilt is followed while it shows.
 */
public class FloatLayerController {
    private final RelativeLayout layerView;
    private final AdFloatingView motion;

    public FloatLayerController(Context context, AdModel adModel, int orientation, final AdWidgetClickListener widgetClickListener,
                                FloatLayerInfo info, AdViewClickListener viewClickListener) {
        // Receives both listeners, so input on the floating view is reported through them.
        motion = new AdFloatingView(context, adModel, widgetClickListener, viewClickListener);
        layerView = new RelativeLayout(context);
        TextView content = new TextView(context);
        content.setText(info.getContent());
        content.setTextColor(Color.WHITE);
        // Black with alpha 0x99 out of 0xff, so the ad stays partly visible behind the text.
        content.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        content.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dp2px(context, 8);
        content.setPadding(padding, padding, padding, padding);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (widgetClickListener != null) {
                    // All four coordinates are -999 rather than the tap's position; the item also
                    // carries the tapped bar as its view.
                    widgetClickListener.onClick(v, AdItem.create(-999, -999, -999, -999, false, ApiConstants.AdActionType.CLICK).setView(v));
                }
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pins the bar to the bottom edge of the layer, across its full width.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layerView.addView(content, params);
        // Added without rules, so the floating view sits at the top-left corner and is drawn after
        // the bar.
        layerView.addView(motion.getView());
    }

    public RelativeLayout getLayerView() {
        return layerView;
    }

    public double getAngle() {
        return motion.getAngle();
    }

    /** How far the phone is tilted from flat, from both tilts. */
    public double getDistance() {
        // Euclidean length of the two tilts: with rotateX 3 and rotateY 4 the result is 5.
        return Math.hypot(motion.getRotateX(), motion.getRotateY());
    }

    public double getSpeed() {
        return motion.getSpeed();
    }

    public void release() {
        // Stops the floating view; the getters above still read from the same view afterwards.
        motion.stop();
    }
}
