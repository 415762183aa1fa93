/*
 * Stand-in for another ad network's channel SDK (outside code, not in this repo): it reads the channel that its
 * packing tool wrote into the installed APK, here the text of the APK entry META-INF/turbo_channel
 * ("" when there is none).
 */
package com.kwai.monitor.payload;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class TurboHelper {
    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            ZipEntry entry = apk.getEntry("META-INF/turbo_channel");
            if (entry == null) {
                return "";
            }
            try (InputStream in = apk.getInputStream(entry)) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            }
        } catch (IOException e) {
            return "";
        }
    }
}
