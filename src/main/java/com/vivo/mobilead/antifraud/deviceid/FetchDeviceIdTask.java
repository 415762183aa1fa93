/*
 * Runnable that reads the ID from the manager, calls scheduleRefresh when built for background
 * use, and then hands the ID to the callback. The refresh request comes before the callback.
 */
package com.vivo.mobilead.antifraud.deviceid;

import com.vivo.mobilead.antifraud.VivoAntiFraud;

/**
 * 取设备标识交给回调; 在后台取时还安排一次向服务端换取
 */
public class FetchDeviceIdTask implements Runnable {
    private final DeviceIdManager manager;
    private final boolean background;
    private final VivoAntiFraud.IDeviceIdCallback callback;

    public FetchDeviceIdTask(DeviceIdManager manager, boolean background, VivoAntiFraud.IDeviceIdCallback callback) {
        this.manager = manager;
        this.background = background;
        this.callback = callback;
    }

    @Override
    public void run() {
        String deviceId = manager.getDeviceId();
        if (background) {
            manager.scheduleRefresh();
        }
        // A null callback is allowed; the read and the refresh still run.
        if (callback != null) {
            callback.onResult(deviceId);
        }
    }
}
