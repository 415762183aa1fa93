/*
 * Stand-in for the ad template engine ("virtual views" drawn from server templates; outside code, not in this
 * repo): its text helper.
 */
package com.vivo.advv;

public class TextUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
