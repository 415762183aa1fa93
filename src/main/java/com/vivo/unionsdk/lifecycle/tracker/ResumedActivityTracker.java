/*
 * Extends the recorder to pick a top activity and to turn activity events into
 * ActivityLifecycleManager states. A resumed activity whose canonical class name passes
 * ActivityFilter.isAllowed becomes the main activity; any other resumed activity becomes the
 * fallback, and getActivity prefers main, then fallback. mergeActivities seeds the map from an
 * earlier snapshot and subscribes to the manager. When onStateChanged sees state 2, it
 * unsubscribes and pushes the manager forward. Later recordState calls push states only once the
 * manager has left state 1.
 */
package com.vivo.unionsdk.lifecycle.tracker;

import android.app.Activity;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.lifecycle.ActivityLifecycleManager;
import com.vivo.unionsdk.lifecycle.ActivityTrackerListener;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

public class ResumedActivityTracker extends ActivityStateRecorder implements ActivityTrackerListener {

    /**
     * Hash of the last resumed activity rejected by ActivityFilter; getActivity uses it only when
     * the main lookup misses.
     */
    private int fallbackActivityHash;
    /**
     * Hash of the last allowed resumed activity, or of a seeded activity in state 3. It starts at
     * 0 and is not cleared on destroy, so later lookups simply miss.
     */
    private int mainActivityHash;

    public void mergeActivities(SparseArray<ActivityInfo> activities) {
        for (int index = 0; index < activities.size(); index++) {
            int key = activities.keyAt(index);
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 131), HexDecryptUtils.decrypt(new byte[]{}, 39) + key);
            // Entries already recorded by callbacks are kept over seeded ones; if several seeded
            // entries are in state 3, the last one by index becomes main.
            if (this.activityInfos.get(key) == null) {
                this.activityInfos.put(key, activities.valueAt(index));
                if (activities.valueAt(index).mState == 3) {
                    this.mainActivityHash = key;
                }
            }
        }
        // Subscribing triggers the manager's replay, posted through ThreadUtils.runOnUiThread,
        // which can reach onStateChanged(2).
        ActivityLifecycleManager.getInstance().addListener(this);
    }

    public Activity getActivity() {
        Activity activity;
        // A destroyed or zero hash returns null here, which falls through to the fallback entry
        // and finally to null.
        ActivityInfo mainInfo = this.activityInfos.get(this.mainActivityHash);
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 70), Base64DecryptUtils.decrypt(new byte[]{}, 127) + this.mainActivityHash + Base64DecryptUtils.decrypt(new byte[]{}, 72) + mainInfo);
        if (mainInfo != null) {
            return mainInfo.mActivity;
        }
        ActivityInfo fallbackInfo = this.activityInfos.get(this.fallbackActivityHash);
        if (fallbackInfo != null) {
            activity = fallbackInfo.mActivity;
        } else {
            activity = null;
        }
        return activity;
    }

    @Override
    public void recordState(Activity activity, int state) {
        int id = activity.hashCode();
        boolean isFirst = false;
        boolean isStop = false;
        boolean isSuspend = false;
        // Checked before super.recordState, so it marks an event arriving while the map is empty.
        if (this.activityInfos.size() == 0) {
            isFirst = true;
        }
        if (state == 3) {
            if (ActivityFilter.isAllowed(activity.getClass().getCanonicalName())) {
                LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 53), HexDecryptUtils.decrypt(new byte[]{}, 182));
                this.mainActivityHash = id;
            } else {
                LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 90), Base64DecryptUtils.decrypt(new byte[]{}, 52));
                this.fallbackActivityHash = id;
            }
        } else if (this.mainActivityHash == id && state == 5) {
            LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 105), HexDecryptUtils.decrypt(new byte[]{}, 199));
            isStop = true;
        } else if (this.mainActivityHash == id && state == 4) {
            LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 94), HexDecryptUtils.decrypt(new byte[]{}, 114));
            isSuspend = true;
        }
        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 78), HexDecryptUtils.decrypt(new byte[]{}, 15) + id + Base64DecryptUtils.decrypt(new byte[]{}, 143) + state);
        super.recordState(activity, state);
        // Transitions are only forwarded once the manager has left its initial state.
        if (ActivityLifecycleManager.getInstance().getState() != 1) {
            // One event can push several states in order. For example, with the manager at 2, the
            // first activity created into an empty map sets 3; resuming an allowed activity later
            // sets 4; destroying the last recorded activity sets 6.
            if (isFirst) {
                ActivityLifecycleManager.getInstance().setState(3);
            }
            if (isStop) {
                ActivityLifecycleManager.getInstance().setState(7);
            }
            if (isSuspend) {
                ActivityLifecycleManager.getInstance().setState(5);
            } else if (state == 3 && ActivityFilter.isAllowed(activity.getClass().getCanonicalName())) {
                ActivityLifecycleManager.getInstance().setState(4);
            }
            if (this.activityInfos.size() == 0) {
                ActivityLifecycleManager.getInstance().setState(6);
            }
        }
    }

    @Override
    public void onStateChanged(int state) {
        // Only state 2 is handled: the tracker unsubscribes, then catches the manager up to 3 if
        // any activity is recorded and to 4 if the main entry is present.
        if (state == 2) {
            ActivityLifecycleManager.getInstance().removeListener(this);
            if (this.activityInfos.size() > 0) {
                ActivityLifecycleManager.getInstance().setState(3);
            }
            if (this.activityInfos.get(this.mainActivityHash) != null) {
                ActivityLifecycleManager.getInstance().setState(4);
            }
        }
    }
}
