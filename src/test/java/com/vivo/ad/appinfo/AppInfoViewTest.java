package com.vivo.ad.appinfo;

import static org.junit.Assert.fail;

import android.content.Context;

import com.vivo.ad.b.c;
import com.vivo.ad.model.Permission;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app-info panel and the permission row take their text colours from hidden strings ("" here). */
@RunWith(RobolectricTestRunner.class)
public class AppInfoViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void panelAndPermissionRowStopAtTheirHiddenColours() throws Exception {
        try {
            new AppInfoView(context);
            fail("AppInfoView parses a hidden colour");
        } catch (RuntimeException expected) {
        }
        try {
            new c(context).b(new Permission(new JSONObject("{\"title\":\"Camera\"}")));
            fail("the permission row parses a hidden colour");
        } catch (RuntimeException expected) {
        }
    }
}
