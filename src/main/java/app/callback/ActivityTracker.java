package app.callback;

import app.ads.callback.AdAppListener;

import android.app.Activity;
import android.content.Context;

import com.torletor.agent.core.AgentManager;
import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class ActivityTracker implements AdAppListener {
    @Override
    public void init(Context context) {
        AgentManager.getInstance().init();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AgentManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AgentManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        AgentManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onDestroy() {
        AgentManager.getInstance();
    }
}
