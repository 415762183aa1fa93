package ads.core.ad.agent;

import ad.core.base.AdListener;
import ad.core.base.AdParam;

public abstract class BannerAgent extends BaseAgent {
    public abstract void load(AdParam adParam);

    public abstract void show(AdParam adParam, AdListener listener);

    public abstract void close(AdParam adParam);
}
