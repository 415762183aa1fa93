/*
 * The game's init options, carried as a string map. appendToMap writes them, and fromMap reads
 * them back, keeping the current value for any missing key. The init callback is not in the map,
 * so it stays only on the object it was set on.
 */
package com.vivo.unionsdk.open;

import com.vivo.unionsdk.utils.Helpers;

import java.util.Map;

/**
 * The game's init options. They travel to the client as a map of strings (appendToMap / fromMap).
 */
public class VivoConfigInfo {
    private static final String APP_TYPE = "appType";
    private static final String PROCESS_NAME = "processName";
    private static final String SELF_CHECK = "selfCheck";
    private static final String PASS_PRIVACY = "passPrivacy";

    /**
     * -1 until it is set or read from a map.
     */
    private int appType = -1;
    private String processName;
    private boolean selfCheck;
    private boolean passPrivacy;
    private InitCallback initCallback;

    public void fromMap(Map<String, String> map) {
        if (map == null) {
            return;
        }
        // The current value is passed as the fallback for Helpers.stringToInt, so a missing key
        // keeps appType.
        appType = Helpers.stringToInt(map.get(APP_TYPE), appType);
        // containsKey is used so that a key present with a null value clears processName, while an
        // absent key keeps it.
        if (map.containsKey(PROCESS_NAME)) {
            processName = map.get(PROCESS_NAME);
        }
        selfCheck = Helpers.stringToBoolean(map.get(SELF_CHECK), selfCheck);
        passPrivacy = Helpers.stringToBoolean(map.get(PASS_PRIVACY), passPrivacy);
    }

    public void appendToMap(Map<String, String> map) {
        map.put(APP_TYPE, String.valueOf(appType));
        // A null name is left out of the map, so fromMap on the other side keeps its own value.
        if (processName != null) {
            map.put(PROCESS_NAME, processName);
        }
        map.put(SELF_CHECK, String.valueOf(selfCheck));
        map.put(PASS_PRIVACY, String.valueOf(passPrivacy));
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getProcessName() {
        return processName;
    }

    public boolean isSelfCheck() {
        return selfCheck;
    }

    public boolean isPassPrivacy() {
        return passPrivacy;
    }

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public InitCallback getInitCallback() {
        return initCallback;
    }
}
