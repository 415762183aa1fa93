/*
 * Lazily created singleton that, once enabled, builds an AlertDialog on the current activity with
 * the app label as title and an OK button, shows it, then sets its window gravity to center.
 * centerDialog acts on the most recent dialog and returns null until showCenterDialog has created
 * one.
 */
package app.ui.dialog2;

import app.lifecycle.bootstrap.SdkManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 居中提示框：setEnabled 打开后在当前页面居中显示，配置变化后重新居中
 */
public class StartupDialog {
    /**
     * Created by the first getInstance; the synchronized getter stops two threads from creating
     * separate instances.
     */
    private static StartupDialog instance;
    private boolean enabled = false;
    /**
     * Only the latest dialog is kept; each showCenterDialog replaces the reference.
     */
    private AlertDialog dialog;

    public static synchronized StartupDialog getInstance() {
        if (instance == null) {
            instance = new StartupDialog();
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    // 把已显示的提示框放到窗口中央
    public WindowManager.LayoutParams centerDialog() {
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) {
            return null;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        return params;
    }

    public void showCenterDialog() {
        Activity activity = SdkManager.getSharedInstance().getCurrentActivity();
        // Nothing is shown while disabled or when there is no live activity to attach the dialog
        // to.
        if (!enabled || activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()))
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.show();
        // Runs after show, so the gravity change applies to the window that is already displayed.
        centerDialog();
    }
}
