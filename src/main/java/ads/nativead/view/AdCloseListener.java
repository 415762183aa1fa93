/*
 * Callback that release(1) invokes when an ad view closes.
 */
package ads.nativead.view;

public interface AdCloseListener {
    void onClose();
}
