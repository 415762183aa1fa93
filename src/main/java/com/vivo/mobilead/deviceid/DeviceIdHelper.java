/*
 * Singleton that supplies the oaid and vaid device identifiers and caches each once read. When the
 * manufacturer check in isVendorSupported passes, values are read synchronously through
 * DeviceInfoHelper using the stored context. Otherwise initSdk starts the identifier SDK, whose
 * listener fills both fields later, so a first call may return null or empty and a later call the
 * fetched value. setContext must run before the getters, because every getter passes the stored
 * context on. The started flag keeps SDK starts from overlapping and is cleared when the listener
 * fires or startup throws.
 */
package com.vivo.mobilead.deviceid;

import com.vivo.mobilead.util.LogUtil;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.vivo.mobilead.system.rom.ListenerRegistry;
import com.vivo.mobilead.system.rom.OaidCallback;
import com.vivo.mobilead.provider.DeviceInfoHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * fetch device id by oaid or vaid, {@link #getOaid()} {@link #getVaid()}
 */
public class DeviceIdHelper {

    /**
     * Double-checked locking needs volatile so other threads see a fully constructed instance.
     */
    private volatile static DeviceIdHelper instance;

    /**
     * Cached result of querySupportState; it stays -1 when the manufacturer check fails, so
     * getSupportState reports -1 on such devices.
     */
    private int supportState = -1;

    private String oaid;
    private String vaid;

    /**
     * Set while an SDK start is pending so repeated getter calls skip initSdk; reset by the
     * listener or on failure to allow a retry.
     */
    private volatile boolean started = false;

    private boolean fetchSucceeded;

    /**
     * Registered through ListenerRegistry in initSdk; onSuccess replaces the cached oaid with the
     * delivered value, even one the SDK listener already set.
     */
    private OaidCallback callback = new OaidCallback() {
        @Override
        public void onSuccess(String oaid) {
            fetchSucceeded = true;
            DeviceIdHelper.this.oaid = oaid;
        }

        @Override
        public void onFailure(Exception exception) {
            fetchSucceeded = false;
        }
    };

    /**
     * Only assigned through setContext; the getters hand it to the provider helper and the SDK, so
     * it must be set first.
     */
    private Context context;

    private DeviceIdHelper() {

    }

    /**
     * The inner check stops a thread that waited on the lock from creating a second instance.
     */
    public static DeviceIdHelper getInstance() {
        if (instance == null) {
            synchronized (DeviceIdHelper.class) {
                if (instance == null) {
                    instance = new DeviceIdHelper();
                }
            }
        }
        return instance;
    }

    /**
     * if manufacture is listed in {@link #isVendorSupported()}, fetch device id from vendor, otherwise start the mdid sdk
     */
    public String getOaid() {
        // A null or empty oaid triggers a fetch; a non-empty value is returned with no further
        // lookup.
        if (TextUtils.isEmpty(oaid)) {
            if (isVendorSupported()) {
                oaid = DeviceInfoHelper.getOaid(context);
            } else {
                // The SDK answers asynchronously, so this call still returns the current, possibly
                // null, oaid and the listener fills it for a later call.
                initSdk(context);
            }
        }
        return oaid;
    }

    /**
     * if manufacture is listed in {@link #isVendorSupported()}, fetch device id from vendor, otherwise start the mdid sdk
     */
    public String getVaid() {
        if (TextUtils.isEmpty(vaid)) {
            if (isVendorSupported()) {
                vaid = DeviceInfoHelper.getVaid(context);
            } else {
                // Same SDK start as getOaid; one listener call fills both oaid and vaid.
                initSdk(context);
            }
        }
        return vaid;
    }

    /**
     * whether the vendor supports oaid
     * @return -1 vendor not listed, otherwise 0 not support, 1 support, 2 unknown
     */
    public int getSupportState() {
        if (supportState == -1 && isVendorSupported()) { // -1 means not queried yet
            // querySupportState returns only 0, 1 or 2, so the query runs once and later calls
            // return the cached value.
            supportState = querySupportState(context);
        }
        return supportState;
    }

    /**
     * keeps the context only if it has an application context
     */
    public void setContext(Context context) {
        if (context != null && context.getApplicationContext() != null) {
            this.context = context;
        }
    }


    public void initSdk(Context context) {
        // A start that is still pending makes this call a no-op.
        if (started) {
            return;
        }
        try {
            // Set before anything that can throw; the catch below clears it again.
            started = true;
            try {
                // Each Class.forName throws if its class is absent, which skips InitSdk and lands
                // in the catch below.
                Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 237));
                Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 54));
                Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 73));
                // The listener is a dynamic proxy, so every call on the IIdentifierListener
                // interface reaches invoke below whatever its method signature.
                MdidSdkHelper.InitSdk(context, true, (IIdentifierListener) Proxy.newProxyInstance(
                        IIdentifierListener.class.getClassLoader(), new Class[]{IIdentifierListener.class},
                        new InvocationHandler() {

                            // Only an IdSupplier argument is read; anything else leaves both ids
                            // unchanged, and an exception from the supplier is swallowed, possibly
                            // after oaid was already set.
                            private void handleSupplier(Object object) {
                                if (object instanceof IdSupplier) {
                                    IdSupplier supplier = (IdSupplier) object;
                                    try {
                                        oaid = supplier.getOAID();
                                        vaid = supplier.getVAID();
                                    } catch (Throwable throwable) {
                                    }
                                }
                            }

                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

                                // With one argument the supplier is taken from the first position,
                                // with two from the second; other counts store nothing.
                                if (args != null) {
                                    if (args.length == 1) {
                                        handleSupplier(args[0]);
                                    } else if (args.length == 2) {
                                        handleSupplier(args[1]);
                                    }
                                }
                                // Clearing the flag lets a later getter call start the SDK again
                                // if an id is still empty.
                                started = false;
                                return null;
                            }
                        }));
            } catch (Throwable throwable) { // contain ClassNotFoundException
                // Clearing started here allows a retry on the next getter call after a missing
                // class or an SDK error.
                started = false;
                LogUtil.d(HexDecryptUtils.decrypt(new byte[]{}, 6), HexDecryptUtils.decrypt(new byte[]{}, 61));
            }

            // registers the callback that stores the oaid on success
            ListenerRegistry.register(context, callback);
        } catch (Exception e) {
        }
    }

    /**
     * queries the provider for the support state
     */
    private int querySupportState(Context context) {
        // The provider's answer is compared with two constant strings to give 1 or 0; any other
        // answer, including null, or an exception yields 2.
        try {
            String result = DeviceInfoHelper.querySupport(context);
            if (HexDecryptUtils.decrypt(new byte[]{}, 184).equals(result)) {
                return 1;
            }

            if (HexDecryptUtils.decrypt(new byte[]{}, 33).equals(result)) {
                return 0;
            }

        } catch (Exception e) {
        }
        return 2;
    }

    /**
     * Lowercases Build.MANUFACTURER and matches one substring or one prefix; a null or empty
     * manufacturer counts as unsupported.
     */
    private static boolean isVendorSupported() {
        String MANUFACTURER = Build.MANUFACTURER;
        if (TextUtils.isEmpty(MANUFACTURER)) {
            return false;
        }
        MANUFACTURER = MANUFACTURER.toLowerCase();
        return MANUFACTURER.contains(HexDecryptUtils.decrypt(new byte[]{}, 158))
                || MANUFACTURER.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 4));
    }
}
