package com.vivo.mobilead.unified.base.view.overlay;

import android.webkit.JavascriptInterface;

/**
 * Tells a smart H5 page how far its preloading has come.
 */
public class InstallTask {
    private volatile int step;

    public void setStep(int step) {
        this.step = step;
    }

    @JavascriptInterface
    public int getStep() {
        return step;
    }
}
