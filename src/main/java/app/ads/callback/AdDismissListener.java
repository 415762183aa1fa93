/*
 * Single-method callback for dismissal.
 */
package app.ads.callback;

public interface AdDismissListener {
    void onDismiss();
}
