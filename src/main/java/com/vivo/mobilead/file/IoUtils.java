/*
 * Holds the charset that LineReader requires, plus helpers for recursive deletion and for closing
 * streams.
 */
package com.vivo.mobilead.file;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

public final class IoUtils {

    /**
     * The only charset accepted by {@link LineReader}.
     */
    public static final Charset charset = Charset.forName(HexDecryptUtils.decrypt(new byte[]{}, 156));

    static {
        // The result is discarded; Charset.forName throws if the decoded name is unsupported,
        // which would fail class initialization.
        Charset.forName(Base64DecryptUtils.decrypt(new byte[]{}, 27));
    }
    /**
     * Recursively delete everything in {@code dir}.
     */
    public static void deleteContents(File dir) throws IOException {
        // listFiles returns null when dir isn't a readable directory, and that is reported as
        // IOException. Deletion is depth-first and stops at the first file that can't be deleted,
        // leaving the rest; dir itself is kept.
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException(Base64DecryptUtils.decrypt(new byte[]{}, 140) + dir);
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete()) {
                throw new IOException(HexDecryptUtils.decrypt(new byte[]{}, 49) + file);
            }
        }
    }
    public static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        // Runtime exceptions from close propagate; checked exceptions are swallowed. Null is a
        // no-op.
        try {
            c.close();
        } catch (RuntimeException rethrown) {
            throw rethrown;
        } catch (Exception ignored) {
        }
    }
}
