/*
 * Stand-in for the ad template engine ("virtual views" drawn from server templates; outside code, not in this
 * repo): the native view of a template: it holds the template's root and shows the native views of its nodes.
 */
package com.vivo.advv.vaf.virtualview.core;

import android.content.Context;
import android.widget.FrameLayout;

public class Container extends FrameLayout implements IContainer {
    private final ViewBase root;

    public Container(Context context, ViewBase root) {
        super(context);
        this.root = root;
        addNativeViews(root);
    }

    private void addNativeViews(ViewBase view) {
        if (view.getNativeView() != null) {
            addView(view.getNativeView());
        }
        for (ViewBase child : view.children) {
            addNativeViews(child);
        }
    }

    @Override
    public ViewBase getVirtualView() {
        return root;
    }
}
