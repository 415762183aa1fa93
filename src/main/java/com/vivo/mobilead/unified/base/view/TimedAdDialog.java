package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.view.dialog.AdDialog;

/**
 * The retain dialog whose message the ad's settings give; it knows since when the ad is shown.
 */
public class TimedAdDialog extends AdDialog<AdModel> {
    private long showTime;

    public TimedAdDialog(Context context, String retainConfig) {
        super(context);
        if (!TextUtils.isEmpty(retainConfig)) {
            messageView.setText(retainConfig);
        }
    }

    /** When the ad started to show, in milliseconds since the epoch. */
    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }
}
