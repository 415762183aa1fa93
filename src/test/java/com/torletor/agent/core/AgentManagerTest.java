/*
 * Drives a login through the agent manager to a stub platform adapter of type 2 and back to the
 * caller's listener. The adapter is added directly to the manager's agent list, and an activity
 * tracker's create callback reaches its onCreate before any login. The test then checks that the
 * manager exposes the adapter's result and login state, that a login for type 5 calls the listener
 * with null, and that the overload without a listener still reaches the adapter.
 */
package com.torletor.agent.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.callback.ActivityTracker;
import app.callback.InfoHolder;
import app.callback.InfoResultListener;

import android.app.Activity;
import android.content.Intent;

import com.platform.base.PlatformAdapter;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AgentManagerTest {

    /**
     * The stub's login counts calls and answers at once with the same holder, so the caller's
     * result can be compared by identity. isLogined turns true after the first login.
     */
    static class TestAdapter extends PlatformAdapter {
        final InfoHolder result = new InfoHolder();
        int logins;
        int created;

        public int getType() { return 2; }
        public boolean isSupport() { return true; }
        public boolean isInited() { return true; }
        public boolean isLogined() { return logins > 0; }
        public void login(InfoResultListener listener) { logins++; listener.onResult(result); }
        public void logout() {}
        public InfoHolder getLoginResult() { return result; }
        public InfoHolder getUserInfo() { return result; }
        public void share(HashMap<String, String> userInfo, InfoResultListener listener) {}
        public void updateUserInfo(InfoResultListener listener, int accountType) {}
        public void updateUserInfo(InfoResultListener listener) {}
        public void askPeopleForSomething(int type, String[] list, String description, String actionType, InfoResultListener listener) {}
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}
        public void onCreate(Activity activity) { created++; }
    }

    @Test
    public void loginRunsToTheRegisteredAdapterAndBackToTheCallersListener() {
        TestAdapter adapter = new TestAdapter();
        adapter.result.values.put("uid", "42");
        // The adapter is registered by adding it to the list the manager exposes; lookups for type
        // 2 then find it.
        AgentManager.getAgents(AgentManager.getInstance()).add(adapter);
        ActivityTracker tracker = new ActivityTracker();
        tracker.init(RuntimeEnvironment.getApplication());
        // The activity is built but not set up, so only the tracker's create callback reaches the
        // adapter, counted once.
        tracker.onActivityCreate(Robolectric.buildActivity(Activity.class).get());
        assertEquals(1, adapter.created);

        final InfoHolder[] received = new InfoHolder[1];
        InfoResultListener listener = new InfoResultListener() {
            public void onResult(InfoHolder result) {
                received[0] = result;
            }
        };
        AgentManager.getInstance().login(2, listener);
        // The answer may be posted to the main looper, so the looper is drained before checking.
        ShadowLooper.idleMainLooper();
        assertSame(adapter.result, received[0]);
        assertEquals("42", AgentManager.getInstance().getLoginResult(2).get("uid"));
        assertEquals(true, AgentManager.getInstance().isLogined(2));

        AgentManager.getInstance().login(5, listener);
        ShadowLooper.idleMainLooper();
        // received[0] still held the adapter's result, so null here proves the listener was called
        // again with null for a type with no adapter.
        assertNull(received[0]);
        assertNull(AgentManager.getInstance().getLoginResult(5));

        AgentManager.getInstance().login(2);
        ShadowLooper.idleMainLooper();
        // The overload without a listener still calls the adapter, raising its counter from 1 to
        // 2.
        assertEquals(2, adapter.logins);
    }
}
