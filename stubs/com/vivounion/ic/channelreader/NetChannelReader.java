/*
 * Stand-in for the vendor's channel reader library (not in this repo), which reads the distribution channel
 * written into an installed APK. This one reads the APK's zip comment as the channel ("" when there is none or
 * the file cannot be read) and answers on the calling thread.
 */
package com.vivounion.ic.channelreader;

import android.content.Context;
import android.content.pm.PackageManager;

import com.vivo.unionsdk.open.ChannelInfoCallback;

import java.util.zip.ZipFile;

public class NetChannelReader {
    public static void getChannelInfo(Context context, String packageName, ChannelInfoCallback callback) {
        String channel = "";
        try (ZipFile apk = new ZipFile(context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir)) {
            String comment = apk.getComment();
            channel = comment == null ? "" : comment.trim();
        } catch (Exception ignored) {
        }
        callback.onReadResult(channel);
    }
}
