/*
 * Parses one ad's JSON into typed parts at construction: each optional sub-object becomes its
 * wrapper or null, feedback reasons and tags become lists, and float layers are grouped by scene.
 * Scalar fields are instead read from the JSON on each getter call. AdState and the uuid, showTime
 * and exposureTime fields are the state callers can change after the ad is built. Several getters
 * are aliases that return the same field.
 */
package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * One ad of the ad server's answer, read from its JSON object.
 */
public class AdModel {
    private final JSONObject json;
    private final AdDetail adDetail;
    private final AdMaterial material;
    private final AdImage adImage;
    private final AdSetting adSetting;
    private final AdConfig adConfig;
    /**
     * Created once per ad and never replaced, so flags set through getAdState stay for this
     * model's lifetime.
     */
    private final AdState adState = new AdState();
    private final Item adItem;
    private final AdNativeMaterial adTagResource;
    private final AdNativeMaterial closeResource;
    private final AppInfo appInfo;
    private final AdInteractInfo interactInfo;
    private final AdPackageInfo packageInfo;
    private final SourceInfo sourceInfo;
    private final WebInfo webInfo;
    /**
     * Always a list, empty when "feedback" is missing.
     */
    private final ArrayList<AdFeedbackItem> feedbackItems;
    /**
     * Null when "floatLayers" is absent, but an empty map when the array is present and holds no
     * objects, so callers must handle both; keys keep the order in which each scene first appears.
     */
    private final LinkedHashMap<Integer, LinkedList<FloatLayerInfo>> floatLayerMap;
    private final List<String> tagList = new ArrayList<>();
    /**
     * Starts from the JSON "uuid" but setUuid can replace it; getUuid returns this field, not the
     * JSON value.
     */
    private String uuid;
    private long showTime;
    private long exposureTime;

    public AdModel(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
        JSONObject detail = this.json.optJSONObject("detail");
        // Each wrapper is built only when the key holds an object, so getAdDetail and its aliases
        // return null for a missing or non-object "detail"; the same holds for the parts below.
        adDetail = detail == null ? null : new AdDetail(detail);
        JSONObject materialJson = this.json.optJSONObject("material");
        material = materialJson == null ? null : new AdMaterial(materialJson);
        JSONObject image = this.json.optJSONObject("image");
        adImage = image == null ? null : new AdImage(image);
        JSONObject setting = this.json.optJSONObject("setting");
        adSetting = setting == null ? null : new AdSetting(setting);
        // Unlike the other parts, config is always built, even from a null object, so getAdConfig
        // never returns null and its distance config exists too.
        adConfig = new AdConfig(this.json.optJSONObject("config"));
        JSONObject item = this.json.optJSONObject("item");
        // Item, SourceInfo and WebInfo do not replace a null object themselves, so this null check
        // is what keeps their getters from throwing.
        adItem = item == null ? null : new Item(item);
        JSONObject tag = this.json.optJSONObject("tagResource");
        adTagResource = tag == null ? null : new AdNativeMaterial(tag);
        JSONObject close = this.json.optJSONObject("closeResource");
        closeResource = close == null ? null : new AdNativeMaterial(close);
        JSONObject app = this.json.optJSONObject("appInfo");
        appInfo = app == null ? null : new AppInfo(app);
        JSONObject interact = this.json.optJSONObject("interactInfo");
        interactInfo = interact == null ? null : new AdInteractInfo(interact);
        JSONObject pkg = this.json.optJSONObject("packageInfo");
        packageInfo = pkg == null ? null : new AdPackageInfo(pkg);
        JSONObject source = this.json.optJSONObject("sourceInfo");
        sourceInfo = source == null ? null : new SourceInfo(source);
        JSONObject web = this.json.optJSONObject("webInfo");
        webInfo = web == null ? null : new WebInfo(web);
        feedbackItems = AdFeedbackItem.parseList(this.json.optJSONArray("feedback"));
        JSONArray layers = this.json.optJSONArray("floatLayers");
        if (layers == null) {
            floatLayerMap = null;
        } else {
            floatLayerMap = new LinkedHashMap<>();
            // Each layer is appended to the list of its "scene" value, with a missing scene
            // counted as 0; for example layers with scenes 1, 0, 1 give keys 1 then 0, key 1
            // holding the first and third layers in array order.
            for (int i = 0; i < layers.length(); i++) {
                JSONObject layer = layers.optJSONObject(i);
                // Non-object entries are skipped rather than turned into empty layers.
                if (layer != null) {
                    int scene = layer.optInt("scene");
                    if (!floatLayerMap.containsKey(scene)) {
                        floatLayerMap.put(scene, new LinkedList<>());
                    }
                    floatLayerMap.get(scene).add(new FloatLayerInfo(layer));
                }
            }
        }
        // Tags are copied once like image URLs; a missing array leaves the list empty.
        JSONArray tags = this.json.optJSONArray("tags");
        for (int i = 0; tags != null && i < tags.length(); i++) {
            tagList.add(tags.optString(i));
        }
        uuid = this.json.optString("uuid");
    }

    public AdDetail getAdDetail() {
        return adDetail;
    }

    /**
     * Returns the same object as getAdDetail and getAppDetail.
     */
    public AdDetail getDetail() {
        return adDetail;
    }

    public AdDetail getAppDetail() {
        return adDetail;
    }

