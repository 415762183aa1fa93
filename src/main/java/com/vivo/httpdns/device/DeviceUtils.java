/*
 * Reads the device OS version, model, name and brand from system properties through
 * SystemPropertyReader. Each method tries properties in a fixed order with fixed key and default
 * strings, and moves to the next source when a value comes back empty, ending in a constant or
 * Build.MODEL.
 */
package com.vivo.httpdns.device;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class DeviceUtils {
    private static final String TAG = null;

    public static String getDeviceOs() {
        String osVersion;
        // API 26 and up read a different key and default from older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            osVersion = SystemPropertyReader.getPropertyOrDefault(HexDecryptUtils.decrypt(new byte[]{}, 132),
                    Base64DecryptUtils.decrypt(new byte[]{}, 72));
        } else {
            osVersion = SystemPropertyReader.getPropertyOrDefault(HexDecryptUtils.decrypt(new byte[]{}, 4),
                    HexDecryptUtils.decrypt(new byte[]{}, 134));
        }
        return osVersion;
    }

    public static String getDeviceModel() {
        // 优先读取首选属性，为空时回退到 Build.MODEL
        String marketName = SystemPropertyReader.getPropertyOrDefault(Base64DecryptUtils.decrypt(new byte[]{}, 119), "");
        // An empty result from the first property leads to a second property read, which defaults
        // to Build.MODEL.
        if ("".equals(marketName)) {
            marketName = SystemPropertyReader.getPropertyOrDefault(HexDecryptUtils.decrypt(new byte[]{}, 22), Build.MODEL);
        }
        // When both reads are empty, a fixed string is returned. Otherwise a fixed substring is
        // removed from the value.
        if ("".equals(marketName)) {
            marketName = Base64DecryptUtils.decrypt(new byte[]{}, 134);
        } else {
            marketName = marketName.replace(HexDecryptUtils.decrypt(new byte[]{}, 135), "");
        }
        return marketName;
    }

    public static String getDeviceName() {
        String name = SystemPropertyReader.getPropertyOrDefault(Base64DecryptUtils.decrypt(new byte[]{}, 190),
                Base64DecryptUtils.decrypt(new byte[]{}, 95));
        // A non-empty first value that is not equal to a fixed string is kept, with a fixed prefix
        // added when the lowercased value does not already contain a fixed marker.
        if (!TextUtils.isEmpty(name) && !HexDecryptUtils.decrypt(new byte[]{}, 228).equals(name)) {
            if (!name.toLowerCase().contains(Base64DecryptUtils.decrypt(new byte[]{}, 135))) {
                name = HexDecryptUtils.decrypt(new byte[]{}, 156) + name;
            }
        } else {
            // Otherwise a second property gets the same test. If that value is empty or equal to a
            // fixed string, Build.MODEL is used instead.
            name = SystemPropertyReader.getPropertyOrDefault(Base64DecryptUtils.decrypt(new byte[]{}, 25),
                    HexDecryptUtils.decrypt(new byte[]{}, 241));
            if (!Base64DecryptUtils.decrypt(new byte[]{}, 135).equals(name)
                && !TextUtils.isEmpty(name)) {
                if (!name.toLowerCase().contains(HexDecryptUtils.decrypt(new byte[]{}, 182))) {
                    name = HexDecryptUtils.decrypt(new byte[]{}, 0) + name;
                }
            } else {
                name = Build.MODEL;
            }
        }
        // Last guard, so an empty Build.MODEL still leaves a non-empty constant.
        if (TextUtils.isEmpty(name)) {
            name = HexDecryptUtils.decrypt(new byte[]{}, 230);
        }
        return name;
    }

    public static String getDeviceBrand() {
        // Three properties are tried in turn, each defaulting to "", and then a constant, so the
        // result is never the empty string unless that constant is.
        String brand = SystemPropertyReader.getPropertyOrDefault(Base64DecryptUtils.decrypt(new byte[]{}, 110), "");
        if ("".equals(brand)) {
            brand = SystemPropertyReader.getPropertyOrDefault(HexDecryptUtils.decrypt(new byte[]{}, 68), "");
        }
        if ("".equals(brand)) {
            brand = SystemPropertyReader.getPropertyOrDefault(Base64DecryptUtils.decrypt(new byte[]{}, 184), "");
        }
        if ("".equals(brand)) {
            brand = Base64DecryptUtils.decrypt(new byte[]{}, 7);
        }
        return brand;
    }

    public static class PropertyKeys {
        private static final String brandKey = null;
        private static final String modelKey = null;
        private static final String nameKey = null;
        private static final String versionKey = null;
        private static final String sdkKey = null;
        private static final String manufacturerKey = null;
        private static final String productKey = null;
        private static final String hardwareKey = null;
    }
}
