/*
 * Closes streams, skipping nulls and swallowing any exception thrown by close.
 */
package com.vivo.mobilead.util;

import java.io.Closeable;

/**
 * 关闭流
 */
public class IoUtils {

    public static void close(Closeable... closeables) {
        // A null array is accepted as well as null elements, so callers can pass whatever they
        // hold.
        if (closeables == null) {
            return;
        }
        for (Closeable c : closeables) {
            closeQuietly(c);
        }
    }

    public static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }
}
