/*
 * Wraps the MobclickAgent, UMGameAgent and UMConfigure statics in a one-time init plus helpers
 * that send events carrying shared parameters. init records a start timestamp and configures the
 * SDK. buildEventParams uses that timestamp to add elapsed milliseconds, and it also adds a
 * duration in seconds capped at 40. The track methods build these parameters and hand them to
 * postEvent, which merges them with common values from Utils and sends them with the context held
 * by SdkManager. reportFailure instead logs the failure and forwards it as an event through
 * ServiceRegistry.tagProvider when one is set.
 */
package app.analytics.umeng;

import app.crash.CrashCallbackImpl;
import app.dispatch.registry.ServiceRegistry;
import app.lifecycle.bootstrap.SdkManager;
import app.analytics.core.lifecycle.bootstrap.TrackerManager;
import app.util.AppLogger;
import app.util.DeviceUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.uc.crashsdk.export.ICrashClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

public class UmengAnalytics {

    public static final String appKey =
            HexDecryptUtils.decrypt(new byte[]{}, 150);
    /**
     * Baseline set by init; buildEventParams measures elapsed milliseconds from it.
     */
    private static long currentTime;
    private static String currentPageId = "";

    /**
     * Always writes a debug log line. The event map, holding the message and one fixed entry, is
     * sent only when tagProvider is non-null.
     */
    public static void reportFailure(String what) {
        Log.d(HexDecryptUtils.decrypt(new byte[]{}, 214), Base64DecryptUtils.decrypt(new byte[]{}, 40) + what);
        if (ServiceRegistry.tagProvider != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 158), what);
            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 51), HexDecryptUtils.decrypt(new byte[]{}, 66));
            ServiceRegistry.tagProvider.onEvent(HexDecryptUtils.decrypt(new byte[]{}, 70), map);
        }
    }

    /**
     * Starts a new map with the common and detail parameters and adds the optional and extra ones
     * only when they are non-empty. It then copies the caller's entries last, so they override any
     * equal key. A null map yields just the shared entries, and the argument itself is not
     * modified.
     */
    public static HashMap<String, Object> withCommonParams(Map<String, Object> map) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 180), Utils.getCommonParam());
        if (!TextUtils.isEmpty(Utils.getOptionalParam())) {
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 45), Utils.getOptionalParam());
        }
        if (!TextUtils.isEmpty(Utils.getExtraParam())) {
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 182), Utils.getExtraParam());
        }
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 252), Utils.getDetailParam());
        if (map != null) {
            for (String key : map.keySet()) {
                hashMap.put(key, map.get(key));
            }
        }
        return hashMap;
    }

    /**
     * Same steps as withCommonParams, for String-valued input.
     */
    public static HashMap<String, Object> withCommonStringParams(Map<String, String> map) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 142), Utils.getCommonParam());
        if (!TextUtils.isEmpty(Utils.getOptionalParam())) {
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 132), Utils.getOptionalParam());
        }
        if (!TextUtils.isEmpty(Utils.getExtraParam())) {
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 207), Utils.getExtraParam());
        }
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 64), Utils.getDetailParam());
        if (map != null) {
            for (String key : map.keySet()) {
                hashMap.put(key, map.get(key));
            }
        }
        return hashMap;
    }

    // Registers the crash callback through a static method looked up by reflection.
    private static void registerCrashClient() {
        try {
            CrashCallbackImpl crashClient = new CrashCallbackImpl();
            // The class and method are resolved at runtime. Any Throwable, such as a missing class
            // or method, is caught and logged, so init still completes.
            Class<?> cls = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 119));
            cls.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 82), ICrashClient.class).invoke(null, crashClient);
            AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 112), HexDecryptUtils.decrypt(new byte[]{}, 198));
        } catch (Throwable th) {
            th.printStackTrace();
            AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 36), HexDecryptUtils.decrypt(new byte[]{}, 41) + th);
        }
    }

    public static void init(Context context) {
        // A repeat call returns at once, so currentTime keeps the first call's timestamp.
        if (isInit) {
            return;
        }

        isInit = true;
        currentTime = System.currentTimeMillis();
        UMGameAgent.init(context);
        String channelValue = DeviceUtils.getMetaDataString(context, HexDecryptUtils.decrypt(new byte[]{}, 34));
        String channelKey = DeviceUtils.getMetaDataString(context, HexDecryptUtils.decrypt(new byte[]{}, 249));
        String channel = Utils.getChannel();
        AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 24), Base64DecryptUtils.decrypt(new byte[]{}, 115) + channel);
        // channelValue fills UMConfigure.init's app-key argument and channelKey its push-secret
        // argument, while the channel comes from Utils.getChannel().
        UMConfigure.init(context, channelValue, channel, UMConfigure.DEVICE_TYPE_PHONE, channelKey);
        boolean isDebug = false;
        // Only a flag of exactly 1 enables SDK logging; any other value leaves it off.
        if (Utils.getDebugFlag() == 1) {
            isDebug = true;
        }
        AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 78), HexDecryptUtils.decrypt(new byte[]{}, 183) + isDebug);
        UMConfigure.setLogEnabled(isDebug);
        UMConfigure.setProcessEvent(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        registerCrashClient();
    }

    public static void postEvent(String event, Map<String, Object> map) {
        Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 35), HexDecryptUtils.decrypt(new byte[]{}, 145) + event + HexDecryptUtils.decrypt(new byte[]{}, 122) + map);
        Context context = SdkManager.getSharedInstance().getContext();
        if (context != null) {
            // With a map, the event goes through onEventObject with the common parameters merged
            // in. A null map sends a bare onEvent with no parameters, and a null context sends
            // nothing.
            if (map != null) {
                MobclickAgent.onEventObject(context, event, withCommonParams(map));
                return;
            }

            MobclickAgent.onEvent(context, event);
        }
    }
    private static boolean isInit = false;

    public static void trackPageStart(String pageId) {
        // Only a pageId equal to one fixed value refreshes currentPageId; the event is posted for
        // every page.
        if (Base64DecryptUtils.decrypt(new byte[]{}, 115).equals(pageId)) {
            currentPageId = Utils.getPageId();
        }

        postEvent(pageId, buildEventParams(pageId, 0));
    }

    public static void trackEvent(String eventId, Map<String, Object> data) {
        HashMap<String, Object> eventParams = buildEventParams(eventId, 0);
        if (data != null) {
            // Caller data is added after the built parameters, so it overrides equal keys.
            // postEvent then merges the result over the common parameters again.
            eventParams.putAll(data);
        }

        postEvent(eventId, eventParams);
    }

    public static void trackEventWithDuration(String eventId, int duration) {
        postEvent(eventId, buildEventParams(eventId, duration));
    }

    private static HashMap<String, Object> buildEventParams(String eventId, int duration) {
        HashMap<String, Object> params = withCommonStringParams(null);

        long now = System.currentTimeMillis();
        // The int cast can wrap a large difference, and any negative result is clamped to 0.
        int realDuration = (int) (now - currentTime);
        if (realDuration < 0) {
            realDuration = 0;
        }

        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 33), realDuration);
        // Zero means no duration was given, so whole seconds since TrackerManager.getStartTime()
        // are used instead. For example, 12,500 ms elapsed gives 12, while 45 s would take the
        // capped branch below.
        if (duration == 0) {
            duration = (int) (System.currentTimeMillis() - TrackerManager.getStartTime()) / 1000;
        }

        // Durations above 40 are capped at 40 and flagged with an extra entry.
        if (duration > 40) {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 10), 40);
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 168), "" + 40);
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 96), Base64DecryptUtils.decrypt(new byte[]{}, 145));
        } else {
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 6), duration);
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 71), duration + "");
        }

        return params;
    }
}
