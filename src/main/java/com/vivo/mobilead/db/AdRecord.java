/*
 * A mutable record holds one ad's text content and origin, timing and counter values, and the
 * URLs, package, channel and install task set on it later. The first constructor stamps a fresh
 * record, and the second restores every stored timing and counter value as given. parseShortLink
 * derives and caches a short code from content. replacePlaceholders is a static helper that fills
 * URL templates through NetworkManager.replaceParam.
 */
package com.vivo.mobilead.db;

import app.util.AppLogger;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.model.ad.InstallTask;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.manager.NetworkManager;

import java.util.Map;

public class AdRecord {

    private String clickUrl;
    private String content;
    private String origin;
    private String adUrl;
    private String targetUrl;
    private String shortLink;
    private String packageName;
    private String channelId;
    private InstallTask adModel;
    private int position;
    private int level;
    private int count;
    /**
     * errorCode starts at 0 and enabled starts at true in both constructors, because neither
     * constructor sets them.
     */
    private int errorCode = 0;
    private int clickType;
    private long createTime;
    private long expireTime;
    private boolean enabled = true;
    private String type;

    /**
     * Uses the current time as createTime and starts with level 1, count 0 and expireTime -1.
     */
    public AdRecord(String content, String origin) {
        this.content = content;
        this.origin = origin;
        this.createTime = System.currentTimeMillis();
        level = 1;
        count = 0;
        expireTime = -1;
    }

    /**
     * Copies the given values unchanged. The URL, package and type fields stay null until their
     * setters run.
     */
    public AdRecord(String content, String origin, long createTime, int level, int count, long expireTime) {
        this.content = content;
        this.origin = origin;
        this.createTime = createTime;
        this.level = level;
        this.count = count;
        this.expireTime = expireTime;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    // Takes up to three characters starting six places after the marker.
    public String parseShortLink() {
        // Runs only when content is non-empty and contains the string from decrypt(..., 82).
        // Otherwise the earlier shortLink is kept, which is null if the code never ran.
        if (!TextUtils.isEmpty(content) && content.contains(HexDecryptUtils.decrypt(new byte[]{}, 82))) {
            // The start is six characters past the index of the string from decrypt(..., 139). If
            // that string is found at 10, the start is 16 and the end is 19.
            int indexStart = content.indexOf(HexDecryptUtils.decrypt(new byte[]{}, 139)) + 6;
            int indexEnd = indexStart + 3;
            // The condition holds when the end reaches the length. For content of length 19 it
            // takes substring(16), which is three characters; for length 25 it takes substring(16,
            // 19). A start past the length throws.
            if (indexEnd > content.length() - 1) {
                shortLink = content.substring(indexStart);
            } else {
                shortLink = content.substring(indexStart, indexEnd);
            }
            LogUtil.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 156),
                    HexDecryptUtils.decrypt(new byte[]{}, 61) + shortLink);
        }
        return shortLink;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setClickUrl(String url) {
        this.clickUrl = url;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public InstallTask getAdModel() {
        return adModel;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public int getCount() {
        return count;
    }

    public int getLevel() {
        return level;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getTargetUrl() {
        // Maps both null and "" to "", so callers never get null here, unlike the other getters.
        return TextUtils.isEmpty(targetUrl) ? "" : targetUrl;
    }


    public String getContent() {
        return content;
    }

    public String getOrigin() {
        return origin;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getClickType() {
        return clickType;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAdModel(InstallTask adModel) {
        this.adModel = adModel;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        // Fields are joined to labels from the decrypt helpers in declaration order. Null fields
        // appear as the text "null", and type and adModel are left out.
        return Base64DecryptUtils.decrypt(new byte[]{}, 86) + expireTime + HexDecryptUtils.decrypt(new byte[]{}, 29) + content +
                HexDecryptUtils.decrypt(new byte[]{}, 192) + createTime + Base64DecryptUtils.decrypt(new byte[]{}, 51) + level +
                Base64DecryptUtils.decrypt(new byte[]{}, 17) + count + Base64DecryptUtils.decrypt(new byte[]{}, 208) + origin +
                HexDecryptUtils.decrypt(new byte[]{}, 244) + adUrl + HexDecryptUtils.decrypt(new byte[]{}, 255) + packageName +
                Base64DecryptUtils.decrypt(new byte[]{}, 119) + clickUrl + HexDecryptUtils.decrypt(new byte[]{}, 135) + clickType +
                HexDecryptUtils.decrypt(new byte[]{}, 44) + errorCode + Base64DecryptUtils.decrypt(new byte[]{}, 169) + shortLink +
                Base64DecryptUtils.decrypt(new byte[]{}, 63) + targetUrl +
                HexDecryptUtils.decrypt(new byte[]{}, 12);
    }

    public static String replacePlaceholders(String urlTemplate,
                                             Map<String, String> placeholders) {
        // A null map returns the template without any logging.
        if (placeholders == null) {
            return urlTemplate;
        }
        String url = urlTemplate;
        for (String key : placeholders.keySet()) {
            String value = placeholders.get(key);
            // Entries with a null or empty value are skipped, so their placeholders stay in the
            // URL. Each replacement works on the output of the one before, in the map's iteration
            // order.
            if (!TextUtils.isEmpty(value)) {
                url = NetworkManager.replaceParam(url, key, value);
            }
        }
        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 145),
                Base64DecryptUtils.decrypt(new byte[]{}, 78) + url);
        return url;
    }
}
