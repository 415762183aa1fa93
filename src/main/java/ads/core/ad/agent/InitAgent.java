package ads.core.ad.agent;

import ad.core.base.RemoteConfig;

// Initialises the ad network from its settings; enabled once the network is ready.
public abstract class InitAgent extends BaseAgent {
    public boolean enabled;

    public abstract void process(RemoteConfig config, Listener listener);

    public interface Listener {
    }
}
