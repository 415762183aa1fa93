/*
 * Logs an SDK failure. Once init has stored a context, it also reports the fatal flag and the
 * stack trace as an "sdk_crash" event. Before init, report only logs.
 */
package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;
import android.util.Log;

import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.LOG;

/** Logs and reports the SDK's own failures. */
public class CrashReporter {
    private static final CrashReporter instance = new CrashReporter();

    private Context context;

    public static CrashReporter getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // on to an activity.
        this.context = context.getApplicationContext();
    }

    public void report(Throwable throwable, boolean fatal) {
        LOG.e("CrashReporter", "sdk failure, fatal " + fatal, throwable);
        if (context != null) {
            ReportHelper.reportParams(context, "sdk_crash", String.valueOf(fatal), Log.getStackTraceString(throwable));
        }
    }
}
