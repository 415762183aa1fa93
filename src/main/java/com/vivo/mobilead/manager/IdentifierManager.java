/*
 * Returns the device OAID from DeviceIdHelper, with null turned into an empty string so callers
 * never receive null.
 */
package com.vivo.mobilead.manager;

import com.vivo.mobilead.deviceid.DeviceIdHelper;

/**
 * 设备标识(OAID)
 */
public class IdentifierManager {
    private static final IdentifierManager instance = new IdentifierManager();

    public static IdentifierManager getInstance() {
        return instance;
    }

    public String getIdentifier() {
        String oaid = DeviceIdHelper.getInstance().getOaid();
        return oaid == null ? "" : oaid;
    }
}
