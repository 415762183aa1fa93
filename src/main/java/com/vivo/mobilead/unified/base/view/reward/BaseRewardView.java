package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.template.IRewardVideoView;
import com.vivo.mobilead.unified.base.template.widget.InteractionWidget;

/**
 * Base of the reward video screens: a layout that a host activity drives and that hears its template's
 * interactions.
 */
public abstract class BaseRewardView extends FrameLayout implements IRewardVideoView, InteractionWidget.InteractionListener {

    public BaseRewardView(Context context) {
        super(context);
    }
}
