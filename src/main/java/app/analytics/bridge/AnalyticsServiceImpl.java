/*
 * Forwards analytics and lifecycle callbacks from the AdEventListener interface to the
 * AnalyticsDispatcher singleton, keeping no state of its own. Each method fetches the instance
 * with getInstance() and passes its own arguments on, so any call order or setup rules are those
 * of the dispatcher.
 */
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
    public void trackEvent(Context context, String eventName, HashMap<String, String> parameters) {
        AnalyticsDispatcher.getInstance().event(context, eventName, parameters);
    }

    @Override
    public void onEvent(String eventName, HashMap<String, Object> parameters) {
        // Object-valued events take the dispatcher's crashUpload path rather than event(), which
        // trackEvent uses for String-valued maps.
        AnalyticsDispatcher.getInstance().crashUpload(eventName, parameters);
    }

    @Override
    public void onDestroy() {
        // Only makes sure the dispatcher singleton exists.
        AnalyticsDispatcher.getInstance();
    }

    @Override
    public void onActivityResume(Activity activity) {
        AnalyticsDispatcher.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AnalyticsDispatcher.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AnalyticsDispatcher.getInstance().activityOnPause(activity);
    }

    @Override
    public void onAppCreate(Application application) {
        AnalyticsDispatcher.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onAttachBaseContext(Application application, Context context) {
        AnalyticsDispatcher.getInstance().applicationAttachBaseContext(application, context);
    }

    /**
     * Activity destruction is not forwarded, unlike create, resume and pause, so the dispatcher
     * never hears of it through this class.
     */
    @Override
    public void onActivityDestroy(Activity activity) {
    }

    @Override
    public void init(Context context) {
        // Passes the context to the dispatcher's init; every other method here reaches that same
        // shared instance.
        AnalyticsDispatcher.getInstance().init(context);
    }
}
