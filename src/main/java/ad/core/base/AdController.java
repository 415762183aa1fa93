/*
 * Runs the native ad flow as one shared instance kept by InstanceRegistry. It takes ad lifecycle
 * callbacks (loaded, opened, clicked, status changes) and passes each one to the registered
 * AdEventListener objects, to the matching AdHolder in holders, and to NativeAdManager, recording
 * some of them through NativeBridge. requestAdWithStyleCode is the central request path: it checks
 * network state and restrictions, then builds the request through the active AdNetworkHandler or
 * asks NativeBridge directly. It parses the response with AdManager and hands the first AdParam to
 * AdManager.handleRequest. applicationOnCreate loads a block list and counts started activities
 * that are not blocked; when that count reaches zero with no opened ads, pendingResume is set, and
 * checkResume later combines it with lastActiveTime to decide on a resume ad.
 */
package ad.core.base;

import ad.sdk.app.common.ads.AdNetworkHandlers;
import app.ads.callback.AdNetworkHandler;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.registry.InstanceRegistry;
import app.ui.ViewUtils;
import app.util.AppLogger;
import app.util.AssetCache;
import app.util.MainThreadPoster;
import app.util.TextCodec;
import app.lifecycle.bootstrap.SdkManager;
import app.report.api.ReportClient;
import app.settings.startup.QueryBuilder;
import ad.nativead.image.AdImageLoader;
import ad.nativead.view.AdData;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jnibridge.NativeBridge;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.yysg.bbgjj.vivo.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdController extends InstanceRegistry {

    // constructor
    public AdController() {
        new HashMap<>();
    }

    /**
     * Returns the instance InstanceRegistry keeps for AdController.class; the cast relies on
     * getInstance handing back an object of this class for that key.
     */
    public static AdController sharedInstance() {
        return (AdController) getInstance(AdController.class);
    }

    /**
     * Callbacks fired by the notify and handle methods below; every registered listener receives
     * each event in registration order.
     */
    public interface AdEventListener {
        void onNativeLoaded(AdParam adParam);

        void onStatusChanged(AdParam adParam, int status);

        void onOpenResult(AdParam adParam, AdOpenResult adOpenResult, AdReportInfo adReportInfo);

        void onClicked(AdParam adParam);
    }

    /**
     * Listeners are appended with no duplicate check, so registering the same object twice
     * delivers every event to it twice; the list is public and unsynchronized.
     */
    public List<AdEventListener> eventListeners = new ArrayList<>();

    /**
     * Same as addEventListener; both entry points end in eventListeners.add.
     */
    public void registerEventListener(AdEventListener eventListener) {
        addEventListener(eventListener);
    }

    public void addEventListener(AdEventListener adEventListener) {
        eventListeners.add(adEventListener);
    }

    /**
     * loadBigImage sits inside the listener loop, so it runs once per listener: with three
     * listeners the big image load is requested three times, and with none it is never requested.
     */
    public void notifyNativeLoaded(AdParam adParam) {
        if (eventListeners.size() > 0) {
            for (AdEventListener sc : eventListeners) {
                sc.onNativeLoaded(adParam);
                if (adParam != null) {
                    AdImageLoader.loadBigImage(adParam);
                }
            }
        }
    }

    /**
     * adParam must be non-null because getStatus is read unconditionally. Listeners are told
     * first, and only then do the CLOSED or SHOWN branches below update counters, NativeAdManager
     * and holders.
     */
    public void notifyStatusChanged(AdParam adParam) {
        if (eventListeners.size() > 0) {
            for (AdEventListener sc : eventListeners) {
                sc.onStatusChanged(adParam, adParam.getStatus());
            }
        }
        String str = Base64DecryptUtils.decrypt(new byte[]{}, 223) + adParam.getStatus();
        AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 125), str);
        // The openedCount > 0 guard keeps the counter from going negative when a CLOSED arrives
        // for an ad whose open was never counted in onAdLoaded.
        if (adParam.getStatus() == AdParam.STATUS_CLOSED) {
            if (adParam.isOpened() && openedCount > 0) {
                openedCount--;
            }
            NativeAdManager.getShared().unregisterAd(adParam);

            // Only the first holder whose ad matches is dismissed; the break leaves any later
            // matching holders untouched.
            for (AdHolder nativeView : holders) {
                if (nativeView != null && adParam.matches(nativeView.getAd())) {
                    nativeView.dismiss();
                    break;
                }
            }

        } else if (adParam.getStatus() == AdParam.STATUS_SHOWN) {
            NativeAdManager.getShared().dispatchClose(adParam);

            // This branch matches holders by priority rather than by ad identity, so the first
            // holder with the same priority gets the ad loaded into it.
            for (AdHolder nativeView : holders) {
                if (nativeView != null && adParam.getPriority() == nativeView.getPriority()) {
                    nativeView.load(adParam);
                    break;
                }
            }
        }
    }

    /**
     * Always reports STATUS_UPDATED whatever the ad's own status is, and unlike
     * notifyStatusChanged it touches neither holders nor NativeAdManager.
     */
    public void notifyStatusUpdated(AdParam adParam) {
        for (AdEventListener listener : eventListeners) {
            listener.onStatusChanged(adParam, AdParam.STATUS_UPDATED);
        }
    }

    //event
    public void onEvent(String model) {
        // model must be non-null. When it equals either constant, the overlay stored in adView by
        // onAdLoaded is taken off screen.
        if (model.equals(HexDecryptUtils.decrypt(new byte[]{}, 36))
                || model.equals(Base64DecryptUtils.decrypt(new byte[]{}, 238))) {
            ViewUtils.removeView(adView);
        }
    }

    public void onAdOpened(AdParam adParam) {
        // The state is stored as the enum ordinal, so reordering AdOpenResult changes the value
        // NativeBridge receives.
        NativeBridge.recordState(adParam.getId(), AdOpenResult.OPENED.ordinal());
        NativeAdManager.getShared().dispatchReady(adParam);
        for (AdHolder nativeView : holders) {
            if (nativeView != null && adParam.matches(nativeView.getAd())) {
                nativeView.notifyExpire();
                break;
            }
        }
        // Listeners get a null AdReportInfo for this event; only handleOpenResult supplies one.
        for (AdEventListener listener : eventListeners) {
            listener.onOpenResult(adParam, AdOpenResult.OPENED, null);
        }
        // getAction must not return null here, because equals is called on its result.
        String action = adParam.getAction();
        if (action.equals(HexDecryptUtils.decrypt(new byte[]{}, 21))
                || action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 248))) {
            QueryBuilder.warmUp();
        }
    }

    public void onAdClicked(AdParam adParam) {
        // A null ad is ignored completely: no recording, no listeners, no holder update and no
        // follow-up handleClick.
        if (adParam != null) {
            NativeBridge.recordClick(adParam.getId());
            if (eventListeners.size() > 0) {
                for (AdEventListener listener : eventListeners) {
                    listener.onClicked(adParam);
                }
            }
            for (AdHolder adHolder : holders) {
                if (adHolder != null && adParam.matches(adHolder.getAd())) {
                    adHolder.notifyClick();
                    break;
                }
            }
            NativeAdManager.getShared().dispatchClick(adParam);
            // Runs last, after listeners, the matching holder and NativeAdManager have all seen
            // the click.
            handleClick(adParam);
        }
    }

    public final void handleClick(final AdParam ad) {
        // Continues only when the type equals the first constant and the action differs from the
        // second; every other combination returns at once.
        if (!(TextUtils.equals(ad.getType(), HexDecryptUtils.decrypt(new byte[]{}, 39))
                && !TextUtils.equals(ad.getAction(), Base64DecryptUtils.decrypt(new byte[]{}, 111)))) {
            return;
        }

        final String actionUrl = ad.getTarget();
        AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 139) + ad.getSlotName(),
                HexDecryptUtils.decrypt(new byte[]{}, 82) + actionUrl);
        // new StringBuilder throws on a null target, so getTarget must be non-null here. The
        // suffix is added only to a non-empty URL that lacks the marker, so an empty target stays
        // empty.
        StringBuilder requestUrl = new StringBuilder(actionUrl);
        if (!TextUtils.isEmpty(actionUrl) && !actionUrl.contains(HexDecryptUtils.decrypt(new byte[]{}, 121))) {
            requestUrl.append(Base64DecryptUtils.decrypt(new byte[]{}, 103));
        }

        final String fullUrl = requestUrl.toString();
        AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 219) + ad.getSlotName(),
                Base64DecryptUtils.decrypt(new byte[]{}, 200) + fullUrl);
        // notifyNativeStart gets the bare target at once, while requestAd receives the suffixed
        // URL 1500 ms later through MainThreadPoster. requestAd checks network state again at that
        // point, so a connection lost during the delay still ends in a refusal.
        if (canLoadAd(fullUrl)) {
            AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 197) + ad.getSlotName(),
                    Base64DecryptUtils.decrypt(new byte[]{}, 222) + actionUrl + HexDecryptUtils.decrypt(new byte[]{}, 26));
            notifyNativeStart(actionUrl);
            MainThreadPoster.postDelayed2(new Runnable() {

                @Override
                public void run() {
                    AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 91) + ad.getSlotName(),
                            Base64DecryptUtils.decrypt(new byte[]{}, 193) + fullUrl + HexDecryptUtils.decrypt(new byte[]{}, 31));
                    requestAd(fullUrl);
                }
            }, 1500L);
        } else {
            AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 199) + ad.getSlotName(),
                    Base64DecryptUtils.decrypt(new byte[]{}, 177) + fullUrl + Base64DecryptUtils.decrypt(new byte[]{}, 218));
        }
    }

    /**
     * A network state of 0 refuses without asking NativeBridge; otherwise NativeBridge decides.
     * Callers pass either a URL or a slot constant as the argument.
     */
    public boolean canLoadAd(String slotName) {
        if (Utils.getNetworkState() == 0) {
            AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 56), HexDecryptUtils.decrypt(new byte[]{}, 32));
            return false;
        } else {
            return NativeBridge.checkAdAllowed(slotName);
        }
    }

    /**
     * Shorthand that sends all four coordinates as 0.
     */
    public boolean requestAd(String slotName) {
        return requestAdWithStyleCode(slotName, 0, 0, 0, 0);
    }

    /**
     * pos becomes x, y is fixed at 0, pos1 becomes startX and pos2 becomes startY; for example (s,
     * 5, 7, 9) turns into (s, 5, 0, 7, 9).
     */
    public boolean requestAdWithPos(String slotName, int pos, int pos1, int pos2) {
        return requestAdWithStyleCode(slotName, pos, 0, pos1, pos2);
    }

    public boolean requestAdWithStyleCode(String slotName, int x, int y, int startX, int startY) {
        String requestInfo = Base64DecryptUtils.decrypt(new byte[]{}, 253) + slotName;
        AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 83), requestInfo);

        // Returns false before any handler or native call when the network state is 0.
        if (Utils.getNetworkState() == 0) {
            AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 20), Base64DecryptUtils.decrypt(new byte[]{}, 132));
            return false;
        }
        // In restricted mode only the two listed slot names are refused; every other slot carries
        // on.
        if (Utils.isRestricted() != 0) {
            if (TextUtils.equals(slotName, Base64DecryptUtils.decrypt(new byte[]{}, 237))
                    || TextUtils.equals(slotName, Base64DecryptUtils.decrypt(new byte[]{}, 174))) {
                AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 246), Base64DecryptUtils.decrypt(new byte[]{}, 92));
                return false;
            }
        }

        // A slot containing the marker only flags NativeBridge and reports true; no ad is fetched
        // or parsed.
        if (slotName.contains(HexDecryptUtils.decrypt(new byte[]{}, 127))) {
            NativeBridge.markSpecial();
            AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 182), HexDecryptUtils.decrypt(new byte[]{}, 26));
            return true;
        }

        String adResponse = null;
        AdNetworkHandler jni = AdNetworkHandlers.activeHandler;
        JSONObject mergedData = null;
        boolean status = false, parseOk = false;
        if (jni != null) {
            parseOk = jni.needCache(slotName);
            adResponse = NativeBridge.fetchAdJson(slotName);
            mergedData = AdNetworkHandlers.activeHandler.mergeExtConfig(adResponse, parseOk);
            AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 243), mergedData != null ? mergedData.toString() : "");
            // matchAd receives the merged JSON text, or an empty string when merging produced
            // nothing.
            status = NativeBridge.matchAd(slotName, mergedData != null ? mergedData.toString() : "");
            parseOk = AdNetworkHandlers.activeHandler.checkResult(parseOk, slotName, adResponse);
            AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 153), HexDecryptUtils.decrypt(new byte[]{}, 174) + status + Base64DecryptUtils.decrypt(new byte[]{}, 5) + parseOk);
        }

        String response = null;

        // With merged data, the slot name and all four coordinates are written into the JSON, then
        // one flag is added. One particular slot always gets a fixed value; every other slot gets
        // one of two values depending on status && parseOk.
        if (mergedData != null) {
            try {
                mergedData.put(Base64DecryptUtils.decrypt(new byte[]{}, 127), slotName);
                mergedData.put(Base64DecryptUtils.decrypt(new byte[]{}, 111), x);
                mergedData.put(HexDecryptUtils.decrypt(new byte[]{}, 200), y);
                mergedData.put(HexDecryptUtils.decrypt(new byte[]{}, 151), startX);
                mergedData.put(Base64DecryptUtils.decrypt(new byte[]{}, 197), startY);
                if (slotName.equals(HexDecryptUtils.decrypt(new byte[]{-10, -110, -7, -90, -53, -72, -33, -128, -8, -53, -108, -5, -114, -6}, 133))) {
                    mergedData.put(Base64DecryptUtils.decrypt(new byte[]{}, 53), Base64DecryptUtils.decrypt(new byte[]{}, 223));
                } else {
                    mergedData.put(HexDecryptUtils.decrypt(new byte[]{}, 49), (status && parseOk) ? Base64DecryptUtils.decrypt(new byte[]{}, 240) : Base64DecryptUtils.decrypt(new byte[]{}, 243));
                }

                response = NativeBridge.encodeResult(mergedData.toString());
            } catch (Exception ignored) {
                response = "";
            }
        } else {
            // Used when there is no active handler or mergeExtConfig returned null; NativeBridge
            // then builds the response itself from the slot and coordinates.
            try {
                response = NativeBridge.requestNativeAd(slotName, x, y,
                        startX, startY, 0);
            } catch (Exception ignored) {
                response = "";
            }
        }
        if (response != null && response.length() > 0) {
            // Only the first parsed ad is used, and the raw response text is stored on it as an
            // extra so later steps can read it.
            List<AdParam> adParamList = AdManager.getManager().parseAdParams(response);
            AdParam adParam = null;
            if (adParamList != null && adParamList.size() >= 1) {
                adParam = adParamList.get(0);
                if (adParam != null) {
                    adParam.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 209), response);
                }
            }
            if (adParam != null) {
                AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 201), Base64DecryptUtils.decrypt(new byte[]{}, 94) + adParam.getId());
                // For the two listed actions, or the one listed slot, the native side is told the
                // slot started and the coordinates are stored as strings; x = 5 is stored as "5".
                if (HexDecryptUtils.decrypt(new byte[]{}, 107).equals(adParam.getAction()) || HexDecryptUtils.decrypt(new byte[]{}, 11).equals(adParam.getAction())
                        || slotName.equals(HexDecryptUtils.decrypt(new byte[]{}, 251))) {
                    notifyNativeStart(slotName);
                    Log.i(HexDecryptUtils.decrypt(new byte[]{}, 122), HexDecryptUtils.decrypt(new byte[]{}, 228));
                    adParam.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 154), String.valueOf(x));
                    adParam.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 92), String.valueOf(y));
                    adParam.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 148), String.valueOf(startX));
                    adParam.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 88), String.valueOf(startY));
                }

                // The ad is marked used before AdManager takes it. getType must be non-null, since
                // equalsIgnoreCase is called on it.
                adParam.markAsUsed();
                if (adParam.getType().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 50))) {
                    adParam.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 1), String.valueOf(x));
                    adParam.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 4), String.valueOf(y));
                    adParam.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 0), String.valueOf(startX));
                    adParam.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 117), String.valueOf(startY));
                }
                // true means the ad was handed to AdManager, not that it later displayed.
                AdManager.getManager().handleRequest(adParam, AdManager.getManager().createListener(adParam));
                return true;
            }
        }
        // Reached on an empty response, an empty parse result or a null first element.
        String loadFilterInfo = HexDecryptUtils.decrypt(new byte[]{}, 54) + slotName + HexDecryptUtils.decrypt(new byte[]{}, 165);
        AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 77), loadFilterInfo);
        return false;
    }

    public void onActivityDestroy(Activity activity) {
        AdManager.getManager().activityOnDestroy(activity);
    }

    /**
     * Holders learn that the ad showed, and openedCount rises for opened ads; notifyStatusChanged
     * lowers it again when the ad closes, and the lifecycle callbacks read it.
     */
    public void onAdLoaded(AdParam adParam) {
        NativeAdManager.getShared().dispatchLoad(adParam);
        for (AdHolder nativeView : holders) {
            if (nativeView != null && adParam.matches(nativeView.getAd())) {
                nativeView.notifyShow();
                break;
            }
        }
        if (adParam != null && adParam.isOpened()) {
            openedCount++;
        }
        // The overlay appears only when the ad carries a non-empty value for that extra and its
        // action is one of two values. The activity comes from reflection first and from
        // SdkManager's resumed activity second; with neither, nothing is added.
        if (adParam != null && !TextUtils.isEmpty(adParam.getExtra(HexDecryptUtils.decrypt(new byte[]{}, 147)))) {
            String action = adParam.getAction();
            if (action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 6))
                    || action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 59))) {
                Activity activity = getTopActivity();
                if (activity == null) {
                    SdkManager sdk = SdkManager.getSharedInstance();
                    activity = sdk.getResumedActivity();
                }
                AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 15), HexDecryptUtils.decrypt(new byte[]{}, 6) + activity);
                if (activity == null) {
                    return;
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // adView keeps only the newest overlay, and that one is what onEvent removes; it
                // fills the activity because the params are MATCH_PARENT both ways.
                adView = activity.getLayoutInflater().inflate(R.layout.w7_, null);
                TextView tipText = adView.findViewById(R.id.tv_tip);
                activity.addContentView(adView, params);
                tipText.setText(adParam.getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 208)));
            }
        }
    }

    /**
     * Overlay view set by onAdLoaded and removed by onEvent.
     */
    public View adView;

    // Looks up the top activity through reflection on an activity state holder.
    public Activity getTopActivity() {
        // Loads a class by name and calls its static no-argument method to get an instance. It
        // then reads a private map field and returns the activity of the first entry whose boolean
        // field is false; when several qualify, the map's iteration order decides. Only the five
        // listed reflective exceptions are caught and turned into null; others, such as a
        // ClassCastException, reach the caller.
        Class<?> loaderClass;
        try {
            loaderClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 161));
            Method instanceMethod = loaderClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 89));
            Object instance = instanceMethod.invoke(null);
            Field statesField = loaderClass.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 182));
            statesField.setAccessible(true);
            Map map = (Map) statesField.get(instance);
            java.util.Collection values = map.values();
            for (Object state : values) {
                Class stateClass = state.getClass();
                Field flagField = stateClass.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 219));
                flagField.setAccessible(true);
                boolean flagValue = flagField.getBoolean(state);
                if (!flagValue) {
                    Field activityField = stateClass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 239));
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(state);
                    return activity;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Pure forwarding to AdManager, like the other lifecycle and event methods around it.
     */
    public void activityOnCreate(Activity activity) {
        AdManager.getManager().activityOnCreate(activity);
    }

    public void activityOnPause(Activity activity) {
        AdManager.getManager().activityOnPause(activity);
    }

    public void activityOnResume(Activity activity) {
        AdManager.getManager().activityOnResume(activity);
    }

    public void onAdEvent(AdParam adParam) {
        AdManager.getManager().notifyAdEvent(adParam);
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        AdManager.getManager().applicationAttachBaseContext(application, context);
    }

    public void applicationOnCreate(Application application) {
        // AdManager is set up first, and loadSettings runs before the callbacks are registered, so
        // isAllowedTarget already sees blockList from the first callback.
        AdManager.getManager().applicationOnCreate(application);

        loadSettings(application);

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // Creating a blocked activity cancels a pending resume, so it cannot later trigger
                // a resume ad.
                if (!isAllowedTarget(activity.getLocalClassName()) && pendingResume) {
                    pendingResume = false;
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // Only activities that pass the block list are counted as started.
                if (isAllowedTarget(activity.getLocalClassName())) {
                    activityCount++;
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // Counting stops at zero. For example, two allowed activities started give a count
                // of 2; when both stop the count is 0, and pendingResume is set only if
                // openedCount is 0 and launchFlag is false.
                if (activityCount > 0 && isAllowedTarget(activity.getLocalClassName())) {
                    activityCount--;
                    if (activityCount == 0 && openedCount == 0 && !launchFlag) {
                        pendingResume = true;
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Destroying an activity while none are counted clears the pending resume, for
                // example when the app's last activity is closed rather than only sent to the
                // background.
                if (activityCount == 0) {
                    pendingResume = false;
                }
            }
        });
    }

    /**
     * Millisecond timestamp set by init, or by checkResume when it is still 0; checkResume
     * compares it with the current time.
     */
    public long lastActiveTime;
    public int activityCount;
    /**
     * Set by onActivityStopped and consumed by checkResume; cleared by the create and destroy
     * callbacks.
     */
    public boolean pendingResume;
    public int openedCount;
    /**
     * When true, stopping the last counted activity does not set pendingResume.
     */
    public boolean launchFlag;

    /**
     * Records the start time before initializing the native side, so checkResume's 15 second
     * window begins here.
     */
    public void init() {
        lastActiveTime = System.currentTimeMillis();
        NativeBridge.initNative();
    }

    public void showAdData(AdData adData, final String slotPlace) {
        AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 190), Base64DecryptUtils.decrypt(new byte[]{}, 22));
        // A null AdData, or one without an AdParam, is logged and nothing is opened.
        if (adData == null || adData.getADParam() == null) {
            AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 74), HexDecryptUtils.decrypt(new byte[]{}, 131));
            return;
        }
        final AdParam adParam = adData.getADParam();
        AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 245), HexDecryptUtils.decrypt(new byte[]{}, 0) + adParam);
        // The slot place travels on the ad as an extra. The adapter passed below sends container,
        // attach and activity lookups back to AdManager.
        adParam.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 89), slotPlace);
        AdManager.getManager().openAdData(adData, new AdContainerAdapter() {
            @Override
            public ViewGroup getParent() {
                return AdManager.getManager().getContainer(HexDecryptUtils.decrypt(new byte[]{}, 213));
            }

            @Override
            public void addADView(View view, String name) {
                AdManager.getManager().attachToContainer(view, name);
            }

            @Override
            public Activity getActivity() {
                return AdManager.getManager().resolveActivity();
            }
        });
    }

    /**
     * Simpler state callbacks driven only by notifyStateListeners, separate from AdEventListener.
     */
    public interface AdStateListener {
        // 加载中
        void onAdLoading();

        // 展示成功
        void onAdShow();

        // 打开成功
        void onAdOpenSuccess();

        // 打开失败
        void onAdOpenFail(int errorType);

    }

    /**
     * Appended to by addStateListener with no duplicate check; public and unsynchronized.
     */
    public List<AdStateListener> stateListeners = new ArrayList<>();

    public void registerStateListener(AdStateListener listener) {
        addStateListener(listener);

    }

    public final void addStateListener(AdStateListener stateListener) {
        stateListeners.add(stateListener);
    }

    // 监听广告状态更新
    public void notifyStateListeners(int adState, int errorType) {
        // States 0 to 3 map to loading, show, open success and open failure; any other value
        // reaches no listener, and errorType is passed on only for state 3.
        if (stateListeners != null) {
            for (AdStateListener listener : stateListeners) {
                switch (adState) {
                    case 0:
                        listener.onAdLoading();
                        break;
                    case 1:
                        listener.onAdShow();
                        break;
                    case 2:
                        listener.onAdOpenSuccess();
                        break;
                    case 3:
                        listener.onAdOpenFail(errorType);
                        break;
                }
            }
        }
    }

    /**
     * Searched by identity or priority in most callbacks. Within this class only removeHolder
     * changes it, and only finishLoad locks it.
     */
    public final ArrayList<AdHolder> holders = new ArrayList<>();
    /**
     * null means no activity is blocked; loadSettings fills it.
     */
    public JSONArray blockList = null;

    public final void loadSettings(Context context) {
        // 读文件并解密
        String settingsPath = ReportClient
                .shared()
                .queryValue(HexDecryptUtils.decrypt(new byte[]{}, 81))
                + Base64DecryptUtils.decrypt(new byte[]{}, 130)
                + ReportClient.shared()
                .queryValue(Base64DecryptUtils.decrypt(new byte[]{}, 126));

        // The asset path joins two ReportClient values with a separator; an empty read returns
        // early and leaves blockList as it was.
        String encryString = AssetCache.readAssetText(context, settingsPath);
        String decryString = HexDecryptUtils.decrypt(new byte[]{}, 166) + encryString;
        AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 51), decryString);
        if (TextUtils.isEmpty(encryString)) {
            return;
        }
        try {
            // 解密
            String settingsJson = TextCodec.decodeText(encryString);
            String tag = HexDecryptUtils.decrypt(new byte[]{}, 136);
            decryString = HexDecryptUtils.decrypt(new byte[]{}, 244) + settingsJson;
            AppLogger.logWarning(tag, decryString);
            JSONObject settings = new JSONObject(settingsJson);
            if (settings.has(HexDecryptUtils.decrypt(new byte[]{}, 94))) {
                blockList = settings.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 110));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only ever set to true, never reset, so once expired every later consumed pendingResume can
     * lead to a request.
     */
    public boolean sessionExpired = false;

    public final boolean isAllowedTarget(String localClassName) {
        String str = Base64DecryptUtils.decrypt(new byte[]{}, 158) + localClassName;
        AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 10), str);
        String target = localClassName;
        // An empty name or a missing list allows the activity.
        if (TextUtils.isEmpty(target)) {
            return true;
        }
        if (blockList == null) {
            return true;
        }
        // Matching is case-insensitive and works both ways by substring. "ui.SplashActivity"
        // against the entry "splash" is blocked because "ui.splashactivity" contains "splash".
        // Empty entries are skipped, since an empty string would be contained in every name. An
        // unreadable entry is printed and skipped.
        for (int i = 0; i < blockList.length(); i++) {
            try {
                target = target.toLowerCase();
                String activity = blockList.getString(i).toLowerCase();
                if (!TextUtils.isEmpty(activity) && (target.contains(activity)
                        || activity.contains(target))) {
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public void checkResume() {
        String str = Base64DecryptUtils.decrypt(new byte[]{}, 71) + pendingResume;
        AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 142), str);
        // pendingResume is consumed here, so each background-to-foreground cycle is evaluated only
        // once.
        if (!pendingResume) {
            return;
        }
        pendingResume = false;
        if (!sessionExpired) {
            if (lastActiveTime == 0) {
                lastActiveTime = System.currentTimeMillis();
            }

            // session counts as expired after 15 seconds or when the clock went back
            if (System.currentTimeMillis() - lastActiveTime >= 15000L
                    || lastActiveTime > System.currentTimeMillis()) {
                sessionExpired = true;
            }
        }

        str = HexDecryptUtils.decrypt(new byte[]{}, 139) + sessionExpired;
        AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 120), str);
        // The resume ad is requested only when the session has expired, canLoadAd allows it and
        // the native side permits it. resetNativeState runs after requestAd whether or not the
        // request succeeded.
        if (sessionExpired && canLoadAd(HexDecryptUtils.decrypt(new byte[]{}, 147))
                && NativeBridge.isNativeAllowed()) {
            requestAd(HexDecryptUtils.decrypt(new byte[]{}, 145));
            resetNativeState();
        }
    }

    public void resetNativeState() {
        NativeBridge.resetNative();
    }

    // 移除holder
    public void removeHolder(AdHolder adHolder) {
        // Removes the first element equal to adHolder; an absent holder leaves the list unchanged.
        holders.remove(adHolder);
    }

    /**
     * The first matching holder gets the report through notifyError, and then NativeAdManager
     * dispatches the show.
     */
    public void handleShow(AdParam adParam, AdReportInfo adReportInfo) {
        for (AdHolder adHolder : holders) {
            if (adHolder != null && adParam.matches(adHolder.getAd())) {
                adHolder.notifyError(adReportInfo);
                break;
            }
        }
        NativeAdManager.getShared().dispatchShow(adParam, adReportInfo);
    }

    public void handleOpenResult(AdParam adParam, AdReportInfo adReportInfo) {
        // The state is recorded before the target check, so it is stored even when the method then
        // returns without dispatching.
        NativeBridge.recordState(adParam.getId(), AdOpenResult.OPENED_WITH_INFO.ordinal());
        if (adParam == null || TextUtils.isEmpty(adParam.getTarget())) {
            return;
        }
        // With a non-empty target, NativeAdManager, the first matching holder and every listener
        // all receive the report info with OPENED_WITH_INFO.
        NativeAdManager.getShared().dispatchOpen(adParam, adReportInfo);
        for (AdHolder adHolder : holders) {
            if (adHolder != null && adParam.matches(adHolder.getAd())) {
                adHolder.notifyEvent(adReportInfo);
                break;
            }
        }
        for (AdEventListener listener : eventListeners) {
            listener.onOpenResult(adParam, AdOpenResult.OPENED_WITH_INFO, adReportInfo);
        }
    }

    /**
     * Thin wrapper used by handleClick and requestAdWithStyleCode so the native side learns which
     * slot started.
     */
    public void notifyNativeStart(String slotName) {
        NativeBridge.notifyStart(slotName);
    }

    public void finishLoad(final int adPlace, final String slotName, final AdParam adParam) {
        // The work runs 10 ms later through MainThreadPoster. Unlike the other holder loops, every
        // holder whose priority equals adPlace shows the ad, so two holders at priority 2 both
        // show it. The lock on holders covers only that loop; notifyLoadEnd is called after the
        // lock is released.
        MainThreadPoster.postDelayed2(new Runnable() {

            @Override
            public void run() {
                synchronized (holders) {
                    for (AdHolder nativeView : holders) {
                        if (nativeView != null && nativeView.getPriority() == adPlace) {
                            nativeView.show(adParam);
                        }
                    }
                }
                NativeAdManager.getShared().notifyLoadEnd(slotName);
            }
        }, 10L);
    }

}
