/*
 * Manages downloaded APK files in an "apk" folder under the external cache directory, or the
 * internal cache when getExternalCacheDir returns null. The file name comes from the URL's last
 * path segment or from a hash of the URL, so a given URL maps to one file name. isApkValid and
 * deleteApk go through that path, and cleanUp scans the folder.
 */
package com.vivo.mobilead.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.mobilead.manager.AppContextHolder;

import java.io.File;

/**
 * 下载的APK文件: 存放位置, 文件名, 是否完整可装, 删除和清理
 */
public class CookieSyncCallback {
    private static final String APK_DIR = "apk";

    /** 本进程里该地址已有的下载任务ID; 下载库的任务表不在本仓库中, 没有时为 -1 */
    public static long queryDownloadId(String packageName, String url) {
        return -1;
    }

    public static String getFileName(String url) {
        // Example: ".../game.apk" keeps "game.apk". ".../download?id=7" has the last segment
        // "download", which lacks .apk, so the name becomes the hex of the URL's hashCode plus
        // ".apk". A null URL hashes the string "null".
        String name = TextUtils.isEmpty(url) ? null : Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name) || !name.endsWith(".apk")) {
            name = Integer.toHexString(String.valueOf(url).hashCode()) + ".apk";
        }
        return name;
    }

    private static File getApkDir(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(base, APK_DIR);
    }

    public static String getApkPath(Context context, String url) {
        return new File(getApkDir(context), getFileName(url)).getAbsolutePath();
    }

    /** 文件存在, 是安装包, 且版本不低于广告要求的版本 */
    public static boolean isApkValid(Context context, String url, int versionCode) {
        if (context == null) {
            return false;
        }
        String path = getApkPath(context, url);
        if (!new File(path).isFile()) {
            return false;
        }
        // getPackageArchiveInfo returns null for a file that is not a readable package, which
        // fails the check. An equal version code counts as valid.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        return info != null && info.getLongVersionCode() >= versionCode;
    }

    public static void deleteApk(String url) {
        // Uses the manager's context, so nothing is deleted before a context is set.
        Context context = AppContextHolder.getInstance().getContext();
        if (context != null) {
            new File(getApkPath(context, url)).delete();
        }
    }

    /** 删除没有下载完的临时文件 */
    public static void cleanUp() {
        Context context = AppContextHolder.getInstance().getContext();
        File[] files = context == null ? null : getApkDir(context).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Only names ending in .tmp are removed; finished .apk files stay.
            if (file.getName().endsWith(".tmp")) {
                file.delete();
            }
        }
    }
}
