/*
 * Tracks two millisecond timestamps: a first-launch time kept in MmkvStore across runs, and the
 * start of the current session, which is held only in memory. init must run before the getters,
 * because until then both fields are 0 and the getters measure from the epoch.
 */
package app.util;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.registry.InstanceRegistry;

public class SdkConfig extends InstanceRegistry {
    public long firstLaunchTime;
    public long sessionStart;

    public static SdkConfig sharedInstance() {
        return (SdkConfig) InstanceRegistry.getInstance(SdkConfig.class);
    }

    public long getElapsedMillis() {
        long now = System.currentTimeMillis();
        // A clock earlier than the stored time yields 0 rather than a negative span.
        if (now > this.firstLaunchTime) {
            return now - this.firstLaunchTime;
        }
        return 0;
    }

    public void init() {
        long now = System.currentTimeMillis();
        // A stored 0 means no launch was recorded, so the current time is written and used
        // instead. Later launches keep the earliest value.
        this.firstLaunchTime = MmkvStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 55), 0);
        if (0 == this.firstLaunchTime) {
            MmkvStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 57), now);
            this.firstLaunchTime = now;
        }
        long previous = MmkvStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 52), 0);
        if (0 < previous) {
        } else {
        }
        // Every init stores the current time and restarts the session clock.
        MmkvStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 90), now);
        this.sessionStart = now;
    }

    public int getSessionSeconds() {
        long now = System.currentTimeMillis();
        if (now > this.sessionStart) {
            // Truncates to whole seconds, so 2500 ms gives 2.
            return (int) ((now - this.sessionStart) / 1000);
        }
        return 0;
    }
}
