/*
 * Sends load and plug-in install events through ReportHelper. Each event is an event name followed
 * by its values turned into strings.
 */
package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.report.ReportHelper;

/** Reports how the client loaded and how plug-in installs went. */
public class StabilityReporter {

    public static class StabilityRecord {
        public long clientLoadMillis;
        public long initMillis;
        public long totalMillis;

        /**
         * Gives the three durations as one text, which is the form the "client_load" event
         * carries.
         */
        @Override
        public String toString() {
            return "load " + clientLoadMillis + "ms, init " + initMillis + "ms, total " + totalMillis + "ms";
        }
    }

    public static void report(Context context, int loaderType, StabilityRecord record) {
        // String.valueOf writes "null" for a missing record instead of throwing.
        ReportHelper.reportParams(context, "client_load", String.valueOf(loaderType), String.valueOf(record));
    }

    public static void report(Context context, int status, String pluginKey, int type) {
        // Told apart from the other report only by its parameter types; this one sends the
        // "plugin_load" event.
        ReportHelper.reportParams(context, "plugin_load", String.valueOf(status), pluginKey, String.valueOf(type));
    }

    public static void reportStart(Context context, String priority) {
        ReportHelper.reportParams(context, "plugin_install_start", priority);
    }

    public static void reportResult(Context context, int status, int code, String priority) {
        ReportHelper.reportParams(context, "plugin_install_result", String.valueOf(status), String.valueOf(code), priority);
    }
}
