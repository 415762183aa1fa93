/*
 * Stand-in for the vendor's chrome client of its web views (outside code, not in this repo): a plain
 * WebChromeClient that writes the page's console messages to the log.
 */
package com.vivo.ic.webview;

import android.content.Context;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

public class HtmlWebChromeClient extends WebChromeClient {

    public HtmlWebChromeClient(Context context) {
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        Log.d("HtmlWebChromeClient", message.message());
        return true;
    }
}
