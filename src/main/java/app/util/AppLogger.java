/*
 * Static logging front that maps each call to an android.util.Log priority and forwards tag,
 * message and throwable to LogManager's singleton; the short and alias names route to the debug,
 * info or warning methods.
 */
package app.util;

import android.util.Log;

import app.log.LogManager;

import java.util.List;

/**
 * 日志门面, 统一交给 LogManager 输出
 */
public class AppLogger {

    public static void logTagged(String tag, String message) {
        // Debug priority; logDebug, logTag, log, d and debug all end here.
        LogManager.getInstance().log(Log.DEBUG, tag, message, null);
    }

    public static void logInfo(String tag, String message) {
        LogManager.getInstance().log(Log.INFO, tag, message, null);
    }

    public static void logWarning(String tag, String message) {
        LogManager.getInstance().log(Log.WARN, tag, message, null);
    }

    public static void logError(String tag, String message) {
        LogManager.getInstance().log(Log.ERROR, tag, message, null);
    }

    public static void logException(String tag, String message, Throwable tr) {
        // The only method that hands a throwable to LogManager, at error priority.
        LogManager.getInstance().log(Log.ERROR, tag, message, tr);
    }

    public static void logDebug(String tag, String message) {
        logTagged(tag, message);
    }

    public static void logTag(String tag, String message) {
        logTagged(tag, message);
    }

    public static void log(String tag, String message) {
        logTagged(tag, message);
    }

    public static void d(String tag, String message) {
        logTagged(tag, message);
    }

    public static void debug(String tag, String message) {
        logTagged(tag, message);
    }

    public static void i(String tag, String message) {
        logInfo(tag, message);
    }

    public static void warn(String tag, String message) {
        logWarning(tag, message);
    }

    // 白名单标签, 即使日志关闭也输出
    public static void logAll(List<String> tags) {
        LogManager.getInstance().addWhiteList(tags);
    }
}
