/*
 * Contract for returning device information as a single string.
 */
package com.vivo.mobilead.antifraud.deviceid;

public interface SourceProvider {
    String getDeviceInfo();
}
