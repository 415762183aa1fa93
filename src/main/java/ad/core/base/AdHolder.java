package ad.core.base;

// A place of the game that holds one ad at a time and follows its events.
public interface AdHolder {
    AdParam getAd();

    int getPriority();

    void load(AdParam adParam);

    void show(AdParam adParam);

    void dismiss();

    void notifyExpire();

    void notifyClick();

    void notifyShow();

    void notifyError(AdReportInfo reportInfo);

    void notifyEvent(AdReportInfo reportInfo);
}
