/*
 * Keeps a map from each tracked activity's hashCode to an ActivityInfo holding the activity and
 * its latest lifecycle step, fed by application-wide lifecycle callbacks. register and unregister
 * attach the callbacks object to the Application obtained from the given context. Each callback
 * maps its event to a number from 1 (created) to 6 (destroyed) and passes it to recordState, which
 * a subclass can override to act around the map update.
 */
package com.vivo.unionsdk.lifecycle.tracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

public class ActivityStateRecorder {

    /**
     * Keyed by Activity.hashCode; getActivityInfos hands out this same live map, not a copy.
     */
    public SparseArray<ActivityInfo> activityInfos = new SparseArray<>();

    private Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            recordState(activity, 1);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            recordState(activity, 6);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            recordState(activity, 4);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            recordState(activity, 3);
        }

        // Saving instance state is not a tracked step and leaves the map untouched.
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            recordState(activity, 2);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            recordState(activity, 5);
        }
    };

    /**
     * Casts the application context to Application; unregister must receive the same callbacks
     * instance for removal to match.
     */
    public void register(Context c) {
        ((Application) c.getApplicationContext()).registerActivityLifecycleCallbacks(callbacks);
    }

    public void unregister(Context c) {
        ((Application) c.getApplicationContext()).unregisterActivityLifecycleCallbacks(callbacks);
    }

    public void recordState(Activity activity, int state) {
        int id = activity.hashCode();
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 54), Base64DecryptUtils.decrypt(new byte[]{}, 132) + id + Base64DecryptUtils.decrypt(new byte[]{}, 223) + state);
        // Destruction (6) drops the entry entirely. Any other state updates an existing entry in
        // place or creates one. For example, resumed (3) on an unseen activity adds a new
        // ActivityInfo with state 3.
        if (state == 6) {
            this.activityInfos.remove(id);
        } else if (this.activityInfos.get(id) != null) {
            this.activityInfos.get(id).mState = state;
        } else {
            this.activityInfos.put(id, new ActivityInfo(activity, state));
        }
    }

    public SparseArray<ActivityInfo> getActivityInfos() {
        return this.activityInfos;
    }
}
