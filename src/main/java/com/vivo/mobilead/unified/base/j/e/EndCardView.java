package com.vivo.mobilead.unified.base.j.e;

import android.content.Context;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.util.AdInfoUtils;

/**
 * The end card of a reward template: the ad's title and description once the video is over.
 */
public class EndCardView extends ViewBase {

    public EndCardView(Context context, String name) {
        super(name);
        nativeView = new TextView(context);
    }

    public void bindAd(AdModel adModel) {
        if (adModel != null) {
            ((TextView) nativeView).setText(AdInfoUtils.getTitle(adModel) + "\n" + adModel.getDescription());
        }
    }
}
