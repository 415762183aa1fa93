/*
 * Receives events from EventFacade, updates per-item counters in MmkvStore and forwards selected
 * events to one listener. Only events whose name equals one fixed name and that carry non-null
 * params are processed. For those events, countEvent and countValidEvent both run before the
 * listener check, so the counters advance even when no listener or allow-list is set. The listener
 * is then called only if cachedEvents contains the event name.
 */
package analytics.tracking;

import app.util.AppLogger;
import app.util.MmkvStore;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class EventManager {
    public static EventManager instance;
    public EventFacade.EventListener listener;
    public ArrayList<String> cachedEvents;

    public static EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    public void setListener(EventFacade.EventListener listener) {
        AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 49), Base64DecryptUtils.decrypt(new byte[]{}, 121) + listener);
        // A null argument is logged but never clears the current listener; a listener can only be
        // replaced by another one.
        if (listener != null) {
            this.listener = listener;
        }
    }

    public void dispatchEvent(String eventName, HashMap<String, String> params) {
        AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 4), HexDecryptUtils.decrypt(new byte[]{}, 215) + eventName + Base64DecryptUtils.decrypt(new byte[]{}, 35) + params);
        if (Base64DecryptUtils.decrypt(new byte[]{}, 156).equals(eventName) && params != null) {
            countEvent(params);
            countValidEvent(params);
            ArrayList<String> arrayList = this.cachedEvents;
            // Any of these three missing ends dispatch quietly after the counting above.
            if (arrayList == null || !arrayList.contains(eventName) || this.listener == null) {
                return;
            }
            this.listener.onEvent(eventName, params);
        }
    }

    public void setCachedEvents(ArrayList<String> arrayList) {
        AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 242), HexDecryptUtils.decrypt(new byte[]{}, 132) + arrayList);
        // A null or empty list returns early, so once set, the allow-list cannot be cleared
        // through this method.
        if (arrayList == null || arrayList.size() <= 0) {
            return;
        }
        this.cachedEvents = arrayList;
    }

    public final void countValidEvent(HashMap<String, String> hashMap) {
        AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 165), Base64DecryptUtils.decrypt(new byte[]{}, 210) + hashMap);
        // str2 is null when the key is absent; string concatenation then turns the counter key
        // into the prefix followed by "null", so all such events share one counter.
        String str2 = hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 192));
        String str3 = hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 64));
        // The valid-count is skipped when the second value is empty or equals one excluded value.
        if (TextUtils.isEmpty(str3)) {
            return;
        }
        if (Base64DecryptUtils.decrypt(new byte[]{}, 231).equals(str3)) {
            return;
        }
        // Reads the stored count (default 0), adds one and stores it under a key built from the
        // same item value. Example: a stored 4 becomes 5.
        int count = MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 110) + str2, 0) + 1;
        MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 147) + str2, count);
    }

    /**
     * Counts every processed event, whatever its params contain. The read, add one and store steps
     * match countValidEvent, with different key prefixes.
     */
    public final void countEvent(HashMap<String, String> hashMap) {
        AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 181), Base64DecryptUtils.decrypt(new byte[]{}, 137) + hashMap);
        String str2 = hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 177));
        int count = MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 111) + str2, 0) + 1;
        MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 237) + str2, count);
    }
}
