package com.vivo.mobilead.unified.base.view;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;

import com.vivo.ad.dialog.AdAppInfo;
import com.vivo.ad.dialog.FullScreenAdDialog;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.view.card.AdCardView;
import com.vivo.mobilead.unified.base.view.card2.FeedCardView;
import com.vivo.mobilead.unified.base.view.overlay.BannerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app card, the feed card, the full-screen ad dialog and the banner view parse their colours from hidden strings ("" under the
 * decrypt stand-in): each stops at the first one (README, "Where hidden strings stop the code").
 */
@RunWith(RobolectricTestRunner.class)
public class HiddenColoursTest {

    private interface Build {
        Object run() throws Exception;
    }

    private static void assertStops(String what, Build build) throws Exception {
        try {
            build.run();
            fail(what + " parsed a hidden colour");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void viewsStopAtTheirFirstHiddenColour() throws Exception {
        final Context activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AdModel ad = new AdModel(new JSONObject("{\"adId\":\"a1\",\"title\":\"Game\"}"));
        assertStops("AdCardView", new Build() {
            @Override
            public Object run() {
                return new AdCardView(activity, 0);
            }
        });
        assertStops("FeedCardView", new Build() {
            @Override
            public Object run() {
                FeedCardView card = new FeedCardView(activity);
                card.bindAdData(ad, 0);
                return card;
            }
        });
        assertStops("FullScreenAdDialog", new Build() {
            @Override
            public Object run() {
                return new FullScreenAdDialog(activity, ad, null, new AdAppInfo(4.5f, "1M"), "tag", null, null, 0);
            }
        });
        assertStops("BannerView", new Build() {
            @Override
            public Object run() {
                return new BannerView(activity);
            }
        });
    }
}
