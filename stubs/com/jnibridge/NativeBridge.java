/*
 * Stand-in for the native side of the game's ad decisions (the library behind com.jnibridge.yozljm, which
 * this repo does not have). It allows every slot, holds no ad configuration and chooses no ad: requests
 * answer "" (no ad), so the Java side takes its "nothing to show" branch. It records what it is told.
 */
package com.jnibridge;

import java.util.HashMap;

public class NativeBridge {
    public static final HashMap<Integer, Integer> states = new HashMap<>();
    public static int clicks;
    public static boolean started;

    public static void initNative() {
        started = true;
    }

    public static boolean checkAdAllowed(String slotName) {
        return true;
    }

    public static boolean isNativeAllowed() {
        return false;
    }

    public static String fetchAdJson(String slotName) {
        return null;
    }

    public static boolean matchAd(String slotName, String config) {
        return false;
    }

    public static String encodeResult(String result) {
        return "";
    }

    public static String requestNativeAd(String slotName, int x, int y, int startX, int startY, int flag) {
        return "";
    }

    public static void recordState(int adId, int state) {
        states.put(adId, state);
    }

    public static void recordClick(int adId) {
        clicks++;
    }

    public static void markSpecial() {
    }

    public static void resetNative() {
        states.clear();
    }

    public static void notifyStart(String slotName) {
    }
}
