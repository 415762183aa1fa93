/*
 * Optional report module with one report entry; ModuleRegistry.reportLogger holds it, or null.
 */
package adsdk.core.base.common.config.module;

public interface ReportLogger {
    void report();
}
