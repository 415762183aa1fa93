/*
 * Lifecycle-callback subtype with no added methods.
 */
package app.ads.callback;

public interface AdLifecycleHook extends ActivityLifecycleListener {
}
