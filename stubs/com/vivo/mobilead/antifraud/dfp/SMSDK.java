/*
 * Stand-in for the device-fingerprint SDK's SMSDK (outside code, a native library not in this repo). Its xx6
 * decodes a stored value with a key; the stand-in decodes nothing and hands the value back as it is.
 */
package com.vivo.mobilead.antifraud.dfp;

public class SMSDK {
    public static String xx6(String data, String key) {
        return data;
    }
}
