package ad.core.base;

import android.view.ViewGroup;

public abstract class AdContainerAdapter implements AdContainer {

    // the container the ad is shown in, when the listener knows it
    public ViewGroup getParent() {
        return null;
    }
}
