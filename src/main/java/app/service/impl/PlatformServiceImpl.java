/*
 * Implements AdVisibilityListener by forwarding each call to the StartupDialog singleton.
 */
package app.service.impl;

import app.ads.callback.AdVisibilityListener;
import app.ui.dialog2.StartupDialog;

import android.os.Build;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class PlatformServiceImpl implements AdVisibilityListener {

    @Override
    public void setDialogEnabled(boolean z) {
        StartupDialog.getInstance().setEnabled(z);
    }

    @Override
    public void recenterDialog() {
        StartupDialog.getInstance().centerDialog();
    }

    @Override
    public void showDialog() {
        // On API levels below 17 (JELLY_BEAN_MR1) this call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            StartupDialog.getInstance().showCenterDialog();
        }
    }
}
