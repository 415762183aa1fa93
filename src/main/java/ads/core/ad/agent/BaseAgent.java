package ads.core.ad.agent;

import ad.core.base.AdParam;

import java.util.HashMap;

// Base of the per-type agents of an ad network plugin: the ads it has loaded, by ad id.
public abstract class BaseAgent {
    public final HashMap<String, AdParam> loadedAds = new HashMap<>();

    // drops the cached ad of this id
    public void clear(String adId) {
        loadedAds.remove(adId);
    }
}
