/*
 * Shows a notice that blocks the app, from inside an SDK activity delegate. onCreate reads the
 * notice text from the delegate's params and shows a single-button NoticeContentDialog. The dialog
 * uses a fixed default text when the param is missing or empty and ignores the back key. Its only
 * button kills the current process, so the user cannot return to the app from it. The delegate's
 * own back handling returns true without calling the base delegate.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.ui.BaseActivityDelegate;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class NoticeDialog extends BaseActivityDelegate {

    public NoticeDialog(Activity activity, Map<String, String> pluginInfo) {
        super(activity, pluginInfo);
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 187), HexDecryptUtils.decrypt(new byte[]{}, 254));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A missing key yields null here, and populateViews then substitutes the default message.
        String noticeContent = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 101));
        new NoticeContentDialog(activity, noticeContent).show();
    }

    @Override
    public boolean onBackPressed() {
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 235), Base64DecryptUtils.decrypt(new byte[]{}, 4));
        // Returns true directly rather than deferring to super, as PayDialog does.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getStyle() {
        return 1;
    }

    public static class NoticeContentDialog extends MessageDialog {

        public String message;

        public NoticeContentDialog(Context context, String message) {
            super(context);
            this.message = message;
            populateViews();
        }

        /**
         * Runs inside MessageDialog's constructor, before this class's message field is assigned.
         * It can therefore rely only on the inherited context field, which is set just before the
         * call.
         */
        @Override
        public void initLayout() {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DialogLayout layout = new DialogLayout(context, DialogLayout.Mode.SINGLE_BUTTON);
            setContentView(layout, layout.getDefaultLayoutParams());
            this.layout = layout;
        }

        public void populateViews() {
            setTitleText(Base64DecryptUtils.decrypt(new byte[]{}, 217));
            if (TextUtils.isEmpty(message)) {
                message = HexDecryptUtils.decrypt(new byte[]{}, 120);
            }
            setContent(message);
            View contentView = getContentView();
            if (contentView instanceof TextView) {
                // Only left padding is applied, and top, right and bottom are set to 0. The 16 dp
                // value is scaled by screen density: for example, a density of 2.0 gives 32
                // pixels.
                contentView.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, context.getResources().getDisplayMetrics()), 0, 0, 0);
            }
            setRightButtonText(Base64DecryptUtils.decrypt(new byte[]{}, 17)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the button ends the whole process instead of closing the dialog.
                    Helpers.killCurrentProcess();
                }
            });
        }

        /**
         * Left empty so the back key neither cancels nor dismisses the dialog, which Dialog's
         * default implementation would do.
         */
        @Override
        public void onBackPressed() {
        }
    }
}
