/*
 * Holds one ad report's identifiers and display context and turns them into a JSON string. The
 * constructor sets the ad id, url, session id and extra text. update fills in category, action,
 * source and position later. toJson writes all eight fields into one object.
 */
package ad.core.base;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdReportInfo {

    public String adId;
    public String url;
    public String extra;
    public String sessionId;
    public String category;
    public String action;
    public String source;
    public int position;

    public AdReportInfo(String adId, String url, String sessionId, String extra) {
        this.adId = adId;
        this.url = url;
        this.sessionId = sessionId;
        this.extra = extra;
    }

    /**
     * Overwrites all four context fields together, so a second call fully replaces the values from
     * the first.
     */
    public void update(String category, String action, String source, int position) {
        this.category = category;
        this.action = action;
        this.source = source;
        this.position = position;
    }

    /**
     * Builds a new JSONObject on each call, so field changes made after an earlier call show up in
     * the next result; the key strings are also computed anew each time.
     */
    public String toJson() {
        JSONObject object = new JSONObject();
        String KEY_POSITION = Base64DecryptUtils.decrypt(new byte[]{}, 219);
        String KEY_CATEGORY = HexDecryptUtils.decrypt(new byte[]{}, 79);
        String KEY_ACTION = Base64DecryptUtils.decrypt(new byte[]{}, 220);
        String KEY_SOURCE = Base64DecryptUtils.decrypt(new byte[]{}, 145);
        String KEY_AD_ID = HexDecryptUtils.decrypt(new byte[]{}, 184);
        String KEY_URL = Base64DecryptUtils.decrypt(new byte[]{}, 221);
        String KEY_SESSION_ID = Base64DecryptUtils.decrypt(new byte[]{}, 187);
        String KEY_EXTRA = HexDecryptUtils.decrypt(new byte[]{}, 14);
        // A null String field is left out of the output, because JSONObject.put with a null value
        // removes the key. A JSONException from any put abandons the whole object, and the method
        // returns an empty string rather than a partial result.
        try {
            object.put(KEY_POSITION, position);
            object.put(KEY_CATEGORY, category);
            object.put(KEY_ACTION, action);
            object.put(KEY_SOURCE, source);
            object.put(KEY_AD_ID, adId);
            object.put(KEY_URL, url);
            object.put(KEY_SESSION_ID, sessionId);
            object.put(KEY_EXTRA, extra);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getUrl() {
        return url;
    }
}
