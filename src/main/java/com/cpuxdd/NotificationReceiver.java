/*
 * Handles a click on the download notification. It reads the url extra from the intent, asks
 * NotificationHelper for the file downloaded from that url, and opens the file when one is
 * returned.
 */
package com.cpuxdd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.notification.NotificationHelper;
import app.util.FileOpenUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.io.File;

/**
 * 下载通知的点击: 下载完成后打开文件
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 与 NotificationHelper.buildNotification 放入 url 的键相同
        String url = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 196));
        File file = NotificationHelper.getInstance(context).getDownloadedFile(url);
        // When no file comes back the click is ignored.
        if (file != null) {
            FileOpenUtils.openFile(context, file);
        }
    }
}
