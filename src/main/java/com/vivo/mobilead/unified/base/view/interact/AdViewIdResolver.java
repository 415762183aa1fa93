package com.vivo.mobilead.unified.base.view.interact;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdFloatingView;

/**
 * Finds the id under which a dialog's root holds the floating interaction's view.
 */
public class AdViewIdResolver {

    /** The id of the floating view inside root, else defaultId. */
    public static int resolve(Dialog dialog, int defaultId, AdModel adModel, Context context, View root, AdFloatingView floatingView) {
        View view = floatingView == null ? null : floatingView.getView();
        if (view == null || root == null) {
            return defaultId;
        }
        if (view.getId() == View.NO_ID) {
            view.setId(View.generateViewId());
        }
        return root.findViewById(view.getId()) == view ? view.getId() : defaultId;
    }
}
