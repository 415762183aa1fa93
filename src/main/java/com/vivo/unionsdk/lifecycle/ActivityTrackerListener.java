/*
 * Listener told of an activity state change as an int code.
 */
package com.vivo.unionsdk.lifecycle;

public interface ActivityTrackerListener {
    void onStateChanged(int state);
}
