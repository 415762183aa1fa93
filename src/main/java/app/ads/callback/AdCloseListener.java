/*
 * Callbacks taking a numeric current value with a text maximum, a title and a progress value, plus
 * init and close steps.
 */
package app.ads.callback;

public interface AdCloseListener {
    void onStatus(int current, String max);

    void init();

    void onClose();

    void setTitle(String title);

    void setProgress(int progress);
}
