/*
 * The constructor builds a window with no title that holds a padded vertical column: the message,
 * then the continue button, then the close button. Each button records the raw screen position of
 * its latest touch. Its click closes the dialog and then reports the button's action with that
 * position and the CLICK type. setData keeps a payload of the subclass's type, and the show and
 * dismiss callbacks set the Dialog's own listeners.
 */
package com.vivo.mobilead.unified.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.model.ApiConstants;
import com.vivo.mobilead.unified.base.view.dialog.listener.DialogClickListener;
import com.vivo.mobilead.unified.base.view.dialog.model.ClickPosition;
import com.vivo.mobilead.util.DensityUtils;
import com.yysg.bbgjj.vivo.R;

/**
 * The dialog that asks the user to stay on a reward video: a message and two actions, close (501) and
 * continue (502). The listener hears the action and where the button was touched.
 */
public class AdDialog<T> extends Dialog {
    public static final int ACTION_CLOSE = 501;
    public static final int ACTION_CONTINUE = 502;
    protected final TextView messageView;
    protected T data;
    private DialogClickListener clickListener;
    /**
     * Last raw touch position on either button, shared by both and overwritten by every touch
     * event, so a click reports the position of the final event before it.
     */
    private int touchX;
    private int touchY;

    public AdDialog(Context context) {
        super(context);
        // Must run before setContentView, which the Dialog requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // 16dp converted to pixels for the device and applied on all four sides.
        int padding = DensityUtils.dp2px(context, 16);
        content.setPadding(padding, padding, padding, padding);
        messageView = new TextView(context);
        messageView.setText(R.string.mobilead_retain_message);
        content.addView(messageView);
        // Added before the close button, so continue sits above close.
        content.addView(button(context, R.string.mobilead_retain_continue, ACTION_CONTINUE));
        content.addView(button(context, R.string.mobilead_retain_close, ACTION_CLOSE));
        setContentView(content);
    }

    private Button button(Context context, int text, final int action) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchX = (int) event.getRawX();
                touchY = (int) event.getRawY();
                // Returning false leaves the event to the button, so its click listener still
                // fires.
                return false;
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes whichever button was pressed, before the listener hears the
                // action.
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick(action, new ClickPosition(touchX, touchY), ApiConstants.AdActionType.CLICK);
                }
            }
        });
        return button;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setClickListener(DialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setShowCallback(DialogInterface.OnShowListener listener) {
        setOnShowListener(listener);
    }

    public void setDismissCallback(DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener);
    }
}
