/*
 * Downloads a plugin APK described by an ApkInfo, saves it under the app's files directory, checks
 * it and hands it to PluginLoader, reporting the outcome through StabilityReporter. installApk
 * starts an asynchronous fetch through ReportClient. When the stream is ready, the callback copies
 * it to a file named by the ApkInfo key and calls verifyApk. verifyApk reads a plugin type from
 * the archive's meta-data, compares the file digest with the expected one and installs, returning
 * a numeric status where 0 means success. The callback forwards that status as the reported result
 * and asks PluginLoader to uninstall the key when it is nonzero.
 */
package com.vivo.unionsdk.apk.install;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.config2.ConfigItem;
import com.vivo.unionsdk.module.data.apk.info.ApkInfo;
import com.vivo.unionsdk.m.b.plugin.PluginLoader;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.net.ReportClient;
import com.vivo.unionsdk.net.StreamDataCallback;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.InputStream;

public class ApkInstaller {
    /**
     * Returns before the download finishes; all further work runs on the callback. A null ApkInfo
     * is only logged, so nothing is reported for it.
     */
    public static void installApk(final Context context, final ApkInfo apkInfo) {
        if (apkInfo == null) {
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 230), HexDecryptUtils.decrypt(new byte[]{}, 226));
            return;
        }
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 149), HexDecryptUtils.decrypt(new byte[]{}, 86) + apkInfo.key);
        // Results come only through the two callback methods below, not as a return value.
        ReportClient.fetch(apkInfo.downloadUrl, 1, null, new StreamDataCallback() {
            @Override
            public void onStreamReady(InputStream inputStream) {
                ConfigItem configItem = new ConfigItem();
                int priority = apkInfo.priority;
                configItem.priority = priority;
                configItem.key = apkInfo.key;
                configItem.flags = -1;
                String priorityText = String.valueOf(priority);
                // The same priority string, kept in priorityText, tags the start report and every
                // result report, so the two can be matched.
                StabilityReporter.reportStart(context, String.valueOf(configItem.priority));
                String apkPath = context.getFilesDir().getAbsolutePath() + HexDecryptUtils.decrypt(new byte[]{}, 208) + apkInfo.key;
                // The file is written first because verification reads it back from apkPath rather
                // than from the stream.
                if (FileUtils.copyToFile(inputStream, new File(apkPath), false)) {
                    int verifyResult = ApkInstaller.verifyApk(context, apkPath, apkInfo);
                    // Any nonzero status from verifyApk (-1, 2, 3, 4 or 5) is a failure.
                    if (verifyResult != 0) {
                        LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 232), Base64DecryptUtils.decrypt(new byte[]{}, 5));
                        // Failures to uninstall are logged and swallowed, so the failure report
                        // below is still sent.
                        try {
                            PluginLoader.uninstall(context, configItem);
                        } catch (Exception e) {
                            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 100), HexDecryptUtils.decrypt(new byte[]{}, 196));
                        }
                        // The result is reported as 1 with the verify status as detail. For
                        // example, a digest mismatch gives (1, 4), while success gives (0, 0).
                        StabilityReporter.reportResult(context, 1, verifyResult, priorityText);
                    } else {
                        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 210), HexDecryptUtils.decrypt(new byte[]{}, 44));
                        StabilityReporter.reportResult(context, 0, verifyResult, priorityText);
                    }
                } else {
                    // A failed copy never reaches verification and is reported as (1, 1).
                    StabilityReporter.reportResult(context, 1, 1, priorityText);
                    LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 252), Base64DecryptUtils.decrypt(new byte[]{}, 130));
                }
            }

            @Override
            public void onDataLoadFailed(LoadError loadError) {
                // A failed download is only logged; no stability report is sent for it.
                LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 94), HexDecryptUtils.decrypt(new byte[]{}, 218));
            }
        }, null);
    }

    public static int verifyApk(Context context, String apkPath, ApkInfo apkInfo) {
        return verifyApkFile(context, apkPath, apkInfo);
    }

    /**
     * Returns -1 for a null context or ApkInfo, 3 when the archive cannot be parsed, 2 when no
     * nonzero plugin type is found, 4 on a digest mismatch, 5 when PluginLoader.install fails and
     * 0 on success.
     */
    private static int verifyApkFile(Context context, String apkPath, ApkInfo apkInfo) {
        if (context == null || apkInfo == null) {
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 201), Base64DecryptUtils.decrypt(new byte[]{}, 147));
            return -1;
        }
        int pluginType = 0;
        try {
            // getPackageArchiveInfo returns null when the file is not a parsable APK, which is
            // mapped to status 3.
            PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_META_DATA);
            if (packageArchiveInfo == null) {
                LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 84), Base64DecryptUtils.decrypt(new byte[]{}, 247));
                return 3;
            }
            // If the archive has no meta-data bundle, this throws, and the catch turns it into
            // plugin type 0 and status 2.
            Object obj = packageArchiveInfo.applicationInfo.metaData.get(Base64DecryptUtils.decrypt(new byte[]{}, 103));
            if (obj != null) {
                pluginType = Helpers.stringToInt(obj.toString(), 0);
            }
        } catch (Exception e) {
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 196), Base64DecryptUtils.decrypt(new byte[]{}, 4), e);
            pluginType = 0;
        }
        // Type 0 covers a missing key, a value that parses to 0 and any exception above.
        if (pluginType == 0) {
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 55), HexDecryptUtils.decrypt(new byte[]{}, 107));
            return 2;
        }
        File file = new File(apkPath);
        String digest = FileUtils.digest(file, HexDecryptUtils.decrypt(new byte[]{}, 140));
        // An empty expected digest also fails, so an ApkInfo without one can never be installed.
        if (TextUtils.isEmpty(apkInfo.expectedDigest) || TextUtils.isEmpty(digest) || !apkInfo.expectedDigest.equalsIgnoreCase(digest)) {
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 112), HexDecryptUtils.decrypt(new byte[]{}, 223));
            return 4;
        }
        ConfigItem configItem = new ConfigItem();
        configItem.flags = -1;
        // A second digest, computed with a different algorithm argument than the check above, is
        // what the installed item stores.
        configItem.digest = FileUtils.digest(file, HexDecryptUtils.decrypt(new byte[]{}, 116));
        configItem.key = apkInfo.key;
        configItem.priority = apkInfo.priority;
        configItem.type = pluginType;
        configItem.apkPath = apkPath;
        boolean install = PluginLoader.install(context, configItem);
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 194), HexDecryptUtils.decrypt(new byte[]{}, 231) + install);
        // Maps the install outcome onto the status scheme: true gives 0, false gives 5.
        return install ? 0 : 5;
    }
}
