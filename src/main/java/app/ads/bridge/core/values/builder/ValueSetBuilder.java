package app.ads.bridge.core.values.builder;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.HashSet;
import java.util.Set;

public class ValueSetBuilder {
    public final SparseArray<Object> values;

    public ValueSetBuilder(SparseArray<Object> values) {
        this.values = values;
    }

    public static final ValueSetBuilder create() {
        return new ValueSetBuilder(new SparseArray<Object>());
    }

    public ValueSet build() {
        return new ValueSetImpl(this.values);
    }

    public ValueSetBuilder putInt(int key, int val) {
        this.values.put(key, val);
        return this;
    }

    public ValueSetBuilder putString(int key, String val) {
        this.values.put(key, val);
        return this;
    }

    public ValueSetBuilder putObject(int key, Object val) {
        this.values.put(key, val);
        return this;
    }

    public ValueSetBuilder putLong(int key, long val) {
        this.values.put(key, val);
        return this;
    }

    public static final class ValueSetImpl implements ValueSet {
        public final SparseArray<Object> values;

        public ValueSetImpl(SparseArray<Object> values) {
            this.values = values;
        }

        @Override
        public int intValue(int key) {
            return intValue(key, 0);
        }

        @Override
        public int intValue(int key, int defaultValue) {
            Object obj = this.values.get(key);
            if (obj instanceof ValueGetter) {
                obj = ((ValueGetter) obj).get();
            }
            if (obj instanceof Integer) {
                return ((Integer) obj).intValue();
            }
            return defaultValue;
        }

        @Override
        public long longValue(int key) {
            return longValue(key, 0);
        }

        @Override
        public long longValue(int key, long defaultValue) {
            Object obj = this.values.get(key);
            if (obj instanceof ValueGetter) {
                obj = ((ValueGetter) obj).get();
            }
            if (obj instanceof Long) {
                return ((Long) obj).longValue();
            }
            return defaultValue;
        }

        @Override
        public String stringValue(int key) {
            return stringValue(key, null);
        }

        @Override
        public float floatValue(int key) {
            return floatValue(key, 0.0f);
        }

        @Override
        public float floatValue(int key, float defaultValue) {
            Object obj = this.values.get(key);
            if (obj instanceof ValueGetter) {
                obj = ((ValueGetter) obj).get();
            }
            if (obj instanceof Float) {
                return ((Float) obj).floatValue();
            }
            return defaultValue;
        }

        @Override
        public String stringValue(int key, String defaultValue) {
            Object obj = this.values.get(key);
            if (obj instanceof ValueGetter) {
                obj = ((ValueGetter) obj).get();
            }
            if (obj instanceof String) {
                return obj.toString();
            }
            return defaultValue;
        }

        @Override
        public boolean booleanValue(int key) {
            return booleanValue(key, false);
        }

        @Override
        public boolean booleanValue(int key, boolean defaultValue) {
            Object obj = this.values.get(key);
            if (obj instanceof ValueGetter) {
                obj = ((ValueGetter) obj).get();
            }
            if (obj instanceof Boolean) {
                return ((Boolean) obj).booleanValue();
            }
            return defaultValue;
        }

        @Override
        public <T> T objectValue(int key, Class<T> cls) {
            Object obj = this.values.get(key);
            if (obj instanceof ValueGetter) {
                obj = ((ValueGetter) obj).get();
            }
            if (cls.isInstance(obj)) {
                return (T) obj;
            }
            return null;
        }

        @Override
        public <T> T[] arrayValue(int key, Class<T> cls) {
            Object obj = this.values.get(key);
            if (obj == null) {
                return null;
            }
            Class clazz = obj.getClass();
            if (!clazz.isArray()) {
                return null;
            }
            if (cls.isAssignableFrom(clazz.getComponentType())) {
                return (T[]) ((Object[]) obj);
            }
            return null;
        }

        @Override
        public int size() {
            return this.values == null ? 0 : this.values.size();
        }

        @Override
        public boolean isEmpty() {
            return this.values == null || this.values.size() == 0;
        }

        @Override
        public Set<Integer> keys() {
            int len = this.values.size();
            Set<Integer> keys = new HashSet();
            for (int i = 0; i < len; i++) {
                keys.add(Integer.valueOf(this.values.keyAt(i)));
            }
            return keys;
        }

        @Override
        public boolean containsKey(int key) {
            return this.values.indexOfKey(key) >= 0;
        }
    }
}
