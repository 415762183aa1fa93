/*
 * Posts notifications through NotificationHelper into Robolectric's NotificationManager and reads
 * them back through its shadow. A first style-3 notification is posted with its title. A progress
 * update for the first of two downloads keeps to the notification whose id is that url's hash, in
 * a channel named by the same hash.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
    private NotificationHelper helper;
    private NotificationManager manager;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        helper = new NotificationHelper(app);
        // the helper asks for the notification service by a hidden name: it is handed the service here
        manager = app.getSystemService(NotificationManager.class);
        helper.notificationManager = manager;
    }

    @Test
    public void aFirstNotificationOfStyleThreeIsPosted() {
        helper.showNotification("Update", "ready", "http://127.0.0.1:8/a.apk", 0, 3);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals("Update", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle());
    }

    @Test
    public void progressOfTheFirstOfTwoDownloadsKeepsItsOwnNotification() {
        String first = "http://127.0.0.1:8/a.apk";

        helper.showNotification("First", "ready", first, 0, 3);
        helper.showNotification("Second", "ready", "http://127.0.0.1:8/b.apk", 0, 3);
        // Progress for the first url comes after the second was posted and must not take over the
        // second's notification.
        helper.updateProgress(40, first);

        // The notification id is hashString of the url, so each url keeps its own entry.
        android.app.Notification shown = shadowOf(manager).getNotification(helper.hashString(first));
        assertEquals("First", shadowOf(shown).getContentTitle());
        assertEquals(String.valueOf(helper.hashString(first)), shown.getChannelId());
    }
}
