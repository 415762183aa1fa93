/*
 * Deletes the contents of app storage directories. clearCaches goes through the internal cache,
 * the external cache, two directories whose paths are built from decrypted strings around the
 * package name, the files directory, and then each extra path the caller passes. Every directory
 * goes through deleteRecursively, which works depth-first and deletes the entries before the
 * directory itself.
 */
package app.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;

/**
 * 本地缓存清理工具
 */
public class CacheCleaner {

    /**
     * 清理相关缓存文件
     * 
     * @param context 应用上下文
     * @param paths   其他需要清理的目录
     */
    public static void clearCaches(Context context, String... paths) {
        // 内部缓存 cache
        clearInternalCache(context);
        // 外部缓存 cache
        clearExternalCache(context);
        // 包名相关目录
        clearPackageDir(context);
        // 另一个包名相关目录
        clearSecondPackageDir(context);
        // 内部缓存 files目录
        clearFilesDir(context);
        // 传入的其他目录
        for (String path : paths) {
            // Each extra path is wrapped in a File; a path that does not exist or is not a
            // directory is skipped silently.
            clearPath(path);
        }
    }

    public static void clearSecondPackageDir(Context context) {
        deleteRecursively(new File(HexDecryptUtils.decrypt(new byte[]{}, 214)
                + context.getPackageName() + Base64DecryptUtils.decrypt(new byte[]{}, 172)));
    }

    public static void clearExternalCache(Context context) {
        // The external cache is cleared only when the storage state string equals the decrypted
        // constant; otherwise nothing is touched.
        if (Environment.getExternalStorageState().equals(Base64DecryptUtils.decrypt(new byte[]{}, 136))) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    public static void clearFilesDir(Context context) {
        deleteRecursively(context.getFilesDir());
    }

    public static void clearInternalCache(Context context) {
        deleteRecursively(context.getCacheDir());
    }

    public static void clearPath(String path) {
        deleteRecursively(new File(path));
    }

    public static void clearPackageDir(Context context) {
        deleteRecursively(new File(
                Base64DecryptUtils.decrypt(new byte[]{}, 187) + context.getPackageName()
                        + Base64DecryptUtils.decrypt(new byte[]{}, 244)));
    }

    public static void deleteRecursively(File file) {
        // Returns at once for null, missing or non-directory input, so a plain file passed here is
        // never deleted.
        if (file == null || !file.exists() || !file.isDirectory()) {
            return;
        }

        File[] files = file.listFiles();
        // listFiles returns null when the directory cannot be read, and in that case the directory
        // itself is also left in place.
        if (files == null) {
            return;
        }
        for (File f : files) {
            Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 212),
                    Base64DecryptUtils.decrypt(new byte[]{}, 246) + f.getPath());
            try {
                // Subdirectories recurse first, so each one is emptied before its own delete call.
                if (f.isDirectory()) {
                    deleteRecursively(f);
                } else {
                    boolean deleted = f.delete();
                    Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 51),
                            HexDecryptUtils.decrypt(new byte[]{}, 151) + deleted);
                }
            } catch (Exception e) {
                // An exception on one entry is logged, and the loop moves on to the next entry.
                Log.i(HexDecryptUtils.decrypt(new byte[]{}, 131),
                        HexDecryptUtils.decrypt(new byte[]{}, 123) + e.toString());
            }
        }

        // The directory is deleted last. File.delete fails on a non-empty directory, so any entry
        // that could not be removed keeps it in place, and the return value is ignored.
        file.delete();
    }
}
