/*
 * Downloads images with OkHttp, keeps them in an app-private disk directory and hands them to
 * ImageListener callbacks through the MainThreadPoster handler. loadBitmap first checks
 * cachedFilePaths (url to file path) and, on a hit, delegates to a DiskLoadTask; on a miss it
 * groups listeners for the same url in callbackMap, so a caller arriving while a download is
 * pending joins it instead of starting another. The response handler either stores the bytes raw
 * or downsamples and recompresses them toward MAX_SIZE_BYTES via compressAndStore, records the
 * file through writeToDiskCache, then calls deliverBitmap or deliverError, which serve each
 * listener in the url's set and remove the url from callbackMap.
 */
package app.image.cache;

import app.core.registry.InstanceRegistry;
import app.thread.ThreadPoolManager;
import app.util.AppLogger;
import app.util.HashUtils;
import app.util.MainThreadPoster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 图片加载器
 */
public class ImageLoader extends InstanceRegistry {
    /**
     * Target size for stored images, 80 * 1024 = 81920 bytes; it drives both the
     * raw-versus-compress choice in loadBitmap and the JPEG quality loop in compressAndStore.
     */
    private static final long MAX_SIZE_BYTES = 1024 * 80;
    public OkHttpClient httpClient;
    /**
     * Maps each url to the absolute path of its cached file; 500 counts entries, since LruCache's
     * default sizeOf is 1 per entry. It starts empty with each new ImageLoader, and an empty map
     * is what makes prepareDirectory delete the directory's files.
     */
    public LruCache<String, String> cachedFilePaths;
    /**
     * Listeners waiting on a pending download, keyed by url; an entry exists from the first
     * loadBitmap miss until deliverBitmap or deliverError runs, and its presence makes later
     * callers join instead of sending a second request.
     */
    public ConcurrentHashMap<String,CopyOnWriteArraySet<ImageListener>> callbackMap = new ConcurrentHashMap();

