/*
 * Holds the state that express ad views share: the context saved by the constructor, the ad and
 * its params, the layout scale and the listeners for close, widget clicks and feedback. Subclasses
 * set these fields and implement the four abstract builders, which set the spacing from the ad and
 * params and create detail rows, the default tag view and a detail's source name.
 */
package com.vivo.mobilead.unified.base.view.expressview;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.vivo.ad.feedback.FeedbackDialog;
import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

/**
 * Base of the express ad views: the ad, its params, the scale of its layout and the listeners its pieces use.
 */
public abstract class AdBaseView extends FrameLayout {
    protected Context context;
    protected AdModel adModel;
    protected AdParams adParams;
    /** Factor of every size in the express layout. */
    protected float scale = 1f;
    protected View.OnClickListener closeClickListener;
    protected AdWidgetClickListener widgetClickListener;
    protected FeedbackDialog.FeedbackCallback feedbackListener;
    protected DialogInterface.OnDismissListener feedbackCloseListener;

    public AdBaseView(Context context) {
        // Delegates with no attributes and a default style of 0.
        this(context, null, 0);
    }

    public AdBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept in a field so that subclasses can build views from it without calling getContext().
        this.context = context;
    }

    public abstract void initSpacing(AdModel adModel, AdParams params);

    public abstract LinearLayout createDetailRow(AdDetail detail);

    public abstract LinearLayout createDefaultTagView(AdModel adModel, AdParams params);

    public abstract String getDetailSourceName(AdDetail detail);
}
