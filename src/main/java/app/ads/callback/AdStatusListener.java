/*
 * Callbacks for loaded (format and network name), failed (placement and status), closed, and
 * clicked (format).
 */
package app.ads.callback;

public interface AdStatusListener {
    void onAdLoaded(String adFormat, String networkName);

    void onAdFailed(String placement, String originalStatus);

    void onAdClosed();

    void onAdClicked(String adFormat);
}
