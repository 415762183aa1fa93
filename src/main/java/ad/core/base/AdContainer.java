/*
 * Gives loaders an activity and a place for ad views by position.
 */
package ad.core.base;

import android.app.Activity;
import android.view.View;

public interface AdContainer {
    Activity getActivity();

    void addADView(View view, String adPosId);
}
