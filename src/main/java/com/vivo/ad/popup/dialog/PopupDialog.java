/*
 * Shows an ad's title and description in a plain text dialog. The builder-style setters store the
 * ad and the show and dismiss callbacks, and show(gravity, offsetDp) fills the text, places the
 * window and displays it. setAd must be called first; without a model, show returns without
 * displaying anything.
 */
package com.vivo.ad.popup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.util.AdInfoUtils;
import com.vivo.mobilead.util.DensityUtils;

/**
 * A small pop-up with an ad's title and description, placed at a gravity and offset of the screen.
 */
public class PopupDialog extends Dialog {
    private final TextView textView;
    private AdModel adModel;
    private String sourceAppend;

    public PopupDialog(Context context) {
        super(context);
        // Must run before setContentView, since Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        textView = new TextView(context);
        int padding = DensityUtils.dp2px(context, 12);
        textView.setPadding(padding, padding, padding, padding);
        setContentView(textView);
        // A tap outside the text closes the dialog, which also fires the dismiss callback.
        setCanceledOnTouchOutside(true);
    }

    public PopupDialog setAd(AdModel adModel) {
        this.adModel = adModel;
        return this;
    }

    public PopupDialog setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public PopupDialog setShowCallback(DialogInterface.OnShowListener listener) {
        setOnShowListener(listener);
        return this;
    }

    public PopupDialog setDismissCallback(DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener);
        return this;
    }

    /** Shows at the gravity (Gravity.*), moved by offsetDp. */
    public void show(int gravity, float offsetDp) {
        if (adModel == null) {
            return;
        }
        // The title comes from AdInfoUtils and the description from the model, each on its own
        // line.
        textView.setText(AdInfoUtils.getTitle(adModel) + "\n" + adModel.getDescription());
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = gravity;
            // Only the vertical offset is set, converted from dp to px; the horizontal position
            // stays as the window had it.
            params.y = DensityUtils.dp2px(getContext(), offsetDp);
            window.setAttributes(params);
        }
        show();
    }
}
