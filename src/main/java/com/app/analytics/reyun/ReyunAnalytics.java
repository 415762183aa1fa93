/*
 * Connects the app's analytics layer to the Reyun Tracking SDK and reports back what the SDK's
 * attribution query returns. init pre-initialises the SDK with an app id from manifest metadata,
 * registers the attribution callback, and subscribes to EventDispatcher so each stats event
 * reaches dispatchEvent. The first dispatched event runs startTracking, which completes SDK
 * initialisation with an app key and then loads the device id on a background task. The
 * attribution callback saves channel data to preferences, updates SdkManager, and sends the shared
 * eventParams map through AnalyticsDispatcher.
 */
package com.app.analytics.reyun;

import sdk.core.analytics.BaseAnalytics;
import sdk.core.analytics.EventDispatcher;
import sdk.core.analytics.event.listener.StatsListener;
import sdk.core.platform.app.config.AppConfig;
import app.lifecycle.bootstrap.SdkManager;
import com.talmetec.dispatch.AnalyticsDispatcher;
import sdk.core.platform.util.common.LogUtils;
import sdk.core.platform.util.common.MetaDataUtils;
import sdk.core.platform.util.common.PrefKeys;
import sdk.core.platform.util.common.PrefsUtils;
import sdk.core.platform.util.thread.TaskExecutor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.sdk.Tracking;
import com.reyun.tracking.utils.IAttributionQueryListener;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: 热云统计
 */
public class ReyunAnalytics extends BaseAnalytics {

    public static final String DEFAULT_TAG = null;
    public static final String DEFAULT_EVENT = null;
    /**
     * Shared by every attribution callback and the error path. Entries only accumulate, since
     * nothing shown removes them, so each dispatched event carries all keys set so far.
     */
    private HashMap<String, String> eventParams = new HashMap();
    /**
     * Set once by startTracking so the SDK is initialised with the app key at most once per
     * instance.
     */
    private boolean trackingStarted = false;
    /**
     * Guards the one-time part of init; it does not cover listener registration.
     */
    private boolean initialized = false;

    // Reports the attribution query result to the event reporter
    private void registerAttributionListener() {
        // The callback runs when the SDK finishes its attribution query. Its outcome is always
        // sent on: one event on success or empty response, a different event on any throwable.
        Tracking.setAttributionQueryListener(new IAttributionQueryListener() {
            @Override
            public void onComplete(int resultCode, String response) {
                String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 29);
                try {
                    LogUtils.d(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 234) + response + HexDecryptUtils.decrypt(new byte[]{}, 102) + resultCode);
                    // An empty or null response still counts as a result: a marker entry is added,
                    // a preference flag is set to 1, and SdkManager is updated with fixed values
                    // and flag 1 instead of 0.
                    if (TextUtils.isEmpty(response)) {
                        getEventParams(ReyunAnalytics.this).put(HexDecryptUtils.decrypt(new byte[]{}, 152), Base64DecryptUtils.decrypt(new byte[]{}, 53));
                        PrefsUtils.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 93), 1);
                        SdkManager.getInstance().updateAttribution(HexDecryptUtils.decrypt(new byte[]{}, 165), HexDecryptUtils.decrypt(new byte[]{}, 197), 1);
                    } else {
                        // If the response lacks this nested object, optJSONObject returns null and
                        // the next line throws, so control moves to the catch block and the error
                        // event is sent.
                        JSONObject result = new JSONObject(response).optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 45));
                        String trackId = result.optString(Base64DecryptUtils.decrypt(new byte[]{}, 153));
                        String transactionId = result.optString(Base64DecryptUtils.decrypt(new byte[]{}, 217));
                        String channel = result.optString(HexDecryptUtils.decrypt(new byte[]{}, 72));
                        String source = result.optString(HexDecryptUtils.decrypt(new byte[]{}, 93));
                        String medium = result.optString(HexDecryptUtils.decrypt(new byte[]{}, 145));
                        String campaign = result.optString(HexDecryptUtils.decrypt(new byte[]{}, 188));

