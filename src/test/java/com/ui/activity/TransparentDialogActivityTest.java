/*
 * Starts a local game server, points the client at it through a system property, and asks the
 * reward listener to open the server's notice. The helper polls for up to three seconds, draining
 * the main looper, until an activity has been started from the game activity. With no notice
 * stored nothing opens. Once the server holds one, the started intent builds the transparent
 * dialog activity, which shows the title and finishes only on a touch outside its window.
 */
package com.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.cdkey.dialog.RewardListener;
import app.net.client.GameServerClient;
import host.GameServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransparentDialogActivityTest {

    // The activity that the game's notice call opened from the game's activity once the server answered, or null.
    private static Intent noticeOpened(Activity game) throws InterruptedException {
        RewardListener.getInstance().openActivityNotice();
        Intent intent = null;
        // The server answers on another thread, so the loop sleeps in 20 ms steps and drains the
        // looper each time; after 3000 ms without a started activity it gives up and returns null.
        for (long end = System.currentTimeMillis() + 3000; intent == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(game).getNextStartedActivity();
        }
        return intent;
    }

    @Test
    public void showsTheServersNoticeOnlyWhenItHoldsOneAndClosesOnATouchOutside() throws Exception {
        // Port 0 lets the server take any free port, and its address is read back for the client
        // property.
        GameServer server = GameServer.start(0);
        System.setProperty(GameServerClient.SERVER_PROPERTY, server.address());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        RewardListener.getInstance().initContext(game);
        try {
            assertNull(noticeOpened(game));
            server.addNotice(new JSONObject().put("title", "维护通知"));
            Intent intent = noticeOpened(game);
            TransparentDialogActivity activity = Robolectric.buildActivity(TransparentDialogActivity.class, intent).setup().get();
            assertEquals("维护通知", activity.titleView.getText().toString());

            long now = SystemClock.uptimeMillis();
            // ACTION_DOWN is not handled and leaves the activity running, while ACTION_OUTSIDE
            // returns true and finishes it.
            assertFalse(activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0)));
            assertFalse(activity.isFinishing());
            assertTrue(activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, 5, 5, 0)));
            assertTrue(activity.isFinishing());
        } finally {
            server.stop();
        }
    }
}
