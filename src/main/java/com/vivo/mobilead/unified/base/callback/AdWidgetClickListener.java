package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.AdItem;

/**
 * Receives the clicks of an ad's widgets, with the click's data.
 */
public interface AdWidgetClickListener {
    void onClick(View view, AdItem adItem);
}
