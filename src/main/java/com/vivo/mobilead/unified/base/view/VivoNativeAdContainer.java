package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The frame the app puts its view of a native ad in; the ad counts as shown when the frame is on screen.
 */
public class VivoNativeAdContainer extends FrameLayout {
    private OnShownListener shownListener;

    public interface OnShownListener {
        void onShown();
    }

    public VivoNativeAdContainer(Context context) {
        super(context);
    }

    public void setOnShownListener(OnShownListener listener) {
        shownListener = listener;
        if (isAttachedToWindow() && listener != null) {
            listener.onShown();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (shownListener != null) {
            shownListener.onShown();
        }
    }
}
