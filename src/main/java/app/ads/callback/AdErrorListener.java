/*
 * Single callback carrying an error message string.
 */
package app.ads.callback;

public interface AdErrorListener {
    void onError(String errorMessage);
}
