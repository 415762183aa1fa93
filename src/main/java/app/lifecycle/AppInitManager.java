/*
 * Loads a list of extension class names from an asset listing, then creates and starts those
 * classes by reflection, and fans host lifecycle and pay-result events out to registered
 * listeners. The lifecycle entry points drive the order: applicationAttachBaseContext reloads the
 * names and runs reInit before notifying listeners, and a later init call starts each extension.
 * Modules that extend SdkModule are cached in moduleMap, so whichever of reInit and init runs
 * second finds them there and relies on their isExecInit and isExecReInit flags. Other classes are
 * not cached and are built again on each call.
 */
package app.lifecycle;

import app.core.registry.InstanceRegistry;
import app.lifecycle.bootstrap.SdkManager;
import app.report.api.ReportClient;
import app.util.AppLogger;
import app.util.AssetCache;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * class: AppInitManager(应用初始化管理)
 */
public final class AppInitManager extends InstanceRegistry {
    /**
     * Called in registration order; null entries are kept but skipped on dispatch. Adding a
     * listener from inside a callback would break the running iteration with a
     * ConcurrentModificationException.
     */
    private final ArrayList<ActivityLifecycleListener> lifecycleListeners = new ArrayList();
    /**
     * Fully qualified class names filled by loadExtNames and read by init and reInit; duplicates
     * are kept.
     */
    private final ArrayList<String> extNames = new ArrayList();
    /**
     * Set before the first extension starts, so init runs its loop at most once, even if a name
     * fails or the list is still empty.
     */
    private boolean initialized = false;
    private boolean reInitialized = false;
    private PayResultListener payResultListener = null;
    /**
     * Only SdkModule instances are stored here, keyed by class name; plain extension objects are
     * never cached.
     */
    private HashMap<String, SdkModule> moduleMap = new HashMap<>();

    public static AppInitManager getInstance() {
        // The shared instance comes from the registry, looked up by this class.
        return (AppInitManager) getInstance(AppInitManager.class);
    }

