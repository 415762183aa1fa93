package app.analytics.bridge;

import app.ads.callback.AdEventListener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.talmetec.dispatch.AnalyticsDispatcher;
import com.razerdp.annotations.modules.ServiceImpl;

import java.util.HashMap;

@ServiceImpl
public class AnalyticsServiceImpl implements AdEventListener {
    @Override
    public void onConfigure(Context context, String eventName, HashMap<String, String> parameters) {
        AnalyticsDispatcher.getInstance().event(context, eventName, parameters);
    }

    @Override
    public void onEvent(String eventName, HashMap<String, Object> parameters) {
        AnalyticsDispatcher.getInstance().crashUpload(eventName, parameters);
    }

    @Override
    public void onDestroy() {
        // Only makes sure the dispatcher singleton exists.
        AnalyticsDispatcher.getInstance();
    }

    @Override
    public void activityOnResume2(Activity activity) {
        AnalyticsDispatcher.getInstance().activityOnResume(activity);
    }

    @Override
    public void activityOnCreate2(Activity activity) {
        AnalyticsDispatcher.getInstance().activityOnCreate(activity);
    }

    @Override
    public void activityOnPause2(Activity activity) {
        AnalyticsDispatcher.getInstance().activityOnPause(activity);
    }

    @Override
    public void applicationOnCreate(Application application) {
        AnalyticsDispatcher.getInstance().applicationOnCreate(application);
    }

    @Override
    public void applicationAttachBaseContext2(Application application, Context context) {
        AnalyticsDispatcher.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void init(Context context) {
        AnalyticsDispatcher.getInstance().init(context);
    }
}
