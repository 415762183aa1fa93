package ads.core.ad.agent;

import ad.core.base.AdParam;

// Loads native ("msg") ads; each kind of native request has its own entry.
public abstract class MsgAgent extends BaseAgent {
    public abstract void loadMsg(AdParam adParam);

    public abstract void requestMsg(AdParam adParam);

    public abstract void fetchMsg(AdParam adParam);

    public abstract void prepareMsg(AdParam adParam);

    public abstract void obtainMsg(AdParam adParam);
}
