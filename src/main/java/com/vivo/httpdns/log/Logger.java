/*
 * Static logging front end that decorates each message, splits it into chunks of 4000 characters
 * and sends every chunk by priority to the AdListener console calls and, once init has created
 * one, to a LogFileWriter. Its switches come from system properties read through
 * SystemPropertyReader once, at class load. Verbose and debug output reaches the console only when
 * isDevBuild is true, while every level goes to the file writer when it exists. File output starts
 * only after init runs with a context and finds file logging enabled by property or forced by its
 * argument.
 */
package com.vivo.httpdns.log;

import logging.console.AdListener;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.device.SystemPropertyReader;

import java.io.File;

public final class Logger {

    /**
     * True only when the property, or the given default if the property is absent, equals the
     * encoded value.
     */
    private static final boolean isDevBuild = Base64DecryptUtils.decrypt(new byte[]{}, 83).equals(SystemPropertyReader.getPropertyOrDefault(HexDecryptUtils.decrypt(new byte[]{}, 243), HexDecryptUtils.decrypt(new byte[]{}, 205)));
    /**
     * Stays false until init runs with a non-null context.
     */
    private static boolean debuggable = false;
    private static final boolean fileLogEnabled = SystemPropertyReader.getBooleanProperty(Base64DecryptUtils.decrypt(new byte[]{}, 194), false);
    /**
     * The default of -1 makes init use the lower bound of 5 MiB.
     */
    private static final int maxFileSizeMb = SystemPropertyReader.getIntProperty(Base64DecryptUtils.decrypt(new byte[]{}, 222), -1);
    private static final boolean tagPrefixEnabled = SystemPropertyReader.getBooleanProperty(HexDecryptUtils.decrypt(new byte[]{}, 223), true);
    private static final boolean threadInfoEnabled = SystemPropertyReader.getBooleanProperty(Base64DecryptUtils.decrypt(new byte[]{}, 211), true);
    private static final boolean appNameEnabled = SystemPropertyReader.getBooleanProperty(Base64DecryptUtils.decrypt(new byte[]{}, 94), true);
    public static final boolean isDebugMode = SystemPropertyReader.getPropertyOrDefault(HexDecryptUtils.decrypt(new byte[]{}, 248), Base64DecryptUtils.decrypt(new byte[]{}, 209)).equals(Base64DecryptUtils.decrypt(new byte[]{}, 160));
    public static final boolean isVerbose = SystemPropertyReader.getPropertyOrDefault(Base64DecryptUtils.decrypt(new byte[]{}, 220), Base64DecryptUtils.decrypt(new byte[]{}, 103)).equals(HexDecryptUtils.decrypt(new byte[]{}, 199));
    /**
     * In the shown code this gates only the messages that checkDebuggable logs about itself.
     */
    public static final boolean isLoggable = isDebugMode && (isDevBuild || fileLogEnabled);
    /**
     * Empty until init, so the app-name prefix shows nothing between its markers.
     */
    private static String appName = "";
    /**
     * Created at most once, under the class lock in init; null means log calls reach the console
     * only.
     */
    private static LogFileWriter fileLogger = null;

    // Encoded strings held by the class but not referenced in it.
    private static final String HEX_TEXT_181 = HexDecryptUtils.decrypt(new byte[]{}, 181);
    private static final String HEX_TEXT_232 = HexDecryptUtils.decrypt(new byte[]{}, 232);
    private static final String HEX_TEXT_145 = HexDecryptUtils.decrypt(new byte[]{}, 145);
    private static final String HEX_TEXT_193 = HexDecryptUtils.decrypt(new byte[]{}, 193);
    private static final String HEX_TEXT_191 = HexDecryptUtils.decrypt(new byte[]{}, 191);
    private static final String HEX_TEXT_164 = HexDecryptUtils.decrypt(new byte[]{}, 164);
    private static final String BASE64_TEXT_100 = Base64DecryptUtils.decrypt(new byte[]{}, 100);
    private static final String HEX_TEXT_203 = HexDecryptUtils.decrypt(new byte[]{}, 203);
    private static final String BASE64_TEXT_98 = Base64DecryptUtils.decrypt(new byte[]{}, 98);
    private static final String BASE64_TEXT_77 = Base64DecryptUtils.decrypt(new byte[]{}, 77);

