/*
 * Gives one device identifier; DeviceIdInfo implements it with the VAID.
 */
package com.vivo.unionsdk.open;

public interface IdInfo {
    String getVaid();
}
