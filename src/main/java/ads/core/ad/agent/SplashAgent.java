/*
 * Splash agent contract: keeps a link to the network's InitAgent, and open starts a splash from an
 * app id, ids, location id and tag.
 */
package ads.core.ad.agent;

import ad.core.base.AdContainer;
import ad.core.base.AdParam;

public abstract class SplashAgent extends BaseAgent {
    public InitAgent initAgent;

    public abstract void load(AdParam adParam);

    public abstract void show(AdParam adParam, AdContainer listener);

    public abstract void close();

    public abstract void open(String appId, String ids, String locationId, String tag);
}
