/*
 * Stand-in for the crash SDK's client callback interface (ICrashClient; outside SDK behind Umeng's crash
 * reporting, not served by a registry): the callbacks the SDK makes around a crash log.
 */
package com.uc.crashsdk.export;

import java.io.File;

public interface ICrashClient {
    void onLogGenerated(File dir, String path);

    String onGetCallbackInfo(String key, boolean isForUpload);

    void onAddCrashStats(String key, int value, int uploadByteSize);

    void onCrashRestarting(boolean isAppClient);

    void onClientProcessLogGenerated(String dir, File path, String ret);

    File onBeforeUploadLog(File file);
}
