/*
 * Copies the native libraries for one CPU ABI out of a plugin archive into a directory. It first
 * collects the ABIs that both the host app's own APK contains and the device reports, in the
 * device's order. It then tries each against the plugin archive and stops at the first one from
 * which something was copied, or that has nothing to extract.
 */
package com.vivo.unionsdk.m.b.plugin;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NativeLibExtractor {

    public static void extractAbiLibs(Context context, String zipFile, String targetDir) throws IOException {
        File target = new File(targetDir);
        // The result of mkdirs is ignored; a directory that already exists is fine.
        target.mkdirs();

        extractMatchingEntries(zipFile, target, listSupportedAbis(context));
    }

    /**
     * ABIs are tried in list order, and the first for which copyAbiEntries returns true ends the
     * loop. If none does, the method returns normally without having copied anything.
     */
    private static void extractMatchingEntries(String zipFile, File target,
                                               ArrayList<String> supportedAbis) throws IOException {
        try (ZipFile zip = new ZipFile(zipFile)) {
            for (String abi : supportedAbis) {
                if (copyAbiEntries(zip, abi, target)) {
                    LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 103), Base64DecryptUtils.decrypt(new byte[]{}, 45) + abi);
                    return;
                }
            }
        }
    }

    /**
     * Reads entry names from the host app's installed APK, not the plugin. An entry counts only if
     * it has a fixed prefix and suffix and splits into exactly three parts; its middle part is
     * recorded as an ABI name.
     */
    private static ArrayList<String> listSupportedAbis(Context context) throws IOException {
        ArrayList<String> abisInApk = new ArrayList<>();
        try (ZipFile apkZip = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = apkZip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (!name.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 178))
                        || !name.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 65))) {
                    continue;
                }
                String[] parts = name.split(Base64DecryptUtils.decrypt(new byte[]{}, 97));
                // Entries that split into other counts are skipped, and the contains check records
                // each ABI only once.
                if (parts.length != 3 || abisInApk.contains(parts[1])) {
                    continue;
                }
                abisInApk.add(parts[1]);
            }
        }

        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 155),
                Base64DecryptUtils.decrypt(new byte[]{}, 59) + abisInApk);

        ArrayList<String> targets = new ArrayList<>();
        // SUPPORTED_ABIS exists from API 21 and lists ABIs in preference order. Older releases
        // expose only CPU_ABI and an optional CPU_ABI2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            targets.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        } else {
            targets.add(Build.CPU_ABI);
            String secondaryAbi = Build.CPU_ABI2;
            if (!TextUtils.isEmpty(secondaryAbi)) {
                targets.add(secondaryAbi);
            }
        }

        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 243),
                HexDecryptUtils.decrypt(new byte[]{}, 255) + targets);

        // Filtering the device list keeps the device's order. For example, device [arm64-v8a,
        // armeabi-v7a] with APK set {armeabi-v7a} gives [armeabi-v7a].
        ArrayList<String> supported = new ArrayList<>();
        for (String abi : targets) {
            if (abisInApk.contains(abi)) {
                supported.add(abi);
            }
        }
        // When nothing matches, for example when the host APK has no such entries, one fixed
        // fallback name is tried, so the list is never empty.
        if (supported.isEmpty()) {
            supported.add(HexDecryptUtils.decrypt(new byte[]{}, 135));
        }

        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 238),
                HexDecryptUtils.decrypt(new byte[]{}, 189) + supported);
        return supported;
    }

    /**
     * Returns true if at least one library was copied, or if no entry passed the fixed-prefix
     * check. Returns false otherwise, which makes the caller move on to the next ABI.
     */
    private static boolean copyAbiEntries(ZipFile zip, String abi, File target) throws IOException {
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 119), Base64DecryptUtils.decrypt(new byte[]{}, 193) + abi);
        // Only entries whose names begin with this ABI-specific prefix, and end with the fixed
        // suffix, are copied.
        String abiPrefix = Base64DecryptUtils.decrypt(new byte[]{}, 4) + abi + HexDecryptUtils.decrypt(new byte[]{}, 76);
        Enumeration<? extends ZipEntry> en = zip.entries();
        boolean started = false;
        byte[] buf = null;
        while (en.hasMoreElements()) {
            ZipEntry ze = en.nextElement();
            String name = ze.getName();
            // 按首字母'l'快速筛选条目,ZIP条目不一定按字母排序
            if (name.charAt(0) != 'l') continue;

            // Entries starting with 'l' are skipped until one with the fixed prefix appears. After
            // that, started stays true for the rest of the scan.
            if (!started) {
                if (!name.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 94))) continue;
                started = true;
            }

            if (name.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 224)) && name.startsWith(abiPrefix)) {
                // buf acts as the success flag. It is allocated when the first library is copied,
                // so a non-null value at the end means something was copied for this ABI.
                if (buf == null) {
                    LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 96), HexDecryptUtils.decrypt(new byte[]{}, 21) + abi);
                    buf = new byte[8192];
                }
                // Only the part after the last '/' is kept, so files land directly in target. For
                // example, an entry a/b/libx.so becomes target/libx.so.
                String soName = name.substring(name.lastIndexOf('/') + 1);
                File out = new File(target, soName);
                LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 238),
                        Base64DecryptUtils.decrypt(new byte[]{}, 213) + ze.getName() + Base64DecryptUtils.decrypt(new byte[]{}, 137) + abi);
                FileUtils.copyToFile(zip.getInputStream(ze), out, true);
            }

            started = true;
        }
        // With no prefixed entries there is nothing to extract. Returning true stops the caller
        // instead of scanning the archive again for each remaining ABI.
        if (!started) {
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 104), Base64DecryptUtils.decrypt(new byte[]{}, 78));
            return true;
        }
        return buf != null;
    }
}
