/*
 * Stand-in for the ad template engine ("virtual views" drawn from server templates; outside code, not in this
 * repo): an image node: its source URL and the bitmap shown, drawn by a native ImageView.
 */
package com.vivo.advv.vaf.virtualview.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.vivo.advv.vaf.virtualview.core.ViewBase;

public class ImageBase extends ViewBase {
    private String src;

    public ImageBase(Context context, String name) {
        super(name);
        nativeView = new ImageView(context);
    }

    public String getSrc() {
        return src;
    }

    public void setBitmap(Bitmap bitmap) {
        ((ImageView) nativeView).setImageBitmap(bitmap);
    }
}
