/*
 * Singleton store of request bodies keyed by tag. The map drops its oldest entry once a put pushes
 * it past 20, and put is synchronized because the map itself is not thread-safe.
 */
package com.vivo.mobilead.antifraud.report.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 发送失败的请求体, 按标记保存, 最多保留最近的20条
 */
public class RequestCache {
    private static final int MAX = 20;
    private static final RequestCache instance = new RequestCache();
    private final LinkedHashMap<String, String> requests = new LinkedHashMap<String, String>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > MAX;
        }
    };

    public static RequestCache getInstance() {
        return instance;
    }

    public synchronized void put(String body, String tag) {
        // A null tag becomes the key "null". Putting an existing tag replaces its body but keeps
        // its original insertion position, so it can still be the next one dropped.
        requests.put(String.valueOf(tag), body);
    }
}
