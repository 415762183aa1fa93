/*
 * Content observer that forwards its fixed type and argument to SyncMonitor.postMessage on every
 * change notification, whatever selfChange says.
 */
package app.sync.monitor;

import android.database.ContentObserver;

/**
 * 设备标识 provider 的内容变化时，重新查询该类型的值
 */
public class DeviceIdObserver extends ContentObserver {
    private final SyncMonitor monitor;
    private final int type;
    private final String arg;

    public DeviceIdObserver(SyncMonitor monitor, int type, String arg) {
        // With no Handler, onChange runs directly on the thread that delivers the notification.
        super(null);
        this.monitor = monitor;
        this.type = type;
        this.arg = arg;
    }

    @Override
    public void onChange(boolean selfChange) {
        monitor.postMessage(type, arg);
    }
}
