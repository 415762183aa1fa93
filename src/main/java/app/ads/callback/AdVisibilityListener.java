package app.ads.callback;

public interface AdVisibilityListener {
    void setVisible(boolean visible);

    void onShow();

    void onHide();
}
