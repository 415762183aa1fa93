/*
 * Pairs an activity with an int state, the element type of the SparseArray that
 * IClientPolicy.createClient receives.
 */
package com.vivo.unionsdk.open.shared;

import android.app.Activity;

public class ActivityInfo {
    public Activity mActivity;
    public int mState;

    public ActivityInfo(Activity activity, int state) {
        this.mActivity = activity;
        this.mState = state;
    }
}
