/*
 * Declares one static native String method; the private constructor prevents instances.
 */
package com.app.keys;

public final class NativeKeys {

    private NativeKeys() {
    }

    public static native String hkpviIXEFANIE();
}
