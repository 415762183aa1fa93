/*
 * Static helpers for the running app and the device. They cover package version lookups, brand and
 * app-kind checks, string parsing with defaults, process and browser actions, an APK
 * signing-certificate digest and the current process name. Both version lookups go through one
 * private PackageManager query that turns a null context, an empty package name or an uninstalled
 * package into null, so callers get -1 or "" instead of an exception. The app-kind check and the
 * digest read the app through ActivityThread.currentApplication() and give false or null when
 * there is none.
 */
package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.view.WindowManager;

import com.vivo.unionsdk.dynamic.client.internal.DynamicClient;

import java.security.MessageDigest;

public class Helpers {

    /** Version code of the installed package, -1 when it is not installed. */
    public static int getAppVersionCode(Context context, String pkg) {
        PackageInfo info = getPackageInfo(context, pkg, 0);
        // The cast keeps only the low 32 bits of the long version code.
        return info == null ? -1 : (int) info.getLongVersionCode();
    }

    public static String getAppVersionName(Context context, String pkg) {
        PackageInfo info = getPackageInfo(context, pkg, 0);
        return info == null ? "" : info.versionName;
    }

    /** The caller's own version as "name_code". */
    public static String formatPackageVersion(Context context) {
        String pkg = context.getPackageName();
        // For example, name "1.2.0" and code 12 give "1.2.0_12", and a package that cannot be
        // found gives "_-1".
        return getAppVersionName(context, pkg) + "_" + getAppVersionCode(context, pkg);
    }

    /**
     * The flags go straight to getPackageInfo, and an unknown package is caught and mapped to
     * null.
     */
    private static PackageInfo getPackageInfo(Context context, String pkg, int flags) {
        if (context == null || TextUtils.isEmpty(pkg)) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(pkg, flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isVivoMobile() {
        // Case is ignored and either field is enough, so a brand of "VIVO" with any manufacturer
        // counts.
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.BRAND);
    }

    /** Whether the app the SDK runs in is an installed app and not part of the system image. */
    public static boolean isThirdApp() {
        Application app = ActivityThread.currentApplication();
        // With no current application this yields false. Otherwise only a clear FLAG_SYSTEM bit
        // makes it true.
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }

    /** Whether the SDK runs inside the platform's dynamic client. */
    public static boolean isDynamicEnv() {
        return DynamicClient.getInstance().isAvailable();
    }

    public static boolean isFullScreen(Activity activity) {
        // Only the window's own flag is read, and the activity must not be null.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static boolean stringToBoolean(String value, boolean def) {
        // Null or empty input gives the default.
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        // Only the exact digits "1" and "0" count, so " 1" or "yes" falls through to the default.
        if ("true".equalsIgnoreCase(value) || "1".equals(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value) || "0".equals(value)) {
            return false;
        }
        return def;
    }

    public static int stringToInt(String value, int def) {
        try {
            // Trimming lets " 42 " parse as 42. A null value, "4.2" or an out-of-range
            // "99999999999" throws inside the try and yields the default.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static void killCurrentProcess() {
        // This ends the process at once, so no code after the call runs.
        Process.killProcess(Process.myPid());
    }

    public static void openByBrowser(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            // Any exception from parsing the url or starting the activity is logged and swallowed,
            // for example when no app handles the view intent.
            LOG.e("Helpers", "no browser for " + url, e);
        }
    }

    /** Upper-case hex SHA-256 of the first signing certificate of an APK file, null when it has none. */
    public static String getSignatureSha256(String apkPath) {
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            return null;
        }
        // The file is read as an archive, so the APK need not be installed.
        PackageInfo info = app.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return null;
        }
        try {
            Signature signature = info.signatures[0];
            StringBuilder sb = new StringBuilder();
            // Only the first certificate is hashed, even when the archive reports several.
            for (byte b : MessageDigest.getInstance("SHA-256").digest(signature.toByteArray())) {
                // The mask maps each byte to 0..255, so byte -1 prints as "FF" and the 32-byte
                // digest becomes 64 hex characters.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // A failure while computing the digest also yields null.
            return null;
        }
    }

    public static String getCurrentProcessName(Context context) {
        // From API 28 the platform reports the name directly. Older versions scan the running
        // processes for this pid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
                if (process.pid == Process.myPid()) {
                    return process.processName;
                }
            }
        }
        // When the service or the process list is missing, or no entry matches this pid, the
        // package name stands in as the process name.
        return context.getPackageName();
    }
}
