/*
 * View contract: bind a View with a resource id plus animation and language strings, report and
 * end showing, and test a five-argument condition.
 */
package app.ads.callback;

import android.view.View;

public interface AdViewListener {
    boolean isShowing();

    void bindView(View layoutRes, int resId, String animation, String language);

    void dismiss();

    boolean checkCondition(String cond1, String cond2, boolean checkCondition, boolean cond3, boolean cond4);
}