    public void loadExtNames(Context context) {
        // Clearing first means a second call replaces the list instead of appending to it.
        this.extNames.clear();
        try {
            // Each listed entry is expected to be a JSON object string. A name is kept only when
            // the object has the tested key, and the name is read from the second key.
            List objects = AssetCache.listResources(context, ReportClient.shared().queryValue(HexDecryptUtils.decrypt(new byte[]{}, 25)));
            String str = HexDecryptUtils.decrypt(new byte[]{}, 226);
            try {
                AppLogger.logTagged(str, Base64DecryptUtils.decrypt(new byte[]{}, 247) + objects.size());
                for (int i = 0; i < objects.size(); i++) {
                    String string = (String) objects.get(i);
                    if (!TextUtils.isEmpty(string)) {
                        JSONObject jSONObject = new JSONObject(string);
                        if (jSONObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 19))) {
                            this.extNames.add(jSONObject.getString(Base64DecryptUtils.decrypt(new byte[]{}, 163)));
                        }
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        // The count is logged even after a failure, showing how many names survived.
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 5) + this.extNames.size();
        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 41), message);
    }

    public void activityOnCreate(Activity activity) {
        Iterator<ActivityLifecycleListener> it = this.lifecycleListeners.iterator();
        while (it.hasNext()) {
            ActivityLifecycleListener next = it.next();
            if (next != null) {
                next.onActivityCreated(activity);
            }
        }
    }

    public void activityOnPause(Activity activity) {
        Iterator<ActivityLifecycleListener> it = this.lifecycleListeners.iterator();
        while (it.hasNext()) {
            ActivityLifecycleListener next = it.next();
            if (next != null) {
                next.onActivityPaused(activity);
            }
        }
    }

    public void activityOnResume(Activity activity) {
        Iterator<ActivityLifecycleListener> it = this.lifecycleListeners.iterator();
        while (it.hasNext()) {
            ActivityLifecycleListener next = it.next();
            if (next != null) {
                next.onActivityResumed(activity);
            }
        }
    }

    /**
     * No duplicate check, so a listener added twice is called twice per event.
     */
    public void addLifeCycleListener(ActivityLifecycleListener listener) {
        this.lifecycleListeners.add(listener);
    }

    public void applicationAttachBaseContext(Application application) {
        AppLogger.logTagged(
                Base64DecryptUtils.decrypt(new byte[]{}, 94),
                HexDecryptUtils.decrypt(new byte[]{}, 45));
        // Names must be loaded before reInit, or its pass finds an empty list and is used up for
        // good.
        loadExtNames(application);
        reInit();
        // Listeners see this event only after the extensions have been re-initialised, and only if
        // they were added before this call.
        Iterator<ActivityLifecycleListener> it = this.lifecycleListeners.iterator();
        while (it.hasNext()) {
            ActivityLifecycleListener next = it.next();
            if (next != null) {
                next.onApplicationAttachBaseContext(application);
            }
        }
    }

    public void applicationOnCreate(Application application) {
        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 47), Base64DecryptUtils.decrypt(new byte[]{}, 210));
        Iterator<ActivityLifecycleListener> it = this.lifecycleListeners.iterator();
        while (it.hasNext()) {
            ActivityLifecycleListener next = it.next();
            if (next != null) {
                next.onApplicationCreated(application);
            }
        }
    }

    public void init() {
        AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 173), Base64DecryptUtils.decrypt(new byte[]{}, 208) + this.extNames.toString());
        // If init runs before loadExtNames, the flag is set on an empty list and no later call
        // starts any extension.
        if (!this.initialized) {
            this.initialized = true;
            Iterator<String> it = this.extNames.iterator();
            while (it.hasNext()) {
                initExts(it.next());
            }
        }
    }

    public void initExts(String extName) {
        AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 111), HexDecryptUtils.decrypt(new byte[]{}, 207) + extName);
        // This class's own loader is used, so extension classes must be visible to it.
        ClassLoader classLoader = AppInitManager.class.getClassLoader();
        try {
            if (!this.moduleMap.containsKey(extName)) {
                Class<?> cls = classLoader.loadClass(extName);
                // Requires an accessible no-argument constructor; a failure here is caught below
                // and the extension is skipped.
                Object newInstance = cls.newInstance();
                if (newInstance != null) {
                    if (newInstance instanceof SdkModule) {
                        AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 192), HexDecryptUtils.decrypt(new byte[]{}, 213));
                        SdkModule module = (SdkModule) newInstance;
                        // The flag is set before init is called, so it stays true even if init
                        // throws.
                        module.isExecInit = true;
                        module.init(SdkManager.getSharedInstance().getApplication());
                        this.moduleMap.put(extName, module);
                        return;
                    }
                    // Non-module classes must declare a method with a single Context parameter.
                    // getDeclaredMethod throws NoSuchMethodException instead of returning null,
                    // which lands in the catch block.
                    Method declaredMethod = cls.getDeclaredMethod(HexDecryptUtils.decrypt(new byte[]{}, 84), Context.class);
                    if (declaredMethod != null) {
                        declaredMethod.invoke(newInstance, SdkManager.getSharedInstance().getContext());
                        return;
                    }
                    return;
                }
                return;
            }
            // Reached when reInit has already cached this module. For example, for a name that was
            // cached during reInit, isExecInit is still false, so init runs once here.
            String str = Base64DecryptUtils.decrypt(new byte[]{}, 56);
            AppLogger.logInfo(str, Base64DecryptUtils.decrypt(new byte[]{}, 230) + extName);
            SdkModule module2 = this.moduleMap.get(extName);
            if (module2 != null && !module2.isExecInit) {
                AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 160), Base64DecryptUtils.decrypt(new byte[]{}, 111));
                module2.init(SdkManager.getSharedInstance().getApplication());
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public void onPayResult(int code, long value) {
        // Copied to a local so the null check and the call use the same reference.
        PayResultListener payResultListener = this.payResultListener;
        if (payResultListener != null) {
            payResultListener.onPayResult(code, value);
        }
    }

    public void reInit() {
        // Guards a single pass per instance; a second call, for example from a second attach, does
        // nothing.
        if (!this.reInitialized) {
            this.reInitialized = true;
            Iterator<String> it = this.extNames.iterator();
            while (it.hasNext()) {
                String next = it.next();
                ClassLoader classLoader = AppInitManager.class.getClassLoader();
                try {
                    if (!this.moduleMap.containsKey(next)) {
                        Class<?> cls = classLoader.loadClass(next);
                        Object newInstance = cls.newInstance();
                        if (newInstance != null) {
                            if (newInstance instanceof SdkModule) {
                                AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 220), Base64DecryptUtils.decrypt(new byte[]{}, 5));
                                SdkModule sdkModule = (SdkModule) newInstance;
                                // Marking the module here lets a later init call on the same name
                                // see that reInit already ran.
                                sdkModule.isExecReInit = true;
                                sdkModule.reInit(SdkManager.getSharedInstance().getApplication());
                                this.moduleMap.put(next, sdkModule);
                            } else {
                                // Same Context-method fallback as initExts, but the method is
                                // looked up by a different key. The instance is not cached.
                                Method declaredMethod = cls.getDeclaredMethod(HexDecryptUtils.decrypt(new byte[]{}, 120), Context.class);
                                if (declaredMethod != null) {
                                    declaredMethod.invoke(newInstance, SdkManager.getSharedInstance().getContext());
                                }
                            }
                        }
                    } else {
                        // Reached only when the name was cached earlier. Its reInit runs only if
                        // the flag is still false.
                        String str = Base64DecryptUtils.decrypt(new byte[]{}, 212);
                        AppLogger.logInfo(str, Base64DecryptUtils.decrypt(new byte[]{}, 61) + next);
                        SdkModule sdkModule2 = this.moduleMap.get(next);
                        if (sdkModule2 != null && !sdkModule2.isExecReInit) {
                            AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 188), HexDecryptUtils.decrypt(new byte[]{}, 97));
                            sdkModule2.reInit(SdkManager.getSharedInstance().getApplication());
                        }
                        // an already registered extension ends the whole pass
                        return;
                    }
                } catch (Exception e2) {
                    // failures are skipped silently; the next extension is tried
                }
            }
        }
    }

    /**
     * Only one listener is held: a new one replaces the old, and null turns forwarding off.
     */
    public void setOnPayResult(PayResultListener listener) {
        this.payResultListener = listener;
    }

    /**
     * The callbacks mirror the five dispatch methods above, and each receives the same Activity or
     * Application it was given.
     */
    public interface ActivityLifecycleListener {
        void onActivityCreated(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityResumed(Activity activity);

        void onApplicationAttachBaseContext(Application application);

        void onApplicationCreated(Application application);
    }

    public interface PayResultListener {
        /**
         * The code and value are passed through unchanged from onPayResult.
         */
        void onPayResult(int code, long value);
    }
}
