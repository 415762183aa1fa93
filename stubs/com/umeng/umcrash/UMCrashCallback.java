/*
 * Stand-in for Umeng's crash SDK callback type (UMCrashCallback; outside SDK, not served by a registry):
 * the app's extra text attached to a crash report.
 */
package com.umeng.umcrash;

public interface UMCrashCallback {
    String onCallback();
}
