/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package app.http.callback;

public interface FinishCallback {
    void onFinish();
}
