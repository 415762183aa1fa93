/*
 * Initializes the SDK and reads the device id as hex-encoded UTF-8 JSON. It checks that the JSON
 * holds an "ids" object with a "computed" key, and a "sensors" key.
 */
package com.vivo.mobilead.antifraud.deviceid;

import static org.junit.Assert.assertTrue;

import com.vivo.mobilead.manager.AdSdkManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdManagerTest {

    @Test
    public void deviceIdCarriesTheCollectedDeviceInfoAfterInit() throws Exception {
        AdSdkManager.getInstance().init(RuntimeEnvironment.getApplication(), "app1");
        String id = DeviceIdManager.getInstance().getDeviceId();
        byte[] raw = new byte[id.length() / 2];
        for (int i = 0; i < raw.length; i++) {
            // Each pair of hex digits becomes one byte: parseInt gives 0 to 255 and the cast wraps
            // values above 127, so "e4" gives 228 and then -28, as UTF-8 decoding of multi-byte
            // characters needs.
            raw[i] = (byte) Integer.parseInt(id.substring(2 * i, 2 * i + 2), 16);
        }
        JSONObject info = new JSONObject(new String(raw, StandardCharsets.UTF_8));
        // the collectors' own names and keys are hidden, so most values are empty; the stored ids are there
        assertTrue(info.getJSONObject("ids").has("computed"));
        assertTrue(info.has("sensors"));
    }
}
