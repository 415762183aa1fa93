/*
 * Lifecycle callbacks plus a hook receiving an Activity's request code, result code and result
 * Intent.
 */
package app.ads.callback;

import android.app.Activity;
import android.content.Intent;

public interface AdActivityResultListener extends ActivityLifecycleListener {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
