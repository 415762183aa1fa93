package com.vivo.mobilead.antifraud.deviceid2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Parcel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
            Future<String> id = executor.submit(new ServiceBinderIdReader(app)::readId);
            for (int i = 0; i < 300 && !id.isDone(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            assertEquals("id-42", id.get());
        } finally {
            executor.shutdownNow();
        }
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }
}
