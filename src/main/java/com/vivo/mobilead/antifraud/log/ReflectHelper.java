/*
 * Reflection lookups by class name that never throw. getFields lists declared fields and gives an
 * empty array when the class cannot be loaded. getFieldValue reads one static field and gives null
 * on any failure.
 */
package com.vivo.mobilead.antifraud.log;

import java.lang.reflect.Field;

/**
 * 按类名读取类的字段和静态字段的值
 */
public class ReflectHelper {

    public static Field[] getFields(String className) {
        try {
            return Class.forName(className).getDeclaredFields();
        } catch (Throwable t) {
            return new Field[0];
        }
    }

    public static Object getFieldValue(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            // A null instance works only for static fields; an instance field throws here and the
            // method returns null.
            return field.get(null);
        } catch (Throwable t) {
            return null;
        }
    }
}
