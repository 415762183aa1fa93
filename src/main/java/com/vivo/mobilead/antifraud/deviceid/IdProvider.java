/*
 * Contract for supplying an application ID as a string.
 */
package com.vivo.mobilead.antifraud.deviceid;

public interface IdProvider {
    String getAppId();
}
