/*
 * Stand-in for the Reyun tracking SDK's attribution callback (outside SDK, not served by a registry).
 */
package com.reyun.tracking.utils;

public interface IAttributionQueryListener {
    void onComplete(int resultCode, String response);
}
