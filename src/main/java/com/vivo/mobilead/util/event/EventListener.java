package com.vivo.mobilead.util.event;

/**
 * Receives the ad SDK's broadcast events (install, download state, ...).
 */
public interface EventListener {
    void onEvent(BroadcastEvent event);
}
