/*
 * Keeps one device id in preference stores and files and reads it back. Every location is an
 * IdSource. CachedSource guards each read and write with a fair read-write lock. Its two
 * subclasses do the I/O: PrefsBackedSource from a preference name and key, FileBackedSource from
 * relative paths under external storage. init() must run first to build the sources; until then
 * the getters return the empty string and storeValue does nothing. Writes go only to the computed
 * and file sources, while reads combine sources in a fixed order.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.dfp.SMSDK;
import com.vivo.mobilead.antifraud.log.BytesEncoder;
import com.vivo.mobilead.antifraud.log.TextUtil;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Keeps a device id in several shared-preference and file locations and reads it back.
 */
public class DeviceIdStore {
    private IdSource prefsSource;
    private static DeviceIdStore instance = null;
    private IdSource fileSource;
    private IdSource computedSource;
    private IdSource packageSource;
    private IdSource pathListSource;
    private IdSource externalFileSource;
    /**
     * Shared empty-string result that sources and getters return when they have nothing.
     */
    private static String emptyValue = "";

    private DeviceIdStore() {
    }
    /**
     * Lazily creates the single store. The second check inside the class lock stops two racing
     * threads from each creating one.
     */
    public static DeviceIdStore getInstance() {
        if (instance == null) {
            synchronized (DeviceIdStore.class) {
                if (instance == null) {
                    instance = new DeviceIdStore();
                }
            }
        }
        return instance;
    }
    private static String firstNonEmpty(List<IdSource> sources) {
        Iterator<IdSource> iterator = sources.iterator();
        String value;
        while (iterator.hasNext()) {
            IdSource idSource = iterator.next();
            try {
                value = idSource.getValue();
                if (!TextUtils.isEmpty(value)) {
                    return value;
                } else {
                    continue;
                }
            } catch (Throwable th) {
                // a failing source is skipped
            }
        }
        return emptyValue;
    }
    /**
     * The preference file name and key are both fixed values, decoded again on every call.
     */
    public static final class PrefsSource extends PrefsBackedSource {
        private PrefsSource() {
        }
        @Override
        public final String getPrefsName() {
            return TextUtil.hexToInvertedString(Base64DecryptUtils.decrypt(new byte[]{}, 152));
        }
        @Override
        public final String getPrefsKey() {
            return TextUtil.hexToInvertedString(Base64DecryptUtils.decrypt(new byte[]{}, 175));
        }
    }
    /**
     * File source with a single fixed relative path, which FileBackedSource resolves under the
     * external storage directory.
     */
    public static final class PathListSource extends FileBackedSource {
        private static final String pathPrefix = TextUtil.hexToInvertedString(Base64DecryptUtils.decrypt(new byte[]{}, 130));
        private List<String> paths = new ArrayList<>();

        @Override
        public final List<String> getPaths() {
            return this.paths;
        }

        public PathListSource() {
            super();
            this.paths.add(pathPrefix);
        }
    }

    /**
     * The preference file name is a digest of the package name plus a fixed suffix, and the same
     * digest is used as the key. With no context both are null, so the base class skips reads and
     * writes.
     */
    public static final class PackageSource extends PrefsBackedSource {
        private static final String packageSuffix = TextUtil.hexToInvertedString(HexDecryptUtils.decrypt(new byte[]{}, 84));

        private PackageSource() {
        }

        @Override
        public final String getPrefsName() {
            Context context = AppContextHolder.context;
            if (context == null) {
                return null;
            }
            return BytesEncoder.digest(context.getPackageName() + packageSuffix);
        }

        @Override
        public final String getPrefsKey() {
            return getPrefsName();
        }

        /**
         * Stored text is passed through SMSDK.xx6, keyed by the preference name. A null or empty
         * read returns the empty string without calling it.
         */
        @Override
        public final String doRead() {
            String read = super.doRead();
            if (TextUtils.isEmpty(read)) {
                return emptyValue;
            }
            return SMSDK.xx6(read, getPrefsName());
        }
    }

    /**
     * One file name, made of a fixed prefix and the name given to init, under each of several
     * fixed roots. The first root is the empty string, so that path is just the separator and file
     * name.
     */
    public static final class ExternalFileSource extends FileBackedSource {
        private static final String fileSuffix = TextUtil.hexToInvertedString(HexDecryptUtils.decrypt(new byte[]{}, 13));
        private static final String[] externalRoots = {emptyValue, TextUtil.hexToInvertedString(Base64DecryptUtils.decrypt(new byte[]{}, 49)), TextUtil.hexToInvertedString(HexDecryptUtils.decrypt(new byte[]{}, 118)), TextUtil.hexToInvertedString(HexDecryptUtils.decrypt(new byte[]{}, 174)), TextUtil.hexToInvertedString(Base64DecryptUtils.decrypt(new byte[]{}, 163))};
        private String fileName;
        private List<String> filePaths;

