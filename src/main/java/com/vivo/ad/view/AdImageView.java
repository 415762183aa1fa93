package com.vivo.ad.view;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.model.ApiConstants;

/**
 * The cover image of an ad's video; it reports its clicks with the touch position.
 */
public class AdImageView extends AdImageWidget {

    public AdImageView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(view, AdItem.create(rawX, rawY, clickX, clickY, false, ApiConstants.AdActionType.CLICK).setView(view));
        }
    }
}
