/*
 * Implements a type-13 payment agent that does not pay by itself: it hands each order to the
 * registered channels with pay types 10 and 11 and sends analytics events along the way. pay()
 * needs init() to have succeeded first. It builds a dialog with createPayDialog, then
 * bindEleventhOption and bindTenthOption attach the left and right buttons to those channels when
 * each is registered and inited. If both bind, the dialog is shown and a show event is sent. If
 * only one binds, a JSON order goes straight to GameSdkBridge.startPay for that type. If neither
 * binds, the pay finishes with error code -2. Every reporting path reads the order info held by
 * PayManager and skips the event when it is null or empty.
 */
package com.pay.order.channel;

import app.lifecycle.bootstrap.SdkManager;
import app.util.AppLogger;
import app.util.PrefsUtils;
import app.ui.dialog.ChannelConfig;
import app.ui.dialog.CustomDialog;
import app.ui.dialog.PayManager;
import app.ui.dialog.PaymentManager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.talmetec.dispatch.AnalyticsDispatcher;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.pelvotor.GameSdkBridge;
import com.pay.base.BasePayAgent;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses inherited helpers such as isInited, initFeeInfo, onInitFinish and onPayFinish for its init
 * state and result callbacks.
 */
public class OrderPayChannel extends BasePayAgent {
    /**
     * Returned by getPayType, and distinct from the types 10 and 11 of the channels this agent
     * delegates to.
     */
    public static final int PAY_TYPE = 13;
    /**
     * Returned by getPayAttribute and also set as the type of the derived configs in both bind
     * methods, so delegated orders carry 2.
     */
    public static final int PAY_ATTRIBUTE = 2;
    public static final String NO_STRING = null;

    /**
     * Static entry point used by the close listeners in the else branch of createPayDialog; it
     * forwards to finishPayWithReport on the given instance.
     */
    public static void onPayConfirmed(OrderPayChannel orderPayChannel, ChannelConfig channelConfig,
                                      CustomDialog customDialog) {
        orderPayChannel.finishPayWithReport(channelConfig, customDialog);
    }

