/*
 * Covers the client side of the union SDK. The first test loads the built-in client when no plugin
 * exists, initialises it through the call queue, and follows an exit request to the degrade
 * client's confirmation dialog. The next tests check that DefaultSdkClient rejects a payment
 * without an order number, that the plugin loader refuses an unsigned archive, and that native
 * libraries are extracted from it. The last test follows a command queued while the service
 * connection is down. loadClient and idle are shared helpers, and events gathers callback strings
 * in order within each test.
 */
package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.unionsdk.client.DefaultSdkClient;
import com.vivo.unionsdk.client.VivoSdkImpl;
import com.vivo.unionsdk.client.loader.SdkClientLoader;
import com.vivo.unionsdk.client.loader.SdkClientManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.service.PluginServiceConnector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UnionClientTest {
    /**
     * Callbacks from helpers and tests append here, and assertions read positions or membership.
     */
    private final List<String> events = new ArrayList<>();

    /** What SdkClientManager.init does after its interface check: load the client, then init it. */
    private ISdkClient loadClient(Application app) throws Exception {
        ConfigManager.getInstance().init(app);
        final SdkClientLoader loader = new SdkClientLoader();
        final ISdkClient[] loaded = new ISdkClient[1];
        // The load callback may come on another thread, so a latch rather than the looper signals
        // completion.
        final CountDownLatch latch = new CountDownLatch(1);
        loader.load(app, (client, status) -> {
            loaded[0] = client;
            // The status is recorded so the test can assert the load outcome code.
            events.add("loaded " + status);
            latch.countDown();
        }, 1);
        // Fails instead of hanging if the loader never answers within 10 seconds.
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        assertTrue(loader.getDegradeClient() instanceof VivoSdkImpl);
        // setPendingClient takes the manager instance as an argument, so it is called statically
        // on the class.
        SdkClientManager.setPendingClient(SdkClientManager.getInstance(), loader.getDegradeClient());
        return loaded[0];
    }

    private void idle() throws InterruptedException {
        // Twenty rounds of 50 ms sleep plus a main-looper idle, about one second, so work finished
        // on other threads can post its results back and run.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void initFallsBackToTheDegradeClientAndTheFacadeReachesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ISdkClient client = loadClient(app);
        assertTrue("no plugin: the built-in default client", client instanceof DefaultSdkClient);
        assertEquals("loaded 1", events.get(0));

        // as ClientReadyRunnable does: the call queue inits the client (privacy already agreed)
        HashMap<String, String> config = new HashMap<>();
        // Privacy consent is passed as already given, so init does not stop to ask.
        config.put("passPrivacy", "true");
        SdkClientManager.getCallQueue(SdkClientManager.getInstance())
                .init(client, app, "appid", config, () -> events.add("init finished"), null);
        idle();
        assertTrue(events.contains("init finished"));

        // no service app: the connection reports failure and the queue is handed the degrade client
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The exit goes through the public facade, which must reach the degrade client set in
        // loadClient.
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                events.add("exit");
            }

            @Override
            public void onExitCancel() {
                events.add("stay");
            }
        });
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Before the dialog is answered, the exit callback must not have fired.
        assertFalse("the degrade client asks first", events.contains("exit"));
        // Pressing the positive button confirms, which must lead to onExitConfirm.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(events.contains("exit"));
    }

    @Test
    public void serviceClientRefusesAnOrderWithoutOrderNumber() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An amount is set but no order number, so payV2 must refuse.
        new DefaultSdkClient().payV2(activity, new VivoPayInfo.Builder().setOrderAmount("600").build(),
                (code, info) -> events.add("pay " + code));
        // No idle is run, so the refusal with code -1 must be delivered synchronously.
        assertEquals("[pay -1]", events.toString());
    }

    /** A one-byte file for each entry, in the given order; the app's own archive path points at it. */
    private static java.io.File writePluginApk(Application app, String... entries) throws java.io.IOException {
        java.io.File apk = new java.io.File(app.getFilesDir(), "plugin.apk");
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(apk))) {
            for (String entry : entries) {
                zip.putNextEntry(new java.util.zip.ZipEntry(entry));
                zip.write(1);
            }
        }
        // Points the app's own archive path at the written file; it stays redirected for the rest
        // of the test.
        app.getApplicationInfo().sourceDir = apk.getPath();
        return apk;
    }

    @Test
    public void pluginLoaderRefusesAPluginWithoutThePlatformSignature() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The archive holds only a one-byte classes.dex and no signature.
        java.io.File apk = writePluginApk(app, "classes.dex");
        com.vivo.unionsdk.config2.ConfigItem item = new com.vivo.unionsdk.config2.ConfigItem();
        item.key = "client";
        item.apkPath = apk.getPath();
        item.type = 1;
        // Two adjacent priority values are tried, and both installs must be refused.
        item.priority = 4772;
        assertFalse(com.vivo.unionsdk.m.b.plugin.PluginLoader.install(app, item));
        item.priority = 4771;
        assertFalse(com.vivo.unionsdk.m.b.plugin.PluginLoader.install(app, item));
        // After the refusals the plugin manager must hold no config item.
        assertEquals(null, com.vivo.unionsdk.config2.PluginManager.getInstance(app).getConfigItem());
    }

    @Test
    public void pluginNativeLibrariesAreExtractedWhateverTheEntryOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The library entry comes after an unrelated entry, so extraction must look past the first
        // entry.
        java.io.File apk = writePluginApk(app, "res/raw/a.txt", "lib/armeabi-v7a/libplugin.so");
        java.io.File dst = new java.io.File(app.getFilesDir(), "plugin-lib");
        com.vivo.unionsdk.m.b.plugin.NativeLibExtractor.extractAbiLibs(app, apk.getPath(), dst.getPath());
        // The library lands directly in the destination directory under its base name, without its
        // ABI folder.
        assertTrue(new java.io.File(dst, "libplugin.so").isFile());
    }

    @Test
    public void aCommandSentWhileTheServiceAppIsGoneIsSentOnceWhenItIsBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> sent = new ArrayList<>();
        // A stub service that records each command key passed to doCommand; its other methods do
        // nothing and checkApkAbility always returns false.
        ExecuteServiceAIDL.Stub service = new ExecuteServiceAIDL.Stub() {
            @Override
            public void registerCallBack(String p, IAccountCallBack a, IPayAndRechargeCallBack b, int o, ISinglePayCallBack s) {
            }

            @Override
            public void registerClient(IClient c, String p, int id, int type, int v) {
            }

            @Override
            public void registerProcessDeath(IBinder token, String p) {
            }

            @Override
            public void doCommand(String key, String json, String p, int v) {
                sent.add(key);
            }

            @Override
            public boolean checkApkAbility(String ability, String p, String v) {
                return false;
            }
        };
        ComponentName name = new ComponentName("service.app", "service.app.Service");
        // Robolectric binds this component name to the stub when the connector binds.
        shadowOf(app).setComponentNameAndServiceForBindService(name, service);
        PluginServiceConnector connector = new PluginServiceConnector(app, app.getPackageName(), 1, 700,
                state -> events.add("connect " + state));
        // CommandClient is given the connector before connecting, so commands go through it.
        CommandClient.getInstance().onInvokerChanged(connector);
        connector.connect();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // Connecting reports state 0 once and nothing else.
        assertEquals("[connect 0]", events.toString());

        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        // The disconnect is simulated by calling the captured ServiceConnection directly.
        connection.onServiceDisconnected(name);
        // The pay command is sent while the service is reported gone.
        CommandClient.getInstance().sendCommandToServer(app.getPackageName(), new BaseCommand("pay"));
        idle();
        // After idling, the stub must have received pay.
        assertTrue(sent.contains("pay"));

        connection.onServiceDisconnected(name);
        // A second disconnect followed by a reconnect must not cause the queued command to be sent
        // again.
        connection.onServiceConnected(name, service);
        CommandClient.getInstance().onInvokerChanged(null);
        assertEquals("the pending command is not sent again", 1, java.util.Collections.frequency(sent, "pay"));
    }
}
