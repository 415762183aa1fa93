/*
 * Builds the parameter map for an event report and sends it through ReportClient. reportEvent
 * calls fillParams, which resolves the reference and source values, adds device, time, version and
 * event fields, then hands the map to fillDeviceIds for hardware identifiers. A lazily created
 * singleton holds the application context, a started background HandlerThread exposed through
 * getHandler, and a device UUID that is cached in memory and persisted through AppConfigStore.
 * fillParams reaches the singleton through getInstance(context), so every report shares the same
 * UUID.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.params.AdReportParams;
import com.vivo.sdkplugin.params.ParamsCache;
import com.vivo.unionsdk.AppConfigStore;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.config.DeviceIdInfo;
import com.vivo.unionsdk.config.OaidHelper;
import com.vivo.unionsdk.config3.SdkInitializer;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClient;
import com.vivo.unionsdk.net.ReportClient;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class DeviceReportHelper {
    /**
     * fillDeviceIds returns before adding any identifier when the map's type entry equals one of
     * these values.
     */
    private static final List<String> blacklist = new ArrayList<String>() {
        {
            add(Base64DecryptUtils.decrypt(new byte[]{}, 164));
            add(Base64DecryptUtils.decrypt(new byte[]{}, 152));
            add(Base64DecryptUtils.decrypt(new byte[]{}, 157));
            add(Base64DecryptUtils.decrypt(new byte[]{}, 223));
            add(HexDecryptUtils.decrypt(new byte[]{}, 238));
            add(Base64DecryptUtils.decrypt(new byte[]{}, 182));
            add(HexDecryptUtils.decrypt(new byte[]{}, 14));
            add(HexDecryptUtils.decrypt(new byte[]{}, 94));
            add(HexDecryptUtils.decrypt(new byte[]{}, 145));
            add(HexDecryptUtils.decrypt(new byte[]{}, 19));
            add(HexDecryptUtils.decrypt(new byte[]{}, 242));
            add(Base64DecryptUtils.decrypt(new byte[]{}, 27));
        }
    };
    /**
     * Created on the first getInstance call; later calls reuse it and ignore the Context they
     * pass.
     */
    private static DeviceReportHelper instance;
    private Context context;
    private Handler handler;
    private String uuid;

    /**
     * The thread is started here so its looper exists before the Handler is bound to it.
     */
    private DeviceReportHelper(Context context) {
        this.context = context;
        HandlerThread handlerThread = new HandlerThread(Base64DecryptUtils.decrypt(new byte[]{}, 139));
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Synchronized so concurrent first calls build only one instance; it keeps the application
     * context so no Activity is held by the singleton.
     */
    public static synchronized DeviceReportHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceReportHelper(context.getApplicationContext());
        }
        return instance;
    }

    public Handler getHandler() {
        return this.handler;
    }

    /**
     * A null params gets a fresh map; a non-null map is filled in place, and existing keys are
     * overwritten. An eventType of 0 selects one report target and any other value selects the
     * other.
     */
    public static void reportEvent(HashMap<String, String> params, Context context, int eventType, String packageName, String refKey, String sourceId, boolean includeChannel) {
        params = fillParams(params, context, eventType, packageName, refKey, sourceId, includeChannel);
        ReportClient.report(eventType == 0 ? HexDecryptUtils.decrypt(new byte[]{}, 231) : HexDecryptUtils.decrypt(new byte[]{}, 7), params, null, null);
    }

    /**
     * Lookup order is the in-memory field, then the stored value, then a new random UUID that is
     * saved, so the value stays stable across restarts once stored.
     */
    public String getUuid() {
        if (TextUtils.isEmpty(this.uuid)) {
            String storedUuid = AppConfigStore.getInstance(this.context).getDeviceUuid();
            this.uuid = storedUuid;
            if (TextUtils.isEmpty(storedUuid)) {
                this.uuid = UUID.randomUUID().toString();
                AppConfigStore.getInstance(this.context).saveDeviceUuid(this.uuid);
            }
        }
        return this.uuid;
    }

    private static HashMap<String, String> fillParams(HashMap<String, String> params, Context context, int eventType, String packageName, String refKey, String sourceId, boolean includeChannel) {
        HashMap<String, String> target;
        String resolvedRefKey;
        String resolvedSourceId;
        if (params == null) {
            target = new HashMap<>();
        } else {
            target = params;
        }
        if (TextUtils.isEmpty(refKey)) {
            // An empty refKey falls back to cached account data for the package. A found account
            // supplies both values and overrides the caller's sourceId; otherwise the cache's
            // current tag is used and the caller's sourceId is kept.
            AdReportParams account = ParamsCache.getInstance().findByPackage(packageName);
            if (account != null) {
                resolvedRefKey = account.getRefKeyOrSourceId();
                resolvedSourceId = account.getSourceId();
            } else {
                resolvedRefKey = ParamsCache.getInstance().getCurrentTag();
                resolvedSourceId = sourceId;
            }
        } else {
            resolvedRefKey = refKey;
            resolvedSourceId = sourceId;
        }
        String productName = Device.getProductName();
        target.put(HexDecryptUtils.decrypt(new byte[]{}, 116), productName);
        String uuid = getInstance(context).getUuid();
        target.put(HexDecryptUtils.decrypt(new byte[]{}, 18), uuid);
        // The timestamp and the date string read the clock separately, so they can differ by a
        // millisecond or so.
        String timestamp = String.valueOf(System.currentTimeMillis());
        target.put(HexDecryptUtils.decrypt(new byte[]{}, 82), timestamp);
        String dateKey = Base64DecryptUtils.decrypt(new byte[]{}, 216);
        // Formatting the date is guarded so that a failure only logs and the report still goes out
        // without that entry.
        try {
            target.put(dateKey, String.valueOf(new Date(System.currentTimeMillis())));
        } catch (Throwable th) {
            String message = th.toString();
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 111), message);
        }
        String version = Helpers.formatPackageVersion(context);
        target.put(Base64DecryptUtils.decrypt(new byte[]{}, 73), version);
        String eventTypeValue = String.valueOf(eventType);
        target.put(Base64DecryptUtils.decrypt(new byte[]{}, 180), eventTypeValue);
        target.put(HexDecryptUtils.decrypt(new byte[]{}, 0), packageName);
        target.put(Base64DecryptUtils.decrypt(new byte[]{}, 173), Base64DecryptUtils.decrypt(new byte[]{}, 248));
        target.put(Base64DecryptUtils.decrypt(new byte[]{}, 129), resolvedRefKey);
        target.put(Base64DecryptUtils.decrypt(new byte[]{}, 119), resolvedSourceId);
        // The app version code of a fixed package is added only while SdkInitializer reports
        // enabled; the empty-string concatenation turns the number into text.
        if (SdkInitializer.getInstance().isEnabled()) {
            String appVersionCode = "" + Helpers.getAppVersionCode(context, HexDecryptUtils.decrypt(new byte[]{}, 95));
            target.put(HexDecryptUtils.decrypt(new byte[]{}, 216), appVersionCode);
        }
        String sdkInt = String.valueOf(Build.VERSION.SDK_INT);
        target.put(Base64DecryptUtils.decrypt(new byte[]{}, 85), sdkInt);
        String dynamicVersion = Base64DecryptUtils.decrypt(new byte[]{}, 182) + DynamicClient.getInstance().getVersion();
        target.put(Base64DecryptUtils.decrypt(new byte[]{}, 249), dynamicVersion);
        // Channel data is optional because callers choose it through includeChannel.
        if (includeChannel) {
            String channelInfo = ChannelInfoManager.getInstance().getChannelInfo();
            target.put(HexDecryptUtils.decrypt(new byte[]{}, 184), channelInfo);
        }
        // Device identifiers come last, after the other entries are in place.
        fillDeviceIds(target, context);
        return target;
    }

    /**
     * Public so callers can add identifiers to their own maps. It reads a type entry and an extra
     * entry that must already be in params, and it can return early without adding anything.
     */
    public static void fillDeviceIds(HashMap<String, String> params, Context context) {
        String typeValue = params.get(HexDecryptUtils.decrypt(new byte[]{}, 92));
        if (!TextUtils.isEmpty(typeValue) && blacklist.contains(typeValue)) {
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 9), Base64DecryptUtils.decrypt(new byte[]{}, 161));
            return;
        }
        String extraValue = params.get(HexDecryptUtils.decrypt(new byte[]{}, 23));
        // For two specific type values, a missing extra entry also stops identifier collection.
        if ((TextUtils.equals(typeValue, Base64DecryptUtils.decrypt(new byte[]{}, 164)) || TextUtils.equals(typeValue, HexDecryptUtils.decrypt(new byte[]{}, 97))) && TextUtils.isEmpty(extraValue)) {
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 196), HexDecryptUtils.decrypt(new byte[]{}, 131));
            return;
        }
        String oaid = "";
        // vaid and oaid are collected only on API 28 and later; on older versions neither key is
        // written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            IdInfo deviceAvalidIds = Device.getDeviceAvalidIds(context);
            if (deviceAvalidIds != null) {
                String vaid = deviceAvalidIds.getVaid();
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 72), vaid);
                // Only a DeviceIdInfo result carries an oaid. For other results, or an empty oaid,
                // the value comes from OaidHelper's stored string, which defaults to "".
                if (deviceAvalidIds instanceof DeviceIdInfo) {
                    oaid = ((DeviceIdInfo) deviceAvalidIds).getOaid();
                }
                if (TextUtils.isEmpty(oaid)) {
                    oaid = new OaidHelper(context).getString(Base64DecryptUtils.decrypt(new byte[]{}, 6), "");
                }
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 183), oaid);
            } else {
                // A null identifier result still writes two keys with empty strings, so the map
                // keeps entries even without identifiers.
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 31), "");
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 244), "");
            }
        }
        if (context != null) {
            // The IMEI is added only when the default preferences hold a true flag for this key
            // and the device runs below API 29; a null context skips this step.
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 247), false) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                String imei = Device.getImei(context);
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 237), imei);
            }
        }
    }
}
