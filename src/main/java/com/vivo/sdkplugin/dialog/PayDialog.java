/*
 * Runs a pay-authorization step from an SDK activity delegate. onCreate reads a state param and
 * shows either an AgreementDialog or a PayConfirmDialog; any other state finishes the delegate and
 * reports failure 107 to AuthSession. Cancelling the shown dialog finishes the delegate through
 * its cancel listener. The agreement dialog opens a browser page, or declines with 101. The
 * confirm dialog fetches pay info and runs payV2, reporting success for result 0 and passing any
 * other code on; declining there reports 106. onResume clears the agreement's click guard, and a
 * matching launch-result param makes it finish and report 102.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.callback.PayInfoCallback;
import com.vivo.sdkplugin.request.PayRequest;
import com.vivo.unionsdk.client.loader.SdkClientManager;
import com.vivo.unionsdk.config3.AuthSession;
import com.vivo.unionsdk.config3.UnionSdkManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.ui.BaseActivityDelegate;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class PayDialog extends BaseActivityDelegate {

    /**
     * Null until onCreate matches a known state. It stays null on the failure branch, so onResume
     * and the show step skip it.
     */
    private MessageDialog dialog;

    public PayDialog(Activity activity, Map<String, String> data) {
        super(activity, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 10), HexDecryptUtils.decrypt(new byte[]{}, 219));

        if (dialog != null) {
            // Re-arms the agreement button after the host resumes, since its first tap set clicked
            // and opened the browser.
            dialog.resetClicked();
        }
        String pluginLaunchResult = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 60));
        if (TextUtils.equals(pluginLaunchResult, HexDecryptUtils.decrypt(new byte[]{}, 133))) {
            // The delegate is finished before the failure is reported to AuthSession.
            finish();
            AuthSession.getInstance().onAuthFailed(102);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String isAuthorized = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 251));
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 174), Base64DecryptUtils.decrypt(new byte[]{}, 250) + isAuthorized);

        // A missing value is matched as "null" and falls through to the failure branch
        String state = String.valueOf(isAuthorized);
        int hashCode = state.hashCode();
        // The hash test is only a quick pre-check; equals against the decoded value makes the
        // actual choice. A state whose hash is neither 49 nor 50 goes straight to the failure
        // branch.
        if (hashCode == 49 && state.equals(HexDecryptUtils.decrypt(new byte[]{}, 99))) {
            ReportHelper.reportParams(activity, Base64DecryptUtils.decrypt(new byte[]{}, 130), new String[0]);
            dialog = new AgreementDialog(activity);
        } else if (hashCode == 50 && state.equals(HexDecryptUtils.decrypt(new byte[]{}, 116))) {
            ReportHelper.reportParams(activity, HexDecryptUtils.decrypt(new byte[]{}, 255), new String[0]);
            dialog = new PayConfirmDialog(activity);
        } else {
            // No dialog is created on this branch, so the null check below shows nothing.
            finish();
            AuthSession.getInstance().onAuthFailed(107);
        }

        if (dialog != null) {
            // Fires when the dialog is cancelled, including by cancel() and by a back press the
            // base handler turns into a cancel. A plain dismiss() does not fire it. When it fires,
            // the delegate finishes along with the dialog.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            dialog.show();
        }
    }

    @Override
    public boolean onBackPressed() {
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 154), Base64DecryptUtils.decrypt(new byte[]{}, 227));
        // Unlike NoticeDialog, back handling is left to the base delegate.
        return super.onBackPressed();
    }

    @Override
    public int getStyle() {
        return 1;
    }

    /**
     * Wraps the single report object in a one-element array. onCreate calls ReportHelper directly
     * with an empty array when there is no object.
     */
    public static void reportEvent(Context context, String eventId, String reportObj) {
        ReportHelper.reportParams(context, eventId, new String[]{
                reportObj
        });
    }

    public static class PayConfirmDialog extends MessageDialog {

        public PayConfirmDialog(Context context) {
            super(context);
            initButtons();
        }

        public void initButtons() {
            setTitleText(Base64DecryptUtils.decrypt(new byte[]{}, 140));
            setContent(Base64DecryptUtils.decrypt(new byte[]{}, 28));
            setRightButtonText(HexDecryptUtils.decrypt(new byte[]{}, 18)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PayDialog.reportEvent(getContext(), HexDecryptUtils.decrypt(new byte[]{}, 25), Base64DecryptUtils.decrypt(new byte[]{}, 77));

                    // dismiss() does not trigger the cancel listener, so the delegate stays alive
                    // while the request and payment run. The cancel() calls in the callbacks below
                    // are what finish it.
                    dismiss();

                    PayRequest request = new PayRequest();
                    // The pay request carries the parameters AuthSession currently holds.
                    request.setParams(AuthSession.getInstance().getResultParams());

                    UnionSdkManager.getInstance().sendCommand(request, new PayInfoCallback() {
                        @Override
                        public void onPayInfo(VivoPayInfo info) {
                            if (info != null) {
                                // The host context is the activity that PayDialog passes to the
                                // constructor, so the cast holds for dialogs created there.
                                Activity activity1 = (Activity) getHostContext();
                                LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 96), HexDecryptUtils.decrypt(new byte[]{}, 169));
                                SdkClientManager.getInstance().getProxyClient().payV2(activity1, info, new VivoPayCallback() {
                                    @Override
                                    public void onVivoPayResult(int resultCode, OrderResultInfo ret) {
                                        // Only 0 counts as success; any other result code is
                                        // passed on unchanged to onAuthFailed.
                                        if (resultCode == 0) {
                                            AuthSession.getInstance().onAuthSuccess();
                                        } else {
                                            AuthSession.getInstance().onAuthFailed(resultCode);
                                        }

                                        cancel();
                                    }
                                });
                            } else {
                                // With no pay info the flow stops with code 105. The dialog is
                                // then cancelled, which finishes the delegate.
                                AuthSession.getInstance().onAuthFailed(105);
                                cancel();
                            }
                        }
                    }, getContext().getPackageName());
                }
            });
            setLeftButtonText(HexDecryptUtils.decrypt(new byte[]{}, 22)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PayDialog.reportEvent(getContext(), HexDecryptUtils.decrypt(new byte[]{}, 56), HexDecryptUtils.decrypt(new byte[]{}, 147));
                    // Cancelling first finishes the delegate through the listener, and 106 is
                    // reported afterwards. AgreementDialog's decline does the reverse: it reports
                    // before cancelling.
                    cancel();
                    AuthSession.getInstance().onAuthFailed(106);
                }
            });
            LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 114), Base64DecryptUtils.decrypt(new byte[]{}, 146));
        }

        @Override
        public void onBackPressed() {
            // The base handler cancels the dialog, which finishes the delegate, before the event
            // and the 106 failure are reported. This matches the left button.
            super.onBackPressed();
            PayDialog.reportEvent(getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 59), HexDecryptUtils.decrypt(new byte[]{}, 108));
            AuthSession.getInstance().onAuthFailed(106);
        }
    }

    public static class AgreementDialog extends MessageDialog {

        public AgreementDialog(Context context) {
            super(context);
            initButtons();
        }

        public void initButtons() {
            setTitleText(HexDecryptUtils.decrypt(new byte[]{}, 188));
            setContent(Base64DecryptUtils.decrypt(new byte[]{}, 136));
            setRightButtonText(Base64DecryptUtils.decrypt(new byte[]{}, 8)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores every tap after the first until PayDialog.onResume calls
                    // resetClicked, so fast repeated taps open the browser only once.
                    if (clicked) {
                        return;
                    }
                    clicked = true;
                    PayDialog.reportEvent(getContext(), HexDecryptUtils.decrypt(new byte[]{}, 187), HexDecryptUtils.decrypt(new byte[]{}, 195));

                    Activity activity1 = (Activity) getHostContext();
                    String url = HexDecryptUtils.decrypt(new byte[]{}, 92);
                    // The dialog is left open while the browser page is shown.
                    Helpers.openByBrowser(activity1, url);
                }
            });
            setLeftButtonText(HexDecryptUtils.decrypt(new byte[]{}, 184)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PayDialog.reportEvent(getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 148), HexDecryptUtils.decrypt(new byte[]{}, 12));

                    // Declining the agreement reports 101, the same code the back key reports
                    // below.
                    AuthSession.getInstance().onAuthFailed(101);
                    cancel();
                }
            });
            LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 131), Base64DecryptUtils.decrypt(new byte[]{}, 136));
        }

        @Override
        public void onBackPressed() {
            // The base handler cancels the dialog and finishes the delegate, and the event and 101
            // failure are reported afterwards, as for the left button.
            super.onBackPressed();
            PayDialog.reportEvent(getContext(), HexDecryptUtils.decrypt(new byte[]{}, 80), HexDecryptUtils.decrypt(new byte[]{}, 101));

            AuthSession.getInstance().onAuthFailed(101);
        }
    }
}
