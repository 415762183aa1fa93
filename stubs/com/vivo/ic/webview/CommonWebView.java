/*
 * Stand-in for the vendor's web view base of its ad SDK (outside code, not in this repo): a plain WebView with
 * JavaScript on, the cookie switch its subclasses set, and whether the user has touched the page.
 */
package com.vivo.ic.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class CommonWebView extends WebView {
    protected boolean isCookieAccess;
    private boolean clicked;

    public CommonWebView(Context context, boolean useX5) {
        super(context);
        init();
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            clicked = true;
        }
        return super.onTouchEvent(event);
    }

    /** Whether the user has tapped the page. */
    public boolean isClick() {
        return clicked;
    }
}
