/*
 * Tells whether the calling code runs in the app's main process. It finds the current pid among
 * the running app processes and compares that process's name with the package name.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * 进程名判断
 */
public class ProcessNameUtils {

    // 当前进程名与包名相同即主进程
    public static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Only the entry for this pid decides the result, so a process named after the
                // package plus a suffix such as ":push" gives false.
                if (info.pid == pid) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        // When the process list is null or the pid is not in it, the result falls through to
        // false.
        return false;
    }
}
