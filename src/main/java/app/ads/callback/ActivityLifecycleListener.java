/*
 * Declares the shared lifecycle callbacks: an init with a Context, app-level create and
 * attach-base-context hooks, per-Activity create, resume, pause and destroy hooks, and a final
 * destroy.
 */
package app.ads.callback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public interface ActivityLifecycleListener {
    void init(Context context);

    void onAppCreate(Application application);

    void onAttachBaseContext(Application application, Context baseContext);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);

    void onDestroy();
}
