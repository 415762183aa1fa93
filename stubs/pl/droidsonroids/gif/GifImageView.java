/*
 * Stand-in for GifImageView of the android-gif-drawable library (an AAR, not served as a jar): a plain
 * ImageView, which shows a GIF's first frame.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }
}
