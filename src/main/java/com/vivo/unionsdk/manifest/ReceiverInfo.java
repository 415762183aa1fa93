/*
 * Extends the name-only component record with a theme resource id and the intent filters copied
 * from a parsed manifest entry.
 */
package com.vivo.unionsdk.manifest;

import android.content.IntentFilter;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;

public class ReceiverInfo extends ComponentInfo {
    private ArrayList<IntentFilter> intentFilters = new ArrayList<>();
    private int theme;

    public ReceiverInfo(String name) {
        super(name);
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    /**
     * Returns the live list, so changes made through it alter this object.
     */
    public ArrayList<IntentFilter> getIntentFilters() {
        return intentFilters;
    }

    public int getTheme() {
        return theme;
    }

    @Override
    public String toString() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 106) + getName() + HexDecryptUtils.decrypt(new byte[]{}, 116)
                + intentFilters + Base64DecryptUtils.decrypt(new byte[]{}, 71);
    }

    /**
     * Null filters are skipped, so the list holds only real filters.
     */
    public void addIntentFilter(IntentFilter filter) {
        if (filter != null) {
            intentFilters.add(filter);
        }
    }
}
