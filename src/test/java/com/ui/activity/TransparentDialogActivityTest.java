package com.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.util.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransparentDialogActivityTest {

    @Test
    public void showsTheNoticeAndClosesOnATouchOutside() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransparentDialogActivity.class);
        intent.putExtra("", "维护通知"); // the title's key is hidden ("" with the decrypt stand-in)
        TransparentDialogActivity activity = Robolectric.buildActivity(TransparentDialogActivity.class, intent).setup().get();
        assertEquals("维护通知", activity.titleView.getText().toString());
        assertTrue(PrefsUtils.getBoolean("", "", false));

        long now = SystemClock.uptimeMillis();
        assertFalse(activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        assertFalse(activity.isFinishing());
        assertTrue(activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, 5, 5, 0)));
        assertTrue(activity.isFinishing());
    }
}
