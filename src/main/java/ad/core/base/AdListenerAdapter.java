package ad.core.base;

import android.view.ViewGroup;

public abstract class AdListenerAdapter implements AdListener {

    // the container the ad is shown in, when the listener knows it
    public ViewGroup getParent() {
        return null;
    }
}
