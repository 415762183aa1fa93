/*
 * Shows a native ad in a NativeAdCardView inside a bare FrameLayout, looking the ad data up by the
 * id found in the launch intent. On close it drops the data from NativeAdManager and ends the
 * page.
 */
package com.landing;

import ad.core.base.AdContainer;
import ad.nativead.view.NativeAdData;
import ads.nativead.view.AdCloseListener;
import app.ad.banner.NativeAdCardView;
import app.ad.nativeview.NativeAdManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Full-screen page of a loaded native ad. The intent carries the ad id as its one int extra; closing the
 * ad ends the page.
 */
public class AdLandingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int adId = readAdId(getIntent());
        Object data = NativeAdManager.getInstance().getNativeDataById(adId);
        // A missing id gives -1. A lookup that yields null or some other type ends the page at
        // once, showing nothing.
        if (!(data instanceof NativeAdData)) {
            finish();
            return;
        }
        final FrameLayout root = new FrameLayout(this);
        setContentView(root);
        NativeAdCardView view = new NativeAdCardView(this, (NativeAdData) data);
        // The data stays registered in NativeAdManager while the page is open and is removed only
        // when the ad is closed.
        view.setCloseListener(new AdCloseListener() {
            @Override
            public void onClose() {
                NativeAdManager.getInstance().removeNativeData(adId);
                finish();
            }
        });
        // The card hands its view over through addADView, which puts it into root; adPosId is not
        // used here.
        view.onAdBound(new AdContainer() {
            @Override
            public Activity getActivity() {
                return AdLandingActivity.this;
            }

            @Override
            public void addADView(View adView, String adPosId) {
                root.addView(adView);
            }
        });
    }

    /**
     * Returns the first Integer value found among the extras, whatever its key. It gives -1 when
     * there are no extras or none of them is an int.
     */
    private static int readAdId(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof Integer) {
                    return (Integer) value;
                }
            }
        }
        return -1;
    }
}
