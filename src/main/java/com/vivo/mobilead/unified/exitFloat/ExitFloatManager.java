package com.vivo.mobilead.unified.exitFloat;

/**
 * Whether the ad SDK may show its float on the app's exit; the ad server's answer can turn it off.
 */
public class ExitFloatManager {
    private static final ExitFloatManager instance = new ExitFloatManager();
    private volatile boolean enabled = true;

    public static ExitFloatManager getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
