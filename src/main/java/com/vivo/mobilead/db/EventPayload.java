/*
 * Collects user, session, event type and event parameter strings through setters and copies them
 * into a JSONObject under keys from the decrypt helpers. eventType and eventParam default to "",
 * while the two ids default to null.
 */
package com.vivo.mobilead.db;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.util.LogUtil;

import org.json.JSONObject;

public class EventPayload {

    private String userId;
    private String sessionId;
    private String eventType = "";
    private String eventParam = "";

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setEventParam(String eventParam) {
        this.eventParam = eventParam;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public JSONObject toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            // org.json's put removes the key when the value is null, so unset ids are left out of
            // the object rather than stored as null.
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 50), userId);
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 126), sessionId);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 225), eventType);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 180), eventParam);
            return jsonObject;
        } catch (Exception e) {
            LogUtil.logError(Base64DecryptUtils.decrypt(new byte[]{}, 137),
                    Base64DecryptUtils.decrypt(new byte[]{}, 133) + e);
        }
        // Reached only after a put throws, so callers must handle a null result.
        return null;
    }
}
