/*
 * Loads a class by name through Context's class loader, finds its public one-String method, and
 * calls it for four fixed keys, keeping only non-empty results. Every class name, method name and
 * key comes from decrypting a byte array and passing the text through
 * TextUtil.hexToInvertedString. Any exception stops the loop and returns the entries gathered so
 * far.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.log.TextUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通过反射读取键值的工具
 */
public final class ReflectiveValueReader {

    /**
     * 通过反射批量读取各个键对应的值
     *
     * @return 只包含非空值的键值映射
     */
    public static HashMap<String, String> readValues() {
        HashMap<String, String> result = new HashMap<>();
        try {
            Class<?> clazz = Context.class.getClassLoader().loadClass(TextUtil.hexToInvertedString(Base64DecryptUtils.decrypt(new byte[]{}, 67)));
            Class<?>[] paramTypes = new Class[]{String.class};
            Method method = clazz.getMethod(TextUtil.hexToInvertedString(HexDecryptUtils.decrypt(new byte[]{}, 12)), paramTypes);
            method.setAccessible(true);
            List<String> keys = new ArrayList<>();
            keys.add(TextUtil.hexToInvertedString(Base64DecryptUtils.decrypt(new byte[]{}, 115)));
            keys.add(TextUtil.hexToInvertedString(Base64DecryptUtils.decrypt(new byte[]{}, 213)));
            keys.add(TextUtil.hexToInvertedString(HexDecryptUtils.decrypt(new byte[]{}, 219)));
            keys.add(TextUtil.hexToInvertedString(Base64DecryptUtils.decrypt(new byte[]{}, 36)));
            for (String key : keys) {
                // The Class object is passed as receiver, which is ignored only if the method is
                // static; otherwise invoke throws and the map stays partial.
                String value = (String) method.invoke(clazz, key);
                // Null or empty values are dropped, and a repeated key would overwrite the earlier
                // entry.
                if (value != null && !value.isEmpty()) {
                    result.put(key, value);
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return result;
    }

}
