package com.vivo.mobilead.unified.base.view.overlay;

import com.vivo.mobilead.model.ApiConstants;

/**
 * What an ad's web view tells its owner; every call has an empty default.
 */
public abstract class WebCallback {

    public void onPageLoaded(String url) {
    }

    public void onLoadError() {
    }

    /** Called every second while an interactive page is resumed. */
    public void onResumedTick() {
    }

    public void onDownloadResult(int downloadState, boolean installed, ApiConstants.AdActionType actionType) {
    }

    public void onFailure(String message) {
    }

    public void onSuccess() {
    }

    public void onClick(int clickType, boolean installed, ApiConstants.AdActionType actionType) {
    }

    public void onClose() {
    }
}
