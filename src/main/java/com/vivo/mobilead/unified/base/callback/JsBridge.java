package com.vivo.mobilead.unified.base.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * The JavaScript bridge of a light web component: the page's postMessage(action, data) reaches the listener on
 * the main thread.
 */
public class JsBridge {
    private final Context context;
    private final WebView webView;
    private final ComponentListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public JsBridge(Context context, WebView webView, ComponentListener listener) {
        this.context = context;
        this.webView = webView;
        this.listener = listener;
    }

    @JavascriptInterface
    public void postMessage(final String action, final String data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComponentEvent(action, data);
            }
        });
    }
}
