/*
 * Runnable that DiskLoadTask posts to the MainThreadPoster handler; it hands the decoded bitmap to
 * that task's own listener and prints any exception the listener throws.
 */
package app.image.cache;

import android.graphics.Bitmap;

public class DeliverBitmapTask implements Runnable{
    public final Bitmap bitmap;
    public final DiskLoadTask diskLoadTask;
    public DeliverBitmapTask(DiskLoadTask diskLoadTask , final Bitmap bitmap){
        this.diskLoadTask = diskLoadTask;
        this.bitmap = bitmap;
    }
    @Override
    public void run() {
        try{
            diskLoadTask.listener.onBitmapLoaded(diskLoadTask.url,bitmap);
        }catch(Throwable e){e.printStackTrace();}
    }
}
