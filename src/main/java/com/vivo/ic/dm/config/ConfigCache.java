/*
 * Looks up string configuration values for an app package from two sources tried in order: a
 * preferences-backed source and a plain JSON config file. Before the first preferences read, a
 * JSON file whose name is a checksum followed by the package name is imported into shared
 * preferences, but only if that checksum is new and matches the file's CRC32. The singleton must
 * receive a context through init before lookups; until then every lookup returns the caller's
 * default. Sources are built once per package and kept in a map, and each source caches what it
 * loaded, so later lookups reuse earlier reads.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide holder whose only mutable state is the application context and the per-package
 * source map, both used by the inner source classes through the outer instance.
 */
public class ConfigCache {
    private static final String encodingName;
    private static final String logTag;
    private static ConfigCache instance;
    private static final String sourceKeyPrefix;
    private static final String dirName;
    private static final String fileDirPath;
    private static final String marker;
    private static final String placeholder;
    private static final String settingKey;
    private static final String fallbackKey;

    static {
        // Every string constant here comes from the decrypt helpers when the class loads.
        encodingName = HexDecryptUtils.decrypt(new byte[]{}, 206);
        logTag = HexDecryptUtils.decrypt(new byte[]{}, 43);
        instance = null;
        sourceKeyPrefix = Base64DecryptUtils.decrypt(new byte[]{}, 210);
        dirName = HexDecryptUtils.decrypt(new byte[]{}, 54);
        fileDirPath = HexDecryptUtils.decrypt(new byte[]{}, 38);
        marker = HexDecryptUtils.decrypt(new byte[]{}, 88);
        placeholder = null;
        settingKey = Base64DecryptUtils.decrypt(new byte[]{}, 141);
        fallbackKey = Base64DecryptUtils.decrypt(new byte[]{}, 3);
    }

    private Context context;
    /**
     * Maps a package name to its ordered source list; filled lazily on first lookup per package,
     * and no shown code removes entries.
     */
    private Map<String, List<ConfigSource>> sourcesByPackage;

    private ConfigCache() {
    }

    /**
     * The second null check inside the lock stops a thread that waited on the lock from replacing
     * an instance another thread just created.
     */
    public static ConfigCache getInstance() {
        if (instance == null) {
            synchronized (ConfigCache.class) {
                if (instance == null) {
                    instance = new ConfigCache();
                }
            }
        }
        return instance;
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Keeps the application context rather than the given one, so the long-lived singleton does
     * not pin a shorter-lived context; a null argument is logged and leaves any earlier context in
     * place.
     */
    public void init(Context context) {
        if (context == null) {
            Log.e(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 59));
        } else {
            this.context = context.getApplicationContext();
        }
    }

    /**
     * Delegates with a fixed package argument from the decrypt helper instead of null, so the
     * caller's own package name is not substituted here.
     */
    public String getValue(String key, String defaultValue) {
        return this.getValueInPackage(key, defaultValue, HexDecryptUtils.decrypt(new byte[]{}, 252));
    }

    /**
     * Synchronized on the instance, so lazy map creation and each source's one-time loading run
     * under a single lock; a null package falls back to the context's own package name.
     */
    public synchronized String getValueInPackage(String key, String defaultValue, String packageName) {
        if (this.context == null) {
            Log.e(logTag, HexDecryptUtils.decrypt(new byte[]{}, 153));
            return defaultValue;
        }
        if (TextUtils.isEmpty(key)) {
            Log.e(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 228));
            return defaultValue;
        }
        String targetPackage;
        if (packageName == null) {
            targetPackage = this.context.getPackageName();
        } else {
            targetPackage = packageName;
        }

        if (this.sourcesByPackage == null) {
            this.sourcesByPackage = new HashMap<String, List<ConfigSource>>();
        }

