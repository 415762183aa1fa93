/*
 * Holds four maps keyed by component name, plus a meta-data Bundle, which a scanner fills through
 * the add methods and callers read back through the getters.
 */
package com.vivo.unionsdk;

import android.os.Bundle;

import com.vivo.unionsdk.manifest.ComponentInfo;
import com.vivo.unionsdk.manifest.ReceiverInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * What the installed package declares, as read by PackageScanner, keyed by component name.
 */
public class ManifestRegistry {
    /**
     * Each map keeps one entry per name, so a second add with the same name replaces the first.
     */
    private final Map<String, ReceiverInfo> receivers = new HashMap<>();
    private final Map<String, ReceiverInfo> services = new HashMap<>();
    private final Map<String, ComponentInfo> components = new HashMap<>();
    private final Map<String, ComponentInfo> providers = new HashMap<>();
    private Bundle metaData;

    public void addReceiver(ReceiverInfo receiver) {
        // A receiver with a name that is already stored overwrites the earlier receiver.
        receivers.put(receiver.getName(), receiver);
    }

    public void addActivity(ReceiverInfo activity) {
        // Activities go into the components map.
        components.put(activity.getName(), activity);
    }

    public void addService(ComponentInfo service) {
        // The given object is not kept; a new ReceiverInfo built from the service's name is stored
        // instead.
        services.put(service.getName(), new ReceiverInfo(service.getName()));
    }

    public void addProvider(ComponentInfo provider) {
        providers.put(provider.getName(), provider);
    }

    public void setMetaData(Bundle metaData) {
        this.metaData = metaData;
    }

    /**
     * The getters return the live maps, so changes a caller makes alter the registry itself.
     */
    public Map<String, ReceiverInfo> getReceivers() {
        return receivers;
    }

    public Map<String, ReceiverInfo> getServices() {
        return services;
    }

    public Map<String, ComponentInfo> getComponents() {
        return components;
    }

    public Map<String, ComponentInfo> getProviders() {
        return providers;
    }

    public Bundle getMetaData() {
        // Null until setMetaData is called.
        return metaData;
    }
}