        @Override
        public final List<String> getPaths() {
            return this.filePaths;
        }

        public ExternalFileSource(String name) {
            super();
            this.fileName = fileSuffix + name;
            this.filePaths = new ArrayList<>();
            for (String root : externalRoots) {
                this.filePaths.add(root + File.separator + this.fileName);
            }
        }

        @Override
        public final String doRead() {
            String read = super.doRead();
            if (TextUtils.isEmpty(read)) {
                return emptyValue;
            }
            // The content of the first existing file is passed to SMSDK.xx6 with the file name as
            // the second argument.
            return SMSDK.xx6(read, this.fileName);
        }
    }

    /**
     * The preference name and key are the same digest of the given key, a fixed string and the
     * package name. It is computed once, in the constructor. With no context, or if digesting
     * throws, it stays null and the base class skips every read and write.
     */
    public static final class ComputedSource extends PrefsBackedSource {
        private String computedValue;

        @Override
        public final String getPrefsName() {
            return this.computedValue;
        }

        public ComputedSource(String key) {
            super();
            Context context = AppContextHolder.context;
            if (context == null) {
                return;
            }
            try {
                this.computedValue = BytesEncoder.digest(key + HexDecryptUtils.decrypt(new byte[]{}, 162) + context.getPackageName());
            } catch (Exception unused) {
            }
        }

        @Override
        public final String getPrefsKey() {
            return this.computedValue;
        }
    }

    /**
     * Paths are the fixed roots, each joined to a fixed prefix plus the given name. The key is
     * kept for encoding on write.
     */
    public static final class FileSource extends FileBackedSource {
        private static final String fileNamePrefix = TextUtil.hexToInvertedString(HexDecryptUtils.decrypt(new byte[]{}, 40));
        private static final String[] roots = {};
        private String baseDir;
        private List<String> filePaths;

        public FileSource(String key, String name) {
            super();
            this.baseDir = key;
            String fileName = fileNamePrefix + name;
            this.filePaths = new ArrayList<>();
            for (int i = 0; i < roots.length; i++) {
                this.filePaths.add(roots[i] + File.separator + fileName);
            }
        }

        @Override
        public final List<String> getPaths() {
            return this.filePaths;
        }

        /**
         * Before the locked write, the value is prefixed with the key and a fixed string, then run
         * through BytesEncoder.encodeBytes. If encoding throws IOException, nothing is written.
         */
        @Override
        public final void setValue(String value) {
            try {
                value = BytesEncoder.encodeBytes((this.baseDir + Base64DecryptUtils.decrypt(new byte[]{}, 6) + value).getBytes());
            } catch (IOException unused) {
                return;
            }
            super.setValue(value);
        }
    }

