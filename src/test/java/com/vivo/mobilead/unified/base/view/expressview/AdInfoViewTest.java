package com.vivo.mobilead.unified.base.view.expressview;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.AdParams;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdInfoViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The express views subclass AdInfoView; this one adds only the member that no piece here implements. */
    private AdInfoView newInfoView() {
        return new AdInfoView(context) {
            @Override
            public String getDetailSourceName(AdDetail detail) {
                return detail.getSourceName();
            }
        };
    }

    @Test
    public void closeButtonHandsItsClickToTheCloseListener() {
        AdInfoView view = newInfoView();
        final View[] closed = new View[1];
        view.closeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closed[0] = v;
            }
        };
        View button = view.createCloseButton(false);
        button.performClick();
        assertSame(button, closed[0]);
    }

    @Test
    public void tagViewStopsAtItsHiddenColour() throws Exception {
        AdInfoView view = newInfoView();
        AdModel ad = new AdModel(new JSONObject("{\"tagName\":\"Ad\"}"));
        try {
            LinearLayout tag = view.createDefaultTagView(ad, new AdParams.Builder("p1").build());
            fail("parsed a hidden colour: " + tag);
        } catch (RuntimeException expected) {
        }
    }
}
