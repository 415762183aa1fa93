/*
 * A transparent web view for ad pages. setLightComponentsListener exposes a JsBridge to page
 * scripts when given a listener. loadAd installs a web client that reports page load errors
 * against the ad and placement id.
 */
package com.vivo.mobilead.unified.base.view.overlay;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdSetting;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.ComponentListener;
import com.vivo.mobilead.unified.base.callback.JsBridge;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.web.AdWebViewClient;

public class AdWebView extends CommonWebView implements S9View {
    private AdModel adModel;
    private ComponentListener listener;
    private String decryptedText1 ;
    private String decryptedText2 ;
    private String decryptedText3 ;

    public AdWebView(Context context) {
        super(context, false);
        decryptedText1 = Base64DecryptUtils.decrypt(new byte[]{}, 20);
        decryptedText2 = Base64DecryptUtils.decrypt(new byte[]{}, 171);
        decryptedText3 = Base64DecryptUtils.decrypt(new byte[]{}, 55);
        initView();
    }

    private void initView() {
        setBackgroundColor(Color.TRANSPARENT);
        // Raises this view above its siblings within the same parent.
        bringToFront();
    }

    public void setLightComponentsListener(ComponentListener listener) {
        this.listener = listener;
        // The bridge is added only for a non-null listener. A later null does not remove a bridge
        // added earlier.
        if (listener != null) {
            final JsBridge jsBridge = new JsBridge(getContext(), this, listener);
            addJavascriptInterface(jsBridge, Base64DecryptUtils.decrypt(new byte[]{}, 22));
        }
    }

    public void loadAd(final AdModel adModel, final String posId) {
        this.adModel = adModel;
        // A null ad is still stored, replacing the previous one, but no web client is installed.
        if (adModel == null) {
            return;
        }
        AdSetting adSetting = adModel.getAdSetting();
        if (adSetting != null) {
            // The inherited cookie flag changes only when the ad carries settings; otherwise it
            // keeps its earlier value.
            isCookieAccess = adSetting.isCookieAccess();
        }
        setWebViewClient(new AdWebViewClient(getContext(), this, this, adModel.getWebClientConfig(), false, adModel) {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Reports the adModel held when the error happens, which a later loadAd may have
                // replaced. posId is taken from this call.
                ReportUtil.reportWebError(AdWebView.this.adModel, posId, 1);
            }
        });
    }
}
