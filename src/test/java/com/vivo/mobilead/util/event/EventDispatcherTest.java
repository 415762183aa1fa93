/*
 * Checks that EventDispatcher registers its EventReceiver with the not-exported flag once a
 * listener exists for the ad. Robolectric's export-flag validation is turned on only around
 * activateReceiver and cleared in a finally block, so the property does not leak into later tests.
 */
package com.vivo.mobilead.util.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import com.vivo.mobilead.manager.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {

    @Test
    public void theEventReceiverIsRegisteredForThisAppAlone() {
        Application app = RuntimeEnvironment.getApplication();
        // The holder is given the application before any registration happens.
        AppContextHolder.getInstance().init(app, "app1");
        // A listener for ad1 is added before activation; its body is empty because only the
        // registration is checked.
        EventDispatcher.getInstance().addListener("ad1", event -> { });
        // as a platform of API 34 or later does for an app that targets it
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        try {
            EventDispatcher.getInstance().activateReceiver("ad1");
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
        // Other receivers may be registered on the app, so the list is scanned for the
        // EventReceiver type.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof EventDispatcher.EventReceiver) {
                // Masking with the flag lets other flag bits be present without failing the check.
                assertEquals(Context.RECEIVER_NOT_EXPORTED, wrapper.flags & Context.RECEIVER_NOT_EXPORTED);
                return;
            }
        }
        // Reached only when no EventReceiver was found among the registrations.
        throw new AssertionError("no event receiver registered");
    }
}
