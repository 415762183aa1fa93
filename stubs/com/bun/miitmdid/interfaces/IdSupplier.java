/*
 * Stand-in for the MSA device-identifier SDK's IdSupplier (outside code, an AAR from its vendor only).
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();
}
