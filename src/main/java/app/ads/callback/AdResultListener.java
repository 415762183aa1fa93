/*
 * Lifecycle callbacks plus hooks for a new Intent and for an Activity's request code, result code
 * and result Intent.
 */
package app.ads.callback;

import android.app.Activity;
import android.content.Intent;

public interface AdResultListener extends ActivityLifecycleListener {
    void onNewIntent(Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
