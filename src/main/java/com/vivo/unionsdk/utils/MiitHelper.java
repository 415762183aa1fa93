package com.vivo.unionsdk.utils;

import java.util.Locale;

public class MiitHelper {

    /** Whether the device runs outside the home market (its region is not CN). */
    public static boolean isOutward() {
        return !"CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }
}
