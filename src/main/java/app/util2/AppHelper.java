/*
 * Reads integer switches from the remote config held by SdkManager and offers small helpers around
 * it. readConfigInt maps a missing config, an empty value or unparsable text to -1.
 * isConfigEnabled treats every value but 0 as on, so both switch checks return true when the
 * config is absent. killApp tears the app down, readXmlValue reads one tag from a fixed XML file
 * in the app's files directory, and sleepMillis pauses the current thread.
 */
package app.util2;

import app.core.device.XmlValues;
import app.lifecycle.bootstrap.SdkManager;
import app.util.AppLogger;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AppHelper {
    public static boolean isSwitchOneOn() {
        boolean switchOneOn = isConfigEnabled(HexDecryptUtils.decrypt(new byte[]{}, 11));
        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 107), Base64DecryptUtils.decrypt(new byte[]{}, 202)+switchOneOn);
        return switchOneOn;
    }

    // Removes all app tasks, kills the app's other processes, then the own process.
    public static void killApp(Activity activity) {
        ActivityManager systemService = (ActivityManager) activity.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 62));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // getAppTasks exists only from API 21, so on older devices task removal is skipped and
            // only the process kills below run.
            List<ActivityManager.AppTask> appTasks = systemService.getAppTasks();
            if (appTasks != null) {
                Iterator<ActivityManager.AppTask> it = appTasks.iterator();
                while (it.hasNext()) {
                    ActivityManager.AppTask next = it.next();
                    AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 122), HexDecryptUtils.decrypt(new byte[]{}, 63)+next.getTaskInfo());
                    next.finishAndRemoveTask();
                }
            }
        }
        for (ActivityManager.RunningAppProcessInfo next2 : systemService.getRunningAppProcesses()) {
            AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 79), Base64DecryptUtils.decrypt(new byte[]{}, 39)+next2.processName);
            // The own pid is skipped here so the loop can finish killing the other processes
            // before this one ends.
            if (next2.pid != Process.myPid()) {
                AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 145), HexDecryptUtils.decrypt(new byte[]{}, 251)+next2.processName);
                Process.killProcess(next2.pid);
            }
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        // The own process is killed last, after the tasks, the other processes and the activity
        // are handled; System.exit(0) follows as a second way to end it.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    // Returns the text of the first element with the given tag in an XML file of the app's files dir, or null.
    public static String readXmlValue(String str) {
        String str2 = SdkManager.getSharedInstance().getContext().getFilesDir().getAbsolutePath()+File.separator+Base64DecryptUtils.decrypt(new byte[]{}, 151);
        File file = new File(str2);
        String str3 = null;
        DocumentBuilderFactory newInstance = DocumentBuilderFactory.newInstance();
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            Element documentElement = newInstance.newDocumentBuilder().parse(fileInputStream).getDocumentElement();
            // Only the first matching element counts. A missing file, a parse error or no matching
            // tag all leave the result null.
            Node item = documentElement.getElementsByTagName(str).item(0);
            if (item != null) {
                str3 = item.getTextContent();
            }
        } catch (Exception unused) {
        }
        return str3;
    }

    public static int readConfigInt(String str) {
        // 未下发时 getRemoteConfig 从本地文件载入
        XmlValues remoteConfig = SdkManager.getSharedInstance().getRemoteConfig();
        if (remoteConfig != null) {
            // The empty default makes a missing key and an empty value both return -1. For
            // example, "5" gives 5 and "abc" gives -1.
            String value = remoteConfig.getValue(str, "");
            AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 161), Base64DecryptUtils.decrypt(new byte[]{}, 198)+str+HexDecryptUtils.decrypt(new byte[]{}, 154)+value);
            if (TextUtils.isEmpty(value)) {
                return -1;
            }
            try {
                return Integer.parseInt(value);
            } catch (Exception unused) {
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * InterruptedException is caught and printed, so the sleep can end early, and the thread's
     * interrupt flag is left cleared.
     */
    public static void sleepMillis(int i) {
        try {
            Thread.sleep(i);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static boolean isSwitchTwoOn() {
        boolean switchTwoOn = isConfigEnabled(Base64DecryptUtils.decrypt(new byte[]{}, 22));
        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 35), HexDecryptUtils.decrypt(new byte[]{}, 123)+switchTwoOn);
        return switchTwoOn;
    }

    public static boolean isConfigEnabled(String str) {
        // The -1 error value counts as enabled: with no config, -1 != 0 gives true. Only a value
        // that parses to 0 turns a switch off.
        return readConfigInt(str) != 0;
    }
}
