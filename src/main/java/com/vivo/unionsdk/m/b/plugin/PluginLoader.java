/*
 * Installs, loads and removes a plugin APK described by a ConfigItem. install verifies the
 * archive, extracts its native libraries into a per-plugin directory under the app's files dir,
 * then marks the config enabled and registers it. loadClassLoader copies selected manifest
 * metadata into SdkClientManager's config and builds a PluginClassLoader over the APK, with
 * library and dex paths under that directory. uninstall deletes the directory and the APK. Each
 * method builds the directory path from the files dir, a fixed string and config.key.hashCode().
 */
package com.vivo.unionsdk.m.b.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.config2.ConfigItem;
import com.vivo.unionsdk.config2.PluginManager;
import com.vivo.unionsdk.client.loader.PluginClassLoader;
import com.vivo.unionsdk.client.loader.SdkClientManager;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;

public class PluginLoader {

    public static boolean install(Context context, ConfigItem config) {
        // Verification also runs for an already enabled config, so an archive that no longer
        // matches is rejected before the early return.
        if (!verifyPlugin(config)) {
            return false;
        }

        try {
            // An enabled config skips extraction and registration, so a repeated install does not
            // copy the libraries again.
            if (config.enabled) {
                return true;
            }

            // String.hashCode can be negative, so the directory name may contain a minus sign, and
            // keys with equal hashes share a directory.
            String enabledPath = context.getFilesDir().getAbsolutePath()
                    + Base64DecryptUtils.decrypt(new byte[]{}, 96) +
                    config.key.hashCode();
            // extract so files
            String dst = enabledPath + Base64DecryptUtils.decrypt(new byte[]{}, 161);
            NativeLibExtractor.extractAbiLibs(context, config.apkPath, dst);
            // The config is marked enabled and registered only after extraction returns without
            // throwing. Any exception is reported, and install returns false with enabled
            // unchanged.
            config.enabled = true;
            PluginManager.getInstance(context).register(config);

            return true;
        } catch (Exception e) {
            CrashReporter.getInstance().report(e, false);
            return false;
        }
    }

    public static ClassLoader loadClassLoader(Context context, ConfigItem config) {
        PackageInfo packageInfo =
                context.getPackageManager().getPackageArchiveInfo(config.apkPath, PackageManager.GET_META_DATA);
        Bundle metaData = packageInfo.applicationInfo.metaData;

        if (metaData != null) {
            for (String key : metaData.keySet()) {
                // Only metadata keys with a fixed prefix are copied. getString yields null for a
                // value that is not a string.
                if (!TextUtils.isEmpty(key) && key.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 251))) {
                    SdkClientManager.getInstance().addConfig(key, metaData.getString(key));
                }
            }
        }

        SdkClientManager.getInstance().addConfig(HexDecryptUtils.decrypt(new byte[]{}, 75), config.apkPath);
        String enabledPath = context.getFilesDir().getAbsolutePath() + HexDecryptUtils.decrypt(new byte[]{}, 195)
                + config.key.hashCode();
        String dex = enabledPath + HexDecryptUtils.decrypt(new byte[]{}, 196);
        String lib = enabledPath + HexDecryptUtils.decrypt(new byte[]{}, 124);
        new File(lib).mkdirs();
        // from API 34 code may only be loaded from a read-only file
        new File(config.apkPath).setReadOnly();
        // The loader over Context's class is given to the constructor, and this class's own loader
        // is set separately through setParentLoader. PluginClassLoader decides how the two are
        // consulted.
        PluginClassLoader pcl = new PluginClassLoader(config.apkPath, lib, dex, Context.class.getClassLoader());
        pcl.setParentLoader(PluginLoader.class.getClassLoader());
        return pcl;
    }

    /**
     * The config object itself is not changed here, so its enabled flag keeps whatever value it
     * had.
     */
    public static void uninstall(Context context, ConfigItem config) {
        String enabledPath = context.getFilesDir().getAbsolutePath() + HexDecryptUtils.decrypt(new byte[]{}, 254) +
                config.key.hashCode();
        FileUtils.delete(new File(enabledPath));
        FileUtils.delete(new File(config.apkPath));
    }

    private static boolean verifyPlugin(ConfigItem config) {
        if (config == null) {
            return false;
        }

        File path = new File(config.apkPath);
        // Only configs with type 1 and priority above 4771 can pass; all others are logged and
        // rejected.
        if (1 == config.type && 4771 < config.priority) {
            String md5 = FileUtils.digest(path, HexDecryptUtils.decrypt(new byte[]{}, 238));
            // The archive's digest, computed with a fixed algorithm name, must equal
            // config.digest. TextUtils.equals also treats two nulls as equal.
            if (!TextUtils.equals(md5, config.digest)) {
                LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 151), HexDecryptUtils.decrypt(new byte[]{}, 96) + config.digest + Base64DecryptUtils.decrypt(new byte[]{}, 2) + md5);
                return false;
            }

            // The signature value must match one fixed string, and it is checked only after the
            // digest has matched.
            String correctSignature = Base64DecryptUtils.decrypt(new byte[]{}, 71);
            String packageSignature = Helpers.getSignatureSha256(config.apkPath);
            if (!correctSignature.equals(packageSignature)) {
                LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 42), Base64DecryptUtils.decrypt(new byte[]{}, 39) + packageSignature);
                return false;
            }

            return true;
        } else {
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 249), HexDecryptUtils.decrypt(new byte[]{}, 211));
            return false;
        }
    }
}
