package ad.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ad.nativead.view.NativeAdData;
import ads.core.ad.agent.MsgAgent;
import app.ad.banner.JsonLayoutAdView;
import app.ad.nativeview.NativeAdManager;
import app.core.registry.InstanceRegistry;
import app.lifecycle.bootstrap.SdkManager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.android.hgj.inapp.IInApp;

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
public class AdManagerTest {

    // The game screen: the app shell marks its activities with IInApp.
    public static class GameActivity extends Activity implements IInApp {
    }

    // An ad network plugin whose native agent answers each request with a loaded ad that has a cover image.
    public static class TestSource extends BaseAd {
        public int loads;

        public TestSource() {
            baseMsgAgent = new MsgAgent() {
                @Override
                public void loadMsg(AdParam adParam) {
                    loads++;
                    NativeAdData data = new NativeAdData(RuntimeEnvironment.getApplication(), adParam);
                    data.setTitle("Ad " + adParam.getId());
                    data.setBigBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
                    adParam.onDataReady(data);
                }

                @Override
                public void requestMsg(AdParam adParam) {
                }

                @Override
                public void fetchMsg(AdParam adParam) {
                }

                @Override
                public void prepareMsg(AdParam adParam) {
                }

                @Override
                public void obtainMsg(AdParam adParam) {
                }
            };
        }

        @Override
        public String getName() {
            return "test";
        }

        @Override
        public void checkAD(AdParam adParam) {
        }
    }

    private AdManager manager;
    private Activity activity;

    @Before
    public void setUp() {
        // the log printer cuts class names at a hidden separator, which the stand-in leaves empty
        ShadowLog.setLoggable("", Log.ASSERT);
        InstanceRegistry.InstanceMap.instances.clear();
        SdkManager sdk = SdkManager.getSharedInstance();
        sdk.applicationAttachBaseContext(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // the start hands each activity's lifecycle to SdkManager; this test's activity is the resumed one
        sdk.setActivityTracking(true);
        sdk.activityOnResume(activity);
        manager = AdManager.getManager();
        manager.loadPlugin(TestSource.class.getName());
        // The first container set-up of an activity asks for the window service by a hidden name, which the
        // decrypt stand-in leaves empty: start this activity with an empty container table.
        manager.containers.put("" + activity.hashCode(), new HashMap<String, android.widget.FrameLayout>());
    }

    private static void idle(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static <T extends View> T findView(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findView(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void registeredAdIsShownForASlotAsEmbeddedViewAndClosed() {
        final java.util.List<Integer> statuses = new java.util.ArrayList<>();
        AdController.sharedInstance().registerEventListener(new AdController.AdEventListener() {
            public void onNativeLoaded(AdParam adParam) {
            }

            public void onStatusChanged(AdParam adParam, int status) {
                statuses.add(status);
            }

            public void onOpenResult(AdParam adParam, AdOpenResult result, AdReportInfo info) {
            }

            public void onClicked(AdParam adParam) {
            }
        });
        manager.registerAd("id=10&source=test&style=card");
        idle(10);
        TestSource source = (TestSource) manager.findAdSource("test");
        assertEquals(1, source.loads);
        NativeAdData data = (NativeAdData) NativeAdManager.getInstance().getNativeDataById(10);
        assertNotNull(data);

        // the dispatcher's view for a request without a type reads its sizes under hidden keys that no request here
        // can name: the ad is shown for a slot, as an embedded view
        AdController.sharedInstance().showAdData(data, "slot");
        JsonLayoutAdView view = findView(activity.getWindow().getDecorView(), JsonLayoutAdView.class);
        assertNotNull(view);
        assertSame(manager.findAdParamById(10), view.adParam);
        assertEquals(AdParam.STATUS_SHOWN, manager.getAdStatus(10));

        NativeAdManager.getInstance().closeEmbeddedAd(data.getADParam());
        assertNull(view.getParent());
        assertNull(NativeAdManager.getInstance().getNativeDataById(10));
        assertEquals(AdParam.STATUS_CLOSED, manager.getAdStatus(10));
        assertEquals(AdParam.STATE_FINISHED, data.getADParam().getState());
        assertEquals(java.util.Arrays.asList(AdParam.STATUS_SHOWN, AdParam.STATUS_CLOSED), statuses);
        // a click event that comes after the close finds no view and is dropped
        NativeAdManager.getInstance().eventCallBack(10, 1, null);
        assertEquals(AdParam.STATUS_CLOSED, manager.getAdStatus(10));
        // the request gate of AdController is the service the registries hold
        assertTrue(ad.sdk.app.common.ads.AdNetworkHandlers.activeHandler instanceof app.ad.service.AdServiceImpl);
    }

    @Test
    public void embeddedViewDrawsItsBackgroundFrameBeneathTheAdImage() {
        AdParam adParam = new AdParam();
        adParam.parse("id=12");
        JsonLayoutAdView view = new JsonLayoutAdView(activity, new NativeAdData(activity, adParam));
        // a frame layout draws its children in order: a later child covers an earlier one
        assertTrue(view.containerLayout.indexOfChild(view.backgroundView) < view.containerLayout.indexOfChild(view.imageLayout));
        assertTrue(view.containerLayout.indexOfChild(view.imageLayout) < view.containerLayout.indexOfChild(view.titleView));
    }

    @Test
    public void requestOfSeveralKeysWhoseFirstHasNoAdShowsNothing() {
        // the hidden separator splits a request into single characters here: "slot" is four keys, none a stored ad
        manager.loadAndShow("slot");
        idle(10);
        assertNull(findView(activity.getWindow().getDecorView(), JsonLayoutAdView.class));
    }

    @Test
    public void gifBannerGivesItsHostContainerItsOwnWidthBackWhenClosed() {
        AdParam adParam = new AdParam();
        adParam.parse("id=11&styleType=7");
        app.ad.banner.GifAdView view = new app.ad.banner.GifAdView(activity, new NativeAdData(activity, adParam));
        android.widget.FrameLayout host = manager.containers.get("" + activity.hashCode()).values().iterator().next();
        assertEquals(view.getLayoutParams().width, host.getLayoutParams().width);
        view.close();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, host.getLayoutParams().width);
    }

    @Test
    public void delayedLoadWaitsOnceThenLoads() {
        TestSource source = (TestSource) manager.findAdSource("test");
        source.setDelayLoadAdTime(1);
        manager.registerAd("id=8&source=test");
        idle(500);
        assertEquals(0, source.loads);
        idle(600);
        assertEquals(1, source.loads);
        assertEquals(0, source.getDelayLoadAdTime());
        idle(5000);
        assertEquals(1, source.loads);
    }

    @Test
    public void requestForAnUnknownSourceFailsAndIsPruned() {
        final int[] failures = new int[1];
        AdController.sharedInstance().registerStateListener(new AdController.AdStateListener() {
            public void onAdLoading() {
            }

            public void onAdShow() {
            }

            public void onAdOpenSuccess() {
            }

            public void onAdOpenFail(int errorType) {
                failures[0]++;
            }
        });
        manager.registerAd("?id=9&source=nowhere&name=" + android.net.Uri.encode("main banner"));
        idle(10);
        AdParam adParam = manager.findAdParamById(9);
        assertEquals("main banner", adParam.getName());
        assertEquals(AdParam.STATE_FAILED, adParam.getState());
        assertEquals(1, failures[0]);
        manager.pruneAds();
        assertNull(manager.findAdParamById(9));
    }
}
