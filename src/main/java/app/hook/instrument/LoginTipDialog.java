/*
 * Shows a centered modal prompt with a confirm button and a cancel button, and passes each press
 * to a LoginTipListener that the caller sets. Taps outside the dialog and the back key do not
 * close it, so it closes only through its buttons or the listener.
 */
package app.hook.instrument;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.yysg.bbgjj.vivo.R;

import app.login.listener.LoginTipListener;

public class LoginTipDialog extends Dialog implements View.OnClickListener {

    public LoginTipListener listener;

    public LoginTipDialog(@NonNull Context context) {
        this(context, R.style.s0t);
    }

    public LoginTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(false);

        // The layout must be set before the two findViewById calls, because both lookups search
        // this content view.
        setContentView(R.layout.activity_login_tip);
        findViewById(R.id.e2k).setOnClickListener(this);
        findViewById(R.id.mvr).setOnClickListener(this);
        getWindow().setGravity(Gravity.CENTER);
    }

    // The back key is ignored so the dialog can only be left through its buttons.
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {
        // Confirm only notifies the listener, and the dialog stays open unless the listener closes
        // it.
        if (v.getId() == R.id.e2k) {
            if (listener != null) {
                listener.onConfirm();
            }
        } else if (v.getId() == R.id.mvr) {
            // Cancel dismisses the dialog only when a listener is set, and only after onCancel
            // returns.
            if (listener != null) {
                listener.onCancel();
                if (LoginTipDialog.this.isShowing()) {
                    LoginTipDialog.this.dismiss();
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public void setListener(LoginTipListener listener) {
        this.listener = listener;
    }
}