    public AdMaterial getMaterial() {
        return material;
    }

    /**
     * Alias of getMaterial.
     */
    public AdMaterial getAdMaterial() {
        return material;
    }

    public AdImage getAdImage() {
        return adImage;
    }

    public AdSetting getAdSetting() {
        return adSetting;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public AdState getAdState() {
        return adState;
    }

    public Item getAdItem() {
        return adItem;
    }

    public AdNativeMaterial getAdTagResource() {
        return adTagResource;
    }

    public AdNativeMaterial getCloseResource() {
        return closeResource;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public AdInteractInfo getInteractInfo() {
        return interactInfo;
    }

    public AdPackageInfo getPackageInfo() {
        return packageInfo;
    }

    public SourceInfo getSourceDetail() {
        return sourceInfo;
    }

    /**
     * Returns the same object as getSourceDetail.
     */
    public SourceInfo getSourceInfo() {
        return sourceInfo;
    }

    public WebInfo getWebInfo() {
        return webInfo;
    }

    public ArrayList<AdFeedbackItem> getFeedbackItems() {
        return feedbackItems;
    }

    public LinkedHashMap<Integer, LinkedList<FloatLayerInfo>> getFloatLayerMap() {
        return floatLayerMap;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public String getAdId() {
        return json.optString("adId");
    }

    public int getAdStyle() {
        return json.optInt("adStyle");
    }

    public String getBackgroundUrl() {
        return json.optString("backgroundUrl");
    }

    public String getDescription() {
        return json.optString("description");
    }

    public String getEndPageUrl() {
        return json.optString("endPageUrl");
    }

    public String getH5Url() {
        return json.optString("h5Url");
    }

    public String getIconUrl() {
        return json.optString("iconUrl");
    }

    public String getImageUrl() {
        return json.optString("imageUrl");
    }

    public int getMaterialType() {
        return json.optInt("materialType");
    }

    public String getPlacementId() {
        return json.optString("placementId");
    }

    public String getTagDesc() {
        return json.optString("tagDesc");
    }

    public String getTagName() {
        return json.optString("tagName");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getVideoDescription() {
        return json.optString("videoDescription");
    }

    public String getVideoTitle() {
        return json.optString("videoTitle");
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean getWebClientConfig() {
        return json.optBoolean("webClientConfig");
    }

    /**
     * adStyle 2 is tested here, 1 by isWebAd and 8 by isRpkAd; a missing adStyle reads 0 and
     * matches none of them.
     */
    public boolean isAppAd() {
        return json.optInt("adStyle") == 2;
    }

    public boolean isWebAd() {
        return json.optInt("adStyle") == 1;
    }

    public boolean isRpkAd() {
        return json.optInt("adStyle") == 8;
    }

    /**
     * Every boolean flag below reads false when its key is missing.
     */
    public boolean isGameAd() {
        return json.optBoolean("gameAd");
    }

    public boolean isMiniProgram() {
        return json.optBoolean("miniProgram");
    }

    public boolean isWxCard() {
        return json.optBoolean("wxCard");
    }

    public boolean isWxCardBackflow() {
        return json.optBoolean("wxCardBackflow");
    }

    public boolean isImageLoadAsync() {
        return json.optBoolean("imageLoadAsync");
    }

    public boolean isWholeAreaClickable() {
        return json.optBoolean("wholeAreaClick");
    }

    public boolean isShowRating() {
        return json.optBoolean("showRating");
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public void setExposureTime(long exposureTime) {
        this.exposureTime = exposureTime;
    }

    /**
     * Backed by a non-null object and always holding a distance config, so
     * getDistanceConfig().getDistanceThreshold() can be chained without null checks; the threshold
     * is NaN when absent.
     */
    public static class AdConfig {
        private final JSONObject json;
        private final AdDistanceConfig distanceConfig;

        AdConfig(JSONObject json) {
            this.json = json == null ? new JSONObject() : json;
            distanceConfig = new AdDistanceConfig(this.json.optJSONObject("distance"));
        }

        public AdDistanceConfig getDistanceConfig() {
            return distanceConfig;
        }

        public boolean isDistanceEnabled() {
            return json.optBoolean("distanceEnabled");
        }
    }

    /**
     * Starts with the flag false; it changes only through setFeedbackSubmitted.
     */
    public static class AdState {
        private boolean feedbackSubmitted;

        public void setFeedbackSubmitted(boolean feedbackSubmitted) {
            this.feedbackSubmitted = feedbackSubmitted;
        }

        public boolean isFeedbackSubmitted() {
            return feedbackSubmitted;
        }
    }

    /**
     * Stores the given object as is; AdModel builds it only from a non-null object.
     */
    public static class Item {
        private final JSONObject json;

        Item(JSONObject json) {
            this.json = json;
        }

        public int getSourceType() {
            return json.optInt("sourceType");
        }

        public String getPicUrl() {
            return json.optString("picUrl");
        }

        public String getPicDesc() {
            return json.optString("picDesc");
        }
    }

    public static class SourceInfo {
        private final JSONObject json;

        SourceInfo(JSONObject json) {
            this.json = json;
        }

        public String getSourceName() {
            return json.optString("sourceName");
        }
    }

    public static class WebInfo {
        private final JSONObject json;

        WebInfo(JSONObject json) {
            this.json = json;
        }

        public String getUrl() {
            return json.optString("url");
        }
    }
}
