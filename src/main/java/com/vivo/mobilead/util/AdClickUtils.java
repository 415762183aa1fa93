/*
 * Carries out what a tap on an ad opens. handleClick sends an app ad that has details either to
 * its installed app through openApp or, when the app is missing, to AdDownloadUtils. Any other ad
 * goes to performClick, which opens the landing URL with a view intent. openApp and startView
 * report success as booleans, and performClick wraps the outcome in a ClickResult with code 0, 1
 * or 2; handleClick discards all of these.
 */
package com.vivo.mobilead.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.model.BackUrlInfo;

/**
 * What a click on an ad opens: the advertised app, its landing page, or its download.
 */
public class AdClickUtils {

    /** Opens the ad's landing page; fails with code 1 when the ad has none, 2 when nothing can show it. */
    public static ClickResult performClick(Context context, AdModel adModel, BackUrlInfo backUrlInfo, int clickType) {
        // The H5 URL comes first; without it, the detail's source URL is used, and null when there
        // are no details.
        String url = landingUrl(adModel);
        if (TextUtils.isEmpty(url)) {
            return new ClickResult(false, 1, "no landing page");
        }
        // Code 2 means the URL exists but no installed activity accepted the view intent.
        return startView(context, url) ? new ClickResult(true, 0, "")
                : new ClickResult(false, 2, "no app opens " + url);
    }

    /** Opens an app ad's app or starts its download; opens any other ad's landing page. */
    public static void handleClick(Context context, AdModel adModel, AdItem adItem) {
        AdDetail detail = adModel.getAdDetail();
        // An app ad missing its details falls through to the landing page, like any other ad.
        if (adModel.isAppAd() && detail != null) {
            if (isAppAvailable(context, detail.getPackageName())) {
                openApp(context, detail.getPackageName(), adModel, null, null, null);
            } else {
                AdDownloadUtils.startDownload(context, adModel, adItem);
            }
        } else {
            performClick(context, adModel, null, 0);
        }
    }

    public static boolean isAppAvailable(Context context, String packageName) {
        return PackageUtils.isInstalled(context, packageName);
    }

    public static boolean openApp(Context context, String packageName, AdModel adModel, String posId, String sourceType, String clickType) {
        // Null when the package is not installed or has no launchable activity, and then nothing
        // is reported.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        // The context may not be an activity, and starting an activity from a non-activity context
        // needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // The event is reported only after the launch was started.
        ReportUtil.reportEvent(adModel, posId, clickType);
        return true;
    }

    private static String landingUrl(AdModel adModel) {
        if (!TextUtils.isEmpty(adModel.getH5Url())) {
            return adModel.getH5Url();
        }
        return adModel.getAdDetail() == null ? null : adModel.getAdDetail().getSourceUrl();
    }

    static boolean startView(Context context, String url) {
        try {
            // An ActivityNotFoundException, thrown when no app handles the URL, becomes false
            // instead of propagating.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
