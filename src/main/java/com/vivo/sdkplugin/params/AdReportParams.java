/*
 * Extends the shared report fields with an enabled flag and a media id, and converts them to and
 * from a flat string map. toReportMap writes its own two keys and then the base fields through
 * addToMap; fromMap reads them back and fills the base fields through populateFrom. Some accessors
 * resolve identity values through the entry that refKey points to in ParamsCache.
 */
package com.vivo.sdkplugin.params;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class AdReportParams extends ReportParams {
    public boolean enabled = false;
    private String mediaId;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public Map<String, String> toReportMap() {
        Map<String, String> params = new HashMap<>();
        // The flag is stored as 1 or 0; the media id is added only when non-empty.
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 234), String.valueOf(this.enabled ? 1 : 0));
        if (!TextUtils.isEmpty(this.mediaId)) {
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 54), this.mediaId);
        }
        addToMap(params);
        return params;
    }

    public static AdReportParams fromMap(Map<String, String> map) {
        AdReportParams adParams = null;
        if (map != null && map.size() > 0) {
            adParams = new AdReportParams();
            String enabledStr = map.get(HexDecryptUtils.decrypt(new byte[]{}, 183));
            if (!TextUtils.isEmpty(enabledStr)) {
                // Only the exact text 1 sets true; any other non-empty value, such as true, sets
                // false, and a missing value leaves the default false.
                adParams.setEnabled(String.valueOf(1).equals(enabledStr));
            }
            String mediaId = map.get(HexDecryptUtils.decrypt(new byte[]{}, 14));
            if (!TextUtils.isEmpty(mediaId)) {
                adParams.setMediaId(mediaId);
            }
            populateFrom(map, adParams);
        } else {
            // A null or empty map is logged as an error and yields null, so callers must check the
            // result.
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 6), Base64DecryptUtils.decrypt(new byte[]{}, 30));
        }
        return adParams;
    }

    public String getRefKeyOrSourceId() {
        // A non-empty refKey wins; otherwise sourceId is returned, which may itself be null.
        if (!TextUtils.isEmpty(this.refKey)) {
            return this.refKey;
        }
        return this.sourceId;
    }

    /** The account name shown to the game: the masked login name. */
    public String getUid() {
        // Masks the click URL resolved through any refKey chain; an empty or missing URL gives an
        // empty string.
        return StringMasker.maskString(getResolvedClickUrl());
    }

    public String getUserName() {
        return this.sourceId;
    }

    public String getToken() {
        return this.token;
    }

    public boolean hasRefKey() {
        return !TextUtils.isEmpty(this.refKey);
    }

    @Override
    public String toString() {
        String adReport;
        // Field values are spelled out only when debug logging is on; otherwise the default Object
        // string is used.
        if (LOG.DEBUG) {
            adReport = HexDecryptUtils.decrypt(new byte[]{}, 131) + sourceId + HexDecryptUtils.decrypt(new byte[]{}, 255) + refKey + Base64DecryptUtils.decrypt(new byte[]{}, 106) + title + HexDecryptUtils.decrypt(new byte[]{}, 55) + enabled + HexDecryptUtils.decrypt(new byte[]{}, 227) + token + HexDecryptUtils.decrypt(new byte[]{}, 252);
        } else {
            adReport = super.toString();
        }
        return adReport;
    }
}
