/*
 * Builds a map of selected static field values from a class looked up by name through
 * ReflectHelper. The class name and the list of wanted field names both come from encoded strings
 * that TextUtil.hexToInvertedString turns back into text. The extended flag picks a different name
 * list and also tries one extra field read. An exception in the outer block stops collection and
 * returns whatever was gathered so far.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.log.ReflectHelper;
import com.vivo.mobilead.antifraud.log.TextUtil;

import java.lang.reflect.Field;
import java.util.HashMap;

public final class FieldReflector {
    public static HashMap<String, String> collectFieldValues(boolean extended) {
        HashMap map = new HashMap();

        try {
            // Decoding these bytes gives the class name that both the field scan and the extended
            // read use.
            byte[] encodedClassName = {56, 90, 83, 116, 110, 75, 88, 72, 47, 53, 117, 105, 107, 113, 117, 100, 112, 77, 97, 105, 107, 54, 113, 97, 111, 115, 71, 108, 108, 80, 97, 83, 113, 115, 118, 121, 120, 80, 51, 79, 57, 53, 85, 61, 10};
            String className = TextUtil.hexToInvertedString(Base64DecryptUtils.decrypt(encodedClassName, 200));
            Field[] fields = ReflectHelper.getFields(className);
            String encodedFieldNames;
            if(extended) {
                try {
                    // A failure reading this extra field is caught here, so the static-field loop
                    // below still runs.
                    Object value = ReflectHelper.getFieldValue(className, TextUtil.hexToInvertedString(HexDecryptUtils.decrypt(new byte[]{}, 160)));
                    if(value != null) {
                        map.put(TextUtil.hexToInvertedString(Base64DecryptUtils.decrypt(new byte[]{}, 56)), value.toString());
                    }
                } catch (Throwable ignored) {
                }
                encodedFieldNames = HexDecryptUtils.decrypt(new byte[]{}, 186);
            } else {
                encodedFieldNames = HexDecryptUtils.decrypt(new byte[]{}, 185);
            }

            // only static fields whose lower-case name occurs in this list are collected
            String fieldNames = TextUtil.hexToInvertedString(encodedFieldNames);
            Field[] fieldArray = fields;
            int fieldCount = fields.length;

            for(int index = 0; index < fieldCount; ++index) {
                Field field = fieldArray[index];
                // get(null) succeeds only for static fields. An instance field, or a null value
                // reaching toString, throws and ends the whole loop through the outer catch, so
                // later fields are skipped.
                field.setAccessible(true);
                String fName = field.getName().toLowerCase();
                // This is a substring test, so a short field name such as "id" matches any listed
                // name that contains it.
                if(fieldNames.contains(fName)) {
                    map.put(fName, field.get((Object)null).toString());
                }
            }
        } catch (Exception ignored) {
        }

        return map;
    }
}
