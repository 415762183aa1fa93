/*
 * Holds the string fields of one report and converts them to and from a flat string map. addToMap
 * and populateFrom copy only non-empty values, so empty fields are left out of the map and absent
 * keys never overwrite existing fields. Tags travel as one joined string, built by joinTags and
 * parsed by splitTags. When refKey is set, the resolve methods look up the referenced entry in the
 * ParamsCache singleton and prefer its values over this object's own.
 */
package com.vivo.sdkplugin.params;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class ReportParams {
    public String clickUrl;
    public String deviceId;
    public String landingUrl;
    public String packageName;
    public String refKey;
    public String slotId;
    public String sourceId;
    /**
     * setTags stores the caller's list itself, so later changes to that list show up here and in
     * the next addToMap.
     */
    public ArrayList<String> tags;
    public String title;
    public String token;
    public String traceId;
    public String uuid;
    public String extra;

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSourceId() {
        return this.sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getRefKey() {
        return this.refKey;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setExtra(String mExtra) {
        this.extra = mExtra;
    }

    public void setRefKey(String refKey) {
        this.refKey = refKey;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public void setTags(ArrayList<String> list) {
        this.tags = list;
    }

    public void setTraceId(String traceId) {
        // An empty id is ignored, so an earlier trace id survives a later empty one.
        if (TextUtils.isEmpty(traceId)) {
            return;
        }
        this.traceId = traceId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getResolvedClickUrl() {
        // Follows the refKey to the cached entry and asks that entry for its own resolved URL, so
        // a chain of references is followed to its end. The first entry with no refKey, or whose
        // refKey is not cached, supplies its clickUrl. Example: A.refKey is B and B has no refKey,
        // so A returns B.clickUrl.
        if (!TextUtils.isEmpty(this.refKey)) {
            ReportParams params = ParamsCache.getInstance().getParamsByKey(this.refKey);
            if (params != null) {
                return params.getResolvedClickUrl();
            }
        }
        return this.clickUrl;
    }

    public String getResolvedPackageName() {
        // Unlike the click URL, this looks only one level deep: the referenced entry's own
        // packageName is used if non-empty, else this object's packageName.
        if (!TextUtils.isEmpty(this.refKey)) {
            String refPackage = null;
            ReportParams params = ParamsCache.getInstance().getParamsByKey(this.refKey);
            if (params != null && !TextUtils.isEmpty(params.getPackageName())) {
                refPackage = params.getPackageName();
            }
            if (!TextUtils.isEmpty(refPackage)) {
                return refPackage;
            }
        }
        return this.packageName;
    }

    /**
     * Changes the caller's map in place; an empty field writes nothing, so any value already under
     * that key stays untouched.
     */
    public void addToMap(Map<String, String> map) {
        if (!TextUtils.isEmpty(this.sourceId)) {
            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 55), this.sourceId);
        }
        if (!TextUtils.isEmpty(this.refKey)) {
            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 94), this.refKey);
        }
        if (!TextUtils.isEmpty(this.slotId)) {
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 200), this.slotId);
        }
        if (!TextUtils.isEmpty(this.title)) {
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 112), this.title);
        }
        if (!TextUtils.isEmpty(this.packageName)) {
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 104), this.packageName);
        }
        if (!TextUtils.isEmpty(this.traceId)) {
            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 213), this.traceId);
        }
        if (!TextUtils.isEmpty(this.clickUrl)) {
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 215), this.clickUrl);
        }
        if (!TextUtils.isEmpty(this.deviceId)) {
            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 167), this.deviceId);
        }
        if (!TextUtils.isEmpty(this.token)) {
            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 163), this.token);
        }
        if (!TextUtils.isEmpty(this.landingUrl)) {
            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 26), this.landingUrl);
        }
        if (!TextUtils.isEmpty(this.uuid)) {
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 233), this.uuid);
        }
        // joinTags returns null for a null or empty list and an empty string when every tag is
        // empty; both cases skip the tag key.
        String tagsJoined = joinTags(this.tags);
        if (!TextUtils.isEmpty(tagsJoined)) {
            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 75), tagsJoined);
        }
        if (!TextUtils.isEmpty(this.extra)) {
            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 220), this.extra);
        }
    }

    public static void populateFrom(Map<String, String> params, ReportParams result) {
        // A null or empty map leaves result unchanged.
        if (params == null || !(params.size() > 0)) {
            return;
        }
        // Each value replaces its field only when non-empty, so missing keys keep whatever result
        // already held.
        String sourceId = params.get(HexDecryptUtils.decrypt(new byte[]{}, 199));
        if (!TextUtils.isEmpty(sourceId)) {
            result.setSourceId(sourceId);
        }
        String refKey = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 245));
        if (!TextUtils.isEmpty(refKey)) {
            result.setRefKey(refKey);
        }
        String slotId = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 187));
        if (!TextUtils.isEmpty(slotId)) {
            result.setSlotId(slotId);
        }
        String title = params.get(HexDecryptUtils.decrypt(new byte[]{}, 186));
        if (!TextUtils.isEmpty(title)) {
            result.setTitle(title);
        }
        String packageName = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 220));
        if (!TextUtils.isEmpty(packageName)) {
            result.setPackageName(packageName);
        }
        String traceId = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 62));
        if (!TextUtils.isEmpty(traceId)) {
            result.setTraceId(traceId);
        }
        String clickUrl = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 66));
        if (!TextUtils.isEmpty(clickUrl)) {
            result.setClickUrl(clickUrl);
        }
        String deviceId = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 164));
        if (!TextUtils.isEmpty(deviceId)) {
            result.setDeviceId(deviceId);
        }
        String token = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 219));
        if (!TextUtils.isEmpty(token)) {
            result.setToken(token);
        }
        String landingUrl = params.get(HexDecryptUtils.decrypt(new byte[]{}, 127));
        if (!TextUtils.isEmpty(landingUrl)) {
            result.setLandingUrl(landingUrl);
        }
        String uuid = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 79));
        if (!TextUtils.isEmpty(uuid)) {
            result.setUuid(uuid);
        }
        String tagsRaw = params.get(HexDecryptUtils.decrypt(new byte[]{}, 244));
        if (!TextUtils.isEmpty(tagsRaw)) {
            ArrayList<String> tags = splitTags(tagsRaw);
            // Tags are replaced only when splitting yields at least one non-empty piece.
            if (tags != null && tags.size() > 0) {
                result.setTags(tags);
            }
        }
        String extra = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 74));
        if (!TextUtils.isEmpty(extra)) {
            result.setExtra(extra);
        }
    }

    private static String joinTags(ArrayList<String> arrayList) {
        // Each non-empty tag is followed by the separator, so the result ends with one; e.g. the
        // list a, empty, b gives a, separator, b, separator, and the empty tag leaves no trace.
        if (arrayList != null && arrayList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            Iterator<String> it = arrayList.iterator();
            while (it.hasNext()) {
                String str = it.next();
                if (!TextUtils.isEmpty(str)) {
                    sb.append(str);
                    sb.append(HexDecryptUtils.decrypt(new byte[]{}, 162));
                }
            }
            return sb.toString();
        }
        return null;
    }

    private static ArrayList<String> splitTags(String tagString) {
        if (TextUtils.isEmpty(tagString)) {
            // Empty input gives null, which populateFrom never reaches because it checks emptiness
            // first.
            return null;
        }
        ArrayList<String> arrayList = new ArrayList<>();
        // String.split treats the separator as a regular expression and drops trailing empty
        // pieces; empty pieces in between are skipped below, so the list holds only non-empty
        // tags.
        String[] split = tagString.split(Base64DecryptUtils.decrypt(new byte[]{}, 193));
        if (split != null && split.length > 0) {
            for (String str : split) {
                if (!TextUtils.isEmpty(str)) {
                    arrayList.add(str);
                }
            }
        }
        // May be an empty list, which populateFrom ignores.
        return arrayList;
    }
}
