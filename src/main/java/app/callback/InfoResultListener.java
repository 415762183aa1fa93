/*
 * Callback that receives an InfoHolder result once it is ready.
 */
package app.callback;

public interface InfoResultListener {
    void onResult(InfoHolder result);
}
