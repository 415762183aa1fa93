/*
 * Checks two ways of reading an id. In the first test Robolectric binds a Binder that answers
 * every transaction with no exception and the string "id-42". The id is read on a worker thread
 * while the test thread pumps the main looper, and no service connection may stay bound
 * afterwards. In the second test ContentProviderIdReader and ContentIdFetcher each get a cursor
 * with no rows. Each must return an empty id and close that cursor.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.database.MatrixCursor;
import android.os.Binder;
import android.os.Parcel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ServiceBinderIdReaderTest {

    @Test
    public void theServiceIsUnboundAfterTheIdIsRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                reply.writeString("id-42");
                return true;
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", ""), service);

        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            // readId runs off the test thread so the loop below can keep idling the main looper,
            // where Robolectric runs service connection callbacks; the loop runs at most 300
            // rounds of 10 ms.
            Future<String> id = executor.submit(new ServiceBinderIdReader(app)::readId);
            for (int i = 0; i < 300 && !id.isDone(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            assertEquals("id-42", id.get());
        } finally {
            executor.shutdownNow();
        }
        // One more idle runs any main-looper work still queued after the id came back, before the
        // bound connections are counted.
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void aProviderAnswerWithoutRowsGivesNoIdAndIsClosed() {
        Application app = RuntimeEnvironment.getApplication();
        for (DeviceIdReader reader : new DeviceIdReader[]{new ContentProviderIdReader(app), new ContentIdFetcher(app)}) {
            // Each reader gets a fresh MatrixCursor, because the previous reader must already have
            // closed its own; the BaseCursor wrapper forwards only the calls listed here.
            MatrixCursor rows = new MatrixCursor(new String[]{""});
            shadowOf(app.getContentResolver()).setCursor(new BaseCursor() {
                @Override
                public boolean moveToFirst() {
                    return rows.moveToFirst();
                }

                @Override
                public boolean moveToNext() {
                    return rows.moveToNext();
                }

                @Override
                public boolean isAfterLast() {
                    return rows.isAfterLast();
                }

                @Override
                public int getColumnIndex(String name) {
                    return rows.getColumnIndex(name);
                }

                @Override
                public String getString(int column) {
                    return rows.getString(column);
                }

                @Override
                public void close() {
                    rows.close();
                }
            });
            assertEquals("", reader.readId());
            // The reader's class name is the failure message, so a failure shows which of the two
            // readers left its cursor open.
            assertTrue(reader.getClass().getSimpleName(), rows.isClosed());
        }
    }
}
