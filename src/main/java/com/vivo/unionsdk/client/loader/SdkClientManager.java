/*
 * Process-wide singleton that holds the SDK's runtime state and drives start-up. init sets up
 * config, crash and activity tracking, the proxy client and the hostname verifier. It then starts
 * SdkClientLoader with a ClientLoadCallback, which later stores the real and degrade clients
 * through the static setters. Calls made on the proxy are queued in callQueue. initSdkClient hands
 * that queue the pending client and the merged config map. The static accessors take the manager
 * as an argument so the loader callbacks in this package can read and write its private fields.
 */
package com.vivo.unionsdk.client.loader;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.m.b.dispatch.MethodInvoker;
import com.vivo.unionsdk.m.b.dispatch.SdkInitQueue;
import com.vivo.unionsdk.config3.SdkInitializer;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.lifecycle.tracker.ActivityStateRecorder;
import com.vivo.unionsdk.manifest.SdkStartup;
import com.vivo.unionsdk.open.MiitIds;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.security.CertHostnameVerifier;
import com.vivo.unionsdk.utils.DoubleCallInterceptor;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class SdkClientManager {

    // 使用静态内部类单例模式 IoDH
    public static class SingletonHolder {
        /**
         * Created when SingletonHolder is first initialized; JVM class initialization makes the
         * single instance visible to all threads.
         */
        private static final SdkClientManager instance = new SdkClientManager();

        public static SdkClientManager getInstance() {
            return instance;
        }
    }

    public static SdkClientManager getInstance() {
        return SingletonHolder.getInstance();
    }

    private SdkClientManager() {
    }

    /**
     * Set in init; the proxy's handler uses it to collect device ids, so proxy calls before init
     * pass null.
     */
    private Context appContext;
    /**
     * Null until ClientLoadCallback.onClientReady runs; proxied calls made before then are still
     * queued.
     */
    private ISdkClient sdkClient;
    private ISdkClient proxyClient;
    private SdkInitCallback initCallback;
    /**
     * Base verifier that the installed default verifier delegates to for hosts not on the reject
     * list.
     */
    private final HostnameVerifier hostnameVerifier = new CertHostnameVerifier(false);
    /**
     * Filled by init and initSdkClient via appendToMap and by addConfig; put overwrites any
     * earlier value for the same key.
     */
    private final Map<String, String> configParams = new HashMap<>();
    /**
     * Set to null by collectActivities, which makes activity recording one-shot.
     */
    private ActivityStateRecorder activityRecorder = new ActivityStateRecorder();
    private final SdkInitQueue callQueue = new SdkInitQueue();

    // 需要被拦截的方法
    private static final Set<String> blockedMethods = new HashSet<>();
    // 需要被监听的方法
    private static final Set<String> recordedMethods = new HashSet<>();

    /**
     * Degrade client taken from the loader; initSdkClient passes whatever is here, so it is null
     * if the client is not ready yet.
     */
    private ISdkClient pendingClient;
    /**
     * Defaults to 1 until init copies the configured app type.
     */
    private int appType = 1;

    static {
        blockedMethods.add(Base64DecryptUtils.decrypt(new byte[]{}, 225));
        blockedMethods.add(Base64DecryptUtils.decrypt(new byte[]{}, 130));
        blockedMethods.add(HexDecryptUtils.decrypt(new byte[]{}, 111));
        // Every blocked name is also recorded, so blocked calls that get through still trigger id
        // collection; three more names are recorded only.
        recordedMethods.addAll(blockedMethods);

        recordedMethods.add(HexDecryptUtils.decrypt(new byte[]{}, 50));
        recordedMethods.add(HexDecryptUtils.decrypt(new byte[]{}, 216));
        recordedMethods.add(HexDecryptUtils.decrypt(new byte[]{}, 208));
    }

    /**
     * 创建SDK Client代理对象
     *
     * @return SDK Client代理对象
     */
    private ISdkClient createProxyClient() {

        // Every call returns null to the caller. A blocked name that DoubleCallInterceptor accepts
        // is dropped with an error log. Any other call is logged, may re-enable SdkInitializer and
        // collect device ids, and is then queued.
        InvocationHandler invocationHandler = new InvocationHandler() {

            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // DoubleCallInterceptor is only consulted for blocked names because of the
                // short-circuit &&.
                if (getBlockedMethods().contains(method.getName()) && DoubleCallInterceptor.intercept(method.toGenericString())) {
                    String msg = HexDecryptUtils.decrypt(new byte[]{}, 185) + method.toGenericString();
                    LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 72), msg);
                } else {
                    String msg = Base64DecryptUtils.decrypt(new byte[]{}, 113) + method.toGenericString() + Base64DecryptUtils.decrypt(new byte[]{}, 165) + Helpers.isDynamicEnv();
                    LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 122), msg);

                    if (TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 100), method.getName())) {
                        // Forces the enabled flag to true, overriding the privacy result set in
                        // init, and reuses the appType stored there.
                        SdkInitializer.getInstance().setEnabledAndChannel(true, appType);
                    }
                    // 开始方法就开始收集一次Oaid相关信息
                    if (recordedMethods.contains(method.getName())) {
                        MiitIds.getDeviceAvalidIds(appContext);
                    }

                    //先将他们都放入callQueue中
                    MethodInvoker invocation = new MethodInvoker(method, args);
                    // Queued whether or not the real client has loaded; a null sdkClient only adds
                    // a warning.
                    callQueue.enqueue(invocation);

                    if (sdkClient == null) {
                        String warnMsg = Base64DecryptUtils.decrypt(new byte[]{}, 95) + method.toGenericString();
                        LOG.w(Base64DecryptUtils.decrypt(new byte[]{}, 110), warnMsg);
                    }


                }
                return null;
            }
        };

        // The proxy implements only ISdkClient and is defined in this class's loader, not the
        // plugin's.
        return (ISdkClient) Proxy.newProxyInstance(SdkClientManager.class.getClassLoader(), new Class[]{ISdkClient.class}, invocationHandler);
    }

    public ISdkClient getProxyClient() {
        // Created on first use; init calls this so the proxy exists before loading starts.
        if (null == proxyClient) {
            proxyClient = createProxyClient();
        }
        return proxyClient;
    }

    /**
     * 获取Client的类加载器
     *
     * @return 类加载器
     */
    public ClassLoader getClientClassLoader() {
        // Before onClientReady this returns the host loader, so lookups made early resolve against
        // the host rather than the plugin.
        return sdkClient == null ? SdkClientManager.class.getClassLoader() : sdkClient.getClass().getClassLoader();
    }


    /**
     * 初始化SDK的Client到本地内存加载
     *
     * @param context        应用的上下文
     * @param appId          VIVO平台应用的appid
     * @param vivoConfigInfo 初始化配置
     */
    public void init(Context context, String appId, VivoConfigInfo vivoConfigInfo) {
        // Config must be initialized before installHostnameVerifier reads from ConfigManager later
        // in this method.
        SdkStartup.verifyInterfaces();
        ConfigManager.getInstance().init(context);

        StabilityReporter.StabilityRecord record = new StabilityReporter.StabilityRecord();
        long startTime = System.currentTimeMillis();
        appContext = context.getApplicationContext();

        // 初始化异常收集
        CrashReporter.getInstance().init(context);
        // Skipped once collectActivities has nulled the recorder, so a repeated init does not
        // register again.
        if (null != activityRecorder) {
            activityRecorder.register(context);
        }
        vivoConfigInfo.appendToMap(configParams);

        // Stored for the proxy handler, which reuses it when it re-enables SdkInitializer.
        appType = vivoConfigInfo.getAppType();

        // 免责声明、隐私政策是否通过检查
        final SdkInitializer sdkInitializer = SdkInitializer.getInstance();
        // The privacy flag decides whether SdkInitializer is enabled; a later matching proxy call
        // can set it to true regardless.
        sdkInitializer.setEnabledAndChannel(vivoConfigInfo.isPassPrivacy(), vivoConfigInfo.getAppType());

        getProxyClient();

        // 安装HostnameVerifier
        installHostnameVerifier(context);

        SdkClientLoader clientLoader = new SdkClientLoader();

        // The callback gets this manager and the start time so it can store the client and compute
        // clientLoadMillis.
        clientLoader.load(context, new ClientLoadCallback(this, clientLoader, record, startTime, context, appId, vivoConfigInfo), vivoConfigInfo.getAppType());

        // Covers only the time until load returns; clientLoadMillis and initMillis are filled in
        // separately by the callbacks.
        record.totalMillis = System.currentTimeMillis() - startTime;
    }

    public void setInitCallback(SdkInitCallback initCallback) {
        this.initCallback = initCallback;
    }

    /**
     * 添加设置信息
     *
     * @param key   信息的key
     * @param value 信息的值
     */
    public void addConfig(String key, String value) {
        configParams.put(key, value);
    }

    /**
     * 初始化SdkClient
     *
     * @param context        应用上下文
     * @param appId          应用的appId
     * @param vivoConfigInfo 初始化信息的配置结构
     */
    public void initSdkClient(Context context, String appId, VivoConfigInfo vivoConfigInfo) {
        vivoConfigInfo.appendToMap(configParams);

        // Uses the current pendingClient and configParams; the first callback only logs, while the
        // config's own init callback is passed alongside it.
        callQueue.init(pendingClient, context, appId, configParams, new SdkInitCallback() {
            @Override
            public void onInitFinished() {
                LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 159), Base64DecryptUtils.decrypt(new byte[]{}, 206));
            }
        }, vivoConfigInfo.getInitCallback());
    }

    /**
     * 上报状态信息
     *
     * @param context     应用上下文
     * @param environment 上报的环境
     * @param checkError  检测失败的信息
     */
    public void reportStatus(Context context, String environment, String checkError) {
        // The fourth entry's value is one of two fixed strings, chosen by whether environment
        // equals a fixed value.
        HashMap<String, String> params = new HashMap<>();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 228), Base64DecryptUtils.decrypt(new byte[]{}, 37));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 83), environment);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 239), checkError);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 72), TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 209), environment) ? HexDecryptUtils.decrypt(new byte[]{}, 178) : Base64DecryptUtils.decrypt(new byte[]{}, 129));
        ReportHelper.reportWithPackage(params, context);

    }

    /**
     * One-shot: the first call unregisters and returns the recorded activities, then drops the
     * recorder; every later call returns a new empty SparseArray.
     */
    public SparseArray<ActivityInfo> collectActivities(Context context) {
        if (activityRecorder == null) {
            return new SparseArray<>();
        }
        activityRecorder.unregister(context);
        SparseArray<ActivityInfo> activityInfos = activityRecorder.getActivityInfos();
        activityRecorder = null;
        return activityInfos;
    }

    /**
     * Returns the static set itself, so changes made by callers affect which calls the proxy
     * blocks.
     */
    public static Set getBlockedMethods() {
        return blockedMethods;
    }

    /**
     * These static accessors let ClientLoadCallback and InitFinishedCallback reach private state;
     * the setters return the value they were given.
     */
    public static ISdkClient setPendingClient(SdkClientManager sdkClientManager, ISdkClient pendingClient) {
        sdkClientManager.pendingClient = pendingClient;
        return pendingClient;
    }

    public static int getAppType(SdkClientManager sdkClientManager) {
        return sdkClientManager.appType;
    }

    public static Set getRecordedMethods() {
        return recordedMethods;
    }


    public static Map getConfigParams(SdkClientManager sdkClientManager) {
        return sdkClientManager.configParams;
    }

    public static SdkInitQueue getCallQueue(SdkClientManager sdkClientManager) {
        return sdkClientManager.callQueue;
    }


    public static SdkInitCallback getInitCallback(SdkClientManager sdkClientManager) {
        return sdkClientManager.initCallback;
    }

    public static ISdkClient getSdkClient(SdkClientManager sdkClientManager) {
        return sdkClientManager.sdkClient;
    }

    public static Context getAppContext(SdkClientManager sdkClientManager) {
        return sdkClientManager.appContext;
    }

    public static HostnameVerifier getHostnameVerifier(SdkClientManager sdkClientManager) {
        return sdkClientManager.hostnameVerifier;
    }


    public static ISdkClient setSdkClient(SdkClientManager sdkClientManager, ISdkClient sdkClient) {
        sdkClientManager.sdkClient = sdkClient;
        return sdkClient;
    }


    /**
     * Installs nothing if a config flag equals a fixed value or if the app's package name is not
     * in the allowed list. Otherwise it replaces the process-wide default HttpsURLConnection
     * verifier.
     */
    private void installHostnameVerifier(Context context) {
        try {
            boolean forceAllOn = TextUtils.equals(ConfigManager.getInstance().getConfig(Base64DecryptUtils.decrypt(new byte[]{}, 11), HexDecryptUtils.decrypt(new byte[]{}, 89)), HexDecryptUtils.decrypt(new byte[]{}, 124));
            if (forceAllOn) {
                return;
            }

            // 允许安装的包名列表
            String installHostnameVerifier = ConfigManager.getInstance().getConfig(HexDecryptUtils.decrypt(new byte[]{}, 211), "");

            // contains is a substring match on the whole config string, so a package name that is
            // part of a longer listed name also passes.
            if (!installHostnameVerifier.contains(context.getPackageName())) {
                return;
            }

            // 需要拒绝校验的host列表
            final String hosts = ConfigManager.getInstance().getConfig(HexDecryptUtils.decrypt(new byte[]{}, 40), "");

            // Affects HttpsURLConnection instances created after this point that do not set their
            // own verifier.
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    // Also a substring match: for example, with hosts "a.example.com", the host
                    // "example.com" is rejected too.
                    if (!TextUtils.isEmpty(hosts) && hosts.contains(s)) {
                        LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 186), Base64DecryptUtils.decrypt(new byte[]{}, 64));
                        return false;
                    } else {
                        try {
                            return getHostnameVerifier(SdkClientManager.this).verify(s, sslSession);
                        } catch (Exception e) {
                            // 校验异常时不通过
                            return false;
                        }
                    }
                }
            });

        } catch (Exception e) {
            // An exception here leaves the previous default verifier in place.
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 140), HexDecryptUtils.decrypt(new byte[]{}, 185), e);
        }
    }
}
