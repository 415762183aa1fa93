/*
 * Forwards each event string to an analytics library that is reached only through reflection. init
 * stores the Context. The first onEvent call that finds a non-null context runs a one-time setup:
 * initSDK, then one static call, guarded by double-checked locking on an AtomicBoolean. After
 * that, each event is put in a map, wrapped in an object built by a cached constructor, and passed
 * to a cached static method. Reflection failures are mostly logged rather than rethrown.
 */
package com.vivo.httpdns.model;

import android.content.Context;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.log.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ReflectiveCollector extends BaseCollector {
    /**
     * Serves as both the once-only flag and the lock object; it is set after the first setup
     * attempt whether that attempt succeeded or not.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Must be supplied through init before onEvent does any work; while it is null, every event is
     * dropped.
     */
    private Context context;
    /**
     * Cached after the first successful lookup so later events skip Class.forName; if the lookup
     * throws, it stays null and the next event retries.
     */
    private Constructor<?> eventInfoConstructor = null;

    /**
     * Cached static method that takes a String and an instance of a callback-typed class; it is
     * resolved lazily in the same way as the constructor.
     */
    private Method onAddEventMethod = null;


    @Override
    public void init(Context context) {
        this.context = context;
    }


    @Override
    public void onEvent(String event) {
        // Returning here, before setup, means the one-time setup waits until init has provided a
        // Context, because the setup passes that Context to the library.
        if (context == null) {
            Log.i(HexDecryptUtils.decrypt(new byte[]{}, 196), HexDecryptUtils.decrypt(new byte[]{}, 221));
            return;
        }
        // The fast path skips the lock once the flag is set; the inner re-check stops a thread
        // that waited on the lock from running setup a second time.
        if (!initialized.get()) {
            synchronized (initialized) {
                if (!initialized.get()) {
                    initSDK();
                    // Catching Throwable, including class-loading errors, lets setup finish so
                    // that the flag still gets set.
                    try {
                        Class<?> clazz = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 10));
                        Method method = clazz.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 62), String.class);
                        method.invoke(null, HexDecryptUtils.decrypt(new byte[]{}, 231));
                    } catch (Throwable t) {
                        if (Logger.isLoggable) {
                            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 197), HexDecryptUtils.decrypt(new byte[]{}, 199) + t);
                        }
                    }
                    // Setting the flag even after failures means setup is probed only once, while
                    // the per-event lookups below are still retried on every call.
                    initialized.set(true);
                }
            }
        }
        // Single-entry map that holds the event under one fixed key; it becomes the fourth
        // constructor argument.
        Map<String, String> props = new HashMap<String, String>();
        props.put(Base64DecryptUtils.decrypt(new byte[]{}, 71), event);
        try {
            if (eventInfoConstructor == null) {
                eventInfoConstructor = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 65)).getConstructor(String.class, String.class, String.class, Map.class);
            }

            // The constructor receives a fixed string, two empty strings and the property map.
            Object tencentEvent = eventInfoConstructor.newInstance(HexDecryptUtils.decrypt(new byte[]{}, 249), "", "", props);
            if (onAddEventMethod == null) {
                Class<?> reportPolicyClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 225));
                Class<?> policyCallbackClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 98));
                onAddEventMethod = reportPolicyClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 203), String.class, policyCallbackClass);
            }
            // A null receiver means a static invocation; the event object fills the callback-typed
            // parameter.
            onAddEventMethod.invoke(null, HexDecryptUtils.decrypt(new byte[]{}, 62), tencentEvent);
            if (Logger.isLoggable) {
                Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 77), Base64DecryptUtils.decrypt(new byte[]{}, 244) + event);
            }
        } catch (Exception e) {
            if (Logger.isLoggable) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 117), HexDecryptUtils.decrypt(new byte[]{}, 11) + e);
            }
        }
    }


    // Loads and configures the reporting SDK through reflection.
    private void initSDK() {
        // Steps run in order, and each getMethod throws when the method is absent, so one missing
        // method skips all later configuration; only the boolean setter has its own catch.
        try {
            Class<?> analyticsClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 193));
            // Class.newInstance needs an accessible no-arg constructor; its failures reach the
            // IllegalAccess and Instantiation catches below.
            Object analytics = analyticsClass.newInstance();

            Method method = analyticsClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 101), String.class);
            method.setAccessible(true);
            method.invoke(analytics, HexDecryptUtils.decrypt(new byte[]{}, 25));

            method = analyticsClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 209), String.class);
            method.setAccessible(true);
            method.invoke(analytics, HexDecryptUtils.decrypt(new byte[]{}, 179));

            method = analyticsClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 104), String.class);
            method.setAccessible(true);
            method.invoke(analytics, HexDecryptUtils.decrypt(new byte[]{}, 90));

            method = analyticsClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 78), String.class);
            method.setAccessible(true);
            method.invoke(analytics, HexDecryptUtils.decrypt(new byte[]{}, 178));

            method = analyticsClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 21), int.class);
            method.setAccessible(true);
            method.invoke(analytics, 0);

            method = analyticsClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 237), int.class);
            method.setAccessible(true);
            method.invoke(analytics, 0);

            try {
                // This setter is optional: a local catch lets configuration continue when the
                // library lacks it, and that error is logged even when isLoggable is false.
                method = analyticsClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 233), boolean.class);
                method.setAccessible(true);
                method.invoke(analytics, Boolean.FALSE);
                if (Logger.isLoggable) {
                    Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 54), Base64DecryptUtils.decrypt(new byte[]{}, 52));
                }
            } catch (NoSuchMethodException e) {
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 37), Base64DecryptUtils.decrypt(new byte[]{}, 50) + e.getMessage());
            }

            method = analyticsClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 195));
            method.setAccessible(true);
            // The getter's result is passed as the callback-typed argument below, so it must be an
            // instance of that callback class for invoke to accept it.
            Object dp = method.invoke(analytics);
            Class<?> tencentDpClazz = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 131));
            Class<?> tencentDpCallBackClazz = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 77));
            tencentDpClazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 231), String.class, tencentDpCallBackClazz)
                    .invoke(null, HexDecryptUtils.decrypt(new byte[]{}, 211), dp);

            method = tencentDpClazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 133), Context.class, String.class, String.class);
            // This final step runs only when every earlier step succeeded, and it passes the
            // stored Context together with two fixed strings.
            method.invoke(null, context, Base64DecryptUtils.decrypt(new byte[]{}, 21), HexDecryptUtils.decrypt(new byte[]{}, 112));
            if (Logger.isLoggable) {
                Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 171), HexDecryptUtils.decrypt(new byte[]{}, 215));
            }
        } catch (ClassNotFoundException e) {
            // Each checked reflection failure is logged without the isLoggable guard, and the
            // method returns normally, so onEvent still marks setup as done.
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 74), HexDecryptUtils.decrypt(new byte[]{}, 5) + e.getMessage());
        } catch (NoSuchMethodException e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 93), HexDecryptUtils.decrypt(new byte[]{}, 142) + e.getMessage());
        } catch (InvocationTargetException e) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 132), Base64DecryptUtils.decrypt(new byte[]{}, 71) + e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 132), Base64DecryptUtils.decrypt(new byte[]{}, 6) + e.getMessage());
        } catch (InstantiationException e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 119), Base64DecryptUtils.decrypt(new byte[]{}, 25) + e.getMessage());
        }
    }
}
