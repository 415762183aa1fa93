/*
 * Stand-in for the ad template engine ("virtual views" drawn from server templates; outside code, not in this
 * repo): a line node.
 */
package com.vivo.advv.vaf.virtualview.view.line;

import android.content.Context;
import android.view.View;

import com.vivo.advv.vaf.virtualview.core.ViewBase;

public class NativeLine extends ViewBase {

    public NativeLine(Context context, String name) {
        super(name);
        nativeView = new View(context);
    }
}
