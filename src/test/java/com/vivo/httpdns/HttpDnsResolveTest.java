/*
 * Exercises the HTTP DNS manager against a local HTTPS server that maps api.game.test to one
 * address. Before each test the default HTTPS socket factory is replaced with the server's, and it
 * is restored afterwards. The started helper brings a manager up, which syncs config from the
 * server. The tests check that localhost resolves to loopback with the server up and down, along
 * with asynchronous callbacks and their error codes and the HTTP DNS request path. Two PrefsConfig
 * subclasses are checked for reading and saving annotated fields.
 */
package com.vivo.httpdns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vivo.httpdns.cache.PrefsConfig;
import com.vivo.httpdns.core.DnsManager;
import com.vivo.httpdns.core.InitTask;
import com.vivo.httpdns.device.ProcessNameResolver;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.trace.TraceListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import standin.httpdns.HttpDnsServer;

@RunWith(RobolectricTestRunner.class)
public class HttpDnsResolveTest {

    /**
     * The system resolver's answer for localhost, expected by the resolving tests.
     */
    private static final String[] LOOPBACK = {"127.0.0.1"};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Saved at construction so stopServer can put the JVM-wide default back; otherwise later tests
     * would keep using the server's factory.
     */
    private final SSLSocketFactory defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
    private HttpDnsServer server;

    @Before
    public void startServer() throws Exception {
        server = new HttpDnsServer(Collections.singletonMap("api.game.test", new String[]{"10.1.2.3"}));
        // HTTPS connections opened afterwards use the server's client socket factory.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientSocketFactory());
    }

    @After
    public void stopServer() {
        server.stop();
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
    }

    private ConfigOptions options() {
        // Sensitive flag 0 and the local server's address, with the builder's defaults for
        // everything else.
        return new ConfigOptions.Builder().setSensitiveFlag(0).setServer(server.address()).build();
    }

    /**
     * DnsManager.init stops in Logger.init, where the package name is cut at a hidden separator (README).
     * Its two remaining steps are done here as init would do them: the process-name resolver, then the
     * InitTask that init hands to its executor; the resolve chain behind it is the program's own.
     */
    private DnsManager started() throws Exception {
        DnsManager manager = new DnsManager();
        try {
            manager.init(app, options());
        } catch (StringIndexOutOfBoundsException hiddenSeparator) {
            Field processNameResolver = DnsManager.class.getDeclaredField("processNameResolver");
            processNameResolver.setAccessible(true);
            processNameResolver.set(manager, new ProcessNameResolver(app));
        }
        // The task runs on this thread, so the config sync has finished by the time started
        // returns.
        new InitTask(manager, "init", new Object[0], app).run();
        return manager;
    }

    @Test
    public void resolveSyncsConfigThenAnswersFromSystemResolver() throws Exception {
        DnsManager manager = started();
        assertTrue(server.requests().contains("/config"));
        DnsResult result = manager.resolveHost("localhost");
        assertEquals(0, result.getCode());
        assertArrayEquals(LOOPBACK, result.getIps());
        assertArrayEquals(LOOPBACK, manager.queryIps("localhost"));
    }

    @Test
    public void serverDownFallsBackToSystemResolver() throws Exception {
        // With the server stopped before start, the config sync cannot reach it, so its request
        // log stays empty while the system resolver still answers.
        server.stop();
        DnsManager manager = started();
        assertArrayEquals(LOOPBACK, manager.queryIps("localhost"));
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void asyncCallbacksAndRefusals() throws Exception {
        DnsManager manager = started();
        // Each of the three callbacks counts down on both success and failure, so await returns
        // once all have answered.
        final CountDownLatch done = new CountDownLatch(3);
        final AtomicReference<DnsResult> resolved = new AtomicReference<>();
        final AtomicInteger badHost = new AtomicInteger();
        final AtomicInteger httpOnly = new AtomicInteger();
        manager.resolveAsync("localhost", new DnsCallback<DnsResult>() {
            @Override
            public void succeed(DnsResult result) {
                resolved.set(result);
                done.countDown();
            }

            @Override
            public void failed(int code, String msg) {
                done.countDown();
            }
        });
        manager.queryIpsAsync("bad host!", new Callback() {
            @Override
            public void succeed(String[] ips) {
                done.countDown();
            }

            @Override
            public void failed(int code, String msg) {
                badHost.set(code);
                done.countDown();
            }
        });
        // HTTP DNS only, for a host outside the synced white list
        manager.queryIpsAsync("localhost", 4, new Callback() {
            @Override
            public void succeed(String[] ips) {
                done.countDown();
            }

            @Override
            public void failed(int code, String msg) {
                httpOnly.set(code);
                done.countDown();
            }
        });
        // Waits up to 10 s, so a callback that never fires fails the test instead of hanging it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertNotNull(resolved.get());
        assertArrayEquals(LOOPBACK, resolved.get().getIps());
        assertEquals(3, badHost.get());
        // An invalid host name fails with code 3, and type 4 (HTTP DNS only) for localhost fails
        // with code 7.
        assertEquals(7, httpOnly.get());
    }

    /**
     * Each annotated field maps to a key in the named preferences file; a field keeps its initial
     * value when nothing is stored for it.
     */
    @PrefsConfig.PrefName("switches")
    public static class Switches extends PrefsConfig {
        @PrefField("on")
        boolean on = true;
        @PrefField("count")
        int count = 3;

        Switches() {
            super(RuntimeEnvironment.getApplication(), "");
        }
    }

    @PrefsConfig.PrefName("levels")
    public static class Levels extends PrefsConfig {
        @PrefField("level")
        short level = 2;

        Levels() {
            super(RuntimeEnvironment.getApplication(), "");
        }
    }

    @Test
    public void aShortFieldIsSavedAndReadBack() {
        // readAll returns the config itself, hence the cast; with nothing stored, level keeps its
        // initial 2.
        Levels levels = (Levels) new Levels().readAll();
        assertEquals(2, levels.level);
        levels.level = 5;
        // commit must succeed, and a fresh instance reading 5 shows the short was stored and read
        // back.
        assertTrue(levels.commit());
        assertEquals(5, ((Levels) new Levels().readAll()).level);
    }

    @Test
    public void aConfigReadWithoutResetKeepsItsValuesWhereNoneIsStored() {
        Switches switches = (Switches) new Switches().readAll();
        assertTrue(switches.on);
        assertEquals(3, switches.count);
    }

    @Test
    public void httpDnsStepAsksTheServer() throws Exception {
        DnsManager manager = started();
        HttpRequest request = manager.getHttpRequester().buildRequest("api.game.test");
        // The built request for api.game.test is executed directly, and the server's logged /dns
        // path shows it was sent.
        DnsResponse response = manager.getHttpRequester().createRequest(manager, request, new TraceListener(null)).execute();
        assertNotNull(response);
        assertTrue(server.requests().contains("/dns"));
    }
}
