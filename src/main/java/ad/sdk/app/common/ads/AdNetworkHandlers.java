package ad.sdk.app.common.ads;

import app.ads.callback.AdNetworkHandler;

// The ad-request gate in use: the AdNetworkHandler service that the registry holds.
public class AdNetworkHandlers {
    public static AdNetworkHandler activeHandler;
}
