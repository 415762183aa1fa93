/*
 * Caches one instance per subclass in the static map held by InstanceMap. On a miss, getInstance
 * builds the class reflectively through its accessible no-argument constructor and stores it. The
 * method is synchronized, so two concurrent first calls for one class create a single instance.
 */
package app.core.registry;

import java.util.HashMap;
import java.util.Map;

public abstract class InstanceRegistry {

    // Creates one instance per subclass on first request and returns the cached one afterwards
    public static synchronized <E extends InstanceRegistry> InstanceRegistry getInstance(final Class<E> className) {
        InstanceRegistry instance = null;
        if (InstanceMap.getInstances().containsKey(className)) {
            instance = (InstanceRegistry) InstanceMap.getInstances().get(className);
        } else {
            try {
                // If construction throws, the trace is printed, nothing is stored and null is
                // returned, so a later call tries again.
                instance = className.newInstance();
                InstanceMap.getInstances().put(className, instance);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    public static final class InstanceMap {

        public static Map<Class<? extends InstanceRegistry>, InstanceRegistry> instances = new HashMap<>();

        public static Map getInstances() {
            return instances;
        }
    }
}
