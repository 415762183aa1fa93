/*
 * Bridges the host's lifecycle callbacks to the shared AppInitManager, turning each event into the
 * matching dispatch call, with no state of its own.
 */
package app.lifecycle;

import app.ads.callback.AdLifecycleCallback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

/**
 * class: LifecycleServiceImpl(应用生命周期服务实现)
 */
@ServiceImpl
public class LifecycleServiceImpl implements AdLifecycleCallback {
    @Override
    public void onActivityCreate(Activity activity) {
        AppInitManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AppInitManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AppInitManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onAppCreate(Application application) {
        AppInitManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onAttachBaseContext(Application application, Context context) {
        // The separate Context argument is ignored; only the Application is forwarded, and it
        // triggers name loading and reInit.
        AppInitManager.getInstance().applicationAttachBaseContext(application);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
    }

    @Override
    public void onDestroy() {
        // Only fetches the shared instance; nothing is torn down.
        AppInitManager.getInstance();
    }

    @Override
    public void init(Context context) {
        // The Context is not used; extensions receive the context held by SdkManager instead.
        AppInitManager.getInstance().init();
    }
}
