/*
 * Forwards the game's analytics calls to the Umeng SDK. applicationOnCreate pre-initialises Umeng
 * with an app key from manifest meta-data and the channel, and init later runs the full
 * initialisation once. Activity pause, resume and destroy reach MobclickAgent only after init has
 * run. The event overloads funnel into the three-argument event method, which merges common string
 * parameters, logs, and for one event converts a payment attribute to an integer before sending a
 * plain or object event. Game-economy calls go to UMGameAgent, with pay types mapped into Umeng's
 * range.
 */
package com.talmetec.umeng.impl;

import app.util.DeviceUtils;
import app.util.AppLogger;
import app.analytics.bridge.AnalyticsTracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class UmengAnalytics extends AnalyticsTracker {
    public static final String TAG = null;
    /**
     * Set only by init and never reset; it guards the activity lifecycle calls but not page, event
     * or game calls.
     */
    private boolean inited = false;

    public UmengAnalytics() {
    }

    @Override
    public void applicationAttachBaseContext(Application application) {

    }

    @Override
    public void applicationOnCreate(Application application) {
        // Only preInit happens here; the full initialisation waits for init(Context), so the key
        // and channel must be available at application start.
        String appKey = DeviceUtils.getMetaDataString(application, HexDecryptUtils.decrypt(new byte[]{}, 76));
        String channelId = Utils.getChannel();//渠道号
        UMConfigure.preInit(application, appKey, channelId);
    }

    @Override
    public void setDebugMode(boolean isDebug) {

    }

    @Override
    public boolean init(Context context) {
        // The wrapper's init runs on the first call only; later calls skip it, and the method
        // returns true in every case.
        if (!inited) {
            app.analytics.umeng.UmengAnalytics.init(context);
        }
        inited = true;
        return true;
    }


    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // Before init, Umeng is left untouched so lifecycle callbacks cannot reach an
        // uninitialised SDK.
        if (!inited) {
            return;
        }
        // Runs on every activity destroy, not just the last activity's.
        MobclickAgent.onKillProcess(activity);
    }

    @Override
    public void onPause(Activity activity) {

        if (!inited) {
            return;
        }
        // Paired with onResume below so Umeng can measure the time between resume and pause for
        // this activity.
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {

        if (!inited) {
            return;
        }

        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPageStart(String pageName) {
        // Page tracking is not guarded by inited, so it reaches MobclickAgent even before init.
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void event(Context context, String eventId) {
        // Passes null attributes, so the three-argument overload calls size() on whatever
        // withCommonStringParams returns for null.
        event(context, eventId, (HashMap<String, String>) null);
    }

    @Override
    public void event(Context context, String eventId, String attributeValue) {
        // The event id itself is used as the attribute key
        HashMap<String, String> attributes = new HashMap<String, String>();
        // For example, event(ctx, "open", "home") sends the map {"open": "home"} plus the common
        // parameters.
        attributes.put(eventId, attributeValue);
        event(context, eventId, attributes);
    }

    @Override
    public void eventValue(Context context, String eventId, HashMap<String, String> inAttributes, int counter) {
        // Goes straight to Umeng, with no common parameters and no logging.
        MobclickAgent.onEventValue(context, eventId, inAttributes, counter);
    }

    @Override
    public void event(final Context context, final String eventId, HashMap<String, String> inAttributes) {
        // Declared as a raw HashMap because an Integer value may be stored below alongside the
        // string values.
        HashMap attributes = app.analytics.umeng.UmengAnalytics.withCommonStringParams(inAttributes);

        AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 169), Base64DecryptUtils.decrypt(new byte[]{}, 124) + eventId + HexDecryptUtils.decrypt(new byte[]{}, 178) + attributes);

        // Only for one specific event id carrying a specific attribute: a string value is read,
        // one key is removed, and the parsed int is stored under another key.
        if (TextUtils.equals(eventId, HexDecryptUtils.decrypt(new byte[]{}, 195))) {
            if (attributes.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 38))) {
                try {
                    // A non-String value throws ClassCastException here, before anything is
                    // removed; a null or non-numeric value makes parseInt throw after the remove,
                    // so the removed key stays gone. Both are caught below and the event is still
                    // sent.
                    String pay = (String) attributes.get(HexDecryptUtils.decrypt(new byte[]{}, 197));
                    attributes.remove(Base64DecryptUtils.decrypt(new byte[]{}, 248));
                    attributes.put(Base64DecryptUtils.decrypt(new byte[]{}, 226), Integer.parseInt(pay));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

        }


        // With no attributes left, even after the common parameters are merged, the plain event
        // call is used instead of an event with an empty object.
        if (attributes.size() == 0) {
            MobclickAgent.onEvent(context, eventId);
        } else {
            MobclickAgent.onEventObject(context, eventId, attributes);
        }
    }

    @Override
    public void profileSignIn(String peopleId) {
        MobclickAgent.onProfileSignIn(peopleId);

    }

    @Override
    public void profileSignIn(String provider, String peopleId) {
        MobclickAgent.onProfileSignIn(provider, peopleId);

    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    @Override
    public void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    @Override
    public void finishLevel(String level, String params) {
        // The params argument is not forwarded; only the level name reaches Umeng, and the same
        // holds for failLevel.
        UMGameAgent.finishLevel(level);

    }

    @Override
    public void failLevel(String level, String params) {
        UMGameAgent.failLevel(level);

    }

    @Override
    public void pay(double cash, double coin, int payType) {
        UMGameAgent.pay(cash, coin, convertPayType(payType));
    }


    @Override
    public void pay(double cash, String name, int number, double price, int payType) {
        UMGameAgent.pay(cash, name, number, price, convertPayType(payType));

    }

    @Override
    public void buy(String item, int amount, double price) {
        UMGameAgent.buy(item, amount, price);

    }

    @Override
    public void use(String item, int amount, double price) {
        UMGameAgent.use(item, amount, price);

    }

    @Override
    public void bonus(double coin, int payType) {
        // Here payType is passed through unchanged, unlike pay, which maps it with convertPayType.
        UMGameAgent.bonus(coin, payType);

    }

    @Override
    public void bonus(String item, int amount, double price, int payType) {
        UMGameAgent.bonus(item, amount, price, payType);

    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> systemTypes) {
        MobclickAgent.setFirstLaunchEvent(context, systemTypes);
    }

    // Maps the game's pay type into Umeng's range 1..99; anything else falls back to 1
    private static int convertPayType(int payType) {
        int payMethod = 1;
        // For example, pay type 5 becomes 25, and 29 becomes 49.
        if (payType >= 1 && payType <= 29) {
            payMethod = payType + 20;
        } else if (payType >= 100 && payType < 150) {
            // For example, 120 becomes 70, and 149 becomes 99.
            payMethod = payType + 50 - 100;
        }
        // Mapped values fall in 21..49 or 50..99, so this check only reaffirms the range. Inputs
        // such as 0, negatives, 30..99 or 150 and above already keep the default 1.
        if (payMethod < 1 || payMethod >= 100) {
            payMethod = 1;
        }
        return payMethod;
    }

    public static String[] getTestDeviceInfo(Context context) {
        // Both slots stay null when context is null or when either lookup throws, because the
        // exception is swallowed and a partly filled array is returned.
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);//设备ID
                deviceInfo[1] = DeviceConfig.getMac(context);//MAC地址
            } catch (Exception e) {

            }
        }
        return deviceInfo;
    }

    @Override
    public void setOpenGLContext(GL10 gl10) {

    }
}