    /**
     * Builds an order map from the config fields plus one fixed key/value pair and passes it to
     * PayManager.orderPay. After that, if PayManager holds non-empty order info, it sends an event
     * made of the report value and extra, selected order-info entries, the pay type i as a string,
     * and any JSON extras.
     */
    public static void reportPayEvent(ChannelConfig channelConfig, int i) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 36), channelConfig.getChannelId());
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 173), channelConfig.getCount());
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 202), channelConfig.getTitle());
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 220), channelConfig.getPayType());
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 237), channelConfig.getToken());
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 200), channelConfig.getSecret());
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 86), Base64DecryptUtils.decrypt(new byte[]{}, 164));
        HashMap<String, String> params = channelConfig.getParams();
        // Null or empty params are skipped. Params are put last, so a param whose key equals one
        // of the fixed keys above replaces that entry.
        if (!(params == null || params.isEmpty())) {
            for (String next : params.keySet()) {
                hashMap.put(next, params.get(next));
            }
        }
        PayManager.getInstance().orderPay(hashMap);
        // The order info is read only after orderPay returns, so the event reflects whatever
        // PayManager holds at that point.
        HashMap<String, String> orderTempInfo = PayManager.getInstance().getOrderTempInfo();
        if (!(orderTempInfo == null || orderTempInfo.isEmpty())) {
            HashMap<String, String> hashMap2 = new HashMap<String, String>();
            hashMap2.put(Base64DecryptUtils.decrypt(new byte[]{}, 249), Utils.getReportValue());
            hashMap2.put(Base64DecryptUtils.decrypt(new byte[]{}, 163), Utils.getReportExtra());
            hashMap2.put(Base64DecryptUtils.decrypt(new byte[]{}, 99),
                         orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 100)));
            hashMap2.put(Base64DecryptUtils.decrypt(new byte[]{}, 76),
                         orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 152)));
            hashMap2.put(Base64DecryptUtils.decrypt(new byte[]{}, 144),
                         orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 143)));
            hashMap2.put(Base64DecryptUtils.decrypt(new byte[]{}, 241),
                         orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 138)));
            hashMap2.put(Base64DecryptUtils.decrypt(new byte[]{}, 229),
                         orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 192)));
            // i is the delegated pay type from the bind listeners, so it is recorded as "10" or
            // "11".
            hashMap2.put(Base64DecryptUtils.decrypt(new byte[]{}, 20), String.valueOf(i));
            // An optional JSON string in the order info is flattened into the event; putAll lets
            // its keys override the entries set above.
            String str = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 65));
            if (str != null && str.length() > 0) {
                try {
                    // A parse failure is only logged; the event is still sent with the fields
                    // gathered so far.
                    hashMap2.putAll(PrefsUtils.jsonToMap(str));
                } catch (Exception e) {
                    AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 144),
                                        HexDecryptUtils.decrypt(new byte[]{}, 255) + e.toString());
                }
            }
            AnalyticsDispatcher.getInstance().event(SdkManager.getSharedInstance().getContext(),
                    HexDecryptUtils.decrypt(new byte[]{}, 183), hashMap2);
        }
    }

    /**
     * Target of both dialog button listeners; it delegates unchanged to reportPayEvent.
     */
    public static void reportPayClick(ChannelConfig channelConfig, int i) {
        reportPayEvent(channelConfig, i);
    }

    /**
     * Serializes the config's id, count, title, extra, token and secret, plus the chosen pay type
     * i, into the string that pay() passes to GameSdkBridge.startPay. On JSONException the stack
     * trace is printed and the partly filled object is still returned, so callers always get a
     * string.
     */
    public final String buildPayJson(ChannelConfig channelConfig, int i) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 107),
                           channelConfig.getChannelId());
            jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 150),
                           channelConfig.getCount());
            jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 47),
                           channelConfig.getTitle());
            jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 118), i);
            jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 75),
                           channelConfig.getExtra());
            jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 62),
                           channelConfig.getToken());
            jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 247),
                           channelConfig.getSecret());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject.toString();
    }

    /**
     * Finds the registered channel with pay type 10. Only if it exists and is inited does this
     * method make that channel close the dialog when it finishes and wire the dialog's right
     * button to order through type 10. The return value tells pay() whether the button was bound.
     */
    public final boolean bindTenthOption(final CustomDialog customDialog, ChannelConfig channelConfig) {
        final BasePayAgent findChannel = PaymentManager.getInstance4().findChannel(10);
        if (findChannel == null || !findChannel.isInited()) {
            return false;
        }
        // When the type-10 channel finishes its own pay, the dialog passed in here is dismissed,
        // if one was given.
        findChannel.setOnBasePayFinish(new PayFinishListener() {
            @Override
            public void onBasePayFinish(ChannelConfig channelConfig) {
                if (customDialog != null) {
                    customDialog.dismiss();
                }
            }
        });
        // The derived config gets type PAY_ATTRIBUTE (2) and pay type 10, and these values reach
        // orderPay through reportPayEvent.
        final ChannelConfig channelConfig2 = new ChannelConfig(ChannelConfig.toMap(channelConfig));
        channelConfig2.setType(PAY_ATTRIBUTE);
        channelConfig2.setPayType(10);
        // A click orders through type 10 but does not dismiss the dialog itself; the dialog closes
        // through the finish listener set above.
        customDialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderPayChannel.reportPayClick(channelConfig2, 10);
            }
        });
        return true;
    }

    @Override
    public String getFeeInfoFileName() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 136);
    }

    @Override
    public int getPayAttribute() {
        return PAY_ATTRIBUTE;
    }

    @Override
    public int getPayType() {
        return PAY_TYPE;
    }

    @Override
    public boolean init(Context context) {
        if (isInited()) {
            return true;
        }
        if (!initFeeInfo(context)) {
            return false;
        }
        // Registering with PaymentManager makes this agent findable through findChannel, in the
        // same way channels 10 and 11 are found here.
        PaymentManager.getInstance4().registerChannel(this);
        onInitFinish();
        return true;
    }

    /**
     * Handles the user closing the dialog. It logs, sends a close event built from the order info
     * when that info exists, then finishes the pay with error code 2 and dismisses the dialog. The
     * finish and the dismiss run even when there is no order info.
     */
    public final void finishPayWithReport(ChannelConfig channelConfig, CustomDialog customDialog) {
        AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 25),
                          HexDecryptUtils.decrypt(new byte[]{}, 223));
        HashMap<String, String> hashMap = PayManager.getInstance().getOrderTempInfo();
        if (!(hashMap == null || hashMap.isEmpty())) {
            HashMap hashMap2 = new HashMap();
            hashMap2.put(Base64DecryptUtils.decrypt(new byte[]{}, 190), Utils.getReportValue());
            hashMap2.put(HexDecryptUtils.decrypt(new byte[]{}, 1), Utils.getReportExtra());
            hashMap2.put(HexDecryptUtils.decrypt(new byte[]{}, 82),
                         hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 127)));
            hashMap2.put(Base64DecryptUtils.decrypt(new byte[]{}, 228),
                         hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 80)));
            hashMap2.put(HexDecryptUtils.decrypt(new byte[]{}, 40),
                         hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 42)));
            hashMap2.put(HexDecryptUtils.decrypt(new byte[]{}, 214),
                         hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 129)));
            hashMap2.put(Base64DecryptUtils.decrypt(new byte[]{}, 211),
                         hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 241)));
            hashMap2.put(HexDecryptUtils.decrypt(new byte[]{}, 115),
                         hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 41)));
            // JSON extras from the order info override earlier event keys; a parse failure is only
            // logged and the event still goes out.
            String str = hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 68));
            if (str != null && str.length() > 0) {
                try {
                    hashMap2.putAll(PrefsUtils.jsonToMap(str));
                } catch (Exception e) {
                    AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 147),
                                        HexDecryptUtils.decrypt(new byte[]{}, 152) + e.toString());
                }
            }
            AnalyticsDispatcher.getInstance().event(SdkManager.getSharedInstance().getContext(),
                                                    Base64DecryptUtils.decrypt(new byte[]{}, 48), hashMap2);
        }
        // Code 2 is set on every close path, here and in the first close listener of
        // createPayDialog, while pay() uses -2 when no channel can take the order.
        channelConfig.setErrorCode(2);
        onPayFinish(channelConfig);
        customDialog.dismiss();
    }

    /**
     * Same steps as bindTenthOption, but for pay type 10's counterpart, type 11, and the dialog's
     * left button; pay() calls this one first.
     */
    public final boolean bindEleventhOption(final CustomDialog customDialog, ChannelConfig channelConfig) {
        final BasePayAgent findChannel = PaymentManager.getInstance4().findChannel(11);
        if (findChannel == null || !findChannel.isInited()) {
            return false;
        }
        findChannel.setOnBasePayFinish(new PayFinishListener() {
            @Override
            public void onBasePayFinish(ChannelConfig channelConfig) {
                if (customDialog != null) {
                    customDialog.dismiss();
                }
            }
        });
        final ChannelConfig channelConfig2 = new ChannelConfig(ChannelConfig.toMap(channelConfig));
        channelConfig2.setType(PAY_ATTRIBUTE);
        // For example, a left-button click calls reportPayClick(channelConfig2, 11), and
        // reportPayEvent then records "11" in its event.
        channelConfig2.setPayType(11);
        customDialog.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderPayChannel.reportPayClick(channelConfig2, 11);
            }
        });
        return true;
    }

    /**
     * Builds a dialog from the config's count and title, wires its close view or views, and sets
     * the progress from the config's rate. It returns null if the dialog has no window, before any
     * listener or progress is set.
     */
    public final CustomDialog createPayDialog(final ChannelConfig channelConfig) {
        final CustomDialog dialog = new CustomDialog(SdkManager.getSharedInstance().getContext(),
                channelConfig.getCount(), channelConfig.getTitle());
        // Not cancelable, so the back key does not dismiss the dialog; closing goes through the
        // listeners below, which also finish the pay.
        dialog.setCancelable(false);
        dialog.setTitle(HexDecryptUtils.decrypt(new byte[]{}, 253));
        if (dialog.getWindow() == null) {
            return null;
        }
        // The view id is resolved by resource name at runtime in the package given by
        // Utils.getPackageName, so which close view is found depends on the layout in use.
        ImageView imageView = dialog.getWindow().findViewById(
                SdkManager.getSharedInstance().getContext().getResources()
                          .getIdentifier(
                                  HexDecryptUtils.decrypt(new byte[]{}, 166),
                                  HexDecryptUtils.decrypt(new byte[]{}, 164), Utils.getPackageName()));
        if (imageView != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same close handling as finishPayWithReport, written inline: send the close
                    // event if order info exists, then finish with code 2 and dismiss.
                    HashMap<String, String> hashMap = PayManager.getInstance().getOrderTempInfo();
                    if (!(hashMap == null || hashMap.isEmpty())) {
                        HashMap hashMap2 = new HashMap<String, Object>();
                        hashMap2.put(Base64DecryptUtils.decrypt(new byte[]{}, 37), Utils.getReportValue());
                        hashMap2.put(Base64DecryptUtils.decrypt(new byte[]{}, 122), Utils.getReportExtra());
                        hashMap2.put(HexDecryptUtils.decrypt(new byte[]{}, 75),
                                     hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 48)));
                        hashMap2.put(HexDecryptUtils.decrypt(new byte[]{}, 188),
                                     hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 101)));
                        hashMap2.put(Base64DecryptUtils.decrypt(new byte[]{}, 80),
                                     hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 99)));
                        hashMap2.put(HexDecryptUtils.decrypt(new byte[]{}, 135),
                                     hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 13)));
                        hashMap2.put(Base64DecryptUtils.decrypt(new byte[]{}, 63),
                                     hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 73)));
                        hashMap2.put(Base64DecryptUtils.decrypt(new byte[]{}, 226),
                                     hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 29)));
                        String str = hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 139));
                        if (str != null && str.length() > 0) {
                            try {
                                hashMap2.putAll(PrefsUtils.jsonToMap(
                                        str));
                            } catch (Exception e) {
                                AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 194),
                                                    HexDecryptUtils.decrypt(new byte[]{}, 176) + e.toString());
                            }
                        }
                        AnalyticsDispatcher.getInstance().event(
                                SdkManager.getSharedInstance().getContext(),
                                HexDecryptUtils.decrypt(new byte[]{}, 208), hashMap2);
                    }
                    channelConfig.setErrorCode(2);
                    OrderPayChannel.this.onPayFinish(channelConfig);
                    dialog.dismiss();
                }
            });
        } else {
            // Layout without the first close view: bind the two alternative views instead
            ImageView imageView2 = dialog.getWindow().findViewById(SdkManager
                    .getSharedInstance().getContext().getResources()
                    .getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 167),
                                   HexDecryptUtils.decrypt(new byte[]{}, 1), Utils.getPackageName()));
            ImageView imageView3 = dialog.getWindow().findViewById(SdkManager
                    .getSharedInstance().getContext().getResources()
                    .getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 44),
                                   HexDecryptUtils.decrypt(new byte[]{}, 192), Utils.getPackageName()));
            AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 84),
                              Base64DecryptUtils.decrypt(new byte[]{}, 34));
            // Each alternative view gets a listener only if it is present; both lead to
            // finishPayWithReport and close the pay with code 2.
            if (imageView2 != null) {
                imageView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OrderPayChannel.onPayConfirmed(OrderPayChannel.this, channelConfig, dialog);
                    }
                });
            }
            if (imageView3 != null) {
                imageView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OrderPayChannel.onPayConfirmed(OrderPayChannel.this, channelConfig, dialog);
                    }
                });
            }
        }
        // Reached on both branches, so the progress is set whichever close views were found.
        dialog.setProgress(channelConfig.getRate());
        return dialog;
    }

    @Override
    public void pay(Activity activity, ChannelConfig channelConfig) {
        // An agent that never finished init fails at once with -2 and builds no dialog.
        if (!isInited()) {
            channelConfig.setErrorCode(-2);
            onPayFinish(channelConfig);
            return;
        }
        // The dialog is built before binding because both bind methods attach listeners to it,
        // even on paths where it is never shown.
        CustomDialog customDialog = createPayDialog(channelConfig);
        // Each result says whether that channel is registered and inited; the log line below
        // records both.
        boolean bindEleventhOption = bindEleventhOption(customDialog,
                                                        channelConfig);
        boolean bindTenthOption = bindTenthOption(customDialog, channelConfig);
        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 58),
                            Base64DecryptUtils.decrypt(new byte[]{}, 126) + bindEleventhOption
                                    + HexDecryptUtils.decrypt(new byte[]{}, 81) + bindTenthOption);
        // With only one channel available, pay through it directly instead of showing the choice dialog
        if (!bindEleventhOption || !bindTenthOption) {
            // Exactly one bound here. If 11 did not bind, then 10 did, so (false, true) pays with
            // type 10 and (true, false) with type 11; the dialog is not shown on this path.
            if (bindEleventhOption || bindTenthOption) {
                GameSdkBridge.startPay(
                        buildPayJson(channelConfig, !bindEleventhOption ? 10 : 11));
                return;
            }
            // Neither channel is usable, so the pay finishes with -2, the same code as the
            // not-inited case.
            channelConfig.setErrorCode(-2);
            onPayFinish(channelConfig);
            return;
        }
        // Both bound: the user picks the left button (type 11) or the right button (type 10), or
        // closes the dialog.
        customDialog.show();
        // After the dialog is shown, a show event is sent from the order info, built the same way
        // as the close events, including the JSON-extras merge.
        HashMap<String, String> hashMap = PayManager.getInstance().getOrderTempInfo();
        if (!(hashMap == null || hashMap.isEmpty())) {
            HashMap hashMap2 = new HashMap<String, Object>();
            hashMap2.put(HexDecryptUtils.decrypt(new byte[]{}, 158), Utils.getReportValue());
            hashMap2.put(Base64DecryptUtils.decrypt(new byte[]{}, 83), Utils.getReportExtra());
            hashMap2.put(HexDecryptUtils.decrypt(new byte[]{}, 61),
                         hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 172)));
            hashMap2.put(HexDecryptUtils.decrypt(new byte[]{}, 51),
                         hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 194)));
            hashMap2.put(HexDecryptUtils.decrypt(new byte[]{}, 49),
                         hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 207)));
            hashMap2.put(HexDecryptUtils.decrypt(new byte[]{}, 48),
                         hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 235)));
            hashMap2.put(HexDecryptUtils.decrypt(new byte[]{}, 103),
                         hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 93)));
            String str = hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 24));
            if (str != null && str.length() > 0) {
                try {
                    hashMap2.putAll(PrefsUtils.jsonToMap(str));
                } catch (Exception e) {
                    AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 156),
                                        HexDecryptUtils.decrypt(new byte[]{}, 68) + e.toString());
                }
            }
            AnalyticsDispatcher.getInstance().event(SdkManager.getSharedInstance().getContext(),
                                                    Base64DecryptUtils.decrypt(new byte[]{}, 78), hashMap2);
        }
    }
}
