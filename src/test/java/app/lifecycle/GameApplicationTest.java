/*
 * Relies on Robolectric creating GameApplication as the test application and checks what its
 * start-up leaves behind: the SdkManager singleton, the bootstrap flag and stage, the services in
 * ServiceRegistry, and the stats start time. It then drives the activity lifecycle through
 * SdkBootstrap and sends an event through the registered tag provider into AnalyticsManager's
 * cache.
 */
package app.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import analytics.cache.AnalyticsManager;
import app.analytics.bridge.AnalyticsServiceImpl;
import app.callback.ActivityTracker;
import app.dispatch.registry.ServiceRegistry;
import app.lifecycle.bootstrap.ReportUtils;
import app.lifecycle.bootstrap.SdkBootstrap;
import app.lifecycle.bootstrap.SdkManager;
import app.service.impl.PlatformServiceImpl;
import app.startup2.ModuleServiceImpl;

import android.app.Activity;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameApplicationTest {

    @Test
    public void theApplicationStartsSdkManagerAndEveryRegisteredModule() {
        // Robolectric builds the application class named in the manifest, so this holds only when
        // that class is GameApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        assertTrue(SdkManager.getSharedInstance().getApplication() instanceof GameApplication);
        // Both accessors must hand back the same object.
        assertSame(SdkManager.getSharedInstance(), SdkManager.getInstance());
        assertTrue(SdkBootstrap.initialized);
        // Start-up has left the report stage at 1.
        assertEquals(1, ReportUtils.stage);

        // Each registry slot must hold the implementation that start-up registered for it.
        assertTrue(ServiceRegistry.dispatcher instanceof LifecycleServiceImpl);
        assertTrue(ServiceRegistry.tagProvider instanceof AnalyticsServiceImpl);
        assertTrue(ServiceRegistry.threadPool instanceof ActivityTracker);
        assertTrue(ServiceRegistry.timerSource instanceof ModuleServiceImpl);
        assertTrue(ServiceRegistry.imageRegistry instanceof PlatformServiceImpl);
        // timerSource finished, so startInit -> initModules -> initStats ran
        assertNotEquals(0, com.ewffeo.analytics.AnalyticsTracker.startTime);
        assertTrue(SdkManager.getSharedInstance().getInitTime() > 0);

        // activity lifecycle reaches SdkManager; an event at tagProvider reaches the analytics cache
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        final Activity[] extensionSaw = new Activity[1];
        // A listener added after start-up still receives onActivityCreated for activities
        // dispatched later.
        AppInitManager.getInstance().addLifeCycleListener(new AppInitManager.ActivityLifecycleListener() {
            public void onActivityCreated(Activity created) { extensionSaw[0] = created; }
            public void onActivityPaused(Activity paused) {}
            public void onActivityResumed(Activity resumed) {}
            public void onApplicationAttachBaseContext(android.app.Application application) {}
            public void onApplicationCreated(android.app.Application application) {}
        });
        SdkBootstrap.dispatchCreate(activity);
        assertSame(activity, extensionSaw[0]);
        SdkBootstrap.dispatchResume(activity);
        // Resume records the activity and pause sets it back to null.
        assertSame(activity, SdkManager.getSharedInstance().getResumedActivity());
        SdkBootstrap.dispatchPause(activity);
        assertEquals(null, SdkManager.getSharedInstance().getResumedActivity());

        // Cleared so that the tracked event becomes the first entry in the cache.
        AnalyticsManager.getInstance().events.clear();
        HashMap<String, String> values = new HashMap<>();
        values.put("step", "1");
        ServiceRegistry.tagProvider.trackEvent(activity, "start", values);
        assertEquals("1", AnalyticsManager.getInstance().events.get(0).values.get("step"));
    }
}
