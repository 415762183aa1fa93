/*
 * Another lifecycle-callback subtype that declares no methods of its own.
 */
package app.ads.callback;

public interface AdLifecycleCallback extends ActivityLifecycleListener {
}
