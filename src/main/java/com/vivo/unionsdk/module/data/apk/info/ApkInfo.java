package com.vivo.unionsdk.module.data.apk.info;

/** A plug-in APK offered by the config server. */
public class ApkInfo {
    public String key;
    public String downloadUrl;
    public int priority;
    public String expectedDigest;
}
