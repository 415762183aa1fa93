/*
 * Forwards activity lifecycle callbacks from the ad app listener interface to the AgentManager
 * singleton. init starts the manager, and activity create, resume and pause pass the activity on.
 * App creation, base-context attachment and activity destruction are accepted but do nothing here.
 */
package app.callback;

import app.ads.callback.AdAppListener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.torletor.agent.core.AgentManager;
import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class ActivityTracker implements AdAppListener {
    @Override
    public void init(Context context) {
        // The context argument is not passed on, because the manager is initialised with no
        // arguments.
        AgentManager.getInstance().init();
    }

    @Override
    public void onActivityResume(Activity activity) {
        AgentManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AgentManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AgentManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onAppCreate(Application application) {
    }

    @Override
    public void onAttachBaseContext(Application application, Context baseContext) {
    }

    @Override
    public void onActivityDestroy(Activity activity) {
    }

    @Override
    public void onDestroy() {
        AgentManager.getInstance();
    }
}
