package com.vivo.mobilead.unified.base.view;

import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.view.dialog.AdDialog;

/**
 * The plain retain dialog of a reward video ad.
 */
public class SimpleAdDialog extends AdDialog<AdModel> {

    public SimpleAdDialog(Context context) {
        super(context);
    }
}
