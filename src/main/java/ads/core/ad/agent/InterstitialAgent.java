/*
 * Interstitial agent contract: load, show and close, each with an alternate entry, all keyed by
 * the request's AdParam.
 */
package ads.core.ad.agent;

import ad.core.base.AdParam;

public abstract class InterstitialAgent extends BaseAgent {
    public abstract void load(AdParam adParam);

    public abstract void loadAlternate(AdParam adParam);

    public abstract void show(AdParam adParam);

    public abstract void showAlternate(AdParam adParam);

    public abstract void close(AdParam adParam);

    public abstract void closeAlternate(AdParam adParam);
}
