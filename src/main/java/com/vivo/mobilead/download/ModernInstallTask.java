/*
 * Shows and clears one ongoing download-progress notification through the shared context's
 * notification manager. Every update uses the same fixed ID, so it replaces the previous
 * notification, and cancelNotification removes it. With no context, both calls do nothing.
 */
package com.vivo.mobilead.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.vivo.mobilead.manager.AppContextHolder;

/**
 * 下载进度通知
 */
public class ModernInstallTask {
    private static final String CHANNEL_ID = "mobilead_download";
    private static final int NOTIFICATION_ID = 0x6d6f;
    private static final ModernInstallTask instance = new ModernInstallTask();

    public static ModernInstallTask getInstance() {
        return instance;
    }

    private NotificationManager manager() {
        Context context = AppContextHolder.getInstance().getContext();
        return context == null ? null : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void updateNotification(long percent, String title) {
        NotificationManager manager = manager();
        if (manager == null) {
            return;
        }
        Context context = AppContextHolder.getInstance().getContext();
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8 and later require a channel. Creating one that already exists does not add
            // a duplicate, so it is created on each update.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Example: percent 42 shows "42%" and a bar at 42 of 100, with the long cast to int for
        // the bar. Ongoing stops the user from swiping it away.
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setContentText(percent + "%")
                .setProgress(100, (int) percent, false)
                .setOngoing(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public void cancelNotification() {
        NotificationManager manager = manager();
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
