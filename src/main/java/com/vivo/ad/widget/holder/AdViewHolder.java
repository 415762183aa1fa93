package com.vivo.ad.widget.holder;

import android.view.View;

/**
 * Holds the view of a shown ad that float layers are added to.
 */
public interface AdViewHolder {
    View getView();

    void onFloatLayerAdded();
}
