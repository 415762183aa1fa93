/*
 * Routes ad requests to one helper per ad format, and holds requests back until the ad SDK reports
 * a successful init. init creates the seven helpers, forwards lifecycle events of the current
 * activity to them, and registers the SDK init callback. loadAD, openAD and closeAD compare
 * AdParam's ad type against fixed type strings and call the matching helper. Before init succeeds,
 * loadAD queues requests in adParamMap and the splash paths keep one pending splashParam. The init
 * callback replays the splash first, then the queued requests. Most entry points use helper fields
 * that only init assigns, so init must run first.
 */
package ad.banner.loader;

import app.lifecycle.bootstrap.SdkManager;
import app.util.AppLogger;
import ad.core.base.AdContainer;
import ad.core.base.AdManager;
import ad.core.base.AdParam;
import ad.core.base.RemoteConfig;
import ad.view.helper.AdSdkInitializer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 维沃广告管理：按广告类型分发加载、展示与关闭，SDK未初始化时暂存请求。
 */
public class VivoAdManager2 {

    /**
     * Prefix put at the start of every log message this class writes.
     */
    public static String TAG = HexDecryptUtils.decrypt(new byte[]{}, 188);
    /**
     * Shared instance, created lazily by getInstance; the constructor is public, so other
     * instances can still be made.
     */
    private static VivoAdManager2 mInstance;
    private final int RESUME = 1;
    /**
     * The one pending splash request kept while the SDK is not initialized. A second splash call
     * before init replaces it, and the init callback consumes it and sets it back to null.
     */
    private AdParam splashParam;
    private boolean isFirstSplash = true;

    /**
     * Requests that loadAD received before the SDK was initialized, keyed by ad id. A later
     * request with the same id replaces the earlier one, so only the last of them is replayed.
     */
    private Map<String, AdParam> adParamMap;

    private BannerAdManager mVivoAgent;// banner类型广告
    private NativeAdManager mVivoNativeAgent;
    private NativeAdController mVivoNativeMAgent;

    private FloatIconAdHelper mVivoIconAgent;
    private PlaqueAdController mVivoPlaqueAgent;
    private SplashAdLoader mVivoSplashAgent;
    private RewardVideoController mVivoVideoAgent;


    public VivoAdManager2() {
        adParamMap = new HashMap<>();
    }

    /**
     * Creates the instance on first call, then returns that same object on every later call.
     */
    public static VivoAdManager2 getInstance() {
        if (mInstance == null) {
            mInstance = new VivoAdManager2();
        }
        return mInstance;
    }

    /**
     * Passes the same AdParam to all seven helpers without checking its ad type.
     */
    public void clearTimeOutAd(AdParam adParam) {
        mVivoAgent.clearTimeOutAd(adParam);
        mVivoSplashAgent.clearTimeOutAd(adParam);
        mVivoNativeAgent.clearTimeOutAd(adParam);
        mVivoNativeMAgent.clearTimeOutAd(adParam);

        mVivoIconAgent.clearTimeOutAd(adParam);
        mVivoPlaqueAgent.clearTimeOutAd(adParam);
        mVivoVideoAgent.clearTimeOutAd(adParam);
    }

