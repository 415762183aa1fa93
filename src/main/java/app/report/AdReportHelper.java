/*
 * Sends ad analytics events, mostly behind a remote switch. reportEvent and reportAdInfo first
 * call isReportingEnabled, which parses a JSON string from Environment2 and lets the call through
 * only when an integer field equals 1; reportSdkStatus skips that check. reportEvent and
 * reportSdkStatus pass their map to ServiceRegistry.tagProvider on a new background thread.
 * reportAdInfo builds its map from an ad model one second later and sends it through ReportHelper.
 * The public static pendingCount is shared state: reportAdInfo attaches it when non-zero and
 * resets it to zero after a successful send.
 */
package app.report;

import app.lifecycle.bootstrap.SdkManager;
import app.dispatch.registry.ServiceRegistry;
import app.ads.callback.AdEventListener;
import app.util.MainThreadPoster;
import app.util.AppLogger;
import app.util.ReportHelper;

import android.text.TextUtils;

import com.ads.adapter.AdAdapter;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.environment.Environment2;
import com.vivo.ad.model.b;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdReportHelper {
    /**
     * Plain static counter with no locking; in this class it is read and reset only inside the
     * delayed runnable of reportAdInfo.
     */
    public static int pendingCount = 0;
    public static HashMap<String,String> sharedParams = new HashMap<>();
    /**
     * Returns at once when reporting is off. The caller's map is handed to the new thread by
     * reference, so changes the caller makes afterwards can appear in the tracked event.
     */
    public static void reportEvent(final HashMap hashMap) {
        if (!isReportingEnabled()) {
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                AdEventListener adEventListener = ServiceRegistry.tagProvider;
                // tagProvider is copied into a local first, so the null check and the trackEvent
                // call use the same instance even if the registry field changes in between.
                if (adEventListener != null) {
                    adEventListener.trackEvent(SdkManager.getSharedInstance().getApplication(), Base64DecryptUtils.decrypt(new byte[]{}, 193), hashMap);
                }
            }
        }).start();
        // Logging runs on the calling thread right after start(), so it can happen before the
        // event is tracked.
        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 102), HexDecryptUtils.decrypt(new byte[]{}, 23)+hashMap.toString());
    }

    /**
     * Unlike reportEvent, this does not consult isReportingEnabled; the status is sent whenever a
     * tagProvider is registered when the thread runs.
     */
    public static void reportSdkStatus(final boolean z, final boolean z2) {
        new Thread(new Runnable() {
            public void run() {
                if (ServiceRegistry.tagProvider != null) {
                    HashMap hashMap = new HashMap();
                    // Each boolean becomes one of two fixed strings, and the two AdAdapter rates
                    // are turned into text by concatenating them with an empty string.
                    hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 76), z ? Base64DecryptUtils.decrypt(new byte[]{}, 139) : Base64DecryptUtils.decrypt(new byte[]{}, 215));
                    hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 158), z2 ? HexDecryptUtils.decrypt(new byte[]{}, 17) : Base64DecryptUtils.decrypt(new byte[]{}, 224));
                    hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 254), ""+ AdAdapter.x5_rate);
                    hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 105), ""+ AdAdapter.x6_rate);
                    ServiceRegistry.tagProvider.trackEvent(SdkManager.getSharedInstance().getApplication(), HexDecryptUtils.decrypt(new byte[]{}, 192), hashMap);
                }
            }
        }).start();
        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 217), Base64DecryptUtils.decrypt(new byte[]{}, 81)+ z +Base64DecryptUtils.decrypt(new byte[]{}, 156)+z2);
    }

    // Reporting is on only when the JSON config from the environment holds the value 1.
    private static boolean isReportingEnabled() {
        // TextUtils.isEmpty is true for both null and "", so a missing config skips parsing and
        // falls to the log-and-false path at the end.
        String config = Environment2.getString(Base64DecryptUtils.decrypt(new byte[]{},75));
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject jSONObject = new JSONObject(config);
                // getInt throws JSONException when its key is missing or its value cannot be read
                // as an int; the catch then falls through to return false.
                if (jSONObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 217))) {
                    int i = jSONObject.getInt(HexDecryptUtils.decrypt(new byte[]{}, 66));
                    AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 182), HexDecryptUtils.decrypt(new byte[]{}, 26)+i);
                    // Any other value, for example 0 or 2, leaves reporting off.
                    if (i == 1) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return false;
        }
        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 26), HexDecryptUtils.decrypt(new byte[]{}, 201));
        return false;
    }

    /**
     * The switch is checked at call time, but the model's getters run inside the runnable posted
     * with a 1000 ms delay, so they read the model's state one second later.
     */
    public static void reportAdInfo(final b adModel) {
        if (!isReportingEnabled()) {
            return;
        }
        MainThreadPoster.postDelayed2(new Runnable() {
            public void run() {
                try {
                    HashMap hashMap = new HashMap();
                    hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 248), adModel.L());
                    hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 86),""+ adModel.n());
                    hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 57), ""+ adModel.l());
                    hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 135), adModel.e0()? HexDecryptUtils.decrypt(new byte[]{}, 64) :HexDecryptUtils.decrypt(new byte[]{}, 181));
                    // Optional fields sit in an inner try. A failure here, such as bad JSON from
                    // J().u() or an exception from a getter, drops only the fields not yet added,
                    // and the event is still sent.
                    try {
                        if (adModel.J()!= null) {
                            JSONObject jSONObject = new JSONObject(adModel.J().u());
                            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 70), jSONObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 243)));
                        }
                        if (adModel.g() != null) {
                            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 125), adModel.g().e());
                        }
                        if (adModel.f() != null) {
                            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 36), adModel.f().toString());
                        }
                    } catch (Exception unused) {
                    }
                    // The count is added only when non-zero and is reset only after
                    // ReportHelper.reportEvent returns normally. If that call throws, the outer
                    // catch runs and the count is kept for the next report.
                    if (pendingCount != 0) {
                        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 47), ""+ pendingCount);
                    }
                    ReportHelper.reportEvent(SdkManager.getSharedInstance().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 53), hashMap);
                    pendingCount = 0;
                } catch (Exception unused2) {
                    AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 17), HexDecryptUtils.decrypt(new byte[]{}, 190));
                }
            }
        }, 1000L);
    }
}
