/*
 * Routes ad lifecycle events to listeners held in three public maps, keyed either by position id
 * string or by integer position. Loading-side callbacks (load end, detail, dismiss) go to
 * AdLoadListener entries in containers, found by position id. Event callbacks (ready, show, click,
 * fail, close) go to the AdEventListener that findListener picks, checking positionListeners
 * first. Callers fill the maps, and a dispatch delivers nothing when no listener matches.
 * getShared returns the instance held by InstanceRegistry.
 */
package ad.core.base;

import ad.nativead.view.AdData;
import app.core.registry.InstanceRegistry;
import app.util.AppLogger;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;

public class NativeAdManager extends InstanceRegistry {

    /**
     * Loading-side listeners keyed by position id; notifyLoadEnd reads this map directly with a
     * raw key.
     */
    public final HashMap<String, AdLoadListener> containers = new HashMap<String, AdLoadListener>();
    public final HashMap<String, AdEventListener> listeners = new HashMap<String, AdEventListener>();
    /**
     * Event listeners keyed by integer position; removeByPosition removes entries from this map
     * only.
     */
    public final HashMap<Integer, AdEventListener> positionListeners = new HashMap<Integer, AdEventListener>();

    /**
     * The cast assumes the registry holds a NativeAdManager under this class key.
     */
    public static NativeAdManager getShared() {
        return (NativeAdManager) InstanceRegistry.getInstance(NativeAdManager.class);
    }

    /**
     * Returns null for a null param or an empty position id, so dispatchShow and dispatchClose
     * then skip delivery.
     */
    public final AdLoadListener findAdView(AdParam param) {
        if (param == null || TextUtils.isEmpty(param.getPositionId())) {
            return null;
        }
        return containers.get(param.getPositionId());
    }

    // Listeners registered by position take precedence over those keyed by position id.
    public final AdEventListener findListener(AdParam param) {
        if (param == null) {
            return null;
        }
        // The int position is autoboxed for the lookup. Suppose a param has position 3 and id "a",
        // and both maps hold entries for them. The position entry is returned and the id map is
        // never read.
        if (positionListeners.size() > 0 && positionListeners.containsKey(param.getPosition())) {
            return positionListeners.get(param.getPosition());
        } else if (listeners.size() > 0 && !TextUtils.isEmpty(param.getPositionId())) {
            return listeners.get(param.getPositionId());
        } else {
            return null;
        }
    }

    /**
     * Only the position-keyed entry goes; a listener stored under the same param's position id in
     * listeners stays registered.
     */
    public final void removeByPosition(AdParam adParam) {
        if (adParam != null) {
            if (positionListeners.size() > 0) {
                positionListeners.remove(adParam.getPosition());
            }
        }
    }

    public void dispatchClick(AdParam adParam) {
        AdEventListener adListener = findListener(adParam);
        if (adListener != null) {
            adListener.onClicked(adParam);
        }
    }

    public void dispatchShow(AdParam adParam, AdReportInfo reportInfo) {
        AdLoadListener adListener = findAdView(adParam);
        if (adListener != null) {
            adListener.onAdDetail(adParam, reportInfo);
        }
    }

    public void dispatchClose(AdParam adParam) {
        AdLoadListener adListener = findAdView(adParam);
        if (adListener != null) {
            adListener.onAdDismiss(adParam);
        }
    }

    public void dispatchReady(AdParam adParam) {
        AdEventListener adListener = findListener(adParam);
        if (adListener != null) {
            adListener.onAdReady(adParam);
        }
    }

    /**
     * Logs a warning on every call. When an event listener is found, it logs again and then calls
     * onAdClose on that listener.
     */
    public void dispatchLoad(AdParam adParam) {
        AdEventListener adListener = findListener(adParam);
        AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 125), Base64DecryptUtils.decrypt(new byte[]{}, 173));
        if (adListener != null) {
            AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 14), HexDecryptUtils.decrypt(new byte[]{}, 164));
            adListener.onAdClose(adParam);
        }
    }


    public void dispatchOpen(AdParam adParam, AdReportInfo reportInfo) {
        AdEventListener adListener = findListener(adParam);
        if (adListener != null) {
            adListener.onAdShow(adParam, reportInfo);
        }
    }


    /**
     * Delegates to AdManager to build the AdData from the position info string; none of this
     * class's maps are read.
     */
    public AdData findAdParam(String posInfo) {
        return AdManager.getManager().createAdData(posInfo);
    }

    /**
     * Reads containers directly rather than through findAdView, so the key is not checked for null
     * or empty here; HashMap accepts a null key.
     */
    public void notifyLoadEnd(String posInfo) {
        AdLoadListener adListener = containers.get(posInfo);
        if (adListener != null) {
            adListener.onLoadEnd();
        }
    }

    /**
     * Reports failure to the matched listener and then drops its position entry. A later lookup
     * for that position then falls back to the id map. When no listener matches, nothing is
     * removed.
     */
    public void unregisterAd(AdParam param) {
        AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 162), Base64DecryptUtils.decrypt(new byte[]{}, 91) + listeners.size());
        AdEventListener listener = findListener(param);
        if (listener != null) {
            AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 98), Base64DecryptUtils.decrypt(new byte[]{}, 218));
            listener.onAdFail(param);
            removeByPosition(param);
        }
    }

    /**
     * Loading-side callbacks, reached through containers by position id.
     */
    public interface AdLoadListener {
        void onLoadEnd();

        void onAdDetail(AdParam adParam, AdReportInfo reportInfo);

        void onAdDismiss(AdParam adParam);
    }

    /**
     * Ad event callbacks, reached through findListener.
     */
    public interface AdEventListener {

        void onAdReady(AdParam adParam);

        void onAdShow(AdParam adParam, AdReportInfo reportInfo);

        void onClicked(AdParam adParam);

        void onAdFail(AdParam adParam);

        void onAdClose(AdParam adParam);
    }
}
