/*
 * Checks that a float layer parsed from an ad's JSON is returned only inside its span and is then
 * ended. The ad carries one scene-1 layer with startTime 2 and endTime 5. obtainView is called
 * with first arguments 1, 2 and 6 against the same ad view. The test watches the listener events,
 * the click callback and the ad view's visibility as the layer appears and ends.
 */
package com.vivo.mobilead.unified.base.view.floatlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatLayerViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void showsALayerInItsTimeSpanThenEndsIt() throws Exception {
        AdModel ad = new AdModel(new JSONObject("{\"adId\":\"a1\",\"floatLayers\":["
                + "{\"scene\":1,\"content\":\"Try it\",\"startTime\":2,\"endTime\":5,\"showTime\":3,\"enabled\":true}]}"));
        final List<String> events = new ArrayList<>();
        // A one-element array lets the anonymous click listener store the item, because locals
        // captured by inner classes must be effectively final.
        final AdItem[] clicked = new AdItem[1];
        FloatLayerView view = new FloatLayerView(context);
        view.bind(ad, null, new AdWidgetClickListener() {
            @Override
            public void onClick(View v, AdItem adItem) {
                clicked[0] = adItem;
            }
        }, new FloatLayerView.FloatLayerListener() {
            @Override
            public void onShow(int showCount, int showTime, String content) {
                events.add("show " + content);
            }

            @Override
            public void onEnd(int scene) {
                events.add("end " + scene);
            }

            @Override
            public void dispatchEvent(String eventName, String function) {
                events.add("event " + function);
            }
        });
        View adView = new View(context);

        // A first argument of 1 is before startTime 2, so no layer view comes back yet.
        assertNull(view.obtainView(1, 1, adView));
        // At 2 the span has begun. The result is cast to ViewGroup because its first child is
        // clicked below.
        ViewGroup layer = (ViewGroup) view.obtainView(2, 1, adView);
        assertNotNull(layer);
        // While the layer is returned, the ad view passed in is expected to be hidden.
        assertEquals(View.GONE, adView.getVisibility());
        layer.getChildAt(0).performClick();
        // The click listener must receive an AdItem whose view is the very child that was clicked.
        assertSame(layer.getChildAt(0), clicked[0].getView());

        // 6 lies past endTime 5, so null is returned and the layer is ended.
        assertNull(view.obtainView(6, 1, adView));
        // Only a dispatchEvent carrying the content and an onEnd with scene 1 are expected, in
        // that order; no onShow entry appears in the list.
        assertEquals("[event Try it, end 1]", events.toString());
        // Ending the layer gives the ad view back its visibility.
        assertEquals(View.VISIBLE, adView.getVisibility());
    }
}
