/*
 * Image ad widget that turns a click into an AdItem and passes it to the inherited clickListener.
 * The AdItem carries the touch coordinates held in inherited fields, plus the jump-handler and
 * area values that NativeManager computes for the clicked view. The three constructors chain down
 * to the three-argument super constructor, so a view inflated from XML and one created in code end
 * in the same call.
 */
package com.vivo.mobilead.unified.base.view.clicks;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.AdImageWidget;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.model.ApiConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

public class AdClickBaseView extends AdImageWidget implements S9View {
    private String secondaryTag = HexDecryptUtils.decrypt(new byte[]{-9}, 197);
    private String extraTag = HexDecryptUtils.decrypt(new byte[]{62}, 10);
    private String reserveTag = Base64DecryptUtils.decrypt(new byte[]{}, 88);

    public AdClickBaseView(Context context) {
        this(context, null);
    }

    public AdClickBaseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdClickBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onClick(View v) {
        // Starts as a default AdItem so that if create or either NativeManager call throws, the
        // catch leaves this item in place and the listener still receives one, just without click
        // data.
        AdItem adItemParams = new AdItem();
        try {
            adItemParams = AdItem.create(rawX, rawY, clickX, clickY, true,
                    ApiConstants.AdActionType.actionType)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(v))
                    .setArea(NativeManager.getInstance().getArea(v));
        } catch (Exception e) {
        }
        // With no listener set, the item built above is simply dropped.
        if (clickListener != null) {
            clickListener.onClick(v, adItemParams);
        }
    }


}
