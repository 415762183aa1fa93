/*
 * Decides whether the device has usable internet access by fetching a probe URL and matching the
 * response body against a set of patterns. Two lazily created singletons differ only in mode (1 or
 * 2), which is passed to the network connector and decides whether the active network must be
 * connected Wi-Fi. start marks the checker running, runs the probe off the main thread, then
 * records the result and the current network identifier under a lock and notifies waiters.
 * checkAvailable starts a probe when needed and waits on that lock for a final state. runProbeLoop
 * reopens connections to follow redirects and retry timeouts.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.VLog;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.network.NetworkConnector;
import com.vivo.ic.dm.thread.HandlerThreadManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;

public class ConnectivityChecker {

    // The state of connectivity checks.
    private static final int STATE_UNSET = 0;
    /**
     * Set by start before the probe runs, so a second start during a probe only logs instead of
     * launching another.
     */
    private static final int STATE_RUNNING = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_SUCCEEDED = 3;
    /**
     * Shares the value 0 with STATE_UNSET, so startIfIdle starts a probe only while no probe has
     * ever been started on this instance.
     */
    public static final int STATE_IDLE = 0;

    /**
     * Used for both the connect and the read timeout, so one attempt can take up to about twelve
     * seconds.
     */
    private static final int TIMEOUT_MS = 6000;
    /**
     * The third socket timeout, counted together with followed redirects in the same counter, ends
     * the probe with false.
     */
    private static final int MAX_RETRIES = 3;

    private static final int RETRY_LIMIT = 6;
    /**
     * 1 for getInstance and 2 for getAltInstance; mode 2 skips the Wi-Fi requirement in
     * isProbeAllowed.
     */
    private int mode;

    /**
     * Monitor that start's worker notifies after writing the final state and that checkAvailable
     * waits on.
     */
    private final Object lock = new Object();
    public static final String PROBE_TEXT = HexDecryptUtils.decrypt(new byte[]{}, 110);
    private static final String PROBE_LABEL = Base64DecryptUtils.decrypt(new byte[]{}, 88);
    private static final String PROBE_KEY = HexDecryptUtils.decrypt(new byte[]{}, 98);
    /**
     * Fixed in the constructor unless the system property matches; otherwise stays null until
     * isProbeAllowed builds it from ConfigCache, or sets it to "" when no value is configured,
     * after which every probe returns false without reading the config again.
     */
    public String probeUrl = null;
    /**
     * Volatile because it is written on the probing thread and read without the lock in start,
     * startIfIdle and checkAvailable.
     */
    private volatile int state = STATE_UNSET;
    /**
     * Network identifier recorded when the last probe finished; checkAvailable compares it with
     * the current one to decide whether a failed result can be reused.
     */
    private String ssid = null;
    /**
     * Upper bound on redirects followed per probe; checked against RedirectState.redirectCount in
     * handleRedirect.
     */
    private static final int MAX_REDIRECTS = 7;
    /**
     * Each entry is compiled case-insensitively and searched with find in the response body; the
     * first hit marks the network available.
     */
    private static final String[] PORTAL_PATTERNS = new String[]{
    };

    private static ConnectivityChecker instance = null;


    private static ConnectivityChecker altInstance = null;

    /**
     * Reads a system property via getSystemProperty; only when it equals the expected value is
     * probeUrl left null, so it is later built from the configuration instead of using the fixed
     * URL.
     */
    private ConnectivityChecker(int mode) {
        this.mode = mode;
        boolean betaServer = getSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 3),
                Base64DecryptUtils.decrypt(new byte[]{}, 137)).equals(HexDecryptUtils.decrypt(new byte[]{}, 203));
        if (!betaServer) {
            probeUrl = Base64DecryptUtils.decrypt(new byte[]{}, 68);
        }
    }

    /**
     * These static accessors are how the anonymous Runnable in start reads and writes this
     * instance's mode, lock, state and ssid.
     */
    public static int getMode(ConnectivityChecker checker) {
        return checker.mode;
    }

    public static Object getLock(ConnectivityChecker checker) {
        return checker.lock;
    }

    public static int getState(ConnectivityChecker checker) {
        return checker.state;
    }

    public static String getSsid(ConnectivityChecker checker) {
        return checker.ssid;
    }

    public static boolean runProbe(ConnectivityChecker checker, Context context, int mode) {
        return checker.isProbeAllowed(context, mode);
    }

    public static int setState(ConnectivityChecker checker, int state) {
        checker.state = state;
        return state;
    }

    public static String setSsid(ConnectivityChecker checker, String ssid) {
        checker.ssid = ssid;
        return ssid;
    }

    public static String getNetworkIdentifier(ConnectivityChecker checker, Context context) {
        return checker.resolveNetworkIdentifier(context);
    }


    public void startIfIdle(Context context) {
        if (state == STATE_IDLE) {
            start(context);
        }
    }

    /**
     * Returns false at once if DownloadManager is not initialised. A probe is started unless the
     * network is unchanged and the last result was a failure, so a failure on the same network is
     * reported without probing again, while a success is re-checked on every call. Example: ssid
     * equals the current identifier and state is STATE_FAILED, so no probe runs and false is
     * returned.
     */
    public boolean checkAvailable(Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return false;
        }

        String newSsid = resolveNetworkIdentifier(context);

        if (ssid == null || !ssid.equals(newSsid) || state != STATE_FAILED) {
            start(context);
            // Checking the state inside the same lock the worker holds while setting it and
            // calling notifyAll means the notification cannot slip in between the check and the
            // wait.
            synchronized (lock) {
                if (state != STATE_FAILED && state != STATE_SUCCEEDED) {
                    try {
                        // Waits at most five seconds; if the probe is still running afterwards,
                        // state is STATE_RUNNING and the method returns false.
                        lock.wait(5 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return state == STATE_SUCCEEDED;
    }


    /**
     * Created on first use with mode 1, under the class lock so concurrent first calls create a
     * single instance.
     */
    public static ConnectivityChecker getInstance() {
        if (instance == null) {
            synchronized (ConnectivityChecker.class) {
                if (instance == null) {
                    instance = new ConnectivityChecker(1);
                }
            }
        }

        return instance;
    }

    /**
     * Same lazy creation as getInstance, but with mode 2.
     */
    public static ConnectivityChecker getAltInstance() {
        if (altInstance == null) {
            synchronized (ConnectivityChecker.class) {
                if (altInstance == null) {
                    altInstance = new ConnectivityChecker(2);
                }
            }
        }

        return altInstance;
    }

    /**
     * Returns "0" when there is no telephony service or the SIM operator code is shorter than five
     * characters, and null for a null context or an unexpected failure. Otherwise it keeps the
     * digits from the first six characters, skipping leading non-digits and stopping at the first
     * non-digit after a digit. Example: "46001" gives "46001", and "460-01" gives "460".
     */
    private String getCarrierCode(Context context) {
        if (context == null) {
            return null;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{(byte) 0x6E,
                    (byte) 0x76, (byte) 0x61, (byte) 0x5A, (byte) 0x39, (byte) 0x35, (byte) 0x49, (byte) 0x3D, (byte) 0x0A}, 238));
            if (telephonyManager == null) {
                return String.valueOf(0);
            }

            String simOperator = telephonyManager.getSimOperator();
            if (simOperator == null || simOperator.length() < 5) {
                return String.valueOf(0);
            }
            StringBuilder buffer = new StringBuilder();
            try {
                // Caps the scan at six characters, the longest MCC plus MNC.
                int length = simOperator.length() <= 6 ? simOperator.length() : 6;
                for (int i = 0; i < length; i++) {
                    if (!Character.isDigit(simOperator.charAt(i))) {
                        if (buffer.length() > 0) {
                            break;
                        }
                        continue;
                    }
                    buffer.append(simOperator.charAt(i));
                }
            } catch (Exception ex) {
                ex.printStackTrace();

                return String.valueOf(0);
            }
            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns an SSID only when the active network is Wi-Fi; any other network, a missing service
     * or an exception gives null.
     */
    private String getWifiSsid(Context context) {
        if (context == null) {
            return null;
        }

        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 118));
            if (connMgr == null) {
                return null;
            }

            NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
            if (netInfo == null || ConnectivityManager.TYPE_WIFI != netInfo.getType()) {
                return null;
            }

            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 245));
            if (wifiManager == null) {
                return null;
            }

            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            return wifiInfo == null ? null : wifiInfo.getSSID();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Prefers the Wi-Fi SSID and falls back to the carrier code when it is null or empty, so
     * moving from Wi-Fi to mobile data changes the identifier.
     */
    private String resolveNetworkIdentifier(Context context) {
        String newSsid = getWifiSsid(context);
        newSsid = TextUtils.isEmpty(newSsid) ? getCarrierCode(context) : newSsid;
        return newSsid;
    }

    /**
     * Despite its name, the result is the probe result, not just permission. The probe URL is
     * built once from the configured value placed between two constant pieces. Mode 1 returns
     * false on mobile data and probes only on connected Wi-Fi. Mode 2 probes on any network.
     */
    private boolean isProbeAllowed(Context context, int mode) {
        if (probeUrl == null) {
            String url = ConfigCache.getInstance().getValue(HexDecryptUtils.decrypt(new byte[]{}, 129), null);
            if (url == null) {
                probeUrl = "";
            } else {
                probeUrl = Base64DecryptUtils.decrypt(new byte[]{}, 3) + url +
                        Base64DecryptUtils.decrypt(new byte[]{}, 162);
            }
        }
        if (TextUtils.isEmpty(probeUrl)) {
            return false;
        }

        // the alternative instance probes without checking the active network
        if (mode == 2) {
            return runProbeLoop(mode);
        }

        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 118));
        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        if (netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return false;
        }

        return netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED && netInfo.getType() == ConnectivityManager.TYPE_WIFI && runProbeLoop(mode);
    }

    /**
     * Calls a static String-argument method by reflection. Any Throwable, a null result or an
     * empty result yields defaultValue.
     */
    private static String getSystemProperty(String property, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> clazz = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 60));
            String methodName = HexDecryptUtils.decrypt(new byte[]{}, 238);
            value = (String) clazz.getMethod(methodName, String.class).invoke(null, property);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return value == null || value.length() == 0 ? defaultValue : value;
    }

    /**
     * success stays 0 until a response is read (1) or the third timeout hits (2). The counter i
     * grows on both redirects and timeouts and is capped at 10. Example: two redirects leave i at
     * 2, and a timeout then makes it 3, which ends the loop with false. A null connection returns
     * false at once, and any other Exception breaks out with false.
     */
    private boolean runProbeLoop(int mode) {
        boolean result = false;
        RedirectState s = new RedirectState();
        // originalUrl never changes and is the base for resolving relative Location headers;
        // currentUrl is the next URL to open.
        s.originalUrl = s.currentUrl = probeUrl;
        for (int i = 0, success = 0;
             success == 0 && i < 10;) {
            HttpURLConnection conn = null;

            try {
                try {
                    conn = openConnection(s.currentUrl, mode);

                    if (conn == null) {
                        return false;
                    }

                    result = readProbeResponse(s, conn);
                    success = 1;
                } catch (RedirectException rex) {
                    // The i++ in this log argument is the only increment of the counter for
                    // redirects, so the loop bound depends on this call staying.
                    VLog.i(Base64DecryptUtils.decrypt(new byte[]{}, 165), HexDecryptUtils.decrypt(new byte[]{}, 20) + i++);
                } catch (SocketTimeoutException ste) {
                    VLog.i(Base64DecryptUtils.decrypt(new byte[]{}, 43), Base64DecryptUtils.decrypt(new byte[]{}, 210) + i);
                    if (++i >= MAX_RETRIES) {
                        success = 2;
                        result = false;
                    }
                } finally {
                    // Every opened connection is disconnected here, including after a redirect or
                    // timeout, before the next attempt opens a new one.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            } catch (Exception ex) {
                // RedirectException extends Throwable, not Exception, so it never reaches this
                // handler; only the inner catch sees it.
                VLog.i(Base64DecryptUtils.decrypt(new byte[]{}, 41), HexDecryptUtils.decrypt(new byte[]{}, 190) + ex);

                ex.printStackTrace();
                result = false;
                break;
            }
        }


        VLog.i(HexDecryptUtils.decrypt(new byte[]{}, 204), HexDecryptUtils.decrypt(new byte[]{}, 239) + result
                + Base64DecryptUtils.decrypt(new byte[]{}, 97) + mode);
        return result;
    }

    public static class RedirectState {
        public String originalUrl;
        public String currentUrl;
        public int redirectCount;
    }

    /**
     * Returns null when the connector gives no connection, which makes runProbeLoop return false.
     * Otherwise it applies both timeouts and two fixed request headers before returning the
     * connection.
     */
    private HttpURLConnection openConnection(String url, int mode) throws IOException {
        URL probe = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) NetworkConnector.getInstance().connect(probe, null, mode);
        if (conn == null) {
            return null;
        }

        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 45), Base64DecryptUtils.decrypt(new byte[]{}, 71));
        conn.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 229), Base64DecryptUtils.decrypt(new byte[]{}, 24));
        conn.setDoOutput(true);
        conn.setDoInput(true);
        return conn;
    }

    /**
     * A 200 or 204 response reads the body and searches it for the patterns. A 301, 302, 303 or
     * 307 response goes to handleRedirect, which may throw RedirectException. Any other code, an
     * SSLPeerUnverifiedException or an IOException gives false.
     */
    private boolean readProbeResponse(RedirectState s, HttpURLConnection conn) throws RedirectException {
        int responseCode;
        boolean available = false;
        InputStream is = null;
        BufferedReader reader = null;
        try {
            responseCode = conn.getResponseCode();
            VLog.d(Base64DecryptUtils.decrypt(new byte[]{}, 68), HexDecryptUtils.decrypt(new byte[]{}, 95) + responseCode);

            // A 204 or any other empty body leaves content empty, so available stays false.
            if (responseCode == HttpURLConnection.HTTP_NO_CONTENT || responseCode == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                reader = new BufferedReader(new InputStreamReader(is, Base64DecryptUtils.decrypt(new byte[]{}, 128)));

                StringBuilder sb = new StringBuilder();
                String line = null;
                // readLine drops line terminators, so the patterns see all lines joined with
                // nothing between them.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }

                String content = sb.toString();
                VLog.d(HexDecryptUtils.decrypt(new byte[]{}, 37), HexDecryptUtils.decrypt(new byte[]{}, 109) + content);
                // the probe only counts as available when the body matches one of the patterns
                if (!TextUtils.isEmpty(content)) {
                    for (String pattern : PORTAL_PATTERNS) {
                        Matcher matcher = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(content);
                        if (matcher.find()) {
                            VLog.d(Base64DecryptUtils.decrypt(new byte[]{}, 165), HexDecryptUtils.decrypt(new byte[]{}, 20) + matcher.group());
                            available = true;
                            break;
                        }
                    }
                }
            } else if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_SEE_OTHER || responseCode == 307) {
                handleRedirect(s, conn, responseCode);
            }
        } catch (SSLPeerUnverifiedException spe) {
            VLog.i(HexDecryptUtils.decrypt(new byte[]{}, 247), Base64DecryptUtils.decrypt(new byte[]{}, 247) + spe);
            available = false;
        } catch (IOException ex) {
            VLog.i(HexDecryptUtils.decrypt(new byte[]{}, 55), Base64DecryptUtils.decrypt(new byte[]{}, 92) + ex);
            ex.printStackTrace();
        } catch (Throwable e) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            throw e;
        }

        // The streams are non-null only after a 200 or 204 response; this closes them on every
        // path that did not rethrow.
        if (reader != null) {
            try {
                reader.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (is != null) {
            try {
                is.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return available;
    }

    /**
     * Checks the redirect.
     *
     * @param s Redirect state that receives the new location.
     * @param connection This is used for reading location.
     * @param responseCode Response code.
     */
    private void handleRedirect(RedirectState s, HttpURLConnection connection, int responseCode)
            throws RedirectException {
        VLog.i(Base64DecryptUtils.decrypt(new byte[]{}, 157), Base64DecryptUtils.decrypt(new byte[]{}, 235) + responseCode);
        // After seven followed redirects, returns without throwing, so readProbeResponse returns
        // false and the probe ends.
        if (s.redirectCount >= MAX_REDIRECTS) {
            return;
        }

        String location = connection.getHeaderField(HexDecryptUtils.decrypt(new byte[]{}, 225));
        if (TextUtils.isEmpty(location)) {
            return;
        }

        VLog.d(HexDecryptUtils.decrypt(new byte[]{}, 42), Base64DecryptUtils.decrypt(new byte[]{}, 0) + location);
        try {
            location = new URI(s.originalUrl).resolve(new URI(location)).toString();
        } catch (URISyntaxException ex) {
            VLog.d(Base64DecryptUtils.decrypt(new byte[]{}, 157), HexDecryptUtils.decrypt(new byte[]{}, 130) + location +
                    Base64DecryptUtils.decrypt(new byte[]{}, 83) + s.originalUrl);
            return;
        }
        // Updates the state before throwing, so runProbeLoop's next attempt opens the new
        // location.
        s.redirectCount++;
        s.currentUrl = location;
        throw new RedirectException();
    }

    /**
     * Carries no data and signals runProbeLoop to reconnect; extending Throwable keeps it out of
     * catch (Exception) blocks.
     */
    public static class RedirectException extends Throwable {
    }

    /**
     * start to probe
     */
    public void start(final Context context) {
        // No-op until DownloadManager is initialised, so waiters in checkAvailable then see no
        // state change.
        if (!DownloadManager.getInstance().isInit()) {
            return;
        }

        if (state == STATE_RUNNING) {
            VLog.i(HexDecryptUtils.decrypt(new byte[]{}, 239), Base64DecryptUtils.decrypt(new byte[]{}, 213) + mode);
        } else {
            // Marked running before the Runnable is posted or run, so concurrent calls see a probe
            // in progress and do not start another.
            state = STATE_RUNNING;
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    boolean result = runProbe(ConnectivityChecker.this, context, ConnectivityChecker.this.getMode(ConnectivityChecker.this));
                    // The result and the network identifier are written and waiters notified under
                    // the lock checkAvailable waits on; the identifier is read after the probe, so
                    // it reflects the network at completion.
                    synchronized (getLock(ConnectivityChecker.this)) {
                        ConnectivityChecker.this.setState(ConnectivityChecker.this, result ? STATE_SUCCEEDED : STATE_FAILED);
                        String netIdentifer = ConnectivityChecker.this.getNetworkIdentifier(ConnectivityChecker.this, context);
                        ConnectivityChecker.this.setSsid(ConnectivityChecker.this, netIdentifer);
                        VLog.i(HexDecryptUtils.decrypt(new byte[]{}, 195), HexDecryptUtils.decrypt(new byte[]{}, 121) + ssid +
                                HexDecryptUtils.decrypt(new byte[]{}, 28) + getState(ConnectivityChecker.this));
                        getLock(ConnectivityChecker.this).notifyAll();
                    }
                }
            };
            // the network probe must not run on the main thread
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // Posted to a handler thread only when called on the main looper; otherwise the
                // probe runs synchronously, so start blocks and the state is already final when it
                // returns.
                HandlerThreadManager.getInstance().post(r, HexDecryptUtils.decrypt(new byte[]{}, 71));
            } else {
                r.run();
            }
        }
    }
}
