package com.vivo.mobilead.unified.base.view.dialog.listener;

import com.vivo.mobilead.model.ApiConstants;
import com.vivo.mobilead.unified.base.view.dialog.model.ClickPosition;

/**
 * Hears which action of an ad dialog was chosen (501 close, 502 continue, ...) and where it was clicked.
 */
public interface DialogClickListener {
    void onClick(int actionType, ClickPosition clickPosition, ApiConstants.AdActionType clickType);
}
