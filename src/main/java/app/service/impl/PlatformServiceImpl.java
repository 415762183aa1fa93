package app.service.impl;

import app.ads.callback.AdVisibilityListener;
import app.ui.dialog2.StartupDialog;

import android.os.Build;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class PlatformServiceImpl implements AdVisibilityListener {

    @Override
    public void setVisible(boolean z) {
        StartupDialog.getInstance().checkStatus(z);
    }

    @Override
    public void onShow() {
        StartupDialog.getInstance().getLayoutParams();
    }

    @Override
    public void onHide() {
        if (Build.VERSION.SDK_INT >= 17) {
            StartupDialog.getInstance().showCenterDialog();
        }
    }
}