    /**
     *
     * @deprecated
     */
    @Deprecated
    public ImageLoader(){
        httpClient = new OkHttpClient();
        cachedFilePaths = new LruCache<>(500);
        new LruCache<String, String>(500);
    }
    /**
     * Returns the object InstanceRegistry holds for this class, cast to ImageLoader.
     */
    public static ImageLoader getInstance(){
        return (ImageLoader) getInstance(ImageLoader.class);
    }
    /**
     * True if the pattern from HexDecryptUtils.decrypt(..., 46) occurs anywhere in url (find, not
     * a full match); loadBitmap applies it to the file-name part only, and the pattern is compiled
     * on each call.
     */
    public boolean needsUrlEncoding(String url) {
        Pattern pattern = Pattern.compile(HexDecryptUtils.decrypt(new byte[]{}, 46));
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            return true;
        }
        return false;
    }
    /**
     * Both this and load2 end in loadBitmap with the same context, url and listener.
     */
    public void loadWithMode(final Context ctx, final String url, int mode,final ImageListener imgListener){
        loadBitmap(ctx,url,imgListener);
    }
    public void load2(final Context ctx, final String url,final ImageListener imgListener) {
        loadWithMode(ctx,url, 2,imgListener);
    }
    /**
     * 从网络加载图片
     * @param url 图片url
     */
    public void loadBitmap(final Context ctx, String url,final ImageListener imgListener) {
        // 先从磁盘读取，还是网络
        if(isCached(url)){
            // isCached has already decoded the whole cached file on the calling thread just to
            // confirm it is readable; the DiskLoadTask started below decodes it a second time.
            AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 129),HexDecryptUtils.decrypt(new byte[]{}, 157) + url);
            // 从硬盘中加载
            loadFromCache(url,imgListener);
        }else{
            // 判断异步线程中是否正在请求这个url, 有的话只添加callback，没有再添加 Request
            if(callbackMap.containsKey(url)){
                // A download for this url is pending, so the listener joins its set and is served
                // by that request's deliverBitmap or deliverError.
                AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 200),Base64DecryptUtils.decrypt(new byte[]{}, 203) + url);
                CopyOnWriteArraySet<ImageListener> callbacks = callbackMap.get(url);
                if(callbacks == null){
                    callbacks = new CopyOnWriteArraySet<>();
                }
                callbacks.add(imgListener);
            }else{
                // 没有在等待，从网络下载图片
                // 在异步线程中等待返回
                final CopyOnWriteArraySet<ImageListener> callbacks = new CopyOnWriteArraySet<>();
                callbacks.add(imgListener);
                // 正在加载的图片加入异步加载的hashMAp
                callbackMap.put(url, callbacks);
                try{
                    Request request;
                    String requestUrl = url;
                    // 文件名部分按需编码
                    int last = url.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{}, 47))+1;
                    if(last > 0){
                        String filename = url.substring(last);
                        if (needsUrlEncoding(filename)) {
                            // Uses the charset named by HexDecryptUtils.decrypt(..., 199); an
                            // unknown name throws UnsupportedEncodingException, which lands in the
                            // outer catch.
                            filename = URLEncoder.encode(filename, HexDecryptUtils.decrypt(new byte[]{}, 199));
                        }
                        String dirUrl = url.substring(0,last);
                        requestUrl = dirUrl + filename;
                    }
                    request = new Request.Builder().get()
                            .url(requestUrl)
                            .build();
                    // The unencoded url, not requestUrl, stays the key for callbackMap and
                    // cachedFilePaths.
                    AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 157),Base64DecryptUtils.decrypt(new byte[]{}, 139) + url);
                    AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 56), Base64DecryptUtils.decrypt(new byte[]{}, 5) + requestUrl);
                    // enqueue runs the callback on an OkHttp worker thread, so the decoding, disk
                    // writes and Glide fallback below happen there, not on the caller's thread.
                    httpClient.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // Network-level failures reach the waiting listeners through
                            // deliverError with the IOException message appended.
                            notifyLoadFailed(ImageLoader.this,url,Base64DecryptUtils.decrypt(new byte[]{}, 115) + e.getMessage());
                        }
                        @Override
                        public void onResponse(Call call, Response response) {
                            try{
                                // The whole body is read into memory before any size decision is
                                // made.
                                byte[] data = response.body().bytes();
                                // 第一次取样解码
                                int factor;
                                BitmapFactory.Options opts = new BitmapFactory.Options();
                                // Bounds-only pass: BitmapFactory fills outWidth and outHeight
                                // without allocating pixels, which calculateInSampleSize needs.
                                opts.inJustDecodeBounds = true;
                                InputStream is = new ByteArrayInputStream(data);
                                BitmapFactory.decodeStream(is, null, opts);
                                is.close();
                                // 按80KB估算压缩倍数
                                factor = data.length / (int)MAX_SIZE_BYTES-1;
                                // 计算 实际加载的inSampleSize
                                int preInSize = calculateInSampleSize(opts,-1, 256 * 1024);
                                // preInSize caps the decode near 262144 (256 * 1024) pixels: for
                                // 4000x3000, sqrt(12000000 / 262144) ≈ 6.77 rounds up to 7 and
                                // then to 8, while 512x512 gives 1. factor, computed above as
                                // data.length / 81920 - 1, is negative only for bodies under 81920
                                // bytes: 40000 bytes gives 0 - 1 = -1, 200000 gives 2 - 1 = 1.
                                opts.inSampleSize = preInSize;
                                // With sampling, factor is re-estimated on the bytes divided by
                                // the pixel reduction: 2097152 bytes at preInSize 2 gives 2097152
                                // / 4 / 81920 - 1 = 5.
                                if(preInSize > 1){
                                    factor = data.length/ (preInSize*preInSize) / (int)MAX_SIZE_BYTES-1;
                                }
                                AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 230),Base64DecryptUtils.decrypt(new byte[]{}, 104) + formatFileSize(data.length));
                                if(factor > 1){
                                    AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 6),HexDecryptUtils.decrypt(new byte[]{}, 1) + opts.inSampleSize);
                                }
                                // Switches opts back to a real decode; the else branch reuses it
                                // with inSampleSize already set.
                                opts.inJustDecodeBounds = false;

                                // Raw path only when no downsampling is needed and the body is
                                // under 81920 bytes (factor is still the first estimate, -1);
                                // everything else is decoded with sampling and recompressed.
                                if(preInSize < 2 && factor < 0){
                                    AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 209),HexDecryptUtils.decrypt(new byte[]{}, 239));
                                    // 写入磁盘中
                                    writeToDiskCache(ctx,url,data);
                                    AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 34),HexDecryptUtils.decrypt(new byte[]{}, 249) + cachedFilePaths.get(url));
                                    // The unmodified bytes were just stored and recorded; if
                                    // writeToDiskCache hit an IOException,
                                    // cachedFilePaths.get(url) is null here and new File(null)
                                    // throws into the catch below.
                                    File f = new File(cachedFilePaths.get(url));
                                    AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 29),f.exists()+Base64DecryptUtils.decrypt(new byte[]{}, 139) + cachedFilePaths.get(url) + Base64DecryptUtils.decrypt(new byte[]{}, 193) + f.getTotalSpace());
                                    if(BitmapFactory.decodeFile(cachedFilePaths.get(url)) == null){
                                        AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 3),HexDecryptUtils.decrypt(new byte[]{}, 238));
                                        decodeBitmap(data);
                                    }
                                    InputStream is2 = new ByteArrayInputStream(data);
                                    // The bitmap for the listeners is decoded from the in-memory
                                    // bytes at full size, independent of the file check above.
                                    final Bitmap bitmap = BitmapFactory.decodeStream(is2);
                                    is2.close();
                                    if(bitmap != null){
                                        notifyBitmapLoaded(ImageLoader.this, url, bitmap);
                                    }else{
                                        Bitmap bitmap1 = null;
                                        // If BitmapFactory cannot decode the bytes, Glide loads
                                        // the same url and submit().get() blocks this OkHttp
                                        // thread until it finishes or throws; a null or failed
                                        // result becomes a failure for the waiting listeners.
                                        Future<Bitmap> ft = Glide.with(ctx).asBitmap().load(url).submit();
                                        try{
                                            bitmap1 = ft.get();
                                        }catch(Throwable e){e.printStackTrace();}
                                        if(bitmap1 != null){
                                            notifyBitmapLoaded(ImageLoader.this, url, bitmap1);
                                        }else{
                                            notifyLoadFailed(ImageLoader.this,url,Base64DecryptUtils.decrypt(new byte[]{}, 61));
                                        }
                                    }
                                }else{
                                    // 图片比较大，需要先压缩
                                    InputStream is2 = new ByteArrayInputStream(data);
                                    // Decoded with opts, so inSampleSize = preInSize shrinks each
                                    // side by that factor, e.g. 4000x3000 at 8 becomes 500x375.
                                    final Bitmap bitmap = BitmapFactory.decodeStream(is2,null, opts);
                                    is2.close();
                                    if(bitmap != null) {
                                        AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 177), Base64DecryptUtils.decrypt(new byte[]{}, 117));
                                        //压缩
                                        compressAndStore(ctx, 90, url, bitmap);
                                    }
                                    if(bitmap != null){
                                        notifyBitmapLoaded(ImageLoader.this, url, bitmap);
                                    }else{
                                        notifyLoadFailed(ImageLoader.this,url,Base64DecryptUtils.decrypt(new byte[]{}, 61));
                                    }
                                }
                            }catch(Throwable e){
                                e.printStackTrace();
                                // A throwable from decoding, storing or delivery becomes a
                                // failure, with its message appended, for the listeners of this
                                // url.
                                notifyLoadFailed(ImageLoader.this,url,Base64DecryptUtils.decrypt(new byte[]{}, 9) + e.getMessage());
                            }
                        }
                    });
                }catch (Throwable e){
                    // Reached when building the request fails, e.g. an illegal url or unknown
                    // charset; deliverError finds the set registered above, so the waiting
                    // listeners are told instead of staying in callbackMap.
                    deliverError(url,HexDecryptUtils.decrypt(new byte[]{}, 181) + e.getMessage());
                }
            }
        }
    }

    /**
     * 压缩图片
     */
    public final Bitmap compressAndStore(final Context ctx, int quality, final String url, Bitmap bitmap){
        try{
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            boolean hasAlpha = bitmap.hasAlpha();
            // Opaque bitmaps become JPEG and lose quality step by step; bitmaps with alpha stay
            // PNG, which is lossless and not shrunk by quality, so they are downsampled instead.
            if(!hasAlpha){
                //判断图片中是否有alpha通道
                AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 201),HexDecryptUtils.decrypt(new byte[]{}, 229));
                Bitmap.CompressFormat comFormat = Bitmap.CompressFormat.JPEG;
                // The quality == 90 clause forces the first pass, since the empty buffer is 0
                // bytes and below the limit. Each pass compresses then lowers quality by 5, so 90,
                // 85, ..., 10 are tried until the output is at most 81920 bytes; after the pass at
                // 10, quality is 5 and the loop stops whatever the size.
                while ((baos.toByteArray().length > MAX_SIZE_BYTES && quality > 5) || quality == 90) {
                    baos.reset();
                    bitmap.compress(comFormat, quality, baos);
                    quality -= 5;
                }
            }else{
                AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 224),HexDecryptUtils.decrypt(new byte[]{}, 76));
                Bitmap.CompressFormat comFormat = Bitmap.CompressFormat.PNG;
                bitmap.compress(comFormat, quality, baos);
                //大小大于80KB
                if(baos.toByteArray().length > MAX_SIZE_BYTES){
                    AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 168),HexDecryptUtils.decrypt(new byte[]{}, 235)+formatFileSize(baos.toByteArray().length));
                    final BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    // Bounds-only decode of the PNG bytes just produced, to size the second
                    // sampling.
                    BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()),null, opts);
                    // The second sampling caps at 65536 pixels: 800x600 gives sqrt(480000 / 65536)
                    // ≈ 2.71, ceil 3, rounded to 4, so about 200x150.
                    opts.inSampleSize = calculateInSampleSize(opts, -1, 64 * 1024);
                    opts.inJustDecodeBounds = false;
                    // Requests 2 bytes per pixel for the resampled decode instead of the default
                    // 4.
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;
                    bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()),null, opts);
                    baos.reset();
                    // Only one further pass is made; its output is stored even if still above
                    // 81920 bytes.
                    bitmap.compress(comFormat, quality, baos);
                }
            }
            // Stores whatever the chosen branch left in baos; writeToDiskCache catches its own
            // IOExceptions.
            writeToDiskCache(ctx,url,baos.toByteArray());
            baos.close();
        }catch(IOException e){
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 计算InSampleize 大小
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * 根据 minSideLength,maxNumOfPixels 计算inSampleSize
     * @param minSideLength 宽或高的
     * @param maxNumOfPixels 目标像素大小
     */
    public static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int)Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        if (upperBound < lowerBound) {
            return lowerBound;
        }
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            // 返回 上临界值
            return upperBound;
        }
    }

    /**
     * 硬盘快存
     * @param ctx 上下文
     * @param url 图片链接
     * @param data 数据
     */
    public final void writeToDiskCache(Context ctx, String url, byte[] data){
        File dirFile = ctx.getDir(HexDecryptUtils.decrypt(new byte[]{}, 58),Context.MODE_PRIVATE);
        // Runs before the map is updated: while cachedFilePaths is still empty this deletes files
        // left from earlier, so a fresh loader's first write starts from an empty directory.
        prepareDirectory(dirFile);
        try{
            String md5 = HashUtils.hashOrNull(url);
            File file = new File(dirFile.getAbsolutePath(),md5);
            AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 68),HexDecryptUtils.decrypt(new byte[]{}, 77)+ file.getAbsolutePath());
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(data);
            AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 27),Base64DecryptUtils.decrypt(new byte[]{}, 105) + formatFileSize(file.length()));
            fos.flush();
            fos.close();
            cachedFilePaths.put(url,file.getAbsolutePath());
        }catch(IOException e){
            AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 151),HexDecryptUtils.decrypt(new byte[]{}, 80)+e.getMessage());
        }
    }
    /**
     * Full-resolution decode of data (inSampleSize 1); returns null when BitmapFactory cannot
     * decode the bytes.
     */
    public static Bitmap decodeBitmap(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        //声明为软引用, 使得在OutOfMemory的异常出现之前，被gc掉。
        options.inSampleSize = 1;

        InputStream iStream = new ByteArrayInputStream(data);
        SoftReference<Bitmap> wp = new SoftReference<Bitmap>(BitmapFactory.decodeStream(iStream,null, options));
        Bitmap mBitmap = wp.get();
        try {
            iStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mBitmap;
    }
    public final void prepareDirectory(File dirFile){
        //判断是否有此文件夹，无则建一个
        if(!dirFile.exists()){
            dirFile.mkdirs();
        }else{
            //如果内存中的缓存为空，则清空文件夹
            if(cachedFilePaths.size()==0){
                // An empty map means no file in the directory can be reached through
                // cachedFilePaths, so all are deleted; listFiles may return null, which the check
                // below covers.
                File[] files = dirFile.listFiles();
                if(files!=null && files.length>0){
                    for(File f:files){
                        f.delete();
                    }
                }
            }
        }
    }
    //是否内存或磁盘中有缓存文件
    public final boolean isCached(String url){
        // A url counts as cached only if a path is recorded and that file still decodes; a deleted
        // or unreadable file makes loadBitmap download again. The decoded bitmap is discarded.
        String path = cachedFilePaths.get(url);
        // 判断硬盘中是否存有此URL
        Bitmap bitmap = null;
        if(path != null){
            bitmap =  BitmapFactory.decodeFile(path);
        }
        return path!=null && bitmap!=null;
    }

    //从缓存加载
    public final void loadFromCache(String url,ImageListener ul) {
        if (cachedFilePaths != null) {
            String cacheFilePath = cachedFilePaths.get(url);
            if(cacheFilePath == null){
                // A missing path is reported synchronously on the calling thread, unlike the
                // failures DiskLoadTask posts to the handler.
                ul.onLoadFailed(url,HexDecryptUtils.decrypt(new byte[]{}, 168));
            }else{
                // 硬盘缓存
                ThreadPoolManager.getInstance().execute(new DiskLoadTask(ImageLoader.this,url,ul));
            }
        }else{
            ul.onLoadFailed(url,HexDecryptUtils.decrypt(new byte[]{}, 168));
        }
    }
    public final void removeCallbacks(String url){
        // Once removed, the next loadBitmap miss for this url starts a fresh request.
        callbackMap.remove(url);
    }
    public static void notifyBitmapLoaded(ImageLoader imageLoader,String url,Bitmap bitmap){
        imageLoader.deliverBitmap(url,bitmap);
    }
    public static void notifyLoadFailed(ImageLoader imageLoader,String url,String msg){
        imageLoader.deliverError(url,msg);
    }
    /**
     * Static accessor DiskLoadTask uses to read the url-to-path map.
     */
    public static LruCache<String, String> getCachedFilePaths(ImageLoader imageLoader){
        return imageLoader.cachedFilePaths;
    }
    /**
     * 发送图片
     */
    public final void deliverBitmap(final String url, final Bitmap source) {
        // With no listener set registered for url, nothing is delivered and source is not
        // recycled.
        if (callbackMap.containsKey(url)) {
            MainThreadPoster.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The set is read again when the runnable runs, so listeners that joined after
                    // the post are included.
                    CopyOnWriteArraySet<ImageListener> sets = callbackMap.get(url);
                    if (sets != null && sets.size() > 0) {
                        Iterator<ImageListener> ul = sets.iterator();
                        while (ul.hasNext()) {
                            ImageListener temp = ul.next();
                            try {
                                // Each listener gets its own mutable RGB_565 copy, because source
                                // is recycled after the loop; a null copy or an exception from
                                // copy or the callback becomes onLoadFailed for that listener
                                // only.
                                Bitmap result = source.copy(Bitmap.Config.RGB_565, true);
                                if (result != null) {
                                    temp.onBitmapLoaded(url, result);
                                } else {
                                    temp.onLoadFailed(url,HexDecryptUtils.decrypt(new byte[]{}, 48));
                                }
                            } catch (Exception e) {
                                temp.onLoadFailed(url, Base64DecryptUtils.decrypt(new byte[]{}, 56));
                            }
                        }
                        sets.clear();

                        // After this recycle, callers of deliverBitmap must not use source again.
                        if (source != null && !source.isRecycled()) {
                            source.recycle();
                        }
                    }
                    // Removing the key lets the next miss start a new download; it runs even when
                    // the set was empty.
                    removeCallbacks(url);
                }
            });
        }
    }
    /**
     * 发送错误
     */
    public final void deliverError(final String url,final String msg){
        // Works like deliverBitmap: sends msg to each listener in the set through the handler,
        // then clears the set and removes the url so a retry issues a new request.
        if (callbackMap.containsKey(url)) {
            MainThreadPoster.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet<ImageListener> sets = callbackMap.get(url);
                    if (sets != null && sets.size() > 0) {
                        Iterator<ImageListener> ul = sets.iterator();
                        while (ul.hasNext()) {
                            ImageListener temp = ul.next();
                            temp.onLoadFailed(url, msg);
                        }
                        sets.clear();
                    }
                    removeCallbacks(url);
                }
            });
        }
    }
    /**
     * 0 returns a fixed string. Otherwise sizes below 1024 are formatted as is, below 1048576
     * divided by 1024, below 1073741824 divided by 1048576, and larger ones divided by 1073741824,
     * using the pattern from Base64DecryptUtils.decrypt(..., 220) plus that range's suffix.
     * Example: 1536 gives 1536 / 1024 = 1.5 with the second suffix; negative sizes take the first
     * branch.
     */
    public static String formatFileSize(long sizes){
        DecimalFormat df = new DecimalFormat(Base64DecryptUtils.decrypt(new byte[]{}, 220));
        String fileSizeString;
        String wrongSize = Base64DecryptUtils.decrypt(new byte[]{}, 125);
        if (sizes == 0) {
            return wrongSize;
        }
        if (sizes < 1024) {
            fileSizeString = df.format((double) sizes) + HexDecryptUtils.decrypt(new byte[]{}, 82);
        } else if (sizes < 1048576) {
            fileSizeString = df.format((double) sizes / 1024) + HexDecryptUtils.decrypt(new byte[]{}, 86);
        } else if (sizes < 1073741824) {
            fileSizeString = df.format((double) sizes / 1048576) + HexDecryptUtils.decrypt(new byte[]{}, 255);
        } else {
            fileSizeString = df.format((double) sizes / 1073741824) + Base64DecryptUtils.decrypt(new byte[]{}, 183);
        }
        return fileSizeString;
    }
    /**
     * Callbacks for one load: results from deliverBitmap, deliverError and DiskLoadTask arrive
     * through the MainThreadPoster handler, but loadFromCache calls onLoadFailed directly on the
     * caller's thread.
     */
    public interface ImageListener{
        void onBitmapLoaded(String url,Bitmap bitmap);
        void onLoadFailed(String url,String msg);
    }
}
