/*
 * A manifest component known by the name given at construction. Nothing here sets its mode, so it
 * stays 0.
 */
package com.vivo.unionsdk.manifest;

public class ComponentInfo {
    private final String name;
    private int mode;

    public ComponentInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getMode() {
        return mode;
    }
}
