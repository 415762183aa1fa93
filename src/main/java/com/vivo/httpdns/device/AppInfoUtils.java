/*
 * Reads the host app's identity from its Context and PackageManager (package name, metadata
 * bundle, version code and version name) and keeps each in a static field after the first
 * successful lookup, so later calls ignore the Context they pass. PackageManager lookup failures
 * are caught and logged only when Logger.isLoggable is set, and callers then fall back to null, -1
 * or a decoded default string. A second group of helpers shortens or filters package names
 * supplied by a caller, comparing them with the host's own package name.
 */
package com.vivo.httpdns.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.log.Logger;

public class AppInfoUtils  {

    /**
     * These static caches are shared by every caller and never reset, so a value stays for as long
     * as the class is loaded.
     */
    private static String cachedPackageName;

    private static String cachedVersionName;

    private static String cachedVersionCode;

    private static Bundle cachedMetaData;

    private static final String NO_VALUE = null;

    public static final String DEFAULT_VALUE = null;

    /**
     * 获取APP的包名
     *
     * @return APP包名
     */
    public static String getPackageName(Context context) {
        // An empty result is not treated as cached, so context.getPackageName() is asked again on
        // the next call.
        if (TextUtils.isEmpty(cachedPackageName)) {
            cachedPackageName = context.getPackageName();
        }
        return cachedPackageName;
    }

    /**
     * 获取ApplicationInfo
     *
     * @param context 上下文对象
     */
    @Nullable
    public static ApplicationInfo getApplicationInfo(Context context) {
        final String packageName = context.getPackageName();
        ApplicationInfo applicationInfo = null;
        try {
            final PackageManager manager = context.getPackageManager();
            if (manager != null) {
                // GET_META_DATA is required for the returned ApplicationInfo to have its metaData
                // bundle filled in.
                applicationInfo = manager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            }
        } catch (PackageManager.NameNotFoundException e) {
            if (Logger.isLoggable) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 253), HexDecryptUtils.decrypt(new byte[]{}, 209), e);
            }
        }
        // Null when there is no PackageManager or the package is not found.
        return applicationInfo;
    }

    /**
     * 获取APP宿主的metadata数据
     *
     * @param context 上下文对象
     * @return 获取APP宿主的metadata数据
     */
    @Nullable
    public static Bundle getMetaData(Context context) {
        if (context == null) return null;
        // A null bundle is not cached, whether the app has no metadata or the lookup failed, so
        // the lookup repeats on every call until it yields a bundle.
        if (cachedMetaData == null) {
            ApplicationInfo applicationInfo = getApplicationInfo(context);
            cachedMetaData = applicationInfo != null ? applicationInfo.metaData : null;
        }
        return cachedMetaData;
    }

    @Nullable
    private static PackageInfo getPackageInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                return pm.getPackageInfo(context.getPackageName(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            if (Logger.isLoggable) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 138), HexDecryptUtils.decrypt(new byte[]{}, 203), e);
            }
        }
        return null;
    }

    /**
     * 获取APP的版本号
     *
     * @return 版本号
     */
    public static String getVersionCode(Context context) {
        // A null context returns a decoded fallback and leaves the cache untouched.
        if (context == null) return HexDecryptUtils.decrypt(new byte[]{}, 251);
        if (cachedVersionCode == null) {
            PackageInfo packageInfo = getPackageInfo(context);
            // -1 marks a failed lookup and is stored as the text "-1", which is non-null, so the
            // failure is cached and never retried.
            cachedVersionCode = String.valueOf(packageInfo != null ? packageInfo.versionCode : -1);
        }
        return cachedVersionCode;
    }

    /**
     * 获取APP的版本名
     *
     * @return APP的版本名
     */
    public static String getVersionName(Context context) {

        if (context == null) return Base64DecryptUtils.decrypt(new byte[]{}, 219);
        if (cachedVersionName == null) {
            PackageInfo packageInfo = getPackageInfo(context);
            // An empty versionName is replaced by a decoded default, and that default is cached
            // like a real value.
            if (packageInfo != null && !TextUtils.isEmpty(packageInfo.versionName)) {
                cachedVersionName = packageInfo.versionName;
            } else {
                cachedVersionName = HexDecryptUtils.decrypt(new byte[]{}, 246);
            }
        }
        return cachedVersionName;
    }

    /**
     * 缩短包名描述,不超过三级
     *
     * @param packageName 包名
     */
    private static String abbreviatePackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return "";
        }

        String packageNameSpace = HexDecryptUtils.decrypt(new byte[]{}, 243);
        // String.split treats the decoded separator as a regular expression and drops trailing
        // empty pieces.
        String[] sections = packageName.split(packageNameSpace);
        int totalNum = sections.length;

        // Zero sections is possible when the name consists only of separator matches, because all
        // pieces are then empty and dropped.
        if (totalNum <= 0) {
            // 长度为0，则返回原包名
            return packageName;
        } else if (totalNum <= 3) {
            // 长度小等于3，则取最后一节即可
            return sections[totalNum - 1];
        }

        // 长度大于3，则从第三节开始取
        String compactedPackageName = "";
        // 如果长度太长，取后三个
        int headIndex = totalNum >= 6 ? totalNum - 3 : 2;
        // With 4 or 5 sections copying starts at index 2, so a, b, c, d, e gives c, d, e. With 6
        // or more it takes the last three, so 8 sections start at index 5. Pieces are rejoined
        // with a decoded separator placed after every piece except the last.
        for (int i = headIndex; i < totalNum; i++) {
            compactedPackageName += sections[i];
            if (i != totalNum - 1) {
                compactedPackageName += Base64DecryptUtils.decrypt(new byte[]{}, 205);
            }
        }

        return compactedPackageName;
    }

    public static String getAbbreviatedPackage(Context context, String realPkgName) {
        // Without a context the name cannot be compared with the host's, so it is shortened
        // unconditionally.
        if (context == null) return abbreviatePackage(realPkgName);
        // 如果可以获取到实际的pkg名，返回缩短后的包名；否则返回空字符串
        if (!TextUtils.isEmpty(realPkgName)) {
            // 如果实际调用的包名不是宿主的包名，则返回处理后的包名
            if (!context.getPackageName().equals(realPkgName)) {
                return abbreviatePackage(realPkgName);
            }
        }
        // Reached for an empty name or for the host's own package name.
        return "";
    }

    public static String getPackageOrDefault(Context context, String originPackage) {
        return TextUtils.isEmpty(originPackage) ? context.getPackageName() : originPackage;
    }

    public static String sanitizeName(Context context, String name) {

        if (TextUtils.isEmpty(name)) {
            name = "";
        } else {
            // The host's own package name is blanked, matching getAbbreviatedPackage, so only
            // foreign names survive.
            if (name.equals(context.getPackageName())) {
                name = "";
            }
        }
        String nameFilter = HexDecryptUtils.decrypt(new byte[]{}, 231);
        // replaceAll applies the first decoded string as a regex and substitutes the second for
        // every match, including on the empty string.
        name = name.replaceAll(nameFilter, HexDecryptUtils.decrypt(new byte[]{}, 131));
        return name;
    }


}
