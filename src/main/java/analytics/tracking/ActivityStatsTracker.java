/*
 * Keeps a map of UsageTimer objects keyed by integer and applies one lifecycle action to all of
 * them at once. It also forwards event tracking, initialization and listener registration to the
 * StatsEventHub singleton. pauseAll and resumeAll call pause or resume on each timer. finishAll
 * calls prepare, which adds elapsed time to the stored totals. onActivityCreated calls finish on
 * every timer, but only when the created activity matches the target name from AdConfigManager.
 * The shared instance comes from InstanceRegistry, keyed by this class.
 */
package analytics.tracking;

import app.core.device.AdConfigManager;
import app.core.registry.InstanceRegistry;
import app.util.AppLogger;
import app.util.MmkvStore;

import app.analytics.tracking.report.listener.StatsEventListener;
import app.analytics.tracking.report.StatsEventHub;

import android.app.Activity;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;

public class ActivityStatsTracker extends InstanceRegistry {

    /**
     * Public and filled by callers; HashMap iteration order is unspecified, so timers are visited
     * in no fixed order.
     */
    public final HashMap<Integer, UsageTimer> timers;

    private final HashMap<Integer, Integer> times = new HashMap<>();

    private final HashMap<Integer, Boolean> versions = new HashMap<>();

    public ActivityStatsTracker() {
        this.timers = new HashMap<>();
    }

    public static ActivityStatsTracker sharedInstance() {
        return (ActivityStatsTracker) InstanceRegistry.getInstance(ActivityStatsTracker.class);
    }

    public void saveVersion(int key) {
        // Overwrites the single stored int under one fixed key, so only the latest value is kept.
        MmkvStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 116), key);
    }

    public void pauseAll() {
        if (timers.size() > 0) {
            for (UsageTimer timer : timers.values()) {
                timer.pause();
            }
        }
    }

    public void resumeAll() {
        if (timers.size() > 0) {
            for (UsageTimer timer : timers.values()) {
                timer.resume();
            }
        }
    }

    public void onActivityCreated(final Activity activity) {
        if (activity == null) return;

        // Compares the activity's local class name with the configured target name; any other
        // activity leaves the timers untouched.
        if (TextUtils.equals(activity.getLocalClassName(), AdConfigManager.getInstance().getTargetActivityName())) {
            if (timers.size() > 0) {
                AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 137), HexDecryptUtils.decrypt(new byte[]{}, 18));
                for (UsageTimer timer : timers.values()) {
                    timer.finish();
                }
            }
        }
    }

    /**
     * Calls prepare rather than finish, so each timer's elapsed seconds are added to the stored
     * totals and the timers keep running.
     */
    public void finishAll() {
        if (timers.size() > 0) {
            for (UsageTimer timer : timers.values()) {
                timer.prepare();
            }
        }
    }

    public void event(String str, HashMap<String, String> hashMap) {
        StatsEventHub.getInstance().trackEvent(str, hashMap);
    }

    public void init() {
        StatsEventHub.getInstance().init();
    }

    public void addListener(StatsEventListener listener) {
        StatsEventHub.getInstance().addListener(listener);
    }

}
