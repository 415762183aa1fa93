/*
 * Points ConfigStore's server setting at a local ReportServer through a system property and checks
 * EventUploader's retry path. A batch is sent compressed and the uploading flag returns to 0. A
 * batch that cannot be sent is put back through insertEvent. Uploads are skipped while one is
 * running or the clock is unsynced.
 */
package app.data.storage.database.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.config.ConfigStore;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.report.ReportServer;

@RunWith(RobolectricTestRunner.class)
public class EventUploaderTest {
    private ReportServer server;

    @Before
    public void setUp() throws Exception {
        server = new ReportServer();
        // The property is set before each test and cleared after, so no test sends to another
        // test's server.
        System.setProperty(ConfigStore.SERVER_SETTING, server.address());
    }

    @After
    public void tearDown() {
        System.clearProperty(ConfigStore.SERVER_SETTING);
        server.stop();
    }

    @Test
    public void aBatchIsSentCompressedToTheReportServer() throws Exception {
        JSONArray batch = new JSONArray().put(new JSONObject().put("event", "shop"));
        String body = new JSONObject().put("events", batch).toString();
        EventUploader uploader = EventUploader.getInstance();
        // Marks an upload as running; retryUpload must set it back to 0 when it is done.
        uploader.uploading = 1;

        uploader.retryUpload(ConfigStore.getInstance().compress(body), batch);

        assertEquals(1, server.received.size());
        // The received body equals the uncompressed JSON, so the compression was undone on the
        // way.
        assertEquals(body, server.received.get(0).body);
        assertEquals(0, uploader.uploading);
    }

    @Test
    public void aBatchThatCannotBeSentGoesBackIntoTheEventTable() throws Exception {
        JSONArray batch = new JSONArray().put(new JSONObject().put("event", "shop"));
        final List<String> stored = new ArrayList<>();
        // Overrides insertEvent to capture what would go back into the table, without a database.
        EventUploader uploader = new EventUploader() {
            @Override
            public void insertEvent(String channel, String reportJson) {
                stored.add(reportJson);
            }
        };
        // Port 0 binds a free port; closing the socket at once leaves an address with no listener,
        // so the send fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(ConfigStore.SERVER_SETTING, "127.0.0.1:" + closed.getLocalPort());
        }

        uploader.retryUpload(ConfigStore.getInstance().compress(batch.toString()), batch);

        assertEquals(1, stored.size());
        // What is stored is the single event object, not the batch array around it.
        assertEquals("{\"event\":\"shop\"}", stored.get(0));
    }

    @Test
    public void uploadsWaitForTheServerTimeAndTheDatabase() {
        EventUploader uploader = new EventUploader();
        uploader.uploading = 1;
        assertTrue(uploader.shouldSkipUpload());
        uploader.uploading = 0;
        // the clock is not synced with a time server yet
        assertTrue(uploader.shouldSkipUpload());
    }
}
