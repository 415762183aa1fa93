/*
 * Manages a device identifier obtained from a server, with a chain of local fallbacks. A singleton
 * built through InstanceHolder creates one refresh task, one response handler and one
 * ReportRequest, and registers itself as both the request's source provider and its id provider.
 * scheduleRefresh runs the refresh task, which may re-post itself while Wi-Fi is off and then
 * starts a ReportTask for the shared request. The response handler passes a successful payload to
 * parseServerResponse, which stores the identifier and notifies the server id callback; on a final
 * failure it caches the request body and reports a mapped error code. getDeviceId answers from the
 * cached server id, then the stored value, then local device data, giving each result its own
 * prefix.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.http.HttpRequest;
import com.vivo.mobilead.antifraud.log.BytesEncoder;
import com.vivo.mobilead.antifraud.log.TextUtil;
import com.vivo.mobilead.antifraud.net.NetworkUtils;
import com.vivo.mobilead.antifraud.report.AntiFraudReporter;
import com.vivo.mobilead.antifraud.report.AppContextHolder;
import com.vivo.mobilead.antifraud.report.ConfigManager;
import com.vivo.mobilead.antifraud.report.ServerConfig;
import com.vivo.mobilead.antifraud.report.cache.RequestCache;
import com.vivo.mobilead.antifraud.report.limit.ReportManager;
import com.vivo.mobilead.antifraud.threads.HandlerThreadManager;
import com.vivo.mobilead.antifraud.threads.ScheduledTask;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class DeviceIdManager implements SourceProvider, IdProvider {
    /**
     * Error codes handed to the server id callback's onError; onFailure maps retcodes 0 and 1, 2
     * and 3, and all others to these three.
     */
    private static final int CODE_UNAVAILABLE = -1;
    private static final int CODE_ERROR = -3;
    private static final int CODE_RETRY = -2;

    private static final String NULL_VALUE = null;
    private static int lastErrorCode = -4;

    /**
     * Counts refresh runs made while Wi-Fi is not connected, and is reset to zero once a run goes
     * on to report.
     */
    private AtomicInteger requestCount = new AtomicInteger(0);
    private ScheduledTask refreshTask;
    private HttpRequest.ResponseCallback<Object> responseHandler;
    private ReportRequest request;

    private DeviceIdManager() {
        // Shared by every scheduleRefresh call; when it stops retrying it sends through the single
        // request built at the end of the constructor, which is assigned before any run can
        // happen.
        refreshTask = new ScheduledTask(true, 1) {
            @Override
            public final void run() {
                try {
                    ServerConfig serverConfig = ConfigManager.getInstance().getServerConfig();
                    // Retry every second while the network check fails, up to the configured limit
                    if (serverConfig != null && serverConfig.getRetryLimit() > 0) {
                        boolean isWifi = NetworkUtils.isWifiConnected();
                        // Because of short-circuit evaluation the counter only grows during
                        // non-Wi-Fi runs; with a limit of 3, runs one to three re-post and run
                        // four falls through to reporting.
                        if (!isWifi
                                && requestCount.incrementAndGet() <= serverConfig.getRetryLimit()) {
                            HandlerThreadManager.getInstance().postDelayed(this, 1, 1000L, false);
                            return;
                        }
                    }
                    // Resetting here gives the next scheduled refresh a full retry budget, and it
                    // is also reached when there is no config or the limit is not positive.
                    requestCount.set(0);
                    ReportRequest req = request;
                    boolean shouldReport = req.shouldReport;
                    if (!VivoAntiFraud.option.isReportEnabled()) {
                        return;
                    }
                    // The request's retryCount goes into the task's initDelay argument, and
                    // ReportTask passes fixed values to its superclass for the last three
                    // arguments whatever is given here.
                    new ReportTask(
                            req,
                            shouldReport,
                            req.retryCount,
                            false,
                            0L,
                            false)
                            .execute();
                } catch (Exception e) {
                }
            }
        };
        // Callback used for every send of the shared request, so state refers to that request's
        // current attempt.
        responseHandler =
                new HttpRequest.ResponseCallback<Object>(true, 2) {
                    @Override
                    public final void onResponse(String response) {
                        try {
                            // Any JSON or parsing exception is swallowed, so a malformed body
                            // triggers neither a success nor an error callback.
                            JSONObject jsonObject = new JSONObject(response);
                            int retcode = jsonObject.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 116));
                            // Only 1100 counts as success, and any other code goes through
                            // onFailure with an empty response string.
                            if (retcode != 1100) {
                                onFailure("", retcode);
                                return;
                            }
                            // A cancelled request reports CODE_ERROR instead of parsing the
                            // payload, even when the return code is 1100.
                            if (state.cancelled) {
                                VivoAntiFraud.getServerIdCallback().onError(CODE_ERROR);
                                return;
                            }
                            // A success code whose payload lacks the data object or has an empty
                            // identifier is still treated as a failure, with code 1100.
                            boolean flag = parseServerResponse(jsonObject);
                            if (!flag) {
                                onFailure("", retcode);
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public final boolean onFailure(String response, int retcode) {
                        // For code 1902 with retries left (retryCount 0 and maxRetry 2 gives 1 <
                        // 2), the body is rebuilt from fresh device info before the superclass
                        // decides on a retry, so a retry sends current data.
                        if (retcode == 1902
                                && state.retryCount + 1
                                < state.maxRetry) {
                            int originId = VivoAntiFraud.option.isOriginIdEnabled() ? 1 : 0;
                            DeviceInfoProvider p =
                                    DeviceInfoProvider.getInstance();
                            String deviceInfo = p.getDeviceInfo(originId);
                            state.body = deviceInfo.getBytes();
                        }
                        // The superclass result decides whether this failure is final, and only
                        // then is the body cached and an error reported.
                        boolean flag = super.onFailure(response, retcode);
                        if (flag) {
                            // Stores the body that failed, as text, under the request tag so that
                            // RequestCache holds it.
                            RequestCache.getInstance()
                                    .put(
                                            new String(state.body),
                                            state.tag);
                            // Map the failure code to the error passed to the server id callback
                            int error;
                            switch (retcode) {
                                case 0:
                                case 1:
                                    error = CODE_UNAVAILABLE;
                                    break;
                                case 2:
                                case 3:
                                    error = CODE_RETRY;
                                    break;
                                default:
                                    error = CODE_ERROR;
                                    break;
                            }
                            if (VivoAntiFraud.getServerIdCallback() != null) {
                                VivoAntiFraud.getServerIdCallback().onError(error);
                            }
                        }
                        return flag;
                    }
                };
        // The constructor ignores the true and 1 given here and sets shouldReport to true and
        // retryCount to 1 itself.
        request = new ReportRequest(this, this, true, 1, responseHandler, "");
    }

    public static DeviceIdManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns NULL_VALUE for empty data and returns data unchanged when it already starts with a
     * marker; otherwise it joins a lead segment, the prefix and the data. The lead segment is
     * omitted when the prefix starts with its own marker, and otherwise is chosen by legacy. An
     * empty prefix takes a default, and a prefix equal to data is replaced.
     */
    public static String joinWithPrefix(String prefix, String data, boolean legacy) {
        if (TextUtils.isEmpty(data)) {
            return NULL_VALUE;
        }
        if (TextUtils.isEmpty(prefix)) {
            prefix = HexDecryptUtils.decrypt(new byte[]{}, 225);
        }
        if (data.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 161))) {
            return data;
        }

        StringBuilder sb;
        if (prefix.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 95))) {
            sb = new StringBuilder();
        } else {
            if (prefix.equals(data)) {
                prefix = Base64DecryptUtils.decrypt(new byte[]{}, 145);
            }
            if (legacy) {
                sb = new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 182));
            } else {
                sb = new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 116));
            }
        }
        sb.append(prefix);
        sb.append(data);
        return sb.toString();
    }

    /**
     * These static accessors give package classes the instance's counter and shared request.
     */
    public static AtomicInteger getRequestCount(DeviceIdManager manager) {
        return manager.requestCount;
    }

    public static ReportRequest getRequest(DeviceIdManager manager) {
        return manager.request;
    }

    /**
     * Both limits default to -1, so ReportManager is updated only when both keys are present and
     * non-negative; a missing key leaves the current limits untouched.
     */
    private static void applyConfig(JSONObject config) {
        int logLimit = config.optInt(HexDecryptUtils.decrypt(new byte[]{}, 117), CODE_UNAVAILABLE);
        int rateLimit =
                config.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 173), CODE_UNAVAILABLE);
        if (logLimit >= 0 && rateLimit >= 0) {
            ReportManager.getInstance().update(rateLimit, logLimit);
        }
    }

    /**
     * Each call starts its own unpooled thread, so overlapping calls run concurrently.
     */
    public final void fetchDeviceId(
            VivoAntiFraud.IDeviceIdCallback callback, boolean isBackground) {
        Thread t = new Thread(new FetchDeviceIdTask(this, isBackground, callback));
        t.start();
    }

    /**
     * Returns false when the data object is missing, the identifier is empty or JSON access
     * throws. The limits are applied before the identifier check, so they take effect even when
     * false is returned.
     */
    public final boolean parseServerResponse(JSONObject jo) {
        String smid;
        try {
            JSONObject dataObj = jo.getJSONObject(TextUtil.hexToInvertedString(Base64DecryptUtils.decrypt(new byte[]{}, 242)));
            smid = dataObj.optString(TextUtil.hexToInvertedString(Base64DecryptUtils.decrypt(new byte[]{}, 73)));
            int lim = dataObj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 9), CODE_UNAVAILABLE);
            int logLim = dataObj.optInt(HexDecryptUtils.decrypt(new byte[]{}, 232), CODE_UNAVAILABLE);
            if (lim >= 0 && logLim >= 0) {
                ReportManager.getInstance().update(logLim, lim);
            }
            if (TextUtils.isEmpty(smid)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        try {
            // Failures while storing or notifying are swallowed, and the method still returns true
            // because a valid identifier was received.
            DeviceIdStore.getInstance().storeValue(smid);
            if (VivoAntiFraud.getServerIdCallback() != null) {
                // The identifier is cached in memory only when a callback is registered; otherwise
                // getDeviceId finds it through DeviceIdStore.
                AppContextHolder.cachedServerId = smid;
                VivoAntiFraud.getServerIdCallback()
                        .onSuccess(
                                new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{79, 81, 61, 61, 10}, 123))
                                        .append(smid)
                                        .toString());
            }
            HandlerThreadManager.release();
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Synchronized on the singleton, so concurrent callers do not race while filling
     * cachedServerId. Each source returns with a distinct prefix, which tells the caller where the
     * value came from.
     */
    public final synchronized String getDeviceId() {
        String dataProp = NULL_VALUE;
        if (!TextUtils.isEmpty(AppContextHolder.cachedServerId)) {
            return new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 74))
                    .append(AppContextHolder.cachedServerId)
                    .toString();
        }
        String storedId = DeviceIdStore.getInstance().getComputedValue();
        if (!TextUtils.isEmpty(storedId)) {
            // Promotes the stored value into the memory cache, so later calls return from the
            // first branch.
            AppContextHolder.cachedServerId = storedId;
            return new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 231))
                    .append(AppContextHolder.cachedServerId)
                    .toString();
        }
        String deviceId = DeviceInfoProvider.getInstance().getDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            return new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 138))
                    .append(deviceId)
                    .toString();
        }
        // Without options the device info flags cannot be read, so the result is a hex-encoded
        // exception report, or Base64 of the message and error if reporting throws.
        if (VivoAntiFraud.option == null) {
            String msg = TextUtil.hexToInvertedString(Base64DecryptUtils.decrypt(new byte[]{}, 74));
            try {
                AntiFraudReporter rep = AntiFraudReporter.getInstance();
                return new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 231))
                        .append(BytesEncoder.bytesToHex(
                                rep.reportException(new IllegalAccessException(msg))
                                        .getBytes()))
                        .toString();
            } catch (Exception ex) {
                return new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 190))
                        .append(Base64.encodeToString(
                                (msg + Base64DecryptUtils.decrypt(new byte[]{}, 221) + ex).getBytes(),
                                Base64.DEFAULT))
                        .toString();
            }
        }
        // Flag 1 is passed when origin ids are enabled in the options, and 0 otherwise.
        String deviceInfo =
                DeviceInfoProvider.getInstance().getDeviceInfo(VivoAntiFraud.option.isOriginIdEnabled() ? 1 : 0);
        // When device info is empty, the result is a hex-encoded report of an
        // IllegalStateException.
        if (!TextUtils.isEmpty(deviceInfo)) {
            try {
                dataProp = new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 39)).append(BytesEncoder.bytesToHex(deviceInfo.getBytes())).toString();
            } catch (Exception ex) {
                try {
                    dataProp =
                            new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 110))
                                    .append(BytesEncoder.bytesToHex(
                                            AntiFraudReporter.getInstance()
                                                    .reportException(ex)
                                                    .getBytes()))
                                    .toString();
                } catch (Exception exx) {
                    dataProp =
                            new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 20))
                                    .append(Base64.encodeToString(exx.toString().getBytes(), Base64.DEFAULT))
                                    .toString();
                }
            }
        } else {
            try {
                dataProp =
                        new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 123))
                                .append(BytesEncoder.bytesToHex(
                                        AntiFraudReporter.getInstance()
                                                .reportException(new IllegalStateException())
                                                .getBytes()))
                                .toString();
            } catch (IOException ex) {
                dataProp =
                        new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 188))
                                .append(Base64.encodeToString(ex.toString().getBytes(), Base64.DEFAULT))
                                .toString();
            }
        }
        return dataProp;
    }

    @Override
    public String getDeviceInfo() {
        ServerConfig serverConfig = ConfigManager.getInstance().getServerConfig();
        // Bit 1 reflects the option's origin id setting, and bit 2 is set when no server config
        // exists or it is disabled; an enabled option with no config gives flags 3.
        boolean origin = serverConfig == null || serverConfig.isDisabled();
        int flags = (VivoAntiFraud.option.isOriginIdEnabled() ? 1 : 0) | (origin ? 2 : 0);
        return DeviceInfoProvider.getInstance().getDeviceInfo(flags);
    }

    public final void scheduleRefresh() {
        refreshTask.execute();
    }

    @Override
    public String getAppId() {
        return VivoAntiFraud.option.getAppId();
    }

    /**
     * Holder idiom: INSTANCE is created by class initialization on the first getInstance call, and
     * the JVM class-loading guarantees make that happen once.
     */
    public static final class InstanceHolder {
        private static final DeviceIdManager INSTANCE = new DeviceIdManager();

        private InstanceHolder() {}

        public static DeviceIdManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Mutable carrier for one report. ReportTask overwrites deviceId and serverIdValue just before
     * each send, so the shared instance keeps the values from the last send.
     */
    public static class ReportRequest {
        private static String PACKAGE_NAME = "com.vivo.mobilead.antifraud";
        private static String BUILD_TYPE = "release";
        private static String sdkVersion = "";
        private static int sdkCode = -1;
        private static String sdkTag = "";
        private static boolean debugMode;
        private static boolean logEnabled;

        private IdProvider idProvider;
        private SourceProvider sourceProvider;
        private String deviceId;
        private String serverIdValue;
        public boolean shouldReport;
        public HttpRequest.ResponseCallback<?> callback;
        public int retryCount;
        private String tag;

        /**
         * The show and count arguments are ignored; shouldReport and retryCount are always set to
         * true and 1.
         */
        public ReportRequest(
                SourceProvider dp,
                IdProvider idp,
                boolean show,
                int count,
                HttpRequest.ResponseCallback<?> cb,
                String t2) {
            deviceId = null;
            serverIdValue = null;
            idProvider = null;
            callback = null;
            sourceProvider = dp;
            idProvider = idp;
            shouldReport = true;
            retryCount = 1;
            callback = cb;
            tag = t2;
        }

        public ReportRequest() {}

        public static SourceProvider getSourceProvider(ReportRequest self) {
            return self.sourceProvider;
        }

        /**
         * These setters return the value they assign, so calls can be chained into expressions.
         */
        public static String setDeviceId(ReportRequest self, String deviceSid) {
            self.deviceId = deviceSid;
            return deviceSid;
        }

        /**
         * Does nothing when reporting is disabled; otherwise au becomes the task's flag and
         * retryCount its initDelay.
         */
        private void report(boolean au) {
            if (VivoAntiFraud.option.isReportEnabled()) {
                new ReportTask(
                        this, au, retryCount, false, 0L, false)
                        .execute();
            }
        }

        public static String getServerIdValue(ReportRequest self) {
            return self.serverIdValue;
        }

        public static String getDeviceId(ReportRequest self) {
            return self.deviceId;
        }

        public static IdProvider getIdProvider(ReportRequest self) {
            return self.idProvider;
        }

        public static String setServerIdValue(ReportRequest self, String serverId) {
            self.serverIdValue = serverId;
            return serverId;
        }

        public final void execute() {
            report(shouldReport);
        }
    }
}
