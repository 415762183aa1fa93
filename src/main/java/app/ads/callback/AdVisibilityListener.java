/*
 * Toggles whether the dialog is enabled, recenters it and shows it.
 */
package app.ads.callback;

public interface AdVisibilityListener {
    void setDialogEnabled(boolean enabled);

    void recenterDialog();

    void showDialog();
}
