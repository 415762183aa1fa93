/*
 * Loads a per-app translation table from a Base64-encoded asset and answers lookups against it.
 * The asset path comes from a hash of the app key. The constructor does all the loading: it splits
 * each line into key and value, puts plain entries in a flat map, and puts marked entries into a
 * sub-map under the most recent plain key. getInstance keeps one shared store. translate and
 * resolveKey return the key itself when nothing matches; findGroupValue returns an empty string.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;

public class TranslationStore {
    public static final String LOG_TAG = Base64DecryptUtils.decrypt(new byte[]{}, 21);
    public static TranslationStore instance;
    /**
     * Maps each category, meaning a plain entry's key, to its marked keys and their values.
     */
    public HashMap<String, HashMap> groups;
    public boolean loaded;
    public HashMap<String, String> values;

    public static String readConfigFile(String filePath, Context context) {
        // Without a context nothing is read, so the constructor ends up with empty content and
        // loaded stays false.
        if (context == null) {
            return "";
        }
        return AssetCache.readAssetText(context, filePath);
    }

    public static TranslationStore getInstance(Context context) {
        // Built on the first call, so only that call's context is used for loading; contexts
        // passed later are ignored.
        if (instance == null) {
            instance = new TranslationStore(context);
        }
        return instance;
    }

    public TranslationStore(Context context) {
        HashMap<String, String> categoryMap;
        this.values = new HashMap<>();
        this.groups = new HashMap<>();
        this.loaded = false;
        AppLogger.logInfo(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 191) + buildFilePath(AppKeys.getAppKey(context)));
        String encodedData = readConfigFile(buildFilePath(AppKeys.getAppKey(context)), context);
        // Empty or undecodable content skips parsing entirely.
        String content = new String(Base64Util.decode(encodedData));
        if (!TextUtils.isEmpty(content)) {
            this.loaded = true;
            BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(content.getBytes(Charset.forName(HexDecryptUtils.decrypt(new byte[]{}, 83)))), Charset.forName(Base64DecryptUtils.decrypt(new byte[]{}, 194))));
            String category = "";
            try {
                while (reader.ready()) {
                    String line = reader.readLine();
                    if (!TextUtils.isEmpty(line)) {
                        String[] parts = line.split(Base64DecryptUtils.decrypt(new byte[]{}, 189));
                        // Lines that don't split into exactly two parts are dropped, including
                        // lines with more than one separator.
                        if (parts != null && parts.length == 2) {
                            // Marked lines belong to the group of the last plain entry
                            if (!parts[0].startsWith(HexDecryptUtils.decrypt(new byte[]{}, 173)) || category == "") {
                                category = parts[0].replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 239), "");
                                this.values.put(category, parts[1].replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 245), ""));
                            } else {
                                // The sub-map is created on the category's first marked line.
                                // Marked keys are stored without the stripping applied to plain
                                // keys.
                                if (!this.groups.containsKey(category)) {
                                    categoryMap = new HashMap<>();
                                    this.groups.put(category, categoryMap);
                                } else {
                                    categoryMap = this.groups.get(category);
                                }
                                categoryMap.put(parts[0], parts[1]);
                            }
                        }
                    }
                }
                AppLogger.logInfo(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 198) + this.values.size());
                return;
            } catch (IOException e) {
                return;
            }
        }
        // Reached only when the decoded content is empty.
        AppLogger.logInfo(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 48));
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    // Splits the hash into first char / second char / rest as a relative path
    public final String buildFilePath(String seed) {
        // The hash needs at least two characters, or substring throws. For example, "abcdef"
        // becomes "a/b/cdef" when the separator is '/'.
        String hash = HashUtils.hashHex(seed);
        return hash.substring(0, 1) + File.separator + hash.substring(1, 2) + File.separator + hash.substring(2);
    }

    public String findGroupValue(String category, String keyword) {
        if (TextUtils.isEmpty(category) || TextUtils.isEmpty(keyword)) {
            return "";
        }
        if (!this.groups.containsKey(category)) {
            return "";
        }
        HashMap group = this.groups.get(category);
        // When several keys contain the keyword, the first one in HashMap iteration order wins,
        // and that order is not defined.
        for (Object obj : group.keySet()) {
            String key = (String) obj;
            if (key.contains(keyword)) {
                return (String) group.get(key);
            }
        }
        return "";
    }

    public String translate(String key) {
        if (this.values.containsKey(key)) {
            return this.values.get(key);
        }
        // A missing key comes back unchanged, so callers can't tell "untranslated" from
        // "translates to itself".
        return key;
    }

    public String resolveKey(String key, boolean exact) {
        AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 19), HexDecryptUtils.decrypt(new byte[]{}, 193) + key + HexDecryptUtils.decrypt(new byte[]{}, 183) + exact);
        // A non-exact lookup never tries the direct key. If no candidate matches, it returns the
        // key even when values holds that exact key.
        if (!exact) {
            for (String candidate : this.values.keySet()) {
                if (candidate.contains(Base64DecryptUtils.decrypt(new byte[]{}, 152)) && key.contains(Base64DecryptUtils.decrypt(new byte[]{}, 84))) {
                    AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 68), Base64DecryptUtils.decrypt(new byte[]{}, 184) + candidate);
                    String[] incomingParts = key.split(Base64DecryptUtils.decrypt(new byte[]{}, 106));
                    String[] existingParts = candidate.split(HexDecryptUtils.decrypt(new byte[]{}, 190));
                    // Match when the first two segments agree
                    if (incomingParts.length >= 2 && existingParts.length >= 2 && incomingParts[0].equals(existingParts[0]) && incomingParts[1].equals(existingParts[1])) {
                        return this.values.get(candidate);
                    }
                }
            }
            // Reached when no candidate matched, or when the incoming key lacks the required
            // marker.
            return key;
        }
        // An exact lookup behaves like translate.
        if (this.values.containsKey(key)) {
            return this.values.get(key);
        }
        return key;
    }
}
