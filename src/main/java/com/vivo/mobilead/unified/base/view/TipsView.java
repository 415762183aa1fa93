/*
 * Shows text as a short toast, first cancelling any toast this object still holds, so that at most
 * one of its tips is on screen; dismiss() cancels the tip and forgets it.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.Toast;

/**
 * A short tip over the ad screen.
 */
public class TipsView {
    private final Context context;
    private Toast toast;

    public TipsView(Context context) {
        this.context = context;
    }

    public void show(String text) {
        dismiss();
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void dismiss() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
