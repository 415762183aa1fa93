/*
 * Schedules DownloadWorker jobs in WorkManager for DownloadTask requests and routes the resulting
 * DownloadEvent posts back to callers. enqueue records per-URL notification and resumable flags
 * and fills a missing file name. enqueueWork then derives a numeric id from the URL hash, stores
 * the task under it and submits a unique work request tagged and named with that id. The same id
 * keys registerListener, and onMessageEvent hands each event to the listener stored for its task
 * id. cancel finds the id again by URL and clears the work, listener, task and flags.
 */
package app.download;

import app.notification.NotificationHelper;
import app.util.AppLogger;
import app.util.PrefsUtils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadManager2 {
    public static DownloadManager2 instance;
    public Context context;
    /**
     * Keyed by the id computed in enqueueWork; the two flag maps below are keyed by URL instead.
     */
    public HashMap<Long, DownloadTask> tasks;
    public HashMap<String,Boolean> showNotificationFlags;
    public HashMap<String,Boolean> resumableFlags;
    public HashMap<Long, DownloadListener2> listeners;

    public DownloadManager2(Context context) {
        this.context = context;
        tasks = new HashMap<>();
        showNotificationFlags= new HashMap<>();
        resumableFlags= new HashMap<>();
        listeners = new HashMap<>();
        // Every constructed instance is subscribed to the default EventBus, and nothing here
        // unregisters it.
        EventBus.getDefault().register(this);

    }

    /**
     * Lazy singleton without synchronization; the first context passed is kept and later arguments
     * are ignored.
     */
    public static DownloadManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager2(context);
        }
        return instance;
    }

    public long enqueue(DownloadTask task) {
        // Stays 0 for a null task; otherwise it becomes the id returned by enqueueWork.
        long ret = 0;
        if (task != null) {
            String url=DownloadTask.getUrl(task);
            // Keyed by URL, so enqueueing the same URL again overwrites the earlier flags.
            showNotificationFlags.put(url,DownloadTask.isShowNotification(task));
            resumableFlags.put(url,DownloadTask.isResumable(task));

            if(TextUtils.isEmpty(DownloadTask.getFileName(task))){
                // A null or empty name is replaced by the current time in milliseconds written as
                // decimal digits.
                task.setFileName(String.valueOf(System.currentTimeMillis()));
            }

            ret= enqueueWork(task);

        }

        return ret;
    }

    public void cancel(String url) {
        try {
            // Stays 0 when no stored task has this URL, and the cancellation and removals below
            // then target id 0.
            long id = 0;
            if (tasks != null) {
                for (Long key : tasks.keySet()) {
                    String urlTask = DownloadTask.getUrl(tasks.get(key));
                    // url must be non-null, because url.equals would throw a NullPointerException
                    // that the catch below does not handle.
                    if (!TextUtils.isEmpty(urlTask) && url.equals(urlTask)) {
                        id = key;
                        break;

                    }
                }
            }
            if (resumableFlags!=null&&resumableFlags.containsKey(url)) {
                // The notification is cancelled only for URLs that were enqueued as resumable.
                if (resumableFlags.get(url)) {
                    NotificationHelper.getInstance(context).cancelNotification(url);
                }
            }
            // The tag is the id as a string, matching the tag added in enqueueWork.
            WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(id));
            if (listeners!=null&&listeners.containsKey(id)){
                listeners.remove(id);
            }
            if (tasks != null && tasks.containsKey(id)) {
                tasks.remove(id);
            }
            if (showNotificationFlags != null && showNotificationFlags.containsKey(url)) {
                showNotificationFlags.remove(url);
            }
            if (resumableFlags!=null&& resumableFlags.containsKey(url)){
                resumableFlags.remove(url);

            }
        } catch (IllegalArgumentException e) {
        }
    }

    public void registerListener(long id, DownloadListener2 listener) {
        listeners.put(id, listener);
    }

    /**
     * Delivered on the main thread; an event whose task id has no registered listener is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadEvent event) {
        if (event != null) {
            DownloadListener2 listener = listeners.get(event.getTaskId());
            if (listener != null) {
                listener.onEvent(event);
            }

        }

    }


    /**
     * Builds the on-disk target, registers the task under the URL-derived id and submits the work.
     * realFileName is the URL's tail after the last occurrence of one HexDecryptUtils string,
     * taken only when the URL contains another such string; otherwise it stays empty.
     */
    public final long enqueueWork(DownloadTask task) {
        String fileName = DownloadTask.getFileName(task);
        String directory= DownloadTask.getDirectory(task);
        String url = DownloadTask.getUrl(task);
        String realFileName= "";
        if(url.indexOf(HexDecryptUtils.decrypt(new byte[]{}, 13))!=-1){
            realFileName=url.substring(url.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{}, 116))+1);

        }
        // replaceAll treats its first argument as a regular expression and removes every match.
        if (realFileName.contains(Base64DecryptUtils.decrypt(new byte[]{}, 134))){
            realFileName=realFileName.replaceAll(HexDecryptUtils.decrypt(new byte[]{}, 225),"");
        }
        AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 48),  HexDecryptUtils.decrypt(new byte[]{}, 119)+ realFileName );
        File file;
        // directory defaults to "", so tasks fall back to getDownloadDir unless the public field
        // is assigned; with an empty realFileName the File is the directory itself.
        if (!TextUtils.isEmpty(directory)){
            file =new File(directory,realFileName);
        }else{
            file =new File(getDownloadDir(context), realFileName);

        }
        // mkdirs creates every missing directory along the path, the final name included.
        if (!file.exists()) {
            file.mkdirs();
        }
        // Same id as the notification shown for this url
        long id = (int) (NotificationHelper.getInstance(context).hashBytes(url.getBytes()) & 0xffffffffL);
        // hashBytes keeps its result below 2^28, so the mask and int cast leave it unchanged and
        // the id lies in 0 to 268435455; it equals NotificationHelper.hashString(url), and
        // different URLs can share an id.
        if (tasks.containsKey(id)) {
            // Re-enqueueing a URL cancels the earlier work and drops its listener, so
            // registerListener must be called after enqueue returns the id.
            removeTask(id);

        }
        tasks.put(id, task);
        Data.Builder builder =new Data.Builder();
        // Passes the URL, target path, id and task settings to DownloadWorker under keys from the
        // decrypt helpers; the worker must read the same keys.
        builder.putString(HexDecryptUtils.decrypt(new byte[]{}, 172), url)
                .putString(Base64DecryptUtils.decrypt(new byte[]{}, 74), file.getPath())
                .putLong(Base64DecryptUtils.decrypt(new byte[]{}, 92), id)
                .putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 107), DownloadTask.isResumable(task))
                .putInt(Base64DecryptUtils.decrypt(new byte[]{}, 228), DownloadTask.getPriority(task))
                .putInt(HexDecryptUtils.decrypt(new byte[]{}, 27), DownloadTask.getRetryCount(task))
                .putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 3), DownloadTask.isShowNotification(task))
                .putString(HexDecryptUtils.decrypt(new byte[]{}, 64), fileName)
                .putString(HexDecryptUtils.decrypt(new byte[]{}, 167), DownloadTask.getTag(task));
        Data data=builder.build();
        // The tag lets cancel and removeTask stop the work by id.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .addTag(String.valueOf(id))
                .setInputData(data)
                .build();

        // With ExistingWorkPolicy.KEEP, unfinished work that already has this unique name is kept
        // and the new request is dropped.
        WorkManager.getInstance(context).enqueueUniqueWork(String.valueOf(id), ExistingWorkPolicy.KEEP, request);
        // Only the most recent id is stored in preferences, overwriting the previous one.
        PrefsUtils.putString(HexDecryptUtils.decrypt(new byte[]{}, 125), Base64DecryptUtils.decrypt(new byte[]{}, 27), String.valueOf(id));
        return id;
    }

    /**
     * Uses the external cache directory when available, else the internal cache, then appends a
     * suffix from HexDecryptUtils.
     */
    public final String getDownloadDir(@NonNull Context context) {
        File externalFilesDir = context.getExternalCacheDir();
        return (externalFilesDir == null ? context.getCacheDir().getPath() : externalFilesDir.getPath()) + HexDecryptUtils.decrypt(new byte[]{}, 66);
    }

    /**
     * Cancels the work and drops the listener but leaves the tasks entry and the URL flags, which
     * enqueueWork overwrites right after.
     */
    public final void removeTask(long id) {
        WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(id));
        if (listeners!=null&&listeners.containsKey(id)){
            listeners.remove(id);
        }
    }

    /**
     * Setters return this for chaining. Defaults are priority 1, retryCount 1 and empty directory
     * and tag. The static getters take the task as an argument and throw on null.
     */
    public static class DownloadTask {
        public String url;
        public boolean showNotification;
        public String directory="";
        public int priority=1;
        public String fileName;
        public int retryCount=1;
        public String tag="";
        public boolean resumable;


        public DownloadTask(String url) {
            this.url = url;
        }


        public static String getUrl(DownloadTask task) {
            return task.url;
        }

        public DownloadTask setShowNotification(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }

        public static boolean isShowNotification(DownloadTask task) {
            return task.showNotification;
        }

        public DownloadTask setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public static String getFileName(DownloadTask task) {
            return task.fileName;
        }

        public DownloadTask setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public DownloadTask setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public DownloadTask setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public static int getPriority(DownloadTask task) {
            return task.priority;
        }

        public static int getRetryCount(DownloadTask task) {
            return task.retryCount;
        }

        public static String getTag(DownloadTask task) {
            return task.tag;
        }

        public static String getDirectory(DownloadTask task) {
            return task.directory;
        }

        public static boolean isResumable(DownloadTask task) {
            return task.resumable;
        }

        public DownloadTask setResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }
    }

    public interface DownloadListener2 {
        void onEvent(DownloadEvent event);
    }

}
