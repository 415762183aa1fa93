package com.vivo.mobilead.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdItem;

/**
 * Downloads of app ads, through the system's download manager. A start answers 1 when the download was
 * queued, 2 when the app is already installed and was opened, 0 when there is nothing to download.
 */
public class AdDownloadUtils {

    /** An app ad whose file is downloaded without its landing page. */
    public static boolean isDirectDownload(AdModel adModel) {
        AdDetail detail = adModel == null ? null : adModel.getAdDetail();
        return detail != null && adModel.isAppAd() && detail.getInstallType() == 1 && !TextUtils.isEmpty(detail.getDownloadUrl());
    }

    public static int startDirectDownload(Context context, AdModel adModel, int from, AdItem adItem) {
        return startDownload(context, adModel, adItem);
    }

    public static int startDownload(Context context, AdModel adModel, AdItem adItem) {
        AdDetail detail = adModel == null ? null : adModel.getAdDetail();
        if (detail == null) {
            return 0;
        }
        if (AdClickUtils.isAppAvailable(context, detail.getPackageName())) {
            AdClickUtils.openApp(context, detail.getPackageName(), adModel, null, null, null);
            return 2;
        }
        if (TextUtils.isEmpty(detail.getDownloadUrl())) {
            return 0;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(detail.getDownloadUrl()))
                .setTitle(detail.getAppName())
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        manager.enqueue(request);
        ReportUtil.reportEvent(adModel, "download", detail.getPackageName());
        return 1;
    }
}