    /**
     * Every public level method funnels into log with the matching android.util.Log priority
     * constant.
     */
    public static void debug(String str, String str2) {
        log(Log.DEBUG, str, str2, null);
    }

    public static void error(String str, String str2) {
        log(Log.ERROR, str, str2, null);
    }

    public static void info(String str, String str2, Throwable th) {
        log(Log.INFO, str, str2, th);
    }

    public static void verbose(String str, String str2, Throwable th) {
        log(Log.VERBOSE, str, str2, th);
    }

    public static void verbose(String str, String str2) {
        log(Log.VERBOSE, str, str2, null);
    }

    public static void warn(String str, String str2) {
        log(Log.WARN, str, str2, null);
    }

    public static void debug(String str, String str2, Throwable th) {
        log(Log.DEBUG, str, str2, th);
    }

    public static void error(String str, String str2, Throwable th) {
        log(Log.ERROR, str, str2, th);
    }

    private static String buildMessage(String tag, String msg) {
        StringBuilder sb = new StringBuilder();
        // The caller's tag is kept here because log may replace the tag passed to the sinks.
        sb.append(tagPrefixEnabled ? HexDecryptUtils.decrypt(new byte[]{}, 78) + tag + Base64DecryptUtils.decrypt(new byte[]{}, 182) : "");
        sb.append(appNameEnabled ? HexDecryptUtils.decrypt(new byte[]{}, 98) + appName + Base64DecryptUtils.decrypt(new byte[]{}, 241) : "");
        // Thread id and name come from the calling thread, so they are recorded before the file
        // writer hands the work to its executor.
        sb.append(threadInfoEnabled ? HexDecryptUtils.decrypt(new byte[]{}, 232) + Thread.currentThread().getId() + Base64DecryptUtils.decrypt(new byte[]{}, 196) + Thread.currentThread().getName() + HexDecryptUtils.decrypt(new byte[]{}, 102) : "");
        sb.append(msg);
        return sb.toString();
    }

    public static void info(String str, String str2) {
        log(Log.INFO, str, str2, null);
    }

    public static void warn(String str, String str2, Throwable th) {
        log(Log.WARN, str, str2, th);
    }