                        PrefsUtils.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 29), 1);

                        // Attribution is pushed to SdkManager when either id is non-empty, so a
                        // response with only a transaction id still updates it with flag 0.
                        if (!TextUtils.isEmpty(trackId) || !TextUtils.isEmpty(transactionId)) {
                            SdkManager.getInstance().updateAttribution(trackId, transactionId, 0);
                            getEventParams(ReyunAnalytics.this).put(HexDecryptUtils.decrypt(new byte[]{}, 126), trackId);
                            getEventParams(ReyunAnalytics.this).put(HexDecryptUtils.decrypt(new byte[]{}, 161), transactionId);
                        }

                        if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 4), campaign)) {
                            SdkManager.getInstance().updateAttribution(HexDecryptUtils.decrypt(new byte[]{}, 187), HexDecryptUtils.decrypt(new byte[]{}, 5), 0);
                        }

                        // Channel, source and medium are saved only when isValidNumber accepts
                        // them; a non-numeric or empty value keeps whatever preference was stored
                        // before.
                        if (isValidParam(ReyunAnalytics.this, channel)) {
                            PrefsUtils.putString(PrefKeys.CHANNEL, channel);
                        }
                        if (isValidParam(ReyunAnalytics.this, source)) {
                            PrefsUtils.putString(PrefKeys.SOURCE, source);
                        }
                        if (isValidParam(ReyunAnalytics.this, medium)) {
                            PrefsUtils.putString(PrefKeys.MEDIUM, medium);
                        }
                        // The whole nested result is added as a JSON string, so the dispatched
                        // event carries every attribution field and not only the parsed ones.
                        getEventParams(ReyunAnalytics.this).put(HexDecryptUtils.decrypt(new byte[]{}, 31), result.toString());
                    }
                    AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 32), getEventParams(ReyunAnalytics.this));
                } catch (Throwable e) {
                    e.printStackTrace();
                    // The exception text joins the shared map, so params set before the failure
                    // are sent along with it.
                    getEventParams(ReyunAnalytics.this).put(Base64DecryptUtils.decrypt(new byte[]{}, 62), e.toString());
                    AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 209), getEventParams(ReyunAnalytics.this));
                    LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 234), HexDecryptUtils.decrypt(new byte[]{}, 144) + e);
                }
            }
        });
    }

    /**
     * Static accessor used by the anonymous listener to reach the instance map.
     */
    public static HashMap<String, String> getEventParams(ReyunAnalytics analytics) {
        return analytics.eventParams;
    }

    public static void loadDeviceId(ReyunAnalytics analytics) {
        analytics.fetchDeviceId();
    }

    /**
     * An empty or null value is rejected. A value starting with the prefix string has its first
     * character dropped and the rest matched against one pattern; any other value is matched whole
     * against a second pattern.
     */
    private boolean isValidNumber(String paramValue) {
        if (!TextUtils.isEmpty(paramValue)) {
            if (paramValue.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 74))) {
                String number = paramValue.substring(1, paramValue.length());
                return number.matches(HexDecryptUtils.decrypt(new byte[]{}, 226));
            }
            return paramValue.matches(Base64DecryptUtils.decrypt(new byte[]{}, 22));
        }
        return false;
    }

    private void reportPayment() {
        // The payment id is the current time in milliseconds plus 455, so two reports in the same
        // millisecond would share an id.
        long id = System.currentTimeMillis() + 455;
        long amount = PrefsUtils.getLong(HexDecryptUtils.decrypt(new byte[]{}, 195), 0l);
        float currencyAmount = 1.0F;
        // A stored amount of 400000 gives 400000 / 200000 = 2.0. A missing or non-positive amount
        // leaves the default 1.0.
        if (amount > 0) {
            currencyAmount = (float) amount / 200000.0f;
        }
        LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 139), HexDecryptUtils.decrypt(new byte[]{}, 80) + amount + HexDecryptUtils.decrypt(new byte[]{}, 203) + Base64DecryptUtils.decrypt(new byte[]{}, 64) + currencyAmount);
        Tracking.setPayment(String.valueOf(id), Base64DecryptUtils.decrypt(new byte[]{}, 97), HexDecryptUtils.decrypt(new byte[]{}, 98), currencyAmount);
    }

    public static boolean isValidParam(ReyunAnalytics analytics, String paramValue) {
        return analytics.isValidNumber(paramValue);
    }

    @Override
    public boolean init(Context context) {
        // Registration runs before the initialized check, so every init call sets the attribution
        // listener again while the rest runs once.
        registerAttributionListener();
        if (initialized) {
            return true;
        }
        initialized = true;
        LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 54), Base64DecryptUtils.decrypt(new byte[]{}, 158));
        Tracking.setDebugMode(true);
        Utils.putValue(Base64DecryptUtils.decrypt(new byte[]{}, 187), Base64DecryptUtils.decrypt(new byte[]{}, 45));
        LogUtils.i(Base64DecryptUtils.decrypt(new byte[]{}, 30),
                Base64DecryptUtils.decrypt(new byte[]{}, 82) + Utils.getPrimaryInfo() +
                        Base64DecryptUtils.decrypt(new byte[]{}, 159) + Utils.getSecondaryInfo() + HexDecryptUtils.decrypt(new byte[]{}, 189) + Utils.getExtraInfo() +
                        Base64DecryptUtils.decrypt(new byte[]{}, 179) + Utils.getDetailInfo());
        String appId = MetaDataUtils.getMetaData(SdkManager.getInstance().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 156));
        LogUtils.d(HexDecryptUtils.decrypt(new byte[]{}, 250), HexDecryptUtils.decrypt(new byte[]{}, 240) + appId);
        // Only pre-initialises; full initialisation with the app key waits for startTracking,
        // which runs on the first dispatched event.
        Tracking.preInit(SdkManager.getInstance().getApplication(), appId);
        // Each stats event goes to dispatchEvent with null data, so those events reach
        // Tracking.setEvent without parameters.
        EventDispatcher.getInstance().addListener(new StatsListener() {
            @Override
            public void onChanged(String event) {
                dispatchEvent(event, null);
            }
        });

        return true;
    }

    public void startTracking() {
        if (trackingStarted) {
            return;
        }
        trackingStarted = true;
        String appKey = MetaDataUtils.getMetaData(SdkManager.getInstance().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 81));
        // The channel id comes from Utils; the key check follows only when the key is longer than
        // 3 characters.
        Tracking.initWithKeyAndChannelId(SdkManager.getInstance().getApplication(), appKey, Utils.getChannelId());
        if (appKey.length() > 3) {
            Utils.checkKey();
        }
        // Posted to TaskExecutor because fetchDeviceId can block for six seconds on first run.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                fetchDeviceId();
            }
        });
    }


    /**
     * A cached id is logged and returned at once. Otherwise the thread sleeps 6000 ms before
     * asking the SDK, then stores the result. An interrupt only cuts the wait short, and other
     * throwables are printed and swallowed.
     */
    private void fetchDeviceId() {
        try {
            String deviceId = PrefsUtils.getString(Base64DecryptUtils.decrypt(new byte[]{}, 19), "");
            if (TextUtils.isEmpty(deviceId)) {
                try {
                    Thread.sleep(6000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                deviceId = Tracking.getDeviceId();
                PrefsUtils.putString(HexDecryptUtils.decrypt(new byte[]{}, 245), deviceId);
                LogUtils.d(HexDecryptUtils.decrypt(new byte[]{}, 41), HexDecryptUtils.decrypt(new byte[]{}, 79) + deviceId);
            }
            LogUtils.d(Base64DecryptUtils.decrypt(new byte[]{}, 72), Base64DecryptUtils.decrypt(new byte[]{}, 159) + deviceId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Every call first ensures startTracking has run, so the first event of any kind triggers full
     * SDK initialisation. Actions are compared case-insensitively against three fixed names: one
     * registers using the SDK device id as the account id, one reports a payment and ignores data,
     * and one is dropped; any other action is forwarded with its data.
     */
    public void dispatchEvent(String action, Map<String, String> data) {
        String TAG = HexDecryptUtils.decrypt(new byte[]{}, 171);
        LogUtils.d(TAG, (Base64DecryptUtils.decrypt(new byte[]{}, 223) + action + HexDecryptUtils.decrypt(new byte[]{}, 167) + (data != null ? data.toString() : Base64DecryptUtils.decrypt(new byte[]{}, 145))));
        startTracking();
        if (action.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 188))) {
            Tracking.setRegisterWithAccountID(Tracking.getDeviceId());
        } else if (action.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 230))) {
            reportPayment();
        } else if (action.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 114))) {
            // this event is not forwarded to the tracking SDK
        } else {
            Tracking.setEvent(action, data);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        long cTime = System.currentTimeMillis();
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        LogUtils.d(HexDecryptUtils.decrypt(new byte[]{}, 200), Base64DecryptUtils.decrypt(new byte[]{}, 141) + activity.getLocalClassName());
        // Tracking.exitSdk runs only when the destroyed activity's local class name equals the
        // configured main activity name; other activities do nothing here.
        if (activity != null && TextUtils.equals(activity.getLocalClassName(), AppConfig.getInstance().getMainActivityName())) {
            Tracking.exitSdk();
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    /**
     * These payment and event overrides do nothing; events reach the tracking SDK only through
     * dispatchEvent.
     */
    @Override
    public void pay(double cash, double coin, int source) {

    }

    @Override
    public void pay(double cash, String item, int amount, double price, int source) {

    }

    @Override
    public void event(Context context, String eventId) {

    }

    @Override
    public void event(Context context, String eventId, String label) {

    }

    @Override
    public void event(Context context, String eventID, HashMap<String, String> eventData) {

    }

    @Override
    public void trackEvent(Context context, String s, HashMap<String, String> hashMap) {

    }

}
