/*
 * Stand-in for the host that starts this app: what Android's launcher and Unity's engine do, and no more.
 * README's start command runs main(): it runs AppHostRun (test class path) through Robolectric's JUnit
 * runner, so Robolectric creates the Application named in the manifest as Android would; run() then prints
 * what started. Standard input is handed to run() for the game's calls (not taken yet: the game screen is
 * not in the build).
 */
package host;

import android.app.Application;

import app.core.device.AdConfigManager;
import app.dispatch.registry.ServiceRegistry;
import app.lifecycle.bootstrap.ReportUtils;
import app.lifecycle.bootstrap.SdkBootstrap;
import app.lifecycle.bootstrap.SdkManager;
import app.ui.dialog.PaymentManager;

import com.sdk.bridge2.SdkBridge;
import com.talmetec.dispatch.AnalyticsDispatcher;
import com.torletor.agent.core.AgentManager;

import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class AppHost {

    public static void main(String[] args) throws Exception {
        Class<?> core = Class.forName("org.junit.runner.JUnitCore");
        Object result = core.getMethod("runClasses", Class[].class)
                .invoke(null, (Object) new Class<?>[]{Class.forName("host.AppHostRun")});
        List<?> failures = (List<?>) result.getClass().getMethod("getFailures").invoke(result);
        for (Object failure : failures) {
            System.err.println(failure.getClass().getMethod("getTrace").invoke(failure));
        }
        System.exit(failures.isEmpty() ? 0 : 1);
    }

    public static void run(Application application, InputStream in, PrintStream out) throws Exception {
        SdkManager sdk = SdkManager.getSharedInstance();
        out.println("Application created from the manifest: " + application.getClass().getName());
        out.println("SdkBootstrap: attachBaseContext " + SdkBootstrap.attachDone + ", dispatchAppCreate "
                + SdkBootstrap.appCreated + ", initWithConfig " + SdkBootstrap.initialized
                + ", start stage " + ReportUtils.stage);
        out.println("SdkManager: application " + name(sdk.getApplication()) + ", init at " + sdk.getInitTime());
        AdConfigManager config = AdConfigManager.getInstance();
        out.println("AdConfigManager: config loaded at start " + config.loaded + ", screen mode " + config.getScreenMode()
                + ", " + config.getPropertyMap().size() + " properties");
        out.println("SdkManager -> AdManager: application " + name(ad.core.base.AdManager.getManager().getApplication())
                + ", ad network plugins " + ad.core.base.AdManager.getManager().adSources + ", request gate "
                + name(ad.sdk.app.common.ads.AdNetworkHandlers.activeHandler));
        out.println("ServiceRegistry modules:");
        for (Field field : ServiceRegistry.class.getFields()) {
            out.println("  " + field.getName() + " = " + name(field.get(null)));
        }
        out.println("dispatcher -> AppInitManager: attach and init ran " + field("app.lifecycle.AppInitManager",
                "getInstance", "initialized") + ", extension modules " + field("app.lifecycle.AppInitManager",
                "getInstance", "extNames"));
        out.println("timerSource finished -> initModules: analytics started at "
                + com.ewffeo.analytics.AnalyticsTracker.startTime);
        out.println("tagProvider -> AnalyticsDispatcher trackers: " + AnalyticsDispatcher.getInstance().trackers);
        GameLibrary.load();
        out.println("game's native library loaded; pay: PaymentManager started " + PaymentManager.getInstance4().startupDone
                + ", channel classes from config " + PaymentManager.payClassNames + ", GameSdkBridge pay listener "
                + name(PaymentManager.getInstance4().payListener));
        SdkBridge.init("sdkcore");
        out.println("shell's native core loaded by SdkBridge.init from java.library.path; an ad for event \"start\" "
                + "(yozljm): " + com.jnibridge.yozljm.khYTtemFUDrXdXVDAc("start"));
        out.println("threadPool -> AgentManager init ran " + field("com.torletor.agent.core.AgentManager",
                "getInstance", "inited") + ", login agents " + AgentManager.getAgents(AgentManager.getInstance()));
        out.println("SdkManager -> VivoUnionSDK.initSdk: account and pay client " + name(
                com.vivo.unionsdk.client.loader.SdkClientManager.getSdkClient(com.vivo.unionsdk.client.loader.SdkClientManager.getInstance())));
    }

    private static String name(Object object) {
        return object == null ? "null" : object.getClass().getName();
    }

    // Reads a private field of a singleton, to show what a module did.
    private static Object field(String className, String getter, String fieldName) throws Exception {
        Class<?> type = Class.forName(className);
        Method method = type.getMethod(getter);
        Field field = type.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(method.invoke(null));
    }
}