        Log.d(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 251)
                + this.sourcesByPackage.size());
        // Only the first lookup for a package builds its sources; later calls reuse the same
        // objects and therefore their cached data.
        List<ConfigSource> sources = this.sourcesByPackage.get(targetPackage);
        if (sources == null) {
            // Preferences are consulted before the plain config file.
            sources = new ArrayList<ConfigSource>();
            sources.add(new ConfigCache.PrefsSource(targetPackage));
            sources.add(new ConfigCache.FileSource(targetPackage));
            this.sourcesByPackage.put(targetPackage, sources);
        }

        String value = this.queryValue(key, sources);
        // A null or empty result yields the default, so a config entry cannot deliberately return
        // an empty string.
        return TextUtils.isEmpty(value) || "".equals(value) ? defaultValue : value;
    }

    /**
     * Skips sources that report unavailable and stops at the first non-empty value. For example,
     * if preferences give "" for a key and the file maps it to "1", the result is "1". Returns ""
     * rather than null when nothing matches.
     */
    private String queryValue(String key, List<ConfigSource> sources) {
        String value = null;
        for (ConfigSource source : sources) {
            if (!source.isAvailable()) {
                continue;
            }
            value = source.getValue(key);
            if (!TextUtils.isEmpty(value)) {
                break;
            }
        }
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value;
    }

    /**
     * Returns null when the top-level field is absent. Each array element must carry both string
     * fields, or getString throws and the whole parse fails. Pairs with an empty key or value are
     * dropped, and a repeated key keeps its last value.
     */
    private Map<String, String> parseJson(byte[] data) throws UnsupportedEncodingException, JSONException {
        JSONObject root = new JSONObject((new String(data, HexDecryptUtils.decrypt(new byte[]{}, 145))).trim());
        if (!root.has(HexDecryptUtils.decrypt(new byte[]{}, 135))) {
            return null;
        } else {
            JSONArray entries = root.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 79));
            Map<String, String> result = new HashMap<String, String>();

            for (int index = 0; index < entries.length(); ++index) {
                JSONObject entry = entries.getJSONObject(index);
                String entryKey = entry.getString(Base64DecryptUtils.decrypt(new byte[]{}, 211));
                String entryValue = entry.getString(Base64DecryptUtils.decrypt(new byte[]{}, 238));
                if (!TextUtils.isEmpty(entryKey) && !TextUtils.isEmpty(entryValue)) {
                    result.put(entryKey, entryValue);
                }
            }

            return result;
        }
    }

    /**
     * Returns the whole file content, or null on any failure, including a missing file; the
     * finally block closes both streams on the success return too.
     */
    private byte[] readBytes(File file) {
        FileInputStream input = null;
        ByteArrayOutputStream output = null;

        byte[] failed;
        try {
            input = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            output = new ByteArrayOutputStream(1024);

            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    byte[] bytes = output.toByteArray();
                    return bytes;
                }

                output.write(buffer, 0, read);
            }
        } catch (Exception e) {
            Log.e(logTag, HexDecryptUtils.decrypt(new byte[]{}, 79), e);
            failed = null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return failed;
    }


    /**
     * Always reports available, and its availability check runs the one-time import before any
     * value is read.
     */
    public class PrefsSource extends ConfigCache.BaseSource implements ConfigSource {
        private Map<String, ?> prefsValues;
        private boolean loaded;

        public PrefsSource(String packageName) {
            super(packageName);
            this.loaded = false;
        }

        // Imports a package's config file into preferences once, when the checksum in its name
        // is new and matches the CRC32 of its content.
        private void loadPrefs() {
            if (!this.loaded) {
                // Set before any work, so a skipped or failed import is not retried for this
                // source object.
                this.loaded = true;
                File directory = new File(HexDecryptUtils.decrypt(new byte[]{}, 202));
                File configFile = null;
                if (directory.exists()) {
                    // Matches any file whose path ends with the package name and takes the first
                    // one; listFiles gives no fixed order, so with several matches the choice is
                    // not determined.
                    File[] files = directory.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File file) {
                            if (file == null) {
                                return false;
                            } else {
                                String path = file.getPath();
                                return !TextUtils.isEmpty(path) && path.endsWith(PrefsSource.this.packageName);
                            }
                        }
                    });
                    if (files != null && files.length > 0) {
                        configFile = files[0];
                    }
                }

                if (configFile != null && configFile.exists()) {
                    String name = configFile.getName();
                    int packageIndex = name.lastIndexOf(packageName);
                    // The name must be a non-empty checksum followed by the package name. For
                    // example, "abc123pkg" with package "pkg" gives index 6 and checksum "abc123";
                    // index 0 means no checksum, so nothing is imported.
                    if (packageIndex <= 0) {
                        return;
                    }

                    try {
                        SharedPreferences prefs = ConfigCache.this.context.getSharedPreferences(
                                Base64DecryptUtils.decrypt(new byte[]{}, 78), Context.MODE_PRIVATE);
                        String checksum = name.substring(0, packageIndex);
                        String storedChecksum = prefs.getString(
                                Base64DecryptUtils.decrypt(new byte[]{}, 80) + this.packageName, "");
                        // A matching stored checksum means this file content was already imported,
                        // so the file is not read again.
                        if (storedChecksum.equals(checksum)) {
                            Log.i(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 153));
                            return;
                        }

                        byte[] data = readBytes(configFile);
                        if (data == null) {
                            Log.e(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 20));
                            return;
                        }

                        CRC32 crc = new CRC32();
                        crc.update(data);
                        String checksumFormat = HexDecryptUtils.decrypt(new byte[]{}, 188);
                        // The formatted CRC32 of the full content must equal the name's prefix
                        // exactly as a string, so the format's width and letter case must match
                        // the name.
                        String computedChecksum = String.format(checksumFormat, Long.valueOf(crc.getValue()));
                        if (!checksum.equals(computedChecksum)) {
                            Log.e(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 171));
                            return;
                        }

                        Map<String, String> values = parseJson(data);
                        // Only a non-empty parse is written: the checksum under a key with the
                        // package suffix, and each entry under its bare key in the same
                        // preferences file.
                        if (values != null && values.size() > 0) {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString(HexDecryptUtils.decrypt(new byte[]{}, 126) + this.packageName,
                                    computedChecksum);

                            for (Map.Entry<String, String> entry : values.entrySet()) {
                                editor.putString(entry.getKey(), entry.getValue());
                            }

                            // commit writes synchronously; a failure is only logged, so the
                            // checksum may not be saved and the import can run again in a later
                            // source object.
                            if (!editor.commit()) {
                                Log.e(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 56));
                            }
                        }
                    } catch (Exception e) {
                        // Any failure ends the import silently for this source, since loaded is
                        // already true.
                        Log.e(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 138), e);
                        return;
                    }

                }
            }
        }

        @Override
        public boolean isAvailable() {
            this.loadPrefs();
            return true;
        }

        @Override
        public String getValue(String key) {
            SharedPreferences prefs = ConfigCache.this.context.getSharedPreferences(
                    HexDecryptUtils.decrypt(new byte[]{}, 114), Context.MODE_PRIVATE);
            // A snapshot of all preferences is taken on the first read and reused. Because
            // queryValue calls isAvailable first, the import has already run, so imported entries
            // are included.
            if (this.prefsValues == null) {
                this.prefsValues = prefs.getAll();
            }

            Object value = this.prefsValues.get(key);
            if (value == null) {
                return "";
            } else {
                // Values stored with a non-string type count as missing.
                return value instanceof String ? (String) value : "";
            }
        }
    }

    /**
     * Reads a JSON file found at a fixed path plus the package name.
     */
    public class FileSource extends ConfigCache.BaseSource implements ConfigSource {
        private Map<String, String> fileValues;

        public FileSource(String packageName) {
            super(packageName);
        }

        private void loadFile() {
            if (this.fileValues == null) {
                // The map is created before reading, so a read or parse failure still marks the
                // file as loaded and it is not retried.
                this.fileValues = new HashMap<String, String>();
                File file = new File(HexDecryptUtils.decrypt(new byte[]{}, 180) + this.packageName);
                byte[] data = readBytes(file);
                if (data == null) {
                    Log.e(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 27));
                } else {
                    try {
                        Map<String, String> values = parseJson(data);
                        if (values != null) {
                            this.fileValues.putAll(values);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }

        @Override
        public boolean isAvailable() {
            // Before loading, availability depends on the file existing; once loading has been
            // attempted, the source always reports available.
            return this.fileValues != null ? true
                    : (new File(Base64DecryptUtils.decrypt(new byte[]{}, 128) + this.packageName)).exists();
        }

        @Override
        public String getValue(String key) {
            this.loadFile();
            String value = this.fileValues.get(key);
            // A key the file lacks yields "" rather than null.
            return TextUtils.isEmpty(value) ? "" : value;
        }
    }

    /**
     * Holds the package name that subclasses use for file matching and for the stored checksum
     * key.
     */
    public abstract class BaseSource implements ConfigSource {
        public String packageName;

        public BaseSource(String packageName) {
            this.packageName = packageName;
        }
    }

    /**
     * queryValue calls isAvailable before getValue, and both implementations return "" rather than
     * null for a missing key.
     */
    public interface ConfigSource {
        boolean isAvailable();

        String getValue(String key);
    }
}
