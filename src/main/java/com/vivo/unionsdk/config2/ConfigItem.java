package com.vivo.unionsdk.config2;

/** One plug-in client: its key, APK path (version), MD5 (name), type, priority, flags and install state. */
public class ConfigItem {
    public String key;
    public String version;
    public String name;
    public int type;
    public int priority;
    public int flags;
    public boolean enabled;
}
