package com.vivo.unionsdk.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/** Refuses a second call of the same method within a second of the first. */
public class DoubleCallInterceptor {
    private static final long WINDOW_MILLIS = 1000L;
    private static final Map<String, Long> lastCalls = new HashMap<>();

    public static synchronized boolean intercept(String method) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastCalls.put(method, now);
        return last != null && now - last < WINDOW_MILLIS;
    }
}
