package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;

/**
 * Puts an ad's title into a text view.
 */
public class AdTextBinder {

    /** The given text, else the ad's title. */
    public static void bindTitle(Context context, AdModel adModel, TextView textView, String text) {
        textView.setText(TextUtils.isEmpty(text) ? AdInfoUtils.getTitle(adModel) : text);
    }

    public static void bindText(Context context, AdModel adModel, TextView textView, String text) {
        bindTitle(context, adModel, textView, text);
    }
}
