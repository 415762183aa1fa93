/*
 * Shows and updates one notification per download URL. showNotification derives an int id from the
 * URL hash and builds either a plain builder or one with a custom RemoteViews layout. It stores
 * the builder, views and id under the URL, and updateProgress and notifyComplete later look them
 * up by URL and re-post under the same id. Each notification gets its own channel named after its
 * id, and a tap broadcasts to NotificationReceiver with action, id and url extras.
 * cancelNotification clears what is stored for a URL; the class is a lazily created singleton.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.cpuxdd.NotificationReceiver;
import com.yysg.bbgjj.vivo.R;

import java.io.File;
import java.util.HashMap;

public class NotificationHelper {

    public NotificationManager notificationManager;
    /**
     * URL to notification id, kept as a decimal string and parsed back with Integer.parseInt when
     * posting.
     */
    public HashMap<String,String> notificationIds;
    /**
     * URL to finished file, filled by notifyComplete and read by getDownloadedFile.
     */
    public HashMap<String, File> files;
    /**
     * Holds the last builder made by showNotification; the per-URL builders map is what the
     * updates use.
     */
    public NotificationCompat.Builder builder;
    public HashMap<String, NotificationCompat.Builder> builders;
    public HashMap<String, RemoteViews> remoteViewsByUrl;

    public static NotificationHelper instance;
    /**
     * Overwritten by each buildProgressNotification call; showNotification copies it into
     * remoteViewsByUrl right after building.
     */
    public RemoteViews remoteViews;
    public Notification notification;
    public Context context;
    public int smallIconRes = R.drawable.mrl;


    public NotificationHelper(Context context) {
        // The service name comes from Base64DecryptUtils, and the result is cast to
        // NotificationManager, which throws if another type is returned.
        this.notificationManager = (NotificationManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 90));
        this.context= context;
        notificationIds = new HashMap<>();
        files = new HashMap<>();
        builders = new HashMap<>();
        remoteViewsByUrl = new HashMap<>();
    }

    /**
     * Lazy singleton without synchronization; later context arguments are ignored.
     */
    public static NotificationHelper getInstance(Context context){
        if (instance==null){
            instance= new NotificationHelper(context);
        }
        return instance;
    }

    public void notifyComplete(File file ,String url) {
        NotificationCompat.Builder builder = builders.get(url);
        RemoteViews remoteViews = remoteViewsByUrl.get(url);
        // URLs that were never shown or were already cancelled have no builder, so nothing is
        // posted for them.
        if (notificationManager == null || builder == null) {
            return;
        }
        if (remoteViews!=null){
            // Custom layout path: hides the r09 progress bar, sets ex8's text and shows vnp, while
            // r09 is filled to 100 behind the scenes.
            remoteViews.setViewVisibility(R.id.r09,View.GONE);
            remoteViews.setTextViewText(R.id.ex8,HexDecryptUtils.decrypt(new byte[]{}, 178));
            remoteViews.setViewVisibility(R.id.vnp,View.VISIBLE);
            remoteViews.setProgressBar(R.id.r09,100,100,false);

        }else{
            builder.setContentText(Base64DecryptUtils.decrypt(new byte[]{}, 177));
            builder.setProgress(100, 100, false);


        }
        // Default id for a URL with no recorded id; it must parse as an int for the notify call
        // below.
        String id=HexDecryptUtils.decrypt(new byte[]{}, 39);
        if(notificationIds!=null&&!TextUtils.isEmpty(url)&&notificationIds.containsKey(url)){
            id=notificationIds.get(url);
        }
        if (!TextUtils.isEmpty(id)){
            notificationManager.notify(Integer.parseInt(id), builder.build());

        }
        // Recorded only when a builder existed, since the early return above skips it.
        files.put(url, file);

    }

    public final NotificationCompat.Builder buildNotification(Context context, int id, String title, String content,String url, int icon, int action) {

        // Intent for handling notification actions
        Intent intent = new Intent(context, NotificationReceiver.class);
        // The action and the three extras carry action, id and url to NotificationReceiver under
        // keys from HexDecryptUtils.
        intent.setAction(HexDecryptUtils.decrypt(new byte[]{}, 226));
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 201), action);
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 42), id);
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 196), url);
        // PendingIntent to perform the action when the notification is clicked
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Create a NotificationChannel for Android O+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // One channel per id, with minimum importance and no sound or vibration, so each URL's
            // notification has its own channel.
            NotificationChannel notificationChannel = new NotificationChannel(
                    String.valueOf(id), title, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription(content);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);

            notificationChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Creating the notification
        return new NotificationCompat.Builder(context, String.valueOf(id))
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon))
                .setContentIntent(pendingIntent)  // Action on tap
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setDefaults(Notification.FLAG_ONLY_ALERT_ONCE)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setOngoing(true)  // Prevents swiping to remove
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
    }

    public void showNotification(String title, String content,String url, int action, int style) {
        // Null or empty URLs are ignored because the id is derived from the URL.
        if (TextUtils.isEmpty(url))
            return;
        // Same value as the id DownloadManager2.enqueueWork computes for this URL, since both mask
        // hashBytes of the URL bytes.
        int notificationId=hashString(url);

        // Style 2 uses the custom layout; 3 and every other value fall through to the plain
        // builder.
        switch(style){
            case 2:
                this.builder=buildProgressNotification(context, notificationId, title, content,url, smallIconRes, action);

                break;
            case 3:
            default:
                this.builder=buildNotification(context, notificationId, title, content,url, smallIconRes, action);

                break;
        }

        notification = builder.build();
        builders.put(url, builder);
        // Plain notifications store null, which sends updateProgress and notifyComplete down the
        // builder-text path.
        remoteViewsByUrl.put(url, style == 2 ? remoteViews : null);
        // Cancels any notification already posted under this id and drops one matching id entry
        // before the id is recorded again.
        cancelById(notificationId);
        notificationIds.put(url,String.valueOf(notificationId));
        notificationManager.notify(notificationId, notification);
    }


    /**
     * Cancels by the stored id when one exists, but clears the file, builder and views even
     * without one, so getDownloadedFile then returns null.
     */
    public void cancelNotification(String url) {
        if (notificationManager != null) {

            String id=notificationIds.get(url);
            if (!TextUtils.isEmpty(id)){
                notificationManager.cancel(Integer.parseInt(id));
                notificationIds.remove(url);

            }
            files.remove(url);
            builders.remove(url);
            remoteViewsByUrl.remove(url);

        }
    }

    /**
     * progress is on a 0 to 100 scale, since both progress calls use 100 as the maximum.
     */
    public void updateProgress(int progress,String url) {
        NotificationCompat.Builder builder = builders.get(url);
        RemoteViews remoteViews = remoteViewsByUrl.get(url);
        if (notificationManager == null || builder == null) {
            return;
        }

        if (remoteViews!=null){
            // Update the ProgressBar
            remoteViews.setViewVisibility(R.id.r09,View.VISIBLE);
            remoteViews.setViewVisibility(R.id.vnp,View.GONE);
            remoteViews.setProgressBar(R.id.r09,100,progress,false);

        }else{
            // Plain path: the text is the number followed by a Base64DecryptUtils suffix, and at
            // 100 or more it is replaced by a fixed text.
            builder.setContentText(progress + Base64DecryptUtils.decrypt(new byte[]{}, 185));
            builder.setProgress(100, progress, false);
            if (progress>=100){
                builder.setContentText(Base64DecryptUtils.decrypt(new byte[]{}, 143));
            }
        }

        // Without a recorded id, the builder changes are made but not posted.
        String id=notificationIds.get(url);
        if (!TextUtils.isEmpty(id)){
            notificationManager.notify(Integer.parseInt(id), builder.build());
        }


    }

    public File getDownloadedFile(String url) {
        return files.get(url);
    }

    /**
     * Uses the platform default charset for the bytes; because hashBytes stays below 2^28, the
     * cast keeps the value non-negative.
     */
    public final int hashString(String string) {
        return (int) (hashBytes(string.getBytes()) & 0xffffffffL);
    }


    public void cancelById(int notificationId) {
        if (notificationManager!=null){
            notificationManager.cancel(notificationId);
            // values().remove deletes only the first entry holding this id, and any other URL
            // sharing the id keeps its entry.
            notificationIds.values().remove(String.valueOf(notificationId));
        }
    }

    // PJW/ELF-style hash: folds every bit above the low 28 back into the value
    public long hashBytes(byte[] data) {
        // Bytes are read unsigned. After each byte, the bits from 28 up are folded into bits 4 to
        // 8 by g >> 24 and then cleared, so hash stays below 2^28. For example, "ab" gives 97,
        // then 97*16+98 = 1650 with g = 0.
        long hash = 0;
        for (byte b : data) {
            hash = (hash << 4) + (b & 0xFF);
            long g = hash & ~0xFFFFFFFL;
            if (g != 0) {
                hash ^= g >> 24;
                hash ^= g;
            }
        }
        return hash;
    }

    /**
     * Builds the same broadcast intent and per-id channel as buildNotification, plus a custom
     * layout showing the icon, title and content. Unlike the plain builder, it sets no defaults or
     * only-alert-once flag and passes the shared remoteViews to both setCustomContentView and
     * setContent.
     */
    public final NotificationCompat.Builder buildProgressNotification(Context context, int id, String title, String content,String url, int icon, int action) {
        remoteViews= new RemoteViews(context.getPackageName(), R.layout.notification_style);
        remoteViews.setImageViewResource(R.id.l0e,icon);
        remoteViews.setTextViewText(R.id.ex8,title);
        remoteViews.setTextViewText(R.id.vnp,content);
        // Intent for handling notification actions
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(HexDecryptUtils.decrypt(new byte[]{}, 120));
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 243), action);
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 72), id);
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 104), url);
        // PendingIntent to perform the action when the notification is clicked
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Create a NotificationChannel for Android O+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    String.valueOf(id), title, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription(content);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);

            notificationChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Creating the notification
        return new NotificationCompat.Builder(context, String.valueOf(id))
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .setChannelId(String.valueOf(id))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon))
                .setContentIntent(pendingIntent)  // Action on tap
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCustomContentView(remoteViews)
                .setContent(remoteViews)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setOngoing(true)  // Prevents swiping to remove
                .setAutoCancel(true);
    }

}
