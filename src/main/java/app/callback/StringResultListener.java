/*
 * Callback that receives a result delivered as one string.
 */
package app.callback;

public interface StringResultListener {
    void onResult(String result);
}
