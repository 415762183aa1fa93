/*
 * Receives the confirm and cancel presses from LoginTipDialog's two buttons.
 */
package app.login.listener;

public interface LoginTipListener {
    void onConfirm();

    void onCancel();
}
