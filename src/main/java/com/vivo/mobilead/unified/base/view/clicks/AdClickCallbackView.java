/*
 * Clickable ad view that turns each click into an AdItem and forwards it to the inherited
 * clickListener if one is set. The item holds the inherited touch coordinates, false as the flag
 * argument, and the clicked view.
 */
package com.vivo.mobilead.unified.base.view.clicks;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.ad.view.ClickableAdView;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.model.ApiConstants;
import com.vivo.mobilead.nnative.viewcallback.S1View;

/**
 * 点击回调的view
 */
public class AdClickCallbackView extends ClickableAdView implements S1View {
    private String primaryTag = Base64DecryptUtils.decrypt(new byte[]{}, 242);
    private String secondaryTag = Base64DecryptUtils.decrypt(new byte[]{}, 184);
    private String extraTag = Base64DecryptUtils.decrypt(new byte[]{}, 84);

    public AdClickCallbackView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Nothing here is wrapped in try/catch, so an exception from create or setView propagates
        // out of onClick and the listener is not called.
        AdItem adItemParams = AdItem.create(rawX, rawY, clickX, clickY, false,
                ApiConstants.AdActionType.actionType)
                .setView(v);
        if (clickListener != null) {
            clickListener.onClick(v, adItemParams);
        }
    }
}
