/*
 * Subtype of the lifecycle callbacks that adds no methods of its own.
 */
package app.ads.callback;

public interface AdAppLifecycleListener extends ActivityLifecycleListener {
}
