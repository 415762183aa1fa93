/*
 * Holds an event's integer type and string data, built directly or read from a broadcast Intent's
 * extras.
 */
package com.vivo.mobilead.util.event;

import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class BroadcastEvent {

    public int type;

    public String data;

    public int getType() {
        return this.type;
    }

    public String getData() {
        return this.data;
    }

    public BroadcastEvent(int type, String data) {
        this.type = type;
        this.data = data;
    }

    /**
     * A null intent leaves type at 0 and data null, and a missing int extra also yields type 0.
     */
    public BroadcastEvent(Intent intent) {
        if (intent == null)
            return;
        this.type = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 37), 0);
        this.data = intent.getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 97));
    }
}