    /**
     * Each path from getPaths() is resolved as the external storage root, a separator, then the
     * path.
     */
    public abstract static class FileBackedSource extends CachedSource {
        private static String getExternalRoot() {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        public abstract List<String> getPaths();

        private FileBackedSource() {
        }

        /**
         * Writes the value to every listed path that does not exist yet, through a temporary file that is then renamed.
         */
        @Override
        public final void doWrite(String value) {
            try {
                // Nothing is written unless the permission check passes and the option's disabled
                // items lack a fixed entry. If VivoAntiFraud.option is unset, the exception is
                // swallowed and nothing is written.
                if (!BytesEncoder.hasPermission(Base64DecryptUtils.decrypt(new byte[]{}, 81))) {
                    return;
                }
                Set<String> disabledItems = VivoAntiFraud.option.getDisabledItems();
                if (disabledItems != null && disabledItems.contains(TextUtil.hexToInvertedString(Base64DecryptUtils.decrypt(new byte[]{}, 198)))) {
                    return;
                }
                List<String> paths = getPaths();
                if (paths != null && paths.size() != 0) {
                    String externalRoot = getExternalRoot();
                    for (String path : paths) {
                        File file = new File(externalRoot + File.separator + path);
                        try {
                            // An existing file is left as it is, so a value already on disk is not
                            // overwritten; the remaining paths are still tried.
                            if (file.exists()) {
                                continue;
                            }
                            file.getParentFile().mkdirs();
                            File file2 = new File(file.getPath() + HexDecryptUtils.decrypt(new byte[]{}, 94));
                            // An empty value throws inside the per-path try, so that path is
                            // skipped silently. CachedSource.setValue already drops empty values
                            // before calling here.
                            if (TextUtil.isEmpty(value)) {
                                throw new IOException(HexDecryptUtils.decrypt(new byte[]{105, 0, 108, 9, 41, 70, 52, 20, 118, 15, 123, 30, 109, 77, 40, 69, 53, 65, 56}, 15));
                            }
                            FileWriter fileWriter = null;
                            // The writer is closed on both routes: in the catch before rethrowing,
                            // and after a successful write, before the rename.
                            try {
                                fileWriter = new FileWriter(file2);
                                fileWriter.write(value);
                            } catch (Throwable th) {
                                if (fileWriter != null) {
                                    fileWriter.close();
                                }
                                throw th;
                            }
                            fileWriter.close();
                            // Writing a side file and then renaming it means the target name
                            // appears only once the content is complete.
                            file2.renameTo(file);
                        } catch (Exception unused) {
                        }
                    }
                }
            } catch (Exception unused2) {
            }
        }

        /**
         * Returns null when the permission check fails or there are no paths. Returns the empty
         * string when the item is disabled, no file exists or an exception escapes. Otherwise
         * returns the content of the first existing path, in list order.
         */
        @Override
        public String doRead() {
            String result = emptyValue;
            try {
                // Reading checks a permission just as writing does; failing the check yields null
                // rather than the empty string.
                if (!BytesEncoder.hasPermission(Base64DecryptUtils.decrypt(new byte[]{43, 74, 98, 121, 103, 79, 43, 71, 52, 115, 121, 56, 50, 97, 118, 71, 114, 57, 121, 118, 120, 113, 110, 72, 54, 98, 118, 43, 118, 47, 117, 107, 52, 98, 110, 116, 113, 80, 113, 48, 57, 98, 110, 109, 116, 101, 71, 117, 47, 76, 51, 54, 118, 119, 61, 61, 10}, 153))) {
                    return null;
                }
                Set<String> disabledItems = VivoAntiFraud.option.getDisabledItems();
                if (disabledItems != null && disabledItems.contains(TextUtil.hexToInvertedString(Base64DecryptUtils.decrypt(new byte[]{}, 218)))) {
                    return emptyValue;
                }
                List<String> paths = getPaths();
                if (paths != null && paths.size() != 0) {
                    String externalRoot = getExternalRoot();
                    Iterator<String> it = paths.iterator();
                    while (it.hasNext()) {
                        File file = new File(externalRoot + File.separator + it.next());
                        try {
                            // A file that exists but fails to read is skipped, and the next path
                            // is tried.
                            if (file.exists()) {
                                return BytesEncoder.readFile(file);
                            }
                        } catch (Exception unused) {
                        }
                    }
                } else {
                    result = null;
                }
            } catch (Exception unused2) {
            }
            return result;
        }
    }

    /**
     * Stores the value under getPrefsKey() in the preference file named by getPrefsName(). Both
     * must be non-empty and a context must be held, or nothing happens.
     */
    public abstract static class PrefsBackedSource extends CachedSource {
        public abstract String getPrefsKey();

        public abstract String getPrefsName();

        private PrefsBackedSource() {
        }

        private static SharedPreferences getPrefs(String name) {
            Context context = AppContextHolder.context;
            if (context == null) {
                return null;
            }
            // MODE_PRIVATE limits the file to this app.
            return context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }

        @Override
        public final void doWrite(String value) {
            try {
                String prefsName = getPrefsName();
                String prefsKey = getPrefsKey();
                if (!TextUtils.isEmpty(prefsName) && !TextUtils.isEmpty(prefsKey)) {
                    SharedPreferences prefs = getPrefs(prefsName);
                    if (prefs == null) {
                        return;
                    }
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putString(prefsKey, value);
                    // apply() updates the in-memory copy at once and writes to disk in the
                    // background, so a read made right after sees the new value.
                    edit.apply();
                }
            } catch (Exception unused) {
            }
        }

        /**
         * Returns null for an empty name or key or when no context is held. Returns the stored
         * string, or the empty string when the key is absent. Returns the empty string if anything
         * throws.
         */
        @Override
        public String doRead() {
            try {
                String prefsName = getPrefsName();
                String prefsKey = getPrefsKey();
                if (TextUtils.isEmpty(prefsName) || TextUtils.isEmpty(prefsKey)) {
                    return null;
                }
                SharedPreferences prefs = getPrefs(prefsName);
                if (prefs == null) {
                    return null;
                }
                return prefs.getString(prefsKey, emptyValue);
            } catch (Exception unused) {
                return emptyValue;
            }
        }
    }

    /**
     * Preference source whose file name and key are fixed values, decoded once in the static
     * initializer.
     */
    public static final class SystemPrefsSource extends PrefsBackedSource {
        private static final String prefsFileName;
        private static final String prefsKey;

        public SystemPrefsSource() {
            super();
        }

        @Override
        public final String getPrefsName() {
            return prefsFileName;
        }