    /**
     * Only the banner, plaque (two type strings), video and icon helpers can be closed here. Any
     * other type is logged and nothing else happens.
     */
    public void closeAD(AdParam adParam) {
        String adType = adParam.getAdType();
        Log.i(HexDecryptUtils.decrypt(new byte[]{}, 158), TAG +
                HexDecryptUtils.decrypt(new byte[]{}, 80)
                + adType + HexDecryptUtils.decrypt(new byte[]{}, 250)
                + adParam.getAdName());

        if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 88))) {
            mVivoAgent.closeBanner(adParam);
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 183))
                || adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 128))) {
            mVivoPlaqueAgent.closePlaqueAd(adParam);
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 139))) {
            mVivoVideoAgent.closeVideoAd(adParam);
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 12))) {
            mVivoIconAgent.closeIconAd(adParam);
        }
    }

    /**
     * Always returns true. The helpers are created before either callback is registered, because
     * both callbacks call into them.
     */
    public boolean init() {
        mVivoAgent = new BannerAdManager();
        mVivoNativeAgent = new NativeAdManager();
        mVivoNativeMAgent = new NativeAdController();

        mVivoIconAgent = new FloatIconAdHelper();
        mVivoSplashAgent = new SplashAdLoader();
        mVivoPlaqueAgent = new PlaqueAdController();
        mVivoVideoAgent = new RewardVideoController();

        // Lifecycle events are forwarded only when the activity is the one SdkManager reports as
        // current. A background activity pausing or being destroyed therefore leaves the ads
        // alone.
        SdkManager.getSharedInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                if (SdkManager.getSharedInstance().getCurrentActivity() == activity) {
                    onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if (SdkManager.getSharedInstance().getCurrentActivity() == activity) {
                    onPause();
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (SdkManager.getSharedInstance().getCurrentActivity() == activity) {
                    onDestroy();
                }
            }
        });

        // On success the pending splash is loaded before the queued requests are replayed.
        AdSdkInitializer.getInstance().setInitCallback(new AdSdkInitializer.InitCallback() {
            @Override
            public void onSuccess() {
                if (splashParam != null) {
                    // A splash of the matched type goes to the splash loader with no container.
                    // Every other type is sent to the native controller as a message ad.
                    if (TextUtils.equals(splashParam.getAdType(), HexDecryptUtils.decrypt(new byte[]{}, 98))) {
                        mVivoSplashAgent.loadSplash(splashParam.getAdId(), splashParam, null);
                    } else {
                        mVivoNativeMAgent.loadMsg(splashParam);
                    }
                    // Cleared so that the pending splash is loaded only once.
                    splashParam = null;
                }

                // Entries with a null AdParam are skipped, and every other entry goes back through
                // loadAD.
                Iterator<Map.Entry<String, AdParam>> iterator = adParamMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, AdParam> entry = iterator.next();
                    AdParam adParam = entry.getValue();
                    if (adParam != null) {
                        loadAD(adParam);
                    }
                }
                // The map is emptied only after the loop has finished, not through the iterator
                // during it.
                adParamMap.clear();
            }
        });
        return true;
    }

    /**
     * The remote config's primary value is used as the app id. The call does nothing once the SDK
     * is already initialized.
     */
    public void initSDK(RemoteConfig remoteConfig) {
        if (!AdSdkInitializer.getInstance().isInitSuccess()) {
            String appId = remoteConfig.getPrimaryValue();
            AdSdkInitializer.getInstance().init(AdManager.getManager().getApplication(), appId);
        }
    }

    /**
     * A null param is ignored. Before the SDK is initialized the request is queued instead of
     * dispatched, and it produces no callback until the SDK init succeeds.
     */
    public void loadAD(AdParam adParam) {
        if (adParam == null) {
            return;
        }
        if (!AdSdkInitializer.getInstance().isInitSuccess()) {
            // SDK未初始化，暂存，待初始化成功后再加载
            Log.i(HexDecryptUtils.decrypt(new byte[]{}, 205), TAG + Base64DecryptUtils.decrypt(new byte[]{}, 8)
                    + adParam.getAdType());
            // Keyed by ad id, so a duplicate id overwrites the earlier queued request.
            adParamMap.put(adParam.getAdId(), adParam);
            return;
        }
        String adType = adParam.getAdType();
        Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 168), TAG + HexDecryptUtils.decrypt(new byte[]{}, 12)
                + adType);
        // Three type strings go to the native manager, two to the plaque controller, and two to
        // the native controller's message load. Video, icon and banner each have one type string.
        // A type that matches none of them gets no load and no callback.
        if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 41))
                || adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 0))
                || adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 252))) {
            mVivoNativeAgent.loadAD(adParam);
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 139))
                || adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 250))) {
            mVivoPlaqueAgent.loadPlaqueAd(adParam);
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 213))) {
            // This type makes no network request: the caller is told at once that the load
            // succeeded and then that it completed, in that order.
            adParam.onLoadSuccess();
            adParam.onLoadComplete();
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 106))) {
            mVivoVideoAgent.loadVideoAd(adParam);
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 233))
                || adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 80))) {
            mVivoNativeMAgent.loadMsg(adParam);
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 38))) {
            mVivoIconAgent.loadIconAD(adParam);
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 31))) {
            mVivoAgent.loadBanner(adParam);
        }
    }

    /**
     * The result of the back press comes from the video helper alone.
     */
    public boolean onBackPressed() {
        return mVivoVideoAgent.onBackPressed();
    }

    /**
     * Only the native manager and the icon helper receive destroy.
     */
    public void onDestroy() {
        mVivoNativeAgent.onDestroy();
        mVivoIconAgent.onDestroy();
    }

    /**
     * Pause reaches only the video, splash, native manager and native controller helpers; the
     * banner, icon and plaque helpers are not notified.
     */
    public void onPause() {
        AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 101), TAG + Base64DecryptUtils.decrypt(new byte[]{}, 56));
        mVivoVideoAgent.onPause();
        mVivoSplashAgent.onPause();
        mVivoNativeAgent.onPause();
        mVivoNativeMAgent.onPause();
    }

    /**
     * Resume reaches the same four helpers that onPause notifies.
     */
    public void onResume() {
        AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 157), TAG + Base64DecryptUtils.decrypt(new byte[]{}, 71));
        mVivoVideoAgent.onResume();
        mVivoSplashAgent.onResume();
        mVivoNativeAgent.onResume();
        mVivoNativeMAgent.onResume();
    }

    /**
     * The splash type string calls loadSplash with the container, so it loads and shows in one
     * step. A different type string opens a splash through the native controller instead. Types
     * with no match do nothing.
     */
    public void openAD(AdParam adParam, AdContainer adContainer2) {
        String adType = adParam.getAdType();
        Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 233), TAG + HexDecryptUtils.decrypt(new byte[]{}, 75)
                + adType + Base64DecryptUtils.decrypt(new byte[]{}, 148) + adParam.getAdName());
        if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 73))) {
            mVivoAgent.openBanner(adParam, adContainer2);
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 177))) {
            mVivoNativeMAgent.openSplash(adParam, adContainer2);
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 232))) {
            mVivoIconAgent.openIconAd(adParam, adContainer2);
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 243))) {
            mVivoSplashAgent.loadSplash(adParam.getAdId(), adParam, adContainer2);
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 148))) {
            mVivoVideoAgent.openVideoAd(adParam, adContainer2);
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 121))
                || adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 166))) {
            mVivoPlaqueAgent.openPlaqueAd(adParam, adContainer2);
        }
    }

    /**
     * Acts only while the SDK is not initialized: it stores the param, adds one fixed key and
     * value to it, and starts init with the param's app id. Once the SDK is initialized this
     * method neither loads nor shows anything.
     */
    public void openSplash(AdParam splashParam, String adProvider) {
        if (!AdSdkInitializer.getInstance().isInitSuccess()) {
            this.splashParam = splashParam;
            splashParam.putValue(Base64DecryptUtils.decrypt(new byte[]{}, 27), Base64DecryptUtils.decrypt(new byte[]{}, 80));
            AdSdkInitializer.getInstance().init(AdManager.getManager().getApplication(), splashParam.getAppId());
        }
    }

    /**
     * Builds an AdParam from the four arguments plus two fixed entries. Before init, the param is
     * stored and init is started, and the init callback loads it later. After init, splashType
     * chooses between the splash loader and the native controller.
     */
    public void openSplash(String adId, String appId, String adType, String splashType) {
        HashMap<String, String> map = new HashMap<>();
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 135), adId);
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 12), appId);
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 242), adType);
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 77), splashType);
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 194), Base64DecryptUtils.decrypt(new byte[]{}, 120));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 30), HexDecryptUtils.decrypt(new byte[]{}, 240));
        AdParam adParam = new AdParam(map);
        if (!AdSdkInitializer.getInstance().isInitSuccess()) {
            this.splashParam = adParam;
            AdSdkInitializer.getInstance().init(AdManager.getManager().getApplication(), appId);
            return;
        }
        if (splashType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 127))) {
            mVivoSplashAgent.loadSplash(adId, adParam, null);
        } else {
            // Creates the controller here when init has not assigned it, so this path works even
            // before init has run.
            if (mVivoNativeMAgent == null) {
                mVivoNativeMAgent = new NativeAdController();
            }
            mVivoNativeMAgent.loadMsg(adParam);
        }
    }
}
