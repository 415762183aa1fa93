/*
 * A read-only small RatingBar of five stars that shows scores in tenths.
 */
package com.vivo.ad.appinfo;

import android.content.Context;
import android.widget.RatingBar;

/**
 * Five small stars showing an app's score.
 */
public class StarRatingView extends RatingBar {

    public StarRatingView(Context context) {
        super(context, null, android.R.attr.ratingBarStyleSmall);
        setNumStars(5);
        // A step of 0.1 lets a score like 4.3 show as 4.3 stars rather than being rounded to a
        // coarser step.
        setStepSize(0.1f);
        setIsIndicator(true);
    }
}
