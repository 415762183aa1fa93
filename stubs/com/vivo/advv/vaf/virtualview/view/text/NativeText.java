/*
 * Stand-in for the ad template engine ("virtual views" drawn from server templates; outside code, not in this
 * repo): a text node, drawn by a native TextView.
 */
package com.vivo.advv.vaf.virtualview.view.text;

import android.content.Context;
import android.widget.TextView;

import com.vivo.advv.vaf.virtualview.core.ViewBase;

public class NativeText extends ViewBase {

    public NativeText(Context context, String name) {
        super(name);
        nativeView = new TextView(context);
    }

    public String getText() {
        return ((TextView) nativeView).getText().toString();
    }

    public void setText(CharSequence text) {
        ((TextView) nativeView).setText(text);
    }
}
