/*
 * Holds one process-wide integer lifecycle state and passes each change to registered
 * ActivityTrackerListener objects. initialize attaches the owned ResumedActivityTracker to the
 * application and seeds it with known activities. The tracker then subscribes itself and drives
 * setState from activity callbacks. A new listener gets the states leading up to the current one
 * replayed in a SafetyTask handed to ThreadUtils.runOnUiThread. setState notifies listeners
 * directly on the caller's thread, and getTopActivity returns whatever activity the tracker has
 * chosen.
 */
package com.vivo.unionsdk.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.lifecycle.tracker.ResumedActivityTracker;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityLifecycleManager {

    /**
     * Starts at 1 and changes only through setState.
     */
    private int state;
    private List<ActivityTrackerListener> listeners;
    private ResumedActivityTracker tracker;

    /**
     * Private, so the only instance is the one InstanceHolder builds.
     */
    private ActivityLifecycleManager() {
        this.state = 1;
        this.listeners = new ArrayList();
        this.tracker = new ResumedActivityTracker();
    }

    // Replays the state transitions up to the current state to a newly added listener.
    private void notifyListener(final ActivityTrackerListener listener) {
        // Captured before posting, so the replay reflects the state at the moment the listener was
        // added, even if setState runs before the task does.
        final int currentState = this.state;
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                // Every replay starts with 1. For example, current state 4 yields 1, 2, 3, 4,
                // state 6 yields 1, 2, and state 7 yields only 1 because no branch matches it.
                listener.onStateChanged(1);
                if (currentState == 2 || currentState == 6) {
                    listener.onStateChanged(2);
                }
                if (currentState == 3 || currentState == 5) {
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                }
                if (currentState == 4) {
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                    listener.onStateChanged(4);
                }
            }
        });
    }

    /**
     * The JVM creates the static field when this holder class is first initialized, so
     * construction happens once, on the first getInstance call.
     */
    public static class InstanceHolder {

        private static final ActivityLifecycleManager instance = new ActivityLifecycleManager();

        public static ActivityLifecycleManager getInstance() {
            return instance;
        }
    }

    public static ActivityLifecycleManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public int getState() {
        return this.state;
    }

    public void initialize(Context context, SparseArray<ActivityInfo> activityInfos) {
        this.tracker.register(context);
        this.tracker.mergeActivities(activityInfos);
    }

    public void removeListener(ActivityTrackerListener listener) {
        this.listeners.remove(listener);
    }

    public Activity getTopActivity() {
        return this.tracker.getActivity();
    }

    /**
     * A listener is never stored twice, but notifyListener runs on every call, so re-adding an
     * existing listener replays the sequence to it again.
     */
    public void addListener(ActivityTrackerListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
        notifyListener(listener);
    }

    public void setState(int state) {
        // An unchanged value is only logged, so setState never notifies the same state twice in a
        // row.
        if (this.state == state) {
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 155), HexDecryptUtils.decrypt(new byte[]{}, 198) + state);
            return;
        }
        this.state = state;
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 146), HexDecryptUtils.decrypt(new byte[]{}, 180) + state);
        // A copy is iterated because a listener may remove itself inside onStateChanged, as
        // ResumedActivityTracker does on state 2. Without the copy, the ArrayList iterator would
        // fail.
        List<ActivityTrackerListener> copyList = new ArrayList(this.listeners);
        for (ActivityTrackerListener item : copyList) {
            item.onStateChanged(state);
        }
    }
}
