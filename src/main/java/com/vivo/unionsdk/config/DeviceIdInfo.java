/*
 * Holds the three device identifiers given at construction, which cannot change afterwards. Only
 * the VAID getter belongs to IdInfo; the OAID and UDID getters are extra.
 */
package com.vivo.unionsdk.config;

import com.vivo.unionsdk.open.IdInfo;

/** The device identifiers that the identifier service gives. */
public class DeviceIdInfo implements IdInfo {
    private final String oaid;
    private final String udid;
    private final String vaid;

    public DeviceIdInfo(String oaid, String udid, String vaid) {
        this.oaid = oaid;
        this.udid = udid;
        this.vaid = vaid;
    }

    public String getOaid() {
        return oaid;
    }

    public String getUdid() {
        return udid;
    }

    @Override
    public String getVaid() {
        return vaid;
    }
}
