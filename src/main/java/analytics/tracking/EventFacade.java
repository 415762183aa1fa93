/*
 * Singleton facade that forwards event dispatch, listener registration and the event allow-list to
 * EventManager, and reads stored values from MmkvStore. Each read method puts a fixed key prefix
 * in front of the caller's string, so callers pass only the per-item suffix. Missing values fall
 * back to -1 for readLong, 0 for the int reads and false for readBoolean.
 */
package analytics.tracking;

import app.util.MmkvStore;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class EventFacade {
    public static EventFacade instance;

    public static EventFacade sharedInstance() {
        if (instance == null) {
            instance = new EventFacade();
        }
        return instance;
    }

    public void sendEvent(String eventName, HashMap<String, String> params) {
        EventManager.getInstance().dispatchEvent(eventName, params);
    }

    public long readLong(String str) {
        return MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 249) + str, -1);
    }

    public int readInt(String str) {
        return MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 188) + str, 0);
    }

    public boolean readBoolean(String str) {
        return MmkvStore.getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 26) + str, false);
    }

    public int readCount(String str) {
        return MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 0) + str, 0);
    }

    public void registerListener(EventListener listener) {
        EventManager.getInstance().setListener(listener);
    }

    public void setEventList(ArrayList<String> arrayList) {
        // EventManager ignores a null or empty list, so such a call leaves the earlier allow-list
        // in place.
        EventManager.getInstance().setCachedEvents(arrayList);
    }

    public interface EventListener {
        void onEvent(String str, HashMap<String, String> hashMap);
    }
}
