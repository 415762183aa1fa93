/*
 * Stand-in for the ad template engine ("virtual views" drawn from server templates; outside code, not in this
 * repo): its unit helper, dp to px on the system's display.
 */
package com.vivo.advv;

import android.content.res.Resources;

public class Utils {

    public static int dp2px(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }
}
