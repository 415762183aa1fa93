package com.vivo.mobilead.unified.base.callback;

/**
 * Receives the events of an ad's light web component.
 */
public interface ComponentListener {
    void onComponentEvent(String action, String data);
}
