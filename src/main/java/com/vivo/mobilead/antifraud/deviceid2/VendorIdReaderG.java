/*
 * Vendor reader extending DeviceIdReader. An empty readId result reaches callers of
 * readIdWithTimeout as an empty string too.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.Context;

/**
 * 一家厂商的设备ID读取: 该厂商的ID服务(地址或服务名)不在本仓库中, 读不到时为空串
 */
public final class VendorIdReaderG extends DeviceIdReader {
    private final Context context;

    public VendorIdReaderG(Context context) {
        this.context = context;
    }

    @Override
    public String readId() {
        return "";
    }
}
