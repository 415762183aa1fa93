/*
 * Stand-in for the MSA device-identifier SDK's MdidSdkHelper (outside code, an AAR from its vendor only). The SDK
 * asks the phone's identifier service, a device feature that is not here: it answers that the device is not
 * supported, as the SDK does on such a phone, with no identifiers.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    /** The SDK's code for a device it does not support. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean log, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
