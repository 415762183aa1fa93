/*
 * Stand-in for the ad template engine ("virtual views" drawn from server templates; outside code, not in this
 * repo): its view manager; a template unit (rp) is one 750th of the screen's width.
 */
package com.vivo.advv.vaf.framework;

import android.content.Context;

public class ViewManager {
    private final Context context;

    public ViewManager(Context context) {
        this.context = context;
    }

    public int rp2px(double rp) {
        return (int) (rp * context.getResources().getDisplayMetrics().widthPixels / 750);
    }
}
