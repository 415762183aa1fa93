/*
 * Stand-in for the ad template engine ("virtual views" drawn from server templates; outside code, not in this
 * repo): the native ImageView of image nodes, which decodes image bytes.
 */
package com.vivo.advv.vaf.virtualview.view.image;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

public class NativeImageImp extends ImageView {

    public NativeImageImp(Context context) {
        super(context);
    }

    /** Shows the image from its bytes, or from its file when there are none. */
    public void decode2Src(byte[] data, File file) {
        if (data != null) {
            setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
        } else if (file != null) {
            setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        }
    }
}
