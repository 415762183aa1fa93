/*
 * Static service locator. load merges every instance table into one map, then sets each static
 * field to the entry at key 0 of the SparseArray stored under its interface type. Callers read
 * these fields directly and must null-check them, because a type absent from every table leaves
 * its field null. Calling load again replaces every field, including
 * AdNetworkHandlers.activeHandler.
 */
package app.dispatch.registry;

import ad.sdk.app.common.ads.AdNetworkHandlers;
import app.ads.callback.AdActivityResultListener;
import app.ads.callback.AdAppLifecycleListener;
import app.ads.callback.AdAppListener;
import app.ads.callback.AdEventListener;
import app.ads.callback.AdLifecycleCallback;
import app.ads.callback.AdLifecycleHook;
import app.ads.callback.AdManager;
import app.ads.callback.AdNetworkHandler;
import app.ads.callback.AdRequestListener;
import app.ads.callback.AdResultListener;
import app.ads.callback.AdRewardCallback;
import app.ads.callback.AdViewListener;
import app.ads.callback.AdVisibilityListener;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * 各模块服务的静态入口，由各模块的实例表填充
 */
@SuppressWarnings("rawtypes")
public final class ServiceRegistry {
    public static AdLifecycleCallback dispatcher;
    public static AdLifecycleHook contextLookup;
    public static AdActivityResultListener preferenceCache;
    public static AdResultListener eventSource;
    public static AdAppListener threadPool;
    public static AdAppLifecycleListener sessionStore;
    public static AdEventListener tagProvider;
    public static AdRewardCallback timerSource;
    public static AdManager jsonRegistry;
    public static AdVisibilityListener imageRegistry;
    public static AdViewListener notchScreenService;
    // 渠道登录令牌（LoginTipServiceImpl）
    public static AdRequestListener loginTipService;

    /**
     * 合并各实例表，按接口类型取出实现填入静态字段
     */
    public static void load(InstanceCache... caches) {
        // A fresh map is built on each call, so a type missing from this call's tables becomes
        // null even if an earlier load had set it.
        HashMap<Class, SparseArray<Object>> services = new HashMap<>();
        for (InstanceCache cache : caches) {
            // putAll replaces whole SparseArrays rather than merging them: for a type present in
            // two tables, only the later table's array survives.
            services.putAll(cache.getInstanceCache());
        }
        dispatcher = find(services, AdLifecycleCallback.class);
        contextLookup = find(services, AdLifecycleHook.class);
        preferenceCache = find(services, AdActivityResultListener.class);
        eventSource = find(services, AdResultListener.class);
        threadPool = find(services, AdAppListener.class);
        sessionStore = find(services, AdAppLifecycleListener.class);
        tagProvider = find(services, AdEventListener.class);
        timerSource = find(services, AdRewardCallback.class);
        jsonRegistry = find(services, AdManager.class);
        imageRegistry = find(services, AdVisibilityListener.class);
        notchScreenService = find(services, AdViewListener.class);
        loginTipService = find(services, AdRequestListener.class);
        // This also sets a static field outside this class, so load configures the active ad
        // network handler as a side effect.
        AdNetworkHandlers.activeHandler = find(services, AdNetworkHandler.class);
    }

    /**
     * Only index 0 is read, and other indices are ignored. A missing type, or an array with no key
     * 0, gives null. cast throws ClassCastException if the stored object is not of the requested
     * type.
     */
    private static <T> T find(HashMap<Class, SparseArray<Object>> services, Class<T> type) {
        SparseArray<Object> array = services.get(type);
        return array == null ? null : type.cast(array.get(0));
    }
}
