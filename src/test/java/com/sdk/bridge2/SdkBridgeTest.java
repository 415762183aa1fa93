package com.sdk.bridge2;

import static org.junit.Assert.assertEquals;

import analytics.cache.AnalyticsManager;
import app.analytics.bridge.AnalyticsServiceImpl;
import app.dispatch.registry.ServiceRegistry;
import app.util.ReportUtils;

import com.talmetec.dispatch.AnalyticsDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkBridgeTest {

    @Test
    public void nativeAnswersOfTheLoadedLibraryReachTheirCallers() {
        // the shell loads its native core by name from java.library.path
        SdkBridge.init("sdkcore");
        AnalyticsManager.getInstance().events.clear();
        AnalyticsDispatcher.getInstance().init(RuntimeEnvironment.getApplication());
        ServiceRegistry.tagProvider = new AnalyticsServiceImpl();

        ReportUtils.reportIsHasAdEvent(RuntimeEnvironment.getApplication(), "level_up");

        // the native answer was asked of the loaded library (unlinked, the call throws) and reported
        assertEquals(1, AnalyticsManager.getInstance().events.size());
    }
}
