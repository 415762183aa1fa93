package com.vivo.ad.dialog;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.file.CacheManager;
import com.vivo.mobilead.util.AdInfoUtils;

/**
 * What an ad dialog shows of its ad: the style, the texts and the cached picture and icon.
 */
public class AdDialogItem {
    private final AdModel model;
    private Bitmap image;
    private Bitmap icon;

    public AdDialogItem(AdModel model) {
        this.model = model;
    }

    /** Takes the picture and the icon from the image cache. */
    void loadImages() {
        image = CacheManager.getInstance().getBitmap(getImageUrl());
        icon = CacheManager.getInstance().getBitmap(getIconUrl());
    }

    private String getImageUrl() {
        if (model.getAdMaterial() != null && !model.getAdMaterial().getImageUrls().isEmpty()) {
            return model.getAdMaterial().getImageUrls().get(0);
        }
        return model.getImageUrl();
    }

    /** An ad with a video. */
    public boolean isVideoStyle() {
        return model.getAdImage() != null && !TextUtils.isEmpty(model.getAdImage().getVideoUrl());
    }

    /** An ad with a picture. */
    public boolean isImageStyle() {
        return !TextUtils.isEmpty(getImageUrl());
    }

    /** An ad that the dialog draws from its icon and texts (material type 20). */
    public boolean isTemplateStyle() {
        return getMaterialType() == 20;
    }

    public Bitmap getImage() {
        return image;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public String getIconUrl() {
        return model.getIconUrl();
    }

    public boolean isGifIcon() {
        return getIconUrl().toLowerCase().endsWith(".gif");
    }

    public String getTitle() {
        return AdInfoUtils.getTitle(model);
    }

    public String getDescription() {
        return model.getDescription();
    }

    public int getMaterialType() {
        return model.getMaterialType();
    }

    public int getStyle() {
        return model.getAdStyle();
    }
}
