/*
 * Stand-in for the ad template engine ("virtual views" drawn from server templates; outside code, not in this
 * repo): an image node drawn natively.
 */
package com.vivo.advv.vaf.virtualview.view.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class NativeImage extends ImageBase {

    public NativeImage(Context context, String name) {
        super(context, name);
    }

    /** Shows the drawable; keepSize keeps the node's size instead of the drawable's. */
    public void setImageDrawable(Drawable drawable, boolean keepSize) {
        ((ImageView) nativeView).setImageDrawable(drawable);
    }
}
