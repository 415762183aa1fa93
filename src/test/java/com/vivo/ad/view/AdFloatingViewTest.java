/*
 * Feeds accelerometer readings to the floating ad view and checks that a tilt while it is shown
 * counts as a click, with onAdClick receiving an item whose action type is MOTION.
 */
package com.vivo.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.hardware.Sensor;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.model.ApiConstants;
import com.vivo.mobilead.unified.base.view.interact.AdViewClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class AdFloatingViewTest {
    private final Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    /**
     * Builds an event with x 0 and the given y and z, and converts the time from milliseconds to
     * the nanoseconds that sensor timestamps use.
     */
    private void read(AdFloatingView view, float y, float z, long timeMs) {
        view.onSensorChanged(SensorEventBuilder.newBuilder(sensor, new float[]{0, y, z}).setTimestamp(timeMs * 1000000L).build());
    }

    @Test
    public void onlyATiltWhileShownCountsAsAClick() {
        final AdItem[] clicked = new AdItem[1];
        AdFloatingView view = new AdFloatingView(RuntimeEnvironment.getApplication(), new AdModel(null), null, new AdViewClickListener() {
            @Override
            public void onAdClick(AdItem adItem) {
                clicked[0] = adItem;
            }

            @Override
            public void onWidgetClick(View v, AdItem adItem) {
            }
        });
        // the phone is already held upright when the view shows: no tilt yet
        read(view, 9.8f, 0, 1000);
        // The first reading alone, already upright, gives no click.
        assertNull(clicked[0]);
        // Lying flat at 1100 ms and upright again at 1200 ms, with gravity moving from z to y and
        // back, is the tilt that fires onAdClick.
        read(view, 0, 9.8f, 1100);
        read(view, 9.8f, 0, 1200);
        assertEquals(ApiConstants.AdActionType.MOTION, clicked[0].getActionType());
    }
}
