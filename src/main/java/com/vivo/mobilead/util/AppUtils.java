/*
 * Answers whether the advertised app's package is installed. It gives false when there is no app
 * context, no ad, no ad detail or an empty package name.
 */
package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.manager.AppContextHolder;

/**
 * Whether the app that an ad advertises is installed.
 */
public class AppUtils {

    public static boolean isInstalled(AdModel adModel) {
        Context context = AppContextHolder.getInstance().getContext();
        return context != null && adModel != null && adModel.getAdDetail() != null
                && PackageUtils.isInstalled(context, adModel.getAdDetail().getPackageName());
    }
}
