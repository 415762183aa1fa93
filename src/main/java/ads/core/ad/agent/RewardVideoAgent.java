/*
 * Rewarded video agent contract: load, show and close, each keyed by the request's AdParam.
 */
package ads.core.ad.agent;

import ad.core.base.AdParam;

public abstract class RewardVideoAgent extends BaseAgent {
    public abstract void load(AdParam adParam);

    public abstract void show(AdParam adParam);

    public abstract void close(AdParam adParam);
}
