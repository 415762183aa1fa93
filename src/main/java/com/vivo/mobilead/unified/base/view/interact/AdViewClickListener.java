package com.vivo.mobilead.unified.base.view.interact;

import android.view.View;

import com.vivo.mobilead.model.AdItem;

/**
 * Receives the clicks of an ad's interactive views: a gesture on the whole ad, or a widget.
 */
public interface AdViewClickListener {
    void onAdClick(AdItem adItem);

    void onWidgetClick(View view, AdItem adItem);
}
