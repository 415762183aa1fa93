/*
 * Passes an event name and its attribute map unchanged to ReportUtils.reportX2Data.
 */
package app.util;

import android.content.Context;

import java.util.HashMap;

public class ReportHelper {

    public static void reportEvent(final Context context, String event, final HashMap<String, String> eventAttrs) {
        ReportUtils.reportX2Data(context, event, eventAttrs);
    }
}
