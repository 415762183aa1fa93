package ad.banner.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ad.core.base.AdManager;
import ad.core.base.AdManagerTest;
import ad.core.base.AdParam;
import ad.core.base.BaseAd;
import ad.core.base.RemoteConfig;
import ad.view.helper.AdSdkInitializer;
import app.core.registry.InstanceRegistry;
import app.lifecycle.bootstrap.SdkManager;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.ads.adapter.AdAdapter;
import com.vivo.mobilead.manager.AppContextHolder;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VivoAdManager2Test {
    private AdManager manager;
    private Activity activity;
    private BaseAd adapter;

    @Before
    public void setUp() throws Exception {
        ShadowLog.setLoggable("", Log.ASSERT);
        InstanceRegistry.InstanceMap.instances.clear();
        // the ad SDK and its adapter are started once per run: each test starts from new ones
        resetSingleton(AdSdkInitializer.class, "instance");
        resetSingleton(VivoAdManager2.class, "mInstance");
        SdkManager sdk = SdkManager.getSharedInstance();
        sdk.applicationAttachBaseContext(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(AdManagerTest.GameActivity.class).setup().get();
        sdk.setActivityTracking(true);
        sdk.activityOnResume(activity);
        manager = AdManager.getManager();
        manager.application = RuntimeEnvironment.getApplication();
        // the class name that the plugin list in the assets gives (its file and tag names are hidden)
        manager.loadPlugin(AdAdapter.class.getName());
        // the loaded plugin, found by its type; requests name it by what its getName() gives (a hidden name)
        for (BaseAd source : manager.adSources) {
            if (source instanceof AdAdapter) {
                adapter = source;
            }
        }
        assertNotNull(adapter);
        // the first container set-up of an activity asks for the window service by a hidden name (see
        // AdManagerTest): the activity starts with an empty container table, to which the code adds its containers
        manager.containers.put("" + activity.hashCode(), new HashMap<String, FrameLayout>());
    }

    private static void resetSingleton(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    private static void idle(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // the SDK loads on its own threads and answers on the main thread
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void gameRequestWaitsForTheSdkThenReachesTheNativeAdAndItsListener() throws Exception {
        manager.registerAd("id=3&name=pos-native&source=" + adapter.getName());
        idle(10);
        AdParam adParam = manager.findAdParamById(3);
        assertEquals(AdParam.STATE_LOADING, adParam.getState());

        assertTrue(manager.requestAd(new RemoteConfig(adapter.getName(), "app-1")));
        idle(10);
        assertTrue(AdSdkInitializer.getInstance().isInitSuccess());
        assertEquals("app-1", AppContextHolder.getInstance().getAppId());
        idle(3000);
        // the native ad of the SDK answered the queued request with its error, through AdLoadListener.onNoAD
        final AdParam loaded = adParam;
        waitFor(() -> loaded.getState() == AdParam.STATE_FAILED);
    }

    @Test
    public void splashOpenedThroughThePluginStartsTheSdkAndEndsInTheSplashListener() throws Exception {
        final java.util.List<Integer> failures = new java.util.ArrayList<>();
        ad.core.base.AdController.sharedInstance().registerStateListener(new ad.core.base.AdController.AdStateListener() {
            public void onAdLoading() {
            }

            public void onAdShow() {
            }

            public void onAdOpenSuccess() {
            }

            public void onAdOpenFail(int errorType) {
                failures.add(errorType);
            }
        });
        adapter.openSplash("app-2", "pos-splash", "", "");
        // the first splash waits until the app has been up for 3 s
        idle(3100);
        assertTrue(AdSdkInitializer.getInstance().isInitSuccess());
        assertEquals("app-2", AppContextHolder.getInstance().getAppId());
        // the splash listener's failure went to the game as a load failure, and the splash was taken away: the
        // containers the code made for it are empty
        waitFor(() -> failures.size() == 1);
        HashMap<String, FrameLayout> containers = manager.containers.get("" + activity.hashCode());
        assertFalse(containers.isEmpty());
        for (FrameLayout container : containers.values()) {
            assertEquals(0, container.getChildCount());
        }
    }

    @Test
    public void floatIconLoadEndsInItsListenerWithTheSdksError() throws Exception {
        AdSdkInitializer.getInstance().init(RuntimeEnvironment.getApplication(), "app-3");
        idle(10);
        AdParam adParam = new AdParam();
        adParam.parse("id=5&name=pos-icon");
        final String[] failure = new String[1];
        adParam.setResultCallback(new AdParam.ResultCallback() {
            public void onSuccess(ad.nativead.view.AdData adData) {
            }

            public void onFailure(String type, String errorMsg) {
                failure[0] = type;
            }
        });
        new FloatIconAdHelper().loadIconAD(adParam);
        waitFor(() -> failure[0] != null);
        assertEquals(AdParam.STATE_FAILED, adParam.getState());
        // the error code of the SDK's load
        assertTrue(failure[0].matches("\\d+"));
    }

    @Test
    public void floatIconThatFailsToShowAfterItWasReadyLetsTheNextIconLoad() throws Exception {
        AdParam shown = new AdParam();
        shown.parse("id=6&name=pos-icon");
        FloatIconAdHelper helper = new FloatIconAdHelper();
        helper.loadIconAD(shown);
        // the SDK's answer to the load: the icon ad is ready
        Object iconAd = ((android.util.SparseArray<?>) field(helper, "iconAdArray")).get(6);
        Field model = iconAd.getClass().getDeclaredField("adModel");
        model.setAccessible(true);
        model.set(iconAd, new com.vivo.ad.model.AdModel(new org.json.JSONObject("{\"adId\":\"i1\",\"title\":\"Icon\"}")));
        ((com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener) field(iconAd, "listener")).onAdReady();
        ad.core.base.AdContainer container = new ad.core.base.AdContainer() {
            public Activity getActivity() {
                return activity;
            }

            public void addADView(android.view.View view, String adPosId) {
            }
        };
        helper.openIconAd(shown, container);
        // the game shows it once more: the SDK fails the show
        helper.openIconAd(shown, container);

        final AdParam next = new AdParam();
        next.parse("id=7&name=pos-icon");
        helper.loadIconAD(next);
        waitFor(() -> next.getState() == AdParam.STATE_FAILED);
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void loadedNativeAdIsShownForASlotAndItsExposureAndClickReachTheGame() throws Exception {
        final java.util.List<String> events = new java.util.ArrayList<>();
        ad.core.base.AdController.sharedInstance().registerStateListener(new ad.core.base.AdController.AdStateListener() {
            public void onAdLoading() {
            }

            public void onAdShow() {
                events.add("show");
            }

            public void onAdOpenSuccess() {
            }

            public void onAdOpenFail(int errorType) {
                events.add("fail");
            }
        });
        manager.registerAd("id=4&name=pos-native&style=card&source=" + adapter.getName());
        idle(10);
        AdParam adParam = manager.findAdParamById(4);
        NativeAdManager loader = new NativeAdManager();
        AdLoadListener listener = new AdLoadListener(loader, adParam);
        com.vivo.ad.model.AdModel model = new com.vivo.ad.model.AdModel(new org.json.JSONObject(
                "{\"adId\":\"n1\",\"title\":\"Native one\",\"description\":\"d\",\"materialType\":1,"
                        + "\"material\":{\"imageUrls\":[\"http://127.0.0.1:1/a.png\"]}}"));
        // the SDK's answer to the load: one response over the loaded ad
        listener.onADLoaded(java.util.Collections.singletonList(
                new com.vivo.ad.nativead.NativeResponse(activity, model, listener)));
        ad.nativead.view.NativeAdData data = (ad.nativead.view.NativeAdData)
                app.ad.nativeview.NativeAdManager.getInstance().getNativeDataById(4);
        assertNotNull(data);
        assertEquals("Native one", data.getTitle());
        assertEquals(java.util.Collections.singletonList("http://127.0.0.1:1/a.png"), data.getImageList());
        // the image loader stops at a hidden url separator: the picture is given here
        data.setBigBitmap(android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888));

        // the dispatcher's view for a request without a type reads its sizes under hidden keys that no request
        // here can name: the ad is shown for a slot, as an embedded view
        ad.core.base.AdController.sharedInstance().showAdData(data, "slot");
        idle(300);
        com.vivo.mobilead.unified.base.view.VivoNativeAdContainer adContainer =
                findView(activity.getWindow().getDecorView(), com.vivo.mobilead.unified.base.view.VivoNativeAdContainer.class);
        assertNotNull(adContainer);
        assertTrue(events.contains("show"));

        final java.util.List<AdParam> clicks = new java.util.ArrayList<>();
        ad.core.base.AdController.sharedInstance().registerEventListener(new ad.core.base.AdController.AdEventListener() {
            public void onNativeLoaded(AdParam p) {
            }

            public void onStatusChanged(AdParam p, int status) {
            }

            public void onOpenResult(AdParam p, ad.core.base.AdOpenResult result, ad.core.base.AdReportInfo info) {
            }

            public void onClicked(AdParam p) {
                clicks.add(p);
            }
        });
        adContainer.performClick();
        assertEquals(java.util.Collections.singletonList(adParam), clicks);
    }

    private static <T extends android.view.View> T findView(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = findView(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
