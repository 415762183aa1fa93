/*
 * Keeps downloaded ad data on the device under the app cache directory. It uses three DiskLruCache
 * stores (data, bitmaps, resources) and an in-memory LruCache index of files extracted into a
 * fourth directory. init must run before anything else, because the private constructor leaves
 * every store null. Callers pass any string key, and hashKey turns it into the hex entry name.
 * writeToCache streams input into an entry, while the read methods open a Snapshot and close it in
 * finally. All bitmap decoding methods here read from the data store; the bitmap and resource
 * stores are only written, probed and turned into paths.
 */
package com.vivo.mobilead.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.unified.base.callback.LoadCallback;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.LoadTask;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.ThreadPool;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * One process-wide instance is reached through getInstance. It holds mutable store fields that
 * init fills.
 */
public class CacheManager {

    /**
     * Store of up to 20 MB behind saveData, getFile, getBytes, getDataLength and every bitmap
     * decode. It stays null if opening failed.
     */
    private DiskLruCache dataCache;
    /**
     * Store of up to 10 MB opened as type 3. It is used by saveResource, containsResource and
     * buildResourcePath.
     */
    private DiskLruCache resourceCache;
    /**
     * Store of up to 10 MB opened as type 2. It is used by saveBitmap, containsBitmap and
     * buildBitmapPath.
     */
    private DiskLruCache bitmapCache;
    /**
     * Directory for type 4. saveToFileIndex writes each extraction here under its hashed key, and
     * getFilePath looks here on an index miss.
     */
    private File cacheDir;
    /**
     * Maps a hashed key to the absolute path of its extracted file. It is bounded by entry count,
     * and an eviction deletes the file.
     */
    private LruCache<String, String> fileIndex;

