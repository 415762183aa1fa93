package com.vivo.mobilead.unified.base.view.overlay;

import com.vivo.ic.webview.CommonWebView;

/**
 * A page's download call counts only after the user has tapped the page.
 */
public class ClickValidator {

    public static boolean isValidClick(int sourceType, CommonWebView webView) {
        return webView != null && webView.isClick();
    }
}
