/*
 * Stand-in for the ad template engine ("virtual views" drawn from server templates; outside code, not in this
 * repo): an event: the virtual view, its native view and container, and the touch.
 */
package com.vivo.advv.vaf.virtualview.event;

import android.view.View;

import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

public class EventData {
    public ViewBase mVB;
    public View mView;
    public IContainer mContainer;
    public int rawX;
    public int rawY;
    public int x;
    public int y;

    public EventData(ViewBase vb, View view, IContainer container, int rawX, int rawY, int x, int y) {
        this.mVB = vb;
        this.mView = view;
        this.mContainer = container;
        this.rawX = rawX;
        this.rawY = rawY;
        this.x = x;
        this.y = y;
    }
}
