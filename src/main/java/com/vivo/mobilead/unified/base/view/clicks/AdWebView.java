/*
 * A CommonWebView subtype that adds no behaviour and declares S5View; all web loading and
 * rendering stay in CommonWebView.
 */
package com.vivo.mobilead.unified.base.view.clicks;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S5View;

public class AdWebView extends CommonWebView implements S5View {

    private String secondaryText = Base64DecryptUtils.decrypt(new byte[]{},210);
    private String tertiaryText = Base64DecryptUtils.decrypt(new byte[]{},246);
    private String quaternaryText = Base64DecryptUtils.decrypt(new byte[]{},141);

    /**
     * useTbs is forwarded unchanged to the CommonWebView constructor.
     */
    public AdWebView(Context context, boolean useTbs) {
        super(context, useTbs);
    }
}
