/*
 * Keeps a per-ad-type request count in a shared registry instance. The first request of a type
 * stores 1, and two requests of "banner" leave 2.
 */
package ad.core.base;

import app.core.registry.InstanceRegistry;

import java.util.HashMap;

// Counts the ad requests per ad type.
public class EventTracker extends InstanceRegistry {
    public final HashMap<String, Integer> requestCounts = new HashMap<>();

    public static EventTracker getInstance() {
        return (EventTracker) InstanceRegistry.getInstance(EventTracker.class);
    }

    public synchronized void countRequest(String adType) {
        Integer count = requestCounts.get(adType);
        requestCounts.put(adType, count == null ? 1 : count + 1);
    }
}
