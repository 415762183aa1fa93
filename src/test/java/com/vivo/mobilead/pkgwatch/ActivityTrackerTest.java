/*
 * Tests ActivityTracker's offer for newly installed apps. Helpers register a labelled package with
 * Robolectric's package manager and search a view tree for a given text. They also poll the main
 * looper until that text shows in the activity. One test shows the offer after a session and a
 * package change, and then checks that a pause clears the foreground flag. The other ages an
 * already notified session, read through reflection, before a recent install is offered.
 */
package com.vivo.mobilead.pkgwatch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.mobilead.manager.AdSdkManager;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {

    /**
     * Depth-first search: a TextView with matching text is returned, otherwise each child of a
     * ViewGroup is searched in order, and null means nothing matched.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void install(Application app, String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // With nonLocalizedLabel set, the package manager reports this label for the app without a
        // string resource.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static void assertShown(ActivityController<Activity> controller, String text) throws InterruptedException {
        View content = controller.get().findViewById(android.R.id.content);
        // Each round runs pending main-looper work and sleeps 10 ms, for at most 300 rounds, so
        // text added through the looper is found before the final assert.
        for (int i = 0; i < 300 && findText(content, text) == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(findText(content, text) != null);
    }

    @Test
    public void installedAppIsOfferedOnTheForegroundPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdSdkManager.getInstance().init(app, "app1");
        // setup takes the activity through create, start and resume, so isForeground is checked
        // against a resumed activity.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        ActivityTracker tracker = ActivityTracker.getInstance();
        assertTrue(tracker.isForeground());

        install(app, "com.example.game", "Example Game");

        tracker.addSession("com.example.game");
        tracker.onPackageChanged("com.example.game");
        assertShown(controller, "Example Game 已安装");

        controller.pause();
        assertFalse(tracker.isForeground());
    }

    @Test
    public void aRecentInstallIsOfferedAfterAnOlderOneIsDropped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdSdkManager.getInstance().init(app, "app1");
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        ActivityTracker tracker = ActivityTracker.getInstance();

        install(app, "com.example.recent", "Recent Game");

        Field field = ActivityTracker.class.getDeclaredField("sessions");
        field.setAccessible(true);
        Map<?, ?> sessions = (Map<?, ?>) field.get(tracker);
        tracker.setTimeoutMillis(Long.MAX_VALUE);
        tracker.addSession("com.example.old");
        tracker.addSession("com.example.recent");
        tracker.onPackageChanged("com.example.old");
        // This loop does not idle the looper; it checks every 10 ms, up to 300 times, until the
        // old session exists and is marked notified.
        for (int i = 0; i < 300 && !(sessions.get("com.example.old") != null
                && ((PageSession) sessions.get("com.example.old")).isNotified()); i++) {
            Thread.sleep(10);
        }
        PageSession old = (PageSession) sessions.get("com.example.old");
        assertTrue(old.isNotified());
        // The old session's creation time moves back 11 minutes (660,000 ms), and the timeout is
        // then cut to 0 before the recent package changes.
        old.setCreateTime(System.currentTimeMillis() - 11 * 60 * 1000);

        tracker.setTimeoutMillis(0);
        tracker.onPackageChanged("com.example.recent");
        assertShown(controller, "Recent Game 已安装");
    }
}
