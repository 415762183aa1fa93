/*
 * Loads one already-cached image: ImageLoader.loadFromCache submits it to ThreadPoolManager, and
 * doInBackground reads the path recorded for url in the loader's LRU map, decodes the file at full
 * size and posts either a DeliverBitmapTask or an onLoadFailed call to the MainThreadPoster
 * handler. Results go only to the single listener passed in, never through the loader's
 * callbackMap, so concurrent cache hits for one url each decode the file separately.
 */
package app.image.cache;

import app.thread.TaskRunnable;
import app.util.AppLogger;
import app.util.MainThreadPoster;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;

public class DiskLoadTask extends TaskRunnable {
    public final ImageLoader imageLoader;
    public final String url;
    public final ImageLoader.ImageListener listener;
    public DiskLoadTask(ImageLoader imageLoader,final String url,final ImageLoader.ImageListener listener){
        this.imageLoader = imageLoader;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void doInBackground() {
        // 磁盘逻辑
        File f = new File(ImageLoader.getCachedFilePaths(imageLoader).get(url));
        // A path can still be recorded after its file is gone; that case is posted as a failure
        // instead of attempting a decode.
        if (f.exists()) {
            try{
                AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 187),Base64DecryptUtils.decrypt(new byte[]{}, 188) + ImageLoader.getCachedFilePaths(imageLoader).get(url));
                Bitmap bitmap = BitmapFactory.decodeFile(ImageLoader.getCachedFilePaths(imageLoader).get(url));
                AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 124),HexDecryptUtils.decrypt(new byte[]{}, 160) + (bitmap == null));
                AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 104),HexDecryptUtils.decrypt(new byte[]{}, 151)+bitmap.getByteCount()+Base64DecryptUtils.decrypt(new byte[]{}, 202)+ ImageLoader.formatFileSize(bitmap.getByteCount()));
                if(bitmap != null){
                    MainThreadPoster.getMainHandler().post(new DeliverBitmapTask(DiskLoadTask.this,bitmap));
                }
            }catch(Throwable e){
                // Errors from logging or decoding become a failure posted to the same handler that
                // receives successes.
                MainThreadPoster.getMainHandler().post(() -> listener.onLoadFailed(url,Base64DecryptUtils.decrypt(new byte[]{}, 185)));
                e.printStackTrace();
            }
        }else{
            MainThreadPoster.getMainHandler().post(() -> listener.onLoadFailed(url,Base64DecryptUtils.decrypt(new byte[]{}, 254)));
        }
    }
}
