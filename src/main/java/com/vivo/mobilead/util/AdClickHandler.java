package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdItem;

/**
 * Carries out a click on an ad (see {@link AdClickUtils#handleClick}) and tells the callback whether its target
 * opened. Answers 1 when it opened, 0 when not.
 */
public class AdClickHandler {

    public static int handleClick(Context context, AdModel adModel, AdItem adItem) {
        return handleClick(context, adModel, adItem, null);
    }

    public static int handleClick(Context context, AdModel adModel, AdItem adItem, JumpCallback callback) {
        boolean opened;
        if (adModel.isAppAd() && adModel.getAdDetail() != null) {
            boolean installed = AdClickUtils.isAppAvailable(context, adModel.getAdDetail().getPackageName());
            opened = installed
                    || AdDownloadUtils.startDownload(context, adModel, adItem) > 0;
            if (installed) {
                AdClickUtils.handleClick(context, adModel, adItem);
            }
        } else {
            opened = AdClickUtils.performClick(context, adModel, adItem.getBackUrlInfo(), 0).success;
        }
        if (callback != null) {
            if (opened) {
                callback.onJump(adModel);
            } else {
                callback.onJumpFailed(adModel);
            }
        }
        return opened ? 1 : 0;
    }

    public interface JumpCallback {
        void onJump(AdModel adModel);

        /** Answers whether the callback took care of the failed click. */
        boolean onJumpFailed(AdModel adModel);
    }
}
