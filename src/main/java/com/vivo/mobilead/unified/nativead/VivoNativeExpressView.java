/*
 * Frame layout that holds an express ad inside the app's layout. It keeps the bidding object given
 * at construction and a media listener set later, both open to subclasses. destroy does nothing
 * here.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * The view of an express (template) ad that the app adds to its layout.
 */
public class VivoNativeExpressView extends FrameLayout {
    protected MediaListener mediaListener;
    protected IBidding bidding;

    public VivoNativeExpressView(Context context, AttributeSet attrs, IBidding bidding) {
        super(context, attrs);
        this.bidding = bidding;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void destroy() {
    }
}
