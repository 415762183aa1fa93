/*
 * Detects whether the installed app version differs from the one last written to preferences, and
 * records the current one. getVersionCode reads the package's version code and name once and
 * caches both in the static fields; isVersionChanged and saveVersion each call it first, which is
 * what fills versionName before it is compared or stored.
 */
package app.ads.version;

import app.util.PrefsUtils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * 版本变化检测守卫.
 */
public class VersionGuard {

    /**
     * Empty until getVersionCode succeeds; it is filled only as a side effect of that method.
     */
    public static String versionName = "";
    /**
     * -1 means not yet read or the lookup failed, so the next getVersionCode call retries the
     * package lookup.
     */
    public static long versionCode = -1L;

    /**
     * 检测versionCode与上次记录的version不同时, 则说明安装了新版本.
     *
     * @param context 上下文
     * @return true 新版本
     */
    public static boolean isVersionChanged(Context context) {
        // A missing stored entry counts as a change, so a first run with nothing saved reports
        // true.
        boolean set = PrefsUtils.contains(Base64DecryptUtils.decrypt(new byte[]{}, 217), "");
        if (!set) {
            return true;
        }

        set = PrefsUtils.contains(Base64DecryptUtils.decrypt(new byte[]{}, 201), "");
        if (!set) {
            return true;
        }

        // Must run before the name comparison below because it is what fills versionName.
        long vc = getVersionCode(context);
        long savedVC = PrefsUtils.getLong(HexDecryptUtils.decrypt(new byte[]{}, 48), "", -1L);
        String savedVN = PrefsUtils.getString(HexDecryptUtils.decrypt(new byte[]{}, 81), "", "");
        // For example, installed code 5 against saved 4 gives true; matching code and matching
        // name give false.
        return !(vc == savedVC) || !versionName.equals(savedVN);
    }

    /**
     * 获取versionCode.
     *
     * @param context 上下文
     * @return versionCode
     */
    public static long getVersionCode(Context context) {
        if (versionCode == -1L) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo pkgInfo = pm.getPackageInfo(context.getPackageName(), 0);
                // From API 28 the long version code is read; below that the int versionCode is
                // widened to long.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    versionCode = pkgInfo.getLongVersionCode();
                } else {
                    versionCode = pkgInfo.versionCode;
                }
                versionName = pkgInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                versionCode = -1;
            }
        }

        return versionCode;
    }

    /**
     * 记录新的versionCode与versionName.
     *
     * @param context 上下文
     */
    public static void saveVersion(Context context) {
        // Called first so versionName is populated before it is written.
        long currentCode = getVersionCode(context);
        String key = Base64DecryptUtils.decrypt(new byte[]{}, 188);
        PrefsUtils.putLong(key, "", currentCode);

        String codeName = versionName;
        key = HexDecryptUtils.decrypt(new byte[]{}, 81);
        PrefsUtils.putString(key, "", codeName);
    }
}
