package ad.core.base;

import android.app.Activity;

import app.core.registry.InstanceRegistry;
import app.lifecycle.bootstrap.SdkManager;

import java.util.HashMap;

// Follows the activities and the ads the game closed: the time each slot was last closed.
public class TrackerManager extends InstanceRegistry {
    public final HashMap<String, Long> closedAt = new HashMap<>();

    public static TrackerManager getInstance() {
        return (TrackerManager) InstanceRegistry.getInstance(TrackerManager.class);
    }

    public void onAdClosed(AdParam adParam) {
        closedAt.put(adParam.getName(), System.currentTimeMillis());
    }

    public Activity getLastActivity() {
        return SdkManager.getSharedInstance().getCurrentActivity();
    }
}
