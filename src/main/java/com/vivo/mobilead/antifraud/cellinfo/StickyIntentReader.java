/*
 * Reads five integer extras from the current sticky broadcast for one action and returns them
 * under five keys. The context comes from AppContextHolder.context. With no context, no matching
 * sticky intent, or a failure while reading, the map comes back empty. Extras the intent lacks
 * fall back to defaults.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

public final class StickyIntentReader {

    /**
     * Keys are put in a fixed order, and a failed put returns at once. The map therefore always
     * holds the first n of the five entries.
     */
    public static Map<String, Integer> readIntExtras() {
        Map<String, Integer> map = new HashMap<String, Integer>();
        Context context = AppContextHolder.context;
        if (context == null) {
            return map;
        }
        int firstValue;
        int secondValue;
        int thirdValue;
        int fourthValue;
        int fifthValue;
        try {
            // a null receiver only returns the current sticky intent
            Intent intent = context.registerReceiver(null, new IntentFilter(Base64DecryptUtils.decrypt(new byte[]{}, 210)));
            if (null == intent) {
                return map;
            }
            // All five values are read before any key is built, so a read failure leaves the map
            // empty rather than partly filled.
            firstValue = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 242), 0);
            secondValue = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 7), 0);
            // When this extra is absent the third value defaults to 100, while the other four
            // default to 0.
            thirdValue = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 254), 100);
            fourthValue = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 199), 0);
            fifthValue = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 60), 0);
        } catch (Exception ex) {
            return map;
        }
        String firstKey = HexDecryptUtils.decrypt(new byte[]{}, 12);
        try {
            map.put(firstKey, firstValue);
        } catch (Exception ex) {
            return map;
        }
        String secondKey = Base64DecryptUtils.decrypt(new byte[]{}, 123);
        try {
            map.put(secondKey, secondValue);
        } catch (Exception ex) {
            return map;
        }
        String thirdKey = Base64DecryptUtils.decrypt(new byte[]{}, 55);
        try {
            map.put(thirdKey, thirdValue);
        } catch (Exception ex) {
            return map;
        }
        String fourthKey = Base64DecryptUtils.decrypt(new byte[]{}, 188);
        try {
            map.put(fourthKey, fourthValue);
        } catch (Exception ex) {
            return map;
        }
        String fifthKey = Base64DecryptUtils.decrypt(new byte[]{}, 121);
        try {
            map.put(fifthKey, fifthValue);
        } catch (Exception ex) {
        }
        return map;
    }

}
