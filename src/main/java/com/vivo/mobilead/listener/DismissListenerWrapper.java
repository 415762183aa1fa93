package com.vivo.mobilead.listener;

import android.content.DialogInterface;

/**
 * Hands a dialog's OnDismissListener call on to a listener that may be absent.
 */
public class DismissListenerWrapper<T extends DialogInterface.OnDismissListener> implements DialogInterface.OnDismissListener {
    private final T listener;

    public DismissListenerWrapper(T listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null) {
            listener.onDismiss(dialog);
        }
    }
}
