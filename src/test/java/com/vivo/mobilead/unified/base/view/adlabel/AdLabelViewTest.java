package com.vivo.mobilead.unified.base.view.adlabel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class AdLabelViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static AdModel adWithLabel() throws Exception {
        return new AdModel(new JSONObject("{\"adId\":\"a1\",\"setting\":{\"downloadCountLabel\":\"2M installs\"},"
                + "\"appInfo\":{\"packageName\":\"com.example.notinstalled\"}}"));
    }

    private static TextView labelText(AdLabelView view) {
        return (TextView) ((ViewGroup) view.getChildAt(1)).getChildAt(0);
    }

    @Test
    public void showsTheDownloadCountLabelOnTheVendorsPhones() throws Exception {
        ShadowBuild.setManufacturer("vivo");
        AdLabelView view = new AdLabelView(context);
        view.bindAd(adWithLabel(), context);
        assertEquals("2M installs", labelText(view).getText().toString());
        assertEquals(View.VISIBLE, labelText(view).getVisibility());

        final AdItem[] received = new AdItem[1];
        view.setDownloadListener(new AdWidgetClickListener() {
            @Override
            public void onClick(View clicked, AdItem adItem) {
                received[0] = adItem;
            }
        });
        view.performClick();
        assertSame(view, received[0].getView());
    }

    @Test
    public void hidesTheLabelElsewhereAndForWeChatAds() throws Exception {
        ShadowBuild.setManufacturer("other");
        AdLabelView view = new AdLabelView(context);
        view.bindAd(adWithLabel(), context);
        assertEquals(View.GONE, labelText(view).getVisibility());

        ShadowBuild.setManufacturer("vivo");
        AdLabelView wxView = new AdLabelView(context);
        wxView.bindAd(new AdModel(new JSONObject("{\"wxCard\":true,\"setting\":{\"downloadCountLabel\":\"x\"}}")), context);
        assertEquals(View.GONE, labelText(wxView).getVisibility());
    }
}