        @Override
        public final String getPrefsKey() {
            return prefsKey;
        }

        static {
            prefsFileName = TextUtil.hexToInvertedString(Base64DecryptUtils.decrypt(new byte[]{}, 115));
            prefsKey = TextUtil.hexToInvertedString(HexDecryptUtils.decrypt(new byte[]{}, 88));
        }
    }

    /**
     * Each call goes straight through to doRead or doWrite. The lock lets reads overlap but keeps
     * writes exclusive.
     */
    public abstract static class CachedSource implements IdSource {
        private ReadWriteLock lock;

        public abstract void doWrite(String value);

        public abstract String doRead();
        private CachedSource() {
            // A fair lock grants itself roughly in arrival order, so a stream of reads cannot
            // starve a waiting writer.
            this.lock = new ReentrantReadWriteLock(true);
        }

        @Override
        public void setValue(String value) {
            // Null or empty values are dropped before the lock is taken, so setting an empty id
            // never erases a stored one.
            if (TextUtils.isEmpty(value)) {
                return;
            }
            try {
                this.lock.writeLock().lock();
                doWrite(value);
            } catch (Exception unused) {
            } finally {
                this.lock.writeLock().unlock();
            }
        }

        @Override
        public final String getValue() {
            try {
                // A read waits at most 50 ms for the lock, for example while a write holds it. On
                // timeout or interruption the caller gets the empty string instead of blocking.
                // Whatever doRead returns, null included, is passed back unchanged.
                if (this.lock.readLock().tryLock(50L, TimeUnit.MILLISECONDS)) {
                    try {
                        return doRead();
                    } finally {
                        this.lock.readLock().unlock();
                    }
                }
            } catch (Exception unused) {
            }
            return emptyValue;
        }
    }

    public interface IdSource {
        String getValue();

        void setValue(String value);
    }

    /**
     * Requires init(). It copies each source's current value into the collector, then the result
     * of getAnyValue; each source read takes that source's own lock.
     */
    public final void fillInfo(DeviceInfoCollector collector) {
        collector.setComputedValue(this.computedSource.getValue());
        collector.setFileValue(this.fileSource.getValue());
        collector.setPrefsValue(this.prefsSource.getValue());
        collector.setPathListValue(this.pathListSource.getValue());
        collector.setPackageValue(this.packageSource.getValue());
        collector.setExternalFileValue(this.externalFileSource.getValue());
        collector.setAnyValue(getAnyValue());
    }

    /**
     * Only the computed and file sources are written; this class writes to no other source. Before
     * init both are null, so the call does nothing.
     */
    public final void storeValue(String value) {
        IdSource source = this.computedSource;
        if (source != null) {
            source.setValue(value);
        }
        IdSource source2 = this.fileSource;
        if (source2 != null) {
            source2.setValue(value);
        }
    }

    /**
     * Called from VivoAntiFraud.init with the app id as name and the client key as key: name feeds
     * the file names and key feeds the digests and encoding. A second call replaces every source.
     * If a constructor throws, the sources built before it are already assigned and the rest keep
     * their earlier values.
     */
    public final synchronized void init(String name, String key) {
        try {
            this.computedSource = new ComputedSource(key);
            this.fileSource = new FileSource(key, name);
            this.prefsSource = new PrefsSource();
            this.pathListSource = new PathListSource();
            this.packageSource = new PackageSource();
            this.externalFileSource = new ExternalFileSource(name);
        } catch (Exception unused) {
        }
    }

    /**
     * Returns the empty string before init. Afterwards it returns whatever the file source reads,
     * which may be null.
     */
    public final synchronized String getFileValue() {
        IdSource source = this.fileSource;
        if (source == null) {
            return emptyValue;
        }
        return source.getValue();
    }

    /**
     * Tries the computed, package and prefs sources in that order and returns the first non-empty
     * value, skipping null or empty answers. Example: computed gives null with no context, package
     * gives the empty string, and prefs gives a stored id, so the prefs id is returned.
     */
    public final synchronized String getAnyValue() {
        List<IdSource> sources = new ArrayList<>();
        IdSource source = this.computedSource;
        if (source != null) {
            sources.add(source);
        }
        source = this.packageSource;
        if (source != null) {
            sources.add(source);
        }
        source = this.prefsSource;
        if (source != null) {
            sources.add(source);
        }
        for (IdSource idSource : sources) {
            String value = idSource.getValue();
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return emptyValue;
    }

    /**
     * Returns the empty string before init, and otherwise the computed source's read, which is
     * null when its digest could not be made.
     */
    public final synchronized String getComputedValue() {
        IdSource source = this.computedSource;
        if (source == null) {
            return emptyValue;
        }
        return source.getValue();
    }
}
