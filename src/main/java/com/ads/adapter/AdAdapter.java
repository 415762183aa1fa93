/*
 * Meets the BaseAd plugin contract by forwarding each lifecycle and ad call to the VivoAdManager2
 * singleton, so all ad state lives there. The adapter itself holds nothing but the two static
 * rates.
 */
package com.ads.adapter;

import android.app.Activity;

import ad.banner.loader.VivoAdManager2;
import ad.core.base.AdContainer;
import ad.core.base.AdParam;
import ad.core.base.BaseAd;
import ad.core.base.RemoteConfig;

/**
 * The ad network plugin of the phone maker's ad SDK: AdManager finds it by name and hands it the game's ad
 * requests, which it passes on to VivoAdManager2.
 * 厂商广告适配器：SDK 状态上报附带的两项比例（适配器写入，未写入时为 0）
 */
public class AdAdapter extends BaseAd {
    public static int x5_rate = 0;
    public static int x6_rate = 0;

    // the plugin goes by its adapter's tag
    @Override
    public String getName() {
        // This returned name is the key the plugin is found by, so a change to VivoAdManager2.TAG
        // changes that key.
        return VivoAdManager2.TAG;
    }

    @Override
    public boolean init(Activity context) {
        // The plugin's init result is whatever VivoAdManager2's init returns.
        return VivoAdManager2.getInstance().init();
    }

    @Override
    public void loadAdSource(RemoteConfig configDTO) {
        VivoAdManager2.getInstance().initSDK(configDTO);
    }

    @Override
    public void loadAD(AdParam adParam) {
        VivoAdManager2.getInstance().loadAD(adParam);
    }

    @Override
    public void openAD(AdParam adParam, AdContainer listener) {
        VivoAdManager2.getInstance().openAD(adParam, listener);
    }

    @Override
    public void closeAD(AdParam adParam) {
        VivoAdManager2.getInstance().closeAD(adParam);
    }

    @Override
    public void clearTimeOutAd(AdParam adParam) {
        VivoAdManager2.getInstance().clearTimeOutAd(adParam);
    }

    /**
     * Empty body: checkAD calls made through this adapter do nothing.
     */
    @Override
    public void checkAD(AdParam adParam) {
    }

    @Override
    public void openSplash(String appId, String ids, String locationId, String tag) {
        // Mind the argument order: ids goes first and appId second, the reverse of this method's
        // own parameters.
        VivoAdManager2.getInstance().openSplash(ids, appId, locationId, tag);
    }

    @Override
    public void onPause() {
        VivoAdManager2.getInstance().onPause();
    }

    @Override
    public void onResume() {
        VivoAdManager2.getInstance().onResume();
    }

    @Override
    public void onDestroy() {
        VivoAdManager2.getInstance().onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // VivoAdManager2 decides whether the back press is consumed.
        return VivoAdManager2.getInstance().onBackPressed();
    }
}
