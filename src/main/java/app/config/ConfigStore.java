package app.config;

import java.util.HashMap;

/**
 * 上报配置：随每次上报附带的用户参数
 */
public class ConfigStore {
    private static final ConfigStore instance = new ConfigStore();

    public final HashMap<String, String> userValues = new HashMap<>();

    public static ConfigStore getInstance() {
        return instance;
    }
}
