package com.vivo.ad.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * A view of an ad that runs an animation, which a float layer pauses while it covers the view.
 */
public class AnimationView extends ImageView {

    public AnimationView(Context context) {
        super(context);
    }

    public void pauseAnimation() {
        if (getAnimation() != null) {
            getAnimation().cancel();
        }
        clearAnimation();
    }
}
