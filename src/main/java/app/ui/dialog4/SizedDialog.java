package app.ui.dialog4;

import app.ui2.PermissionGate;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class SizedDialog extends Dialog {

    public SizedDialog(Context context, float width, float height, int layout, int style) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = PermissionGate.dpToPx(context, width);
        if (height < 0) {
            layoutParams.height = (int)height;
        }else{
            layoutParams.height = PermissionGate.dpToPx(context, height);
        }
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }
}
