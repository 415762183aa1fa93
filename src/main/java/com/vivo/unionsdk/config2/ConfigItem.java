package com.vivo.unionsdk.config2;

/** One plug-in client: its key, APK path (stored as "version"), MD5 digest (stored as "name"), type, priority, flags and install state. */
public class ConfigItem {
    public String key;
    public String apkPath;
    public String digest;
    public int type;
    public int priority;
    public int flags;
    public boolean enabled;
}
