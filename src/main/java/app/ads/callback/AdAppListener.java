/*
 * Lifecycle callbacks under another type, with no extra methods.
 */
package app.ads.callback;

public interface AdAppListener extends ActivityLifecycleListener {
}
