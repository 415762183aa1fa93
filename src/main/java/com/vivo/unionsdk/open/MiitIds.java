package com.vivo.unionsdk.open;

import android.content.Context;

import com.vivo.unionsdk.config.DeviceIdInfo;
import com.vivo.unionsdk.config.OaidHelper;

/**
 * The device identifiers (OAID, UDID, VAID). No identifier service runs on this device, so they are the ones
 * last kept by OaidHelper, "" when none was ever read.
 */
public class MiitIds {
    public static IdInfo getDeviceAvalidIds(Context context) {
        if (context == null) {
            return null;
        }
        OaidHelper helper = new OaidHelper(context);
        return new DeviceIdInfo(helper.getString("oaid", ""), helper.getString("udid", ""), helper.getString("vaid", ""));
    }
}
