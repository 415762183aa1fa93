/*
 * Optional update module with one start entry; ModuleRegistry.updateManager holds it, or null.
 */
package adsdk.core.base.common.config.module;

public interface InAppUpdateManager {
    void start();
}
