/*
 * Stand-in for the ad template engine ("virtual views" drawn from server templates; outside code, not in this
 * repo): the engine's context: its view manager (template units to px) and its event manager.
 */
package com.vivo.advv.vaf.framework;

import android.content.Context;

import com.vivo.advv.vaf.virtualview.event.EventManager;

public class VafContext {
    private final ViewManager viewManager;
    private final EventManager eventManager = new EventManager();

    public VafContext(Context context) {
        viewManager = new ViewManager(context);
    }

    public ViewManager getViewManager() {
        return viewManager;
    }

    public EventManager getEventManager() {
        return eventManager;
    }
}
