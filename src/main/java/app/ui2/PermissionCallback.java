/*
 * Listener with two callbacks for callers to implement: one for accepting and one for closing.
 */
package app.ui2;

public interface PermissionCallback {
    void onAccept();

    void onClose();
}
