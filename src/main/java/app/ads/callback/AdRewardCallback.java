/*
 * Lifecycle callbacks plus a setter for the FinishCallback.
 */
package app.ads.callback;

import app.http.callback.FinishCallback;

public interface AdRewardCallback extends ActivityLifecycleListener {
    void setFinishCallback(FinishCallback finishCallback);
}
