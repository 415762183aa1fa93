/*
 * Extracts a zip stream into a directory and deletes file trees, either at once or on a thread
 * pool. extractZip creates the target directory and each file's missing parents through
 * createDirectories and createFileSafely, then copies each entry's bytes into its own
 * FileOutputStream. It closes streams with closeQuietly on every exit path. deleteAsync passes a
 * path to deleteRecursively on a pool thread and holds the class lock, so async deletions run one
 * at a time.
 */
package com.vivo.mobilead.file;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils2 {

    /**
     * Creates file and each missing ancestor. Returns true when every mkdir succeeds or nothing
     * was missing; any exception yields false.
     */
    private static boolean createDirectories(File file) {
        try {
            Stack<File> dirs = new Stack<File>();
            File root = file;
            // Walks upward to the first existing ancestor, or past the root, pushing each missing
            // level, so the stack top is the outermost missing directory. Example: with /a
            // existing and file /a/b/c, the stack holds c then b, so b is created before c.
            while (root != null && !root.exists()) {
                dirs.push(root);
                root = root.getParentFile();
            }
            boolean success = true;
            while (dirs.size() > 0) {
                File dir = (File) dirs.pop();
                // After the first failed mkdir, short-circuit evaluation skips mkdir for the
                // deeper levels, which could not be created under a missing parent. The stack is
                // still drained.
                if (!success || !dir.mkdir()) {
                    success = false;
                }
            }
            return success;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns true only when every entry is extracted; any exception is logged and yields false.
     * Closing the zip stream also closes inStream.
     */
    public static boolean extractZip(String dirPath, InputStream inStream) {
        File targetDir = new File(dirPath);
        ZipInputStream zipInStream = null;
        FileOutputStream out = null;
        try {
            if (!targetDir.exists()) {
                createDirectories(targetDir);
            }
            // Prefix for every entry path: the absolute target path plus a decoded suffix. Entry
            // names are appended to it unchanged.
            String targetDirPath = targetDir.getAbsolutePath() + Base64DecryptUtils.decrypt(new byte[]{}, 214);
            // On API N and later, entry names are decoded with an explicitly named charset;
            // earlier versions use the ZipInputStream default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                final Charset charset = Charset.forName(Base64DecryptUtils.decrypt(new byte[]{}, 119));
                zipInStream = new ZipInputStream(inStream, charset);
            } else {
                zipInStream = new ZipInputStream(inStream);
            }
            ZipEntry entry = null;
            byte[] buffer = new byte[20480];
            while ((entry = zipInStream.getNextEntry()) != null) {
                File file = new File(targetDirPath + entry.getName());
                // An entry name containing the decoded marker stops extraction with false, closing
                // any open output and the zip stream. Files already written stay on disk.
                if (entry.getName().contains(HexDecryptUtils.decrypt(new byte[]{}, 84))) {
                    if (out != null) {
                        try {
                            out.flush();
                        } catch (Exception e) {
                        }
                        closeQuietly(out);
                    }
                    closeQuietly(zipInStream);
                    return false;
                }
                if (entry.isDirectory()) {
                    createDirectories(file);
                } else {
                    try {
                        // An existing file is removed first so createNewFile starts from an empty
                        // file; delete failures are ignored.
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Exception e) {
                    }
                    createFileSafely(file);
                    out = new FileOutputStream(file);
                    int readSize = 0;
                    // Reads use at most 4096 bytes of the 20480-byte buffer. A zero-length read is
                    // retried once; a second zero reaches the else branch below, which throws,
                    // while -1 ends the entry.
                    readSize = zipInStream.read(buffer, 0, 4096);
                    if (readSize == 0) {
                        readSize = zipInStream.read(buffer, 0, 4096);
                    }
                    while (readSize >= 0) {
                        if (readSize > 0) {
                            out.write(buffer, 0, readSize);
                        } else {
                            closeQuietly(out);
                            throw new IOException(Base64DecryptUtils.decrypt(new byte[]{}, 208));
                        }
                        readSize = zipInStream.read(buffer, 0, 4096);
                        if (readSize == 0) {
                            readSize = zipInStream.read(buffer, 0, 4096);
                        }
                    }
                    // Closed per entry, but out still references it, so the finally block flushes
                    // and closes it again; closeQuietly swallows any error from that.
                    closeQuietly(out);
                }
            }
            return true;
        } catch (Exception e) {
            LogUtil.error(Base64DecryptUtils.decrypt(new byte[]{}, 26), e.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.flush();
                } catch (Exception e) {
                }
                closeQuietly(out);
            }
            closeQuietly(zipInStream);
        }
    }

    /**
     * Null is ignored and every Throwable from close is swallowed.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Creates missing parent directories, then the file. Returns false if the file already exists;
     * an IOException from createNewFile reaches the caller.
     */
    private static boolean createFileSafely(File file) throws IOException {
        File parentDir = file.getParentFile();
        if (parentDir != null && !parentDir.exists()) {
            createDirectories(parentDir);
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * 异步清除
     */
    public static void deleteAsync(final String path) {
        // Runs on a pool thread so the caller doesn't wait. Empty or null paths are skipped, and
        // any Throwable is logged rather than thrown.
        ThreadUtils2.executeOnPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (!TextUtils.isEmpty(path)) {
                        // Class-wide lock makes concurrent async deletions run one after another.
                        synchronized (FileUtils2.class) {
                            deleteRecursively(new File(path));
                        }
                    }
                } catch (Throwable ex) {
                    LogUtil.error(HexDecryptUtils.decrypt(new byte[]{}, 104), ex.getMessage());
                }
            }
        });
    }

    /**
     * Deletes children before their parent so each directory is empty when its own delete runs. A
     * null or missing file is a no-op, and delete failures are ignored.
     */
    public static void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // 深度遍历删除文件/文件夹
        if (file.isDirectory()) {
            // listFiles can return null on an I/O error; then only the delete of the directory
            // itself is tried.
            File[] childFiles = file.listFiles();
            if (childFiles != null && childFiles.length > 0) {
                for (File childFile : childFiles) {
                    deleteRecursively(childFile);
                }
            }
        }
        file.delete();
    }

}
