/*
 * Template view node whose native view is a StarRatingView; setRating passes the value straight to
 * it, with no clamping here.
 */
package com.vivo.mobilead.unified.base.j.e;

import android.content.Context;

import com.vivo.ad.appinfo.StarRatingView;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/**
 * The star rating of a reward template.
 */
public class RatingView extends ViewBase {

    public RatingView(Context context, String name) {
        super(name);
        nativeView = new StarRatingView(context);
    }

    public void setRating(float rating) {
        ((StarRatingView) nativeView).setRating(rating);
    }
}
