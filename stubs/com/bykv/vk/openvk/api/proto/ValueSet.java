/*
 * Stand-in for another ad SDK's ValueSet interface (outside code, not in this repo): typed values under
 * int keys, read with a default.
 */
package com.bykv.vk.openvk.api.proto;

import java.util.Set;

public interface ValueSet {
    int intValue(int key);

    int intValue(int key, int defaultValue);

    long longValue(int key);

    long longValue(int key, long defaultValue);

    float floatValue(int key);

    float floatValue(int key, float defaultValue);

    String stringValue(int key);

    String stringValue(int key, String defaultValue);

    boolean booleanValue(int key);

    boolean booleanValue(int key, boolean defaultValue);

    <T> T objectValue(int key, Class<T> type);

    <T> T[] arrayValue(int key, Class<T> type);

    int size();

    boolean isEmpty();

    Set<Integer> keys();

    boolean containsKey(int key);
}
