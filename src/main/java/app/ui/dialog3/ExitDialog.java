/*
 * Builds a dialog that cannot be cancelled. Clicking one view in its layout stores a boolean
 * preference, logs an analytics device event and dismisses the dialog.
 */
package app.ui.dialog3;

import app.util.PrefsUtils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.ewffeo.analytics.AnalyticsTracker;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yysg.bbgjj.vivo.R;

public class ExitDialog extends Dialog {
    public ExitDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // initView runs from the constructor, so the content view and click handler are in place
        // before any show() call.
        initView();
    }

    public void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.b5b, null);
        View view2 = view.findViewById(R.id.hcn);
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is written before dismiss(), so the stored flag is set even if
                // the dialog is torn down right after.
                PrefsUtils.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 102), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 234), true);
                AnalyticsTracker.logDeviceEvent(Base64DecryptUtils.decrypt(new byte[]{}, 206));
                dismiss();
            }
        });
        // Back key and outside taps are both disabled, so the click handler above is the only
        // dismissal path this class sets up.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(view);
    }
}
