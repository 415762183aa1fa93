/*
 * Binds subclass fields marked with PrefField to keys in one SharedPreferences file, moving values
 * between the fields and the file by reflection. The constructor picks the file name from the
 * PrefName annotation, the given entry name, or both. readAll builds the key-to-field map on first
 * use, reads every key with the field's current value as the default, and decrypts String fields
 * in GROUP_ENCRYPT. apply and commit copy field values back, encrypting those same fields. readAll
 * must run before apply or commit, since without the map they write nothing; all three hold mLock.
 */
package com.vivo.httpdns.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.device.AesUtils;
import com.vivo.httpdns.log.Logger;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class PrefsConfig {
    private static final String TAG = null;
    /**
     * 不加密（默认值）
     */
    private static final int GROUP_PRIORITY = 0;
    /**
     * 加密此字段，包含此字段需要保证值不为空
     */
    public static final int GROUP_ENCRYPT = 1;
    /**
     * Passed to update to write every key regardless of group.
     */
    private static final int GROUP_ALL = -1;
    /**
     * Type codes stored per field; read and write switch on them to pick the matching
     * SharedPreferences getter and putter.
     */
    private static final int TYPE_Un_know = 0;
    private static final int TYPE_String = 1;
    private static final int TYPE_boolean = 2;
    private static final int TYPE_short = 3;
    private static final int TYPE_int = 4;
    private static final int TYPE_long = 5;
    private static final int TYPE_float = 6;
    private static final int TYPE_StringSet = 7;

    public Context mContext;
    private String mFileName;
    private SharedPreferences mPreference;
    /**
     * Null until the first readAll builds it.
     */
    private Map<String, FieldEntry> mKeyValues;
    /**
     * Set true after the first full read; later readAll calls return without reading again.
     */
    private boolean mFetchDefaultValue;
    private final Object mLock = new Object();

    /**
     * Leaves the file name, preferences and key map unset; only the Context-taking constructor
     * prepares storage.
     */
    public PrefsConfig() {
    }

    /**
     * Reads the field on this by reflection; any failure yields null.
     */
    private Object get(Field field) {
        Object obj = null;
        try {
            field.setAccessible(true);
            obj = field.get(this);
        } catch (Throwable e) {
        }
        return obj;
    }

    /**
     * Only exact matches count. Boxed types such as Integer, and any type other than String, the
     * listed primitives and Set, throw, so a PrefField on such a field makes initKeyParams fail. A
     * Set field is treated as a string set.
     */
    private int getClassType(Class<?> cls) {
        if (cls == String.class) {
            return TYPE_String;
        }
        if (cls == boolean.class) {
            return TYPE_boolean;
        }
        if (cls == short.class) {
            return TYPE_short;
        }
        if (cls == int.class) {
            return TYPE_int;
        }
        if (cls == long.class) {
            return TYPE_long;
        }
        if (cls == float.class) {
            return TYPE_float;
        }
        if (cls == Set.class) {
            return TYPE_StringSet;
        }
        throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 209) + cls.getName());
    }

    /**
     * Walks from the runtime class up through its superclasses, stopping before PrefsConfig, and
     * returns the first PrefName value found. The most derived annotation wins, and an empty
     * string is returned when none is present.
     */
    private String getEntryName() {
        final Class<?> cls = this.getClass();

        Class<?> assginClass = cls;
        do {
            if (assginClass.isAnnotationPresent(PrefName.class)) {
                PrefName annot = assginClass.getAnnotation(PrefName.class);
                if (annot != null) {
                    return annot.value();
                }
            }
        } while ((assginClass = assginClass.getSuperclass()) != null && assginClass != PrefsConfig.class);
        return "";
    }

    /**
     * Collects PrefField fields declared on the runtime class and on each superclass below
     * PrefsConfig. Fields with an empty key are skipped, and a key used twice anywhere in that
     * chain throws. Each entry records the field's value at this moment as its default, such as
     * its initializer value.
     */
    private Map<String, FieldEntry> initKeyParams() {
        final Class<?> cls = this.getClass();
        Map<String, FieldEntry> map = new HashMap<>();

        Class<?> assginClass = cls;
        do {
            Field[] fields = assginClass.getDeclaredFields();

            for (Field field : fields) {
                if (field.isAnnotationPresent(PrefField.class)) {
                    PrefField annot = field.getAnnotation(PrefField.class);
                    String key = annot.value();
                    final int group = annot.group();
                    if (!TextUtils.isEmpty(key)) {
                        if (map.containsKey(key)) {
                            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 57) + key
                                    + Base64DecryptUtils.decrypt(new byte[]{}, 175));
                        }
                        int type = getClassType(field.getType());
                        map.put(key, new FieldEntry(group, field, type, get(field)));
                    }
                }
            }
        } while ((assginClass = assginClass.getSuperclass()) != null && assginClass != PrefsConfig.class);

        return map;
    }

    /**
     * Returns the stored value for key, or defValue when the key is absent. defValue is the
     * default kept in FieldEntry and is cast to the box the type code names.
     */
    private Object read(String key, int type, Object defValue) {
        Object value = null;
        switch (type) {
            case TYPE_boolean:
                value = mPreference.getBoolean(key, (Boolean) defValue);
                break;
            case TYPE_short:
                // Shorts are stored as ints by write, so reading narrows the int back; a stored
                // 70000 would come back as 4464.
                value = (short) mPreference.getInt(key, (Short) defValue);
                break;
            case TYPE_int:
                // If the key was stored as a long, getInt throws ClassCastException. The fallback
                // then reads it as a long with the int default widened, so the result is a Long
                // rather than an Integer.
                try {
                    value = mPreference.getInt(key, (Integer) defValue);
                } catch (ClassCastException clsCastE) {
                    if (Logger.isLoggable) {
                        Logger.warn(Base64DecryptUtils.decrypt(new byte[]{}, 119),
                                Base64DecryptUtils.decrypt(new byte[]{}, 170)
                                        + key
                                        + HexDecryptUtils.decrypt(new byte[]{}, 138)
                                        + type
                                , clsCastE);
                    }
                    // the stored value may have been written as a long
                    long tmp = 0;
                    if (defValue instanceof Integer) {
                        tmp = (int) defValue;
                    } else if (defValue instanceof Long) {
                        tmp = (long) defValue;
                    }
                    value = mPreference.getLong(key, tmp);
                }
                break;
            case TYPE_long:
                // Mirror case for a key stored as an int: it is read with getInt using the long
                // default narrowed to int, so a default of 4294967297L becomes 1, and the result
                // is an Integer.
                try {
                    value = mPreference.getLong(key, (Long) defValue);
                } catch (ClassCastException clsCastE) {
                    if (Logger.isLoggable) {
                        Logger.warn(Base64DecryptUtils.decrypt(new byte[]{}, 174),
                                Base64DecryptUtils.decrypt(new byte[]{}, 2) + key
                                        + Base64DecryptUtils.decrypt(new byte[]{}, 206)
                                        + type
                                , clsCastE);
                    }
                    // the stored value may have been written as an int
                    int tmp = 0;
                    if (defValue instanceof Long) {
                        tmp = (int) (long) defValue;
                    } else if (defValue instanceof Integer) {
                        tmp = (int) defValue;
                    }
                    value = mPreference.getInt(key, tmp);
                }
                break;
            case TYPE_float:
                value = mPreference.getFloat(key, (Float) defValue);
                break;
            case TYPE_String:
                value = mPreference.getString(key, (String) defValue);
                break;
            case TYPE_StringSet:
                value = mPreference.getStringSet(key, (Set<String>) defValue);
                break;
            // Not reached for entries built by initKeyParams, since getClassType returns only
            // codes 1 to 7 or throws.
            default:
                return null;
        }
        return value;
    }

    /**
     * Writes the field on this by reflection; failures such as a type mismatch are dropped and the
     * field keeps its value.
     */
    private void set(Field field, Object value) {
        try {
            field.setAccessible(true);
            field.set(this, value);
        } catch (Throwable e) {
        }
    }

    /**
     * Appends each mapped field's name, then its preference key when not simple, then its current
     * value; the file name is added when not simple. Before readAll the key map is null and no
     * fields are listed.
     */
    private String toStringInner(final boolean simple) {
        StringBuilder builder = new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 239));
        if (mKeyValues != null) {
            for (Map.Entry<String, FieldEntry> entrys : mKeyValues.entrySet()) {
                String prefKey = entrys.getKey();
                FieldEntry entry = entrys.getValue();
                builder.append(FieldEntry.getField(entry).getName());
                if (!simple) {
                    builder.append(HexDecryptUtils.decrypt(new byte[]{}, 73));
                    builder.append(prefKey);
                }
                builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 17));
                Object value = get(FieldEntry.getField(entry));
                if (!(value instanceof Set))
                    builder.append(value);
                else
                    builder
                            .append(value.toString());
                builder
                        .append(Base64DecryptUtils.decrypt(new byte[]{}, 140));
            }
        }
        builder.append(HexDecryptUtils.decrypt(new byte[]{}, 14));
        if (!simple) {
            builder.append(
                    HexDecryptUtils.decrypt(new byte[]{}, 205));
            builder.append(mFileName);
            builder.append(HexDecryptUtils.decrypt(new byte[]{}, 20));
        }

        return builder.toString();
    }

    /**
     * Builds an editor holding the current field values of the requested group, or of all groups
     * for GROUP_ALL, without submitting it. Returns null when readAll has not yet built the key
     * map.
     */
    private SharedPreferences.Editor update(int updateGroup) {
        if (mKeyValues != null) {
            SharedPreferences.Editor editor = mPreference.edit();
            for (Map.Entry<String, FieldEntry> entrys : mKeyValues.entrySet()) {
                String prefKey = entrys.getKey();
                FieldEntry entry = entrys.getValue();
                if (updateGroup != GROUP_ALL) {
                    if (FieldEntry.getGroup(entry) != updateGroup) {
                        continue;
                    }
                }
                Object value = get(FieldEntry.getField(entry));
                if (value != null) {
                    // Encryption applies only to non-null String fields in GROUP_ENCRYPT; fields
                    // of other types in that group are written as plain values.
                    if (FieldEntry.getGroup(entry) == GROUP_ENCRYPT) {
                        if (FieldEntry.getType(entry) == TYPE_String) {
                            // An empty encrypted string is skipped, so the key keeps whatever the
                            // file already holds.
                            if (TextUtils.isEmpty((String) value)) {
                                continue;
                            }
                            try {
                                String encrypt = AesUtils.encrypt((String) value, HexDecryptUtils.decrypt(new byte[]{}, 194),
                                        HexDecryptUtils.decrypt(new byte[]{}, 43));
                                write(editor, prefKey, FieldEntry.getType(entry), encrypt);
                            } catch (Exception e) {
                                if (Logger.isLoggable) {
                                    Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 206),
                                            HexDecryptUtils.decrypt(new byte[]{}, 79)
                                                    + FieldEntry.getField(entry).getName(), e);
                                }
                            }
                            // After an encryption failure nothing is written for this key; the
                            // error is only logged.
                            continue;
                        }
                    }
                }
                write(editor, prefKey, FieldEntry.getType(entry), value);
            }
            return editor;
        }
        return null;
    }

    /**
     * Each cast must match the type code; short values go in as ints, which read narrows back.
     */
    private void write(SharedPreferences.Editor editor, String key, int type, Object value) {
        switch (type) {
            case TYPE_String:
                editor.putString(key, (String) value);
                break;
            case TYPE_boolean:
                editor.putBoolean(key, (Boolean) value);
                break;
            case TYPE_int:
                editor.putInt(key, (int) value);
                break;
            case TYPE_short:
                editor.putInt(key, (Short) value);
                break;
            case TYPE_long:
                editor.putLong(key, (long) value);
                break;
            case TYPE_float:
                editor.putFloat(key, (float) value);
                break;
            case TYPE_StringSet:
                editor.putStringSet(key, (Set<String>) value);
                break;
            default:
        }
    }

    public void apply() {
        apply(GROUP_ALL);
    }

    /**
     * Writes synchronously and returns the editor's result, where apply writes asynchronously.
     */
    public boolean commit() {
        return commit(GROUP_ALL);
    }

    public PrefsConfig readAll() {
        return readAll(false);
    }

    /**
     * Return simple item values
     */
    public String toSimpleString() {
        return toStringInner(true);
    }

    @Override
    public String toString() {
        return toStringInner(false);
    }

    /**
     * When both are non-empty, the file name joins the PrefName value and entryName with a
     * separator; otherwise it uses whichever one is set. With neither, construction throws
     * IllegalAccessError. The file is opened in private mode.
     */
    public PrefsConfig(Context context, String entryName) {
        mContext = context;
        mFetchDefaultValue = false;
        final String prefName = getEntryName();
        if (!TextUtils.isEmpty(entryName)) {
            if (!TextUtils.isEmpty(prefName)) {
                mFileName = prefName + HexDecryptUtils.decrypt(new byte[]{}, 120) + entryName;
            } else {
                mFileName = entryName;
            }
        } else {
            mFileName = prefName;
        }

        if (TextUtils.isEmpty(mFileName)) {
            throw new IllegalAccessError(Base64DecryptUtils.decrypt(new byte[]{}, 59));
        }

        mPreference = context.getSharedPreferences(mFileName, Context.MODE_PRIVATE);
    }

    /**
     * mLock serializes building the editor against readAll and other writers; without a key map
     * nothing is applied.
     */
    public void apply(int updateGroup) {
        synchronized (mLock) {
            SharedPreferences.Editor editor = update(updateGroup);
            if (editor != null) {
                editor.apply();
            }
        }
    }

    /**
     * Returns false when readAll has not run or when the synchronous commit fails.
     */
    public boolean commit(int updateGroup) {
        synchronized (mLock) {
            SharedPreferences.Editor editor = update(updateGroup);
            if (editor != null) {
                return editor.commit();
            }
        }
        return false;
    }

    /**
     * The reading loop runs only once per instance, and later calls return this unchanged. With
     * resetValue true, each field's current value replaces the default captured when the map was
     * built, before the key is read.
     */
    public PrefsConfig readAll(boolean resetValue) {
        synchronized (mLock) {
            if (mKeyValues == null) {
                mKeyValues = initKeyParams();
            }
            if (!mFetchDefaultValue) {
                for (Map.Entry<String, FieldEntry> entrys : mKeyValues.entrySet()) {
                    String prefKey = entrys.getKey();
                    FieldEntry entry = entrys.getValue();

                    // remember the current field value as the default
                    if (resetValue) {
                        FieldEntry.setValue(entry, get(FieldEntry.getField(entry)));
                    }

                    Object value = read(prefKey, FieldEntry.getType(entry), FieldEntry.getValue(entry));
                    // For a String key missing from the file, getString returns the default object
                    // itself, so this identity check skips decryption and the default is assigned
                    // again. Otherwise a GROUP_ENCRYPT String value is decrypted before it is set.
                    if (value != null && value != FieldEntry.getValue(entry)) {
                        if (FieldEntry.getGroup(entry) == GROUP_ENCRYPT) {
                            if (FieldEntry.getType(entry) == TYPE_String) {
                                try {
                                    value = AesUtils.decrypt((String) value,
                                            Base64DecryptUtils.decrypt(new byte[]{}, 220),
                                            HexDecryptUtils.decrypt(new byte[]{}, 30));
                                    set(FieldEntry.getField(entry), value);
                                } catch (Exception e) {
                                    if (Logger.isLoggable) {
                                        String prefix = null;
                                        try {
                                            prefix = HexDecryptUtils.decrypt(new byte[]{}, 154);
                                        } catch (Throwable th) {
                                            throw new IllegalMonitorStateException();
                                        }
                                        Logger.error(prefix,
                                                Base64DecryptUtils.decrypt(new byte[]{}, 54)
                                                        + FieldEntry.getField(entry).getName(), e);
                                    }
                                }
                                // On a decryption failure the field keeps its current value
                                // instead of receiving the ciphertext.
                                continue;
                            }
                        }
                    }
                    set(FieldEntry.getField(entry), value);
                }
                mFetchDefaultValue = true;
            }
        }
        return this;
    }

    /**
     * Pairs a reflected field with its group, type code and default value; the outer class reaches
     * each part through the static accessors.
     */
    public static class FieldEntry {
        private final int group;
        private final int type;
        private final Field field;
        /**
         * Default handed to read; setValue replaces it when readAll resets values.
         */
        private Object value;

        private FieldEntry(int group, Field field, int type, Object value) {
            this.group = group;
            this.field = field;
            this.type = type;
            this.value = value;
        }

        public static Object getValue(final FieldEntry entry) {
            return entry.value;
        }

        public static Field getField(final FieldEntry entry) {
            return entry.field;
        }

        public static int getType(final FieldEntry entry) {
            return entry.type;
        }

        public static int getGroup(final FieldEntry entry) {
            return entry.group;
        }

        /**
         * Returns the newly stored value.
         */
        public static Object setValue(final FieldEntry entry, Object value) {
            entry.value = value;
            return entry.value;
        }
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface PrefName {
        String value() default "";
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface PrefField {
        /**
         * key值
         */
        String value() default "";

        /**
         * 不同组之间进行不同的操作
         */
        int group() default 0;
    }
}
