/*
 * Eagerly created singleton holding one shared, mutable timestamp that starts at 0 and lives only
 * in memory.
 */
package app.data.storage.database.cache;

/**
 * 上次上报的时间（毫秒），未上报时为 0
 */
public class CacheSingleton {
    private static final CacheSingleton instance = new CacheSingleton();

    public long timestamp = 0;

    public static CacheSingleton getInstance() {
        return instance;
    }
}
