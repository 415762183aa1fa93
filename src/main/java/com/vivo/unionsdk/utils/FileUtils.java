/*
 * Small file helpers: copyToFile streams input into a file, digest hashes a file into lower-case
 * hex, delete removes a file or directory tree, and closeQuietly is the close that copyToFile and
 * digest use in their finally blocks.
 */
package com.vivo.unionsdk.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileUtils {

    /** Copies the stream into the file; closes the stream too when closeInput is set. */
    public static boolean copyToFile(InputStream input, File file, boolean closeInput) {
        FileOutputStream output = null;
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                // Missing parent directories are created first so the FileOutputStream can open
                // the file.
                parent.mkdirs();
            }
            output = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            // Forces the bytes to storage before reporting success; a failed write or sync returns
            // false and leaves the partial file.
            output.getFD().sync();
            return true;
        } catch (IOException e) {
            LOG.e("FileUtils", "copy to " + file + " failed", e);
            return false;
        } finally {
            closeQuietly(output);
            if (closeInput) {
                closeQuietly(input);
            }
        }
    }

    /** Lower-case hex digest of the file by the given algorithm; null when it cannot be read. */
    public static String digest(File file, String algorithm) {
        FileInputStream input = null;
        try {
            // An unknown algorithm name throws here and, like a read failure, gives null.
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            input = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : messageDigest.digest()) {
                // Masking with 0xff turns a negative byte into 0 to 255, so byte -1 prints as ff;
                // each byte gives two digits, 64 for SHA-256.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            LOG.e("FileUtils", "digest of " + file + " failed", e);
            return null;
        } finally {
            closeQuietly(input);
        }
    }

    public static void delete(File file) {
        // listFiles returns null for a plain file, ending the recursion; children go first because
        // File.delete does not remove a non-empty directory.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
