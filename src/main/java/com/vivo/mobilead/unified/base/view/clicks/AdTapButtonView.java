/*
 * Custom click view that builds an AdItem on each click and passes it to the inherited
 * clickListener. The item holds the inherited coordinates, true as the flag argument, and the
 * clicked view.
 */
package com.vivo.mobilead.unified.base.view.clicks;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.ad.view.CustomClickView;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.model.ApiConstants;
import com.vivo.mobilead.nnative.viewcallback.S6View;

/**
 * S6 样式
 */
public class AdTapButtonView extends CustomClickView implements S6View {
    private String primaryTag = Base64DecryptUtils.decrypt(new byte[]{}, 234);
    private String extraTag = Base64DecryptUtils.decrypt(new byte[]{}, 97);
    private String reserveTag = Base64DecryptUtils.decrypt(new byte[]{}, 71);

    public AdTapButtonView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // The listener is checked first, so with none set no AdItem is created at all; an
        // exception from create or setView is not caught.
        if (clickListener != null) {
            AdItem adItemParams = AdItem.create(rawX, rawY, clickX, clickY, true,
                    ApiConstants.AdActionType.actionType)
                    .setView(v);
            clickListener.onClick(v, adItemParams);
        }
    }
}
