/*
 * Single-method callback that receives one string value, named token.
 */
package app.http.callback.listener;

public interface ResultCallback {
    void onResult(String token);
}
