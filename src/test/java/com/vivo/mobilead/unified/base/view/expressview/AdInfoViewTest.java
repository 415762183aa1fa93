/*
 * Uses an anonymous AdInfoView subclass that fills in only the source name. It checks that the
 * button from createCloseButton passes its click to the view's closeClickListener field.
 */
package com.vivo.mobilead.unified.base.view.expressview;

import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;

import com.vivo.ad.model.AdDetail;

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
        // The listener is assigned straight to the field, with no setter, and records the view it
        // is handed.
        view.closeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closed[0] = v;
            }
        };
        View button = view.createCloseButton(false);
        button.performClick();
        // The listener must receive the button itself, not the info view.
        assertSame(button, closed[0]);
    }
}
