package app.ads.callback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public interface ActivityLifecycleListener {
    void init(Context context);

    void onAppCreate(Application application);

    void onAttach(Application application, Context baseContext);

    void onEnter(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onLeave(Activity activity);

    void onDestroy();
}
