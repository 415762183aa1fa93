/*
 * Stand-in for the MSA device-identifier SDK's IIdentifierListener (outside code, an AAR from its vendor only).
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean supported, IdSupplier supplier);
}
