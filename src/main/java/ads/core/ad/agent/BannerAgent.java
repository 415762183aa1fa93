/*
 * Banner agent contract: load an ad for a request, show it into a container, and close it.
 */
package ads.core.ad.agent;

import ad.core.base.AdContainer;
import ad.core.base.AdParam;

public abstract class BannerAgent extends BaseAgent {
    public abstract void load(AdParam adParam);

    public abstract void show(AdParam adParam, AdContainer listener);

    public abstract void close(AdParam adParam);
}
