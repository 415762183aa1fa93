/*
 * Collects what the integration check expects of the app, as nine lists filled by the add methods
 * and read back by the getters. The getters return the live lists, not copies, so a caller's
 * changes to them change this object. Each list keeps the order of adding and accepts duplicates
 * and nulls.
 */
package com.vivo.unionsdk.manifest;

import java.util.ArrayList;

/**
 * What the integration check expects of the app's manifest and resources, as read by ManifestParser.
 */
public class ManifestInfo {
    /**
     * Receivers the app must declare.
     */
    private final ArrayList<ReceiverInfo> requiredReceivers = new ArrayList<>();
    /**
     * Receivers the app must not declare.
     */
    private final ArrayList<ReceiverInfo> forbiddenReceivers = new ArrayList<>();
    /**
     * Services are held as ReceiverInfo as well.
     */
    private final ArrayList<ReceiverInfo> forbiddenServices = new ArrayList<>();
    /**
     * Providers and required components need only a name, so they are plain ComponentInfo.
     */
    private final ArrayList<ComponentInfo> forbiddenProviders = new ArrayList<>();
    private final ArrayList<ComponentInfo> requiredComponents = new ArrayList<>();
    /**
     * Each MetaDataItem adds an expected value to the name.
     */
    private final ArrayList<MetaDataItem> metaDataItems = new ArrayList<>();
    /**
     * Resources are matched by name alone, as strings, and kept in three separate lists.
     */
    private final ArrayList<String> forbiddenResources = new ArrayList<>();
    private final ArrayList<String> forbiddenExtraResources = new ArrayList<>();
    private final ArrayList<String> forbiddenOtherResources = new ArrayList<>();

    public void addRequiredReceiver(ReceiverInfo receiver) {
        requiredReceivers.add(receiver);
    }

    public void addForbiddenReceiver(ReceiverInfo receiver) {
        forbiddenReceivers.add(receiver);
    }

    public void addForbiddenService(ReceiverInfo receiver) {
        forbiddenServices.add(receiver);
    }

    public void addForbiddenProvider(ComponentInfo provider) {
        forbiddenProviders.add(provider);
    }

    public void addRequiredComponent(ComponentInfo component) {
        requiredComponents.add(component);
    }

    public void addMetaData(MetaDataItem item) {
        metaDataItems.add(item);
    }

    public void addForbiddenResource(String name) {
        forbiddenResources.add(name);
    }

    public void addForbiddenExtraResource(String name) {
        forbiddenExtraResources.add(name);
    }

    public void addForbiddenOtherResource(String name) {
        forbiddenOtherResources.add(name);
    }

    /**
     * The live list itself; adding to it has the same effect as addRequiredReceiver.
     */
    public ArrayList<ReceiverInfo> getRequiredReceivers() {
        return requiredReceivers;
    }

    public ArrayList<ReceiverInfo> getForbiddenReceivers() {
        return forbiddenReceivers;
    }

    public ArrayList<ReceiverInfo> getForbiddenServices() {
        return forbiddenServices;
    }

    public ArrayList<ComponentInfo> getForbiddenProviders() {
        return forbiddenProviders;
    }

    public ArrayList<ComponentInfo> getRequiredComponents() {
        return requiredComponents;
    }

    public ArrayList<MetaDataItem> getMetaDataItems() {
        return metaDataItems;
    }

    public ArrayList<String> getForbiddenResources() {
        return forbiddenResources;
    }

    public ArrayList<String> getForbiddenExtraResources() {
        return forbiddenExtraResources;
    }

    public ArrayList<String> getForbiddenOtherResources() {
        return forbiddenOtherResources;
    }
}
