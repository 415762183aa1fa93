package com.vivo.mobilead.unified.base.template.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.vivo.advv.vaf.virtualview.core.ViewBase;

/**
 * The mute button of a reward template: the template names its two icons; it shows the one of the state.
 */
public class MuteWidget extends ViewBase {
    private final String muteIcon;
    private final String unmuteIcon;
    private Bitmap[] icons;

    public MuteWidget(Context context, String name, String muteIcon, String unmuteIcon) {
        super(name);
        this.muteIcon = muteIcon;
        this.unmuteIcon = unmuteIcon;
        nativeView = new ImageView(context);
    }

    public String getMuteIcon() {
        return muteIcon;
    }

    public String getUnmuteIcon() {
        return unmuteIcon;
    }

    /** The muted icon, then the unmuted one. */
    public void setIcons(Bitmap[] icons) {
        this.icons = icons;
    }

    public void showMuted() {
        if (icons != null) {
            ((ImageView) nativeView).setImageBitmap(icons[0]);
        }
    }

    public void showUnmuted() {
        if (icons != null) {
            ((ImageView) nativeView).setImageBitmap(icons[1]);
        }
    }
}
