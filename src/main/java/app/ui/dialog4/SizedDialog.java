/*
 * Dialog that sets its layout first and then sizes and centres its window, converting dp values to
 * pixels with ConsentGate.dpToPx.
 */
package app.ui.dialog4;

import app.ui2.ConsentGate;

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
        layoutParams.width = ConsentGate.dpToPx(context, width);
        // Negative heights are window layout constants and pass through unchanged, for example -2
        // for WRAP_CONTENT or -1 for MATCH_PARENT. Width has no such check and is always
        // converted.
        if (height < 0) {
            layoutParams.height = (int)height;
        }else{
            layoutParams.height = ConsentGate.dpToPx(context, height);
        }
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }
}