    public static void init(@NonNull Context context, boolean forceLog) {
        // With a null context, appName and debuggable keep their old values and no file writer is
        // created.
        if (context != null) {
            debuggable = checkDebuggable(context);
            Context applicationContext = context.getApplicationContext();
            String packageName = applicationContext.getPackageName();
            int lastIndexOf = packageName.lastIndexOf(Base64DecryptUtils.decrypt(new byte[]{}, 145));
            // The name after the last separator is kept only when the separator is past index 0.
            // For example, a separator at index 3 of a 10-character name keeps the last 6
            // characters, while no separator (-1) or one at index 0 keeps the whole name.
            if (lastIndexOf > 0) {
                appName = packageName.substring(lastIndexOf + 1);
            } else {
                appName = packageName;
            }
            context = applicationContext;
        }
        if (fileLogEnabled || forceLog) {
            if (context != null) {
                // Checking and creating under the class lock means concurrent init calls create a
                // single writer.
                synchronized (Logger.class) {
                    if (fileLogger == null) {
                        File filesDir = context.getExternalFilesDir(HexDecryptUtils.decrypt(new byte[]{}, 127));
                        // getExternalFilesDir can return null. In that case, or if the directory
                        // cannot be made, init returns without a writer, and a later init may try
                        // again.
                        if (filesDir == null || (!filesDir.exists() && !filesDir.mkdirs())) {
                            return;
                        }
                        fileLogger = new LogFileWriter(new File(filesDir, Base64DecryptUtils.decrypt(new byte[]{}, 123)), appName);
                        int i = maxFileSizeMb;
                        // Clamped to 5 to 100 MiB: the default -1 gives 5 * 1024 * 1024 = 5242880
                        // bytes, and 200 gives 100 MiB = 104857600. The 1024L makes the final
                        // product a long.
                        if (i < 5) {
                            i = 5;
                        }
                        if (i > 100) {
                            i = 100;
                        }
                        fileLogger.setMaxFileSize(i * 1024 * 1024L);
                    }
                }
            }
        }
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    /**
     * Error, warn and info always reach the console, verbose and debug only when isDevBuild is
     * true. The file writer receives every level and accepts a null throwable. Any exception from
     * a sink is caught and reported through Log.e, so a log call does not throw to its caller.
     */
    private static void printLog(int priority, String tag, String msg, Throwable th) {
        try {
            if (priority != Log.VERBOSE) {
                if (priority != Log.DEBUG) {
                    if (priority != Log.INFO) {
                        if (priority != Log.WARN) {
                            if (priority == Log.ERROR) {
                                if (th == null) {
                                    AdListener.error(tag, msg);
                                } else {
                                    AdListener.error(tag, msg, th);
                                }
                                if (fileLogger != null) {
                                    fileLogger.error(tag, msg, th);
                                }
                            }
                        } else {
                            if (th == null) {
                                AdListener.warn(tag, msg);
                            } else {
                                AdListener.warn(tag, msg, th);
                            }
                            if (fileLogger != null) {
                                fileLogger.warn(tag, msg, th);
                            }
                        }
                    } else {
                        if (th == null) {
                            AdListener.info(tag, msg);
                        } else {
                            AdListener.info(tag, msg, th);
                        }
                        if (fileLogger != null) {
                            fileLogger.info(tag, msg, th);
                        }
                    }
                } else {
                    if (isDevBuild) {
                        if (th == null) {
                            AdListener.debug(tag, msg);
                        } else {
                            AdListener.debug(tag, msg, th);
                        }
                    }
                    if (fileLogger != null) {
                        fileLogger.debug(tag, msg, th);
                    }
                }
            } else {
                if (isDevBuild) {
                    if (th == null) {
                        AdListener.verbose(tag, msg);
                    } else {
                        AdListener.verbose(tag, msg, th);
                    }
                }
                if (fileLogger != null) {
                    fileLogger.verbose(tag, msg, th);
                }
            }
        } catch (Exception e) {
            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 241), HexDecryptUtils.decrypt(new byte[]{}, 188) + e);
        }
    }

    /**
     * True only means a writer exists and a flush was queued; the write itself happens later on
     * the writer's executor.
     */
    public static boolean flush() {
        if (fileLogger != null) {
            fileLogger.flush();
            return true;
        }
        return false;
    }

    private static void log(int priority, String tag, String msg, Throwable th) {
        String buildMessage = buildMessage(tag, msg);
        if (tagPrefixEnabled) {
            // The original tag already sits in the message prefix, so every sink receives one
            // fixed encoded tag.
            tag = HexDecryptUtils.decrypt(new byte[]{}, 86);
        }
        // Long messages are printed in chunks of 4000 characters.
        int start = 0;
        // For 9000 characters the loop prints 0 to 4000, 4000 to 8000 and 8000 to 9000. The same
        // throwable goes with each of the three chunks, so its trace is logged three times. An
        // empty built message prints nothing, while a null msg is appended as "null".
        while (start < buildMessage.length()) {
            int end = start + 4000;
            printLog(priority, tag, buildMessage.length() < end ? buildMessage.substring(start) : buildMessage.substring(start, end), th);
            start = end;
        }
    }

    private static boolean checkDebuggable(Context context) {
        boolean debuggable;
        try {
            debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            if (isLoggable) {
                // During the first init no file writer exists yet, so these messages reach only
                // the console.
                info(Base64DecryptUtils.decrypt(new byte[]{}, 51), Base64DecryptUtils.decrypt(new byte[]{}, 86), e);
            }
            debuggable = false;
        }
        if (isLoggable) {
            info(Base64DecryptUtils.decrypt(new byte[]{}, 0), HexDecryptUtils.decrypt(new byte[]{}, 211) + debuggable);
        }
        return debuggable;
    }
}
