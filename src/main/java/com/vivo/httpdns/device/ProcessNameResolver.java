/*
 * Resolves and caches the current process's package name, process name and pid from an application
 * Context. From these it works out whether this is the main process and a suffix for per-process
 * naming. The process name is tried through Application.getProcessName on API 28 and later, then a
 * reflective static method call, then a scan of ActivityManager's running processes, stopping at
 * the first non-empty result. Each cache is filled only once a non-empty or positive value is
 * found, so a failed lookup is retried on the next call.
 */
package com.vivo.httpdns.device;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.log.Logger;

import java.lang.reflect.Method;
import java.util.List;

public final class ProcessNameResolver {
    private static final String NULL_VALUE = null;
    /**
     * An empty string means not yet resolved, for both name caches.
     */
    private String packageNameCache = "";
    private String processNameCache = "";
    private int pidCache = 0;

    /**
     * The lock serializes only the process-name lookup chain; the package-name and pid caches are
     * written without it.
     */
    private final Object lock = new Object();
    private final Context appContext;

    public ProcessNameResolver(Context appContext) {
        this.appContext = appContext;
    }


    private static String getProcessNameFromReflection() {
        String reflectionClass = HexDecryptUtils.decrypt(new byte[]{}, 51);
        String methodName = HexDecryptUtils.decrypt(new byte[]{}, 182);
        try {
            // initialize=false loads the class without running its static initializers, using the
            // loader that loaded Application.
            Class<?> clazz = Class.forName(reflectionClass, false, Application.class.getClassLoader());
            Method method = clazz.getDeclaredMethod(methodName);
            method.setAccessible(true);
            // A null receiver is used because the method is invoked as a static method with no
            // arguments; a non-String or empty result falls through to "".
            Object result = method.invoke(null);
            if (result instanceof String && !TextUtils.isEmpty((String) result)) {
                return (String) result;
            }
        } catch (final Throwable e) {
            if (Logger.isLoggable) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 113), HexDecryptUtils.decrypt(new byte[]{}, 31), e);
            }
        }
        return "";
    }

    private static String getProcessNameFromApi28() {
        // Application.getProcessName exists only from API 28 (P), so older devices go straight to
        // the other strategies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                String processName = Application.getProcessName();
                if (!TextUtils.isEmpty(processName)) {
                    return processName;
                }
            } catch (Throwable e) {
                if (Logger.isLoggable) {
                    Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 45), Base64DecryptUtils.decrypt(new byte[]{}, 234), e);
                }
            }
        }
        return "";
    }

    public String getProcessSuffix() {
        String packageName = getPackageName();
        String processName = getProcessName();
        // The main process gets an empty suffix. An unresolved, empty process name does not match
        // a real package name, so it continues and returns "".
        if (packageName.equals(processName)) {
            return "";
        }

        // The substring starts one character past the match, and only a match after position 0 is
        // used; a match at 0 or no match returns the whole process name.
        int startIndex = processName.indexOf(Base64DecryptUtils.decrypt(new byte[]{}, 182));
        if (startIndex > 0) {
            return processName.substring(startIndex + 1);
        }
        return processName;
    }

    public String getPackageName() {
        if (TextUtils.isEmpty(packageNameCache)) {
            String packageName = appContext.getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                packageNameCache = packageName;
            }
        }
        return packageNameCache;
    }

    public int getPid() {
        // A real pid is positive, so zero marks the cache as empty.
        if (pidCache <= 0) {
            pidCache = android.os.Process.myPid();
        }
        return pidCache;
    }

    public String getProcessName() {
        // The emptiness check sits outside the lock, so two threads may both run the chain, one
        // after the other.
        if (TextUtils.isEmpty(processNameCache)) {
            synchronized (lock) {
                String processName = getProcessNameFromApi28();
                if (TextUtils.isEmpty(processName)) {
                    processName = getProcessNameFromReflection();
                }

                if (TextUtils.isEmpty(processName)) {
                    processName = getProcessNameFromActivityManager(appContext);
                }

                if (!TextUtils.isEmpty(processName)) {
                    processNameCache = processName;
                }
            }
        }

        return processNameCache;
    }

    public boolean isMainProcess() {
        // False whenever the process name could not be resolved, unless the package name is also
        // empty.
        return getPackageName().equals(getProcessName());
    }

    public String appendProcessSuffix(String input) {
        String processSuffix = getProcessSuffix();
        if (TextUtils.isEmpty(processSuffix)) {
            // An empty suffix appends one decoded string; otherwise the suffix is wrapped between
            // two other decoded strings.
            input += HexDecryptUtils.decrypt(new byte[]{}, 24);
        } else {
            input += Base64DecryptUtils.decrypt(new byte[]{}, 8) + processSuffix + HexDecryptUtils.decrypt(new byte[]{}, 183);
        }
        return input;
    }

    private static String getProcessNameFromActivityManager(Context ctx) {
        if (ctx == null) {
            return "";
        }

        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) ctx.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 86));
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> procInfoList = am.getRunningAppProcesses();
                if (procInfoList != null) {
                    for (ActivityManager.RunningAppProcessInfo procInfo : procInfoList) {
                        // The first entry with this pid decides the result; if its name is empty
                        // the loop stops and "" is returned.
                        if (procInfo.pid == pid) {
                            String processName = procInfo.processName;
                            if (!TextUtils.isEmpty(processName)) {
                                return processName;
                            }
                            break;
                        }
                    }
                }
            }

        } catch (Throwable e) {
            if (Logger.isLoggable) {
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 234), HexDecryptUtils.decrypt(new byte[]{}, 76), e);
            }
        }
        return "";
    }
}
