/*
 * Lays out a star rating and a download-count text side by side, centred vertically. Each setter
 * passes its value straight to the matching child.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.appinfo.StarRatingView;

/**
 * An app's score as stars, with its download count beside them.
 */
public class AdRatingView extends LinearLayout {
    private final StarRatingView ratingView;
    private final TextView downloadView;

    public AdRatingView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        ratingView = new StarRatingView(context);
        // The stars are added first, so they come before the download text in this horizontal row.
        addView(ratingView);
        downloadView = new TextView(context);
        addView(downloadView);
    }

    public void setRating(float rating) {
        ratingView.setRating(rating);
    }

    public void setDownloadStr(String text) {
        downloadView.setText(text);
    }
}