    private static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 209);

    public static String getTag() {
        return TAG;
    }

    private CacheManager() {

    }

    /**
     * Opens the stores one at a time, so a failure leaves only that field null. The sizes are
     * 20*1024*1024 = 20,971,520 bytes for data and 10,485,760 bytes each for bitmap and resource.
     */
    public void init(Context context) {
        initCache(1, context, Base64DecryptUtils.decrypt(new byte[]{}, 236), 1, 1, 1024L * 1024L * 20);
        initCache(2, context, HexDecryptUtils.decrypt(new byte[]{}, 170), 1, 1, 1024L * 1024L * 10);
        initCache(3, context, Base64DecryptUtils.decrypt(new byte[]{}, 177), 1, 1, 1024L * 1024L * 10);
        // For the file index, 50 is an entry count, not bytes, because the LruCache's default
        // sizeOf counts each entry as 1.
        initCache(4, context, Base64DecryptUtils.decrypt(new byte[]{}, 194), 1, 1, 50L);
    }

    /**
     * Holder idiom: the JVM initializes this nested class on first access, so the singleton is
     * built lazily and without explicit locking.
     */
    public static class InstanceHolder {
        private static final CacheManager instance = new CacheManager();

        public static CacheManager getInstance() {
            return instance;
        }
    }

    public static CacheManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The directory path is the cache dir with dirName appended and no separator added, so dirName
     * must supply its own. A type outside 1 to 4 opens nothing.
     */
    private void initCache(int type, Context context, String dirName, int appV, int valueCount, long maxSize) {
        String cacheDir = context.getCacheDir().getAbsolutePath() + dirName;
        File file = new File(cacheDir);
        if (!file.exists()) {
            file.mkdir();
        }
        // Checked again because mkdir creates only the last path level and may fail. In that case
        // no store is opened and the field stays null.
        if (file.exists()) {
            try {
                if (type == 1) {
                    dataCache = DiskLruCache.open(file, appV, valueCount, maxSize);
                } else if (type == 2) {
                    bitmapCache = DiskLruCache.open(file, appV, valueCount, maxSize);
                } else if (type == 3) {
                    resourceCache = DiskLruCache.open(file, appV, valueCount, maxSize);
                } else if (type == 4) {
                    this.cacheDir = file;
                    // Casting maxSize to int gives the entry limit, here 50 paths.
                    fileIndex = new LruCache<String, String>((int) maxSize) {
                        @Override
                        public void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
                            LogUtil.debug(TAG, key + Base64DecryptUtils.decrypt(new byte[]{}, 211) + oldValue + Base64DecryptUtils.decrypt(new byte[]{}, 251) + newValue);
                            if (evicted) {
                                FileUtils2.deleteAsync(oldValue);
                            }
                        }
                    };
                    // Seeds the index from files already on disk, so extractions from earlier runs
                    // stay findable. File names are hashed keys because saveToFileIndex names
                    // files that way. With more than 50 files, the first ones listed are evicted
                    // and deleted. A null listing throws and lands in the Exception branch,
                    // leaving the index empty.
                    File[] files = file.listFiles();
                    for (File file1 : files) {
                        fileIndex.put(file1.getName(), file1.getAbsolutePath());
                    }
                }
            } catch (IOException e) {
                LogUtil.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 167) + e.getMessage());
            } catch (Exception e) {
                LogUtil.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 19) + e.getMessage());
            }
        }
    }

    /**
     * Returns whatever dataCache.getFile gives for value index 0 of the hashed key. Any exception,
     * including one from a null store, yields null.
     */
    public File getFile(String cacheKey) {
        File file = null;
        try {
            String key = hashKey(cacheKey);
            file = dataCache.getFile(key, 0);
        } catch (Exception e) {
            LogUtil.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 13) + e.getMessage());
        } finally {
            DiskLruCache.closeQuietly((DiskLruCache.Snapshot) null);
        }
        return file;
    }

    /**
     * The three save methods differ only in the target store. Each returns true only when
     * writeToCache committed an entry.
     */
    public boolean saveData(String cacheKey, InputStream fis) {
        return writeToCache(dataCache, cacheKey, fis);
    }

    public boolean saveBitmap(String cacheKey, InputStream fis) {
        return writeToCache(bitmapCache, cacheKey, fis);
    }

    public boolean saveResource(String cacheKey, InputStream fis) {
        return writeToCache(resourceCache, cacheKey, fis);
    }

    /**
     * A key already in the index returns true without reading fis. Otherwise the zip stream is
     * extracted to cacheDir/hash, and the index is updated only when extraction reports success.
     * Any exception, such as from an uninitialized index, returns false.
     */
    public boolean saveToFileIndex(String cacheKey, InputStream fis) {
        try {
            String hashKey = hashKey(cacheKey);
            // The duplicate check looks only at the index and not at the disk. A file that exists
            // but was never indexed is extracted again.
            if (!TextUtils.isEmpty(fileIndex.get(hashKey))) {

                return true;
            }

            String filePath = this.cacheDir.getAbsolutePath() + File.separator + hashKey;

            if (FileUtils2.extractZip(filePath, fis)) {
                fileIndex.put(hashKey, filePath);

                return true;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * The three contains methods share hasEntry and differ only in the store they probe.
     */
    public boolean containsData(String cacheKey) {
        return hasEntry(dataCache, cacheKey);
    }

    public boolean containsResource(String cacheKey) {
        return hasEntry(resourceCache, cacheKey);
    }

    public boolean containsBitmap(String cacheKey) {
        return hasEntry(bitmapCache, cacheKey);
    }

    /**
     * Decodes only the header (inJustDecodeBounds), so no pixel memory is allocated. The result is
     * {width, height}. Data that is not an image leaves both values at -1, giving {-1, -1}. The
     * result is null for an empty key, an unopened store, a missing entry or an exception.
     */
    public int[] getBitmapSize(String cacheKey) {
        if (TextUtils.isEmpty(cacheKey)) {
            return null;
        }
        if (dataCache == null) {
            LogUtil.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 28));

            return null;
        }
        InputStream fis = null;
        DiskLruCache.Snapshot snapshot = null;
        try {
            String key = hashKey(cacheKey);
            snapshot = dataCache.get(key);

            if (snapshot == null) {

                return null;
            }

            fis = snapshot.getInputStream(0);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(fis, null, options);

            return new int[]{options.outWidth, options.outHeight};
        } catch (Exception e) {
            LogUtil.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 163) + e.getMessage());
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                LogUtil.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 58) + e.getMessage());
            }

            try {
                if (snapshot != null) {
                    snapshot.close();
                }
            } catch (Exception e) {
                LogUtil.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 227) + e.getMessage());
            }
        }

        return null;
    }

    /**
     * Reports is.available() on the entry's first value stream. It returns -1 for an empty key, an
     * unopened store, a missing entry or an error. The stream and snapshot are closed in finally
     * on every path.
     */
    public int getDataLength(String cacheKey) {
        if (TextUtils.isEmpty(cacheKey)) {
            return -1;
        }

        DiskLruCache.Snapshot snapshot = null;
        InputStream is = null;

        try {
            if (dataCache == null) {

                return -1;
            }
            String key = hashKey(cacheKey);
            snapshot = dataCache.get(key);
            if (snapshot == null) {
                return -1;
            }

            is = snapshot.getInputStream(0);
            if (is != null) {

                return is.available();
            }
        } catch (Exception e) {
            LogUtil.error(TAG, HexDecryptUtils.decrypt(new byte[]{}, 187) + e.getMessage());
        } finally {
            try {
                IoUtils.close(is, snapshot);
            } catch (Exception e) {
                LogUtil.error(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 208) + e.getMessage());
            }

        }

        return -1;
    }

    /**
     * Hashes the key, opens an editor and copies fis into value 0. The result is true only after
     * commit. When edit yields no editor, nothing is written and the result stays false, but the
     * store is still flushed. The buffered wrapper around fis is closed in finally, so callers
     * should not reuse fis afterwards.
     */
    public boolean writeToCache(DiskLruCache diskLruCache, String cacheKey, InputStream fis) {
        DiskLruCache.Editor editor = null;

        BufferedOutputStream os = null;

        if (diskLruCache == null) {
            LogUtil.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 200));

            return false;
        }
        boolean result = false;
        BufferedInputStream bis = null;
        try {
            String key = hashKey(cacheKey);
            editor = diskLruCache.edit(key);
            if (editor != null) {
                os = new BufferedOutputStream(editor.newOutputStream(0), 8 * 1024);
                bis = new BufferedInputStream(fis, 8 * 1024);
                int len;
                // The copy goes byte by byte. The 8 KB (8192-byte) buffers on both sides keep this
                // from reaching the underlying streams once per byte.
                while ((len = bis.read()) != -1) {
                    os.write(len);
                }
                os.flush();
                editor.commit();
                result = true;
            }
            diskLruCache.flush();
        } catch (IOException ex) {
            LogUtil.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 129) + ex.getMessage());
            // On an I/O failure the editor is aborted, so a partly written entry is not left
            // committed.
            if (editor != null) {
                try {
                    editor.abort();
                } catch (Exception e) {
                    LogUtil.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 250) + ex.getMessage());
                }
            }
        } catch (Exception e) {
            LogUtil.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 171) + e.getMessage());
        } finally {
            try {
                IoUtils.close(os);
                IoUtils.close(bis);
            } catch (Exception e) {
                LogUtil.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 73) + e.getMessage());
            }
        }

        return result;
    }

    /**
     * Fully decodes the data entry. The result is null for an empty key, an unopened store, a
     * missing entry, an exception, or bytes that BitmapFactory cannot decode.
     */
    public Bitmap getBitmap(String cacheKey) {
        if (TextUtils.isEmpty(cacheKey)) {
            return null;
        }

        if (dataCache == null) {
            LogUtil.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 164));
            return null;
        }

        InputStream fis = null;
        Bitmap bitmap = null;
        DiskLruCache.Snapshot snapshot = null;
        try {
            String key = hashKey(cacheKey);
            snapshot = dataCache.get(key);
            if (snapshot == null) {

                return null;
            }

            fis = snapshot.getInputStream(0);
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (Exception e) {
            LogUtil.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 88) + e.getMessage());
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                LogUtil.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 163) + e.getMessage());
            }

            try {
                if (snapshot != null) {
                    snapshot.close();
                }
            } catch (Exception e) {
                LogUtil.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 21) + e.getMessage());
            }
        }

        return bitmap;
    }

    /**
     * Reads only the image bounds and takes floor(side / requested) for each side. The smaller
     * ratio is used, so neither side ends below its request. For example, 1080x1920 with 300x500
     * gives floor(3.6)=3 and floor(3.84)=3, so the result is 3. For 400x300 with 100x100, it gives
     * 4 and 3, so the result is 3.
     */
    public int calculateSampleSize(String cacheKey, float reqWidth, float reqHeight) {
        if (TextUtils.isEmpty(cacheKey) || (reqWidth == 0 && reqHeight == 0)) {

            return 1;
        }

        if (dataCache == null) {
            LogUtil.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 240));
            return 1;
        }
        InputStream fis = null;
        DiskLruCache.Snapshot snapshot = null;

        try {
            String key = hashKey(cacheKey);
            snapshot = dataCache.get(key);
            if (snapshot != null) {
                fis = snapshot.getInputStream(0);

                // First decode with inJustDecodeBounds=true to check dimensions
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(fis, null, options);
                int inSampleSize;
                // A zero request sets that ratio to 1. The minimum can then be at most 1, so a
                // single zero dimension always ends in the default of 1.
                final int widthRatio = reqWidth == 0 ? 1 : (int) Math.floor(options.outWidth / reqWidth);
                final int heightRatio = reqHeight == 0 ? 1 : (int) Math.floor(options.outHeight / reqHeight);
                inSampleSize = Math.min(widthRatio, heightRatio);

                // Set inSampleSize so that the image shrinks nicely to the correct size
                if (inSampleSize > 1) {

                    return inSampleSize;
                }
            }
        } catch (Exception e) {
            LogUtil.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 254) + e.getMessage());
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                LogUtil.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 4) + e.getMessage());
            }

            try {
                if (snapshot != null) {
                    snapshot.close();
                }
            } catch (Exception e) {
                LogUtil.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 145) + e.getMessage());
            }
        }

        return 1;
    }

    /**
     * Meant to be paired with calculateSampleSize. A size above 1 decodes a reduced bitmap through
     * options.inSampleSize. A size of 1 or less gives a full decode. A missing entry or a failure
     * gives null.
     */
    public Bitmap getSampledBitmap(String cacheKey, int inSampleSize) {
        if (TextUtils.isEmpty(cacheKey)) {
            return null;
        }

        if (dataCache == null) {
            LogUtil.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 245));
            return null;
        }

        InputStream fis = null;
        Bitmap bitmap = null;
        DiskLruCache.Snapshot snapshot = null;
        try {
            String key = hashKey(cacheKey);
            snapshot = dataCache.get(key);
            if (snapshot != null) {
                if (inSampleSize > 1) {
                    fis = snapshot.getInputStream(0);
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = inSampleSize;

                    bitmap = BitmapFactory.decodeStream(fis, null, options);
                } else {
                    fis = snapshot.getInputStream(0);

                    bitmap = BitmapFactory.decodeStream(fis);
                }
            }
        } catch (Exception e) {
            LogUtil.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 12) + e.getMessage());
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                LogUtil.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 245) + e.getMessage());
            }

            try {
                if (snapshot != null) {
                    snapshot.close();
                }
            } catch (Exception e) {
                LogUtil.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 1) + e.getMessage());
            }
        }

        return bitmap;
    }

    /**
     * Sizes the read buffer to the stored length of value 0 and copies until read returns 0 or
     * less. A zero-length entry makes a 0-byte buffer, so read returns 0 at once and an empty
     * array comes back. Any exception returns null.
     */
    public byte[] getBytes(String cacheKey) {
        InputStream fis = null;
        ByteArrayOutputStream baos = null;
        DiskLruCache.Snapshot snapshot = null;
        try {
            String key = hashKey(cacheKey);
            snapshot = dataCache.get(key);

            fis = snapshot.getInputStream(0);
            if (fis != null) {
                baos = new ByteArrayOutputStream();
                int len;
                byte[] buffer = new byte[(int) snapshot.getLength(0)];
                fis.mark(buffer.length);
                while ((len = fis.read(buffer, 0, buffer.length)) > 0) {
                    baos.write(buffer, 0, len);
                }

                baos.flush();

                return baos.toByteArray();
            }
        } catch (Exception e) {
            LogUtil.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 251) + e.getMessage());
        } finally {

            // The snapshot is closed first, then the output buffer and the input stream, each
            // guarded separately so one failure does not skip the others.
            DiskLruCache.closeQuietly(snapshot);

            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (Exception e) {
                LogUtil.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 137) + e.getMessage());
            }

            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                LogUtil.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 0) + e.getMessage());
            }
        }

        return null;
    }

    /**
     * With an empty path or an unopened store, a non-null callback gets (path, null) at once on
     * the caller's thread. In every other case, including a null callback, a LoadTask is queued on
     * ThreadPool.
     */
    public void loadAsync(String path, int type, LoadCallback callback) {
        if ((TextUtils.isEmpty(path) || dataCache == null) && callback != null) {
            callback.onResult(path, null);
            return;
        }

        ThreadPool.execute(new LoadTask(path, type, callback));
    }

    public void loadBitmapAsync(String path, int type, LoadCallback callback) {
        // && binds tighter than ||. A task is queued when the path is non-empty and the store is
        // open, or whenever callback is null. Otherwise the callback gets (path, null)
        // synchronously.
        if (!TextUtils.isEmpty(path) && dataCache != null || callback == null) {
            ThreadPool.execute(new LoadTask(path, type, callback));
            return;
        }

        callback.onResult(path, null);
    }

    /**
     * Returns the URLs with no data-store entry, in input order and with duplicates kept. Null or
     * empty input returns null rather than an empty list.
     */
    public ArrayList<String> filterMissing(ArrayList<String> preUrls) {
        if (preUrls == null || preUrls.isEmpty()) {
            return null;
        }
        ArrayList<String> undownUrls = new ArrayList<>();
        for (String url : preUrls) {
            if (!containsData(url)) {
                undownUrls.add(url);
            }
        }

        return undownUrls;
    }

    /**
     * Hex digest of the key's bytes, so any input becomes a fixed-length entry name. An empty key
     * maps to "". If the digest fails, the decimal String.hashCode is used instead, which may
     * carry a minus sign, such as "-1234".
     */
    public String hashKey(String key) {
        if (TextUtils.isEmpty(key)) {

            return "";
        }
        String cacheKey;
        try {
            MessageDigest mDigest = MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 228));
            mDigest.update(key.getBytes());
            cacheKey = bytesToHex(mDigest.digest());

        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());

        } catch (Exception e) {
            cacheKey = String.valueOf(key.hashCode());

        }

        return cacheKey;
    }

    /**
     * Masking with 0xFF stops sign extension: byte -1 becomes 0xff and gives "ff", not "ffffffff".
     * Single digits get a leading zero, so 0x0a gives "0a". The output is always twice the byte
     * count.
     */
    private String bytesToHex(byte[] bytes) {
        if (bytes == null) {

            return "";
        }
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {

                sb.append('0');
            }

            sb.append(hex);
        }

        return sb.toString();
    }

    /**
     * Opens a snapshot only to test for presence and always closes it. The result is false for an
     * empty key, a null store, an empty hash, a missing entry or an exception.
     */
    public boolean hasEntry(DiskLruCache diskLruCache, String cacheKey) {
        if (TextUtils.isEmpty(cacheKey)) {

            return false;
        }

        if (diskLruCache == null) {
            LogUtil.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 150));

            return false;
        }
        DiskLruCache.Snapshot snapshot = null;
        try {
            String key = hashKey(cacheKey);
            if (TextUtils.isEmpty(key)) {

                return false;
            }
            snapshot = diskLruCache.get(key);

            if (snapshot != null) {

                return true;
            }
        } catch (IOException e) {
            LogUtil.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 85) + e.getMessage());
        } catch (Exception e) {
            LogUtil.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 53) + e.getMessage());
        } finally {
            try {
                if (snapshot != null) {
                    snapshot.close();
                }
            } catch (Exception e) {
                LogUtil.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 182) + e.getMessage());
            }
        }

        return false;
    }

    /**
     * Builds a path only when the bitmap store has the entry; otherwise it returns "". The path is
     * the cache dir, two fixed segments, the hashed key and a fixed suffix. The string is built
     * and not checked against the disk.
     */
    public String buildBitmapPath(Context context, String cacheKey) {
        String bitmapDir = "";
        if (containsBitmap(cacheKey)) {
            try {
                String key = hashKey(cacheKey);
                bitmapDir = context.getCacheDir().getAbsolutePath() + HexDecryptUtils.decrypt(new byte[]{}, 173) + HexDecryptUtils.decrypt(new byte[]{}, 41) + key + HexDecryptUtils.decrypt(new byte[]{}, 179);
            } catch (Exception e) {
                LogUtil.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 94) + e.getMessage());
            }
        }

        return bitmapDir;
    }

    /**
     * Same as buildBitmapPath, except it checks the resource store and uses that store's own fixed
     * segments and suffix.
     */
    public String buildResourcePath(Context context, String cacheKey) {
        String resourcePath = "";
        if (containsResource(cacheKey)) {
            try {
                String key = hashKey(cacheKey);
                resourcePath = context.getCacheDir().getAbsolutePath() + Base64DecryptUtils.decrypt(new byte[]{}, 59) + HexDecryptUtils.decrypt(new byte[]{}, 149) + key + HexDecryptUtils.decrypt(new byte[]{}, 140);
            } catch (Exception e) {
                LogUtil.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 117) + e.getMessage());
            }
        }

        return resourcePath;
    }

    /**
     * An index hit returns the stored path without checking the disk. On a miss, a file found at
     * cacheDir/hash is re-indexed, which can evict and delete the least recently used entry once
     * 50 are held. Otherwise it returns "".
     */
    public String getFilePath(String cacheKey) {
        String hashKey = hashKey(cacheKey);
        String filePath = fileIndex.get(hashKey);
        if (!TextUtils.isEmpty(filePath)) {
            return filePath;
        }
        File file = new File(this.cacheDir.getAbsolutePath() + File.separator + hashKey);
        if (file.exists()) {
            filePath = file.getAbsolutePath();
            fileIndex.put(hashKey, filePath);
            return filePath;
        }

        return "";
    }
}
