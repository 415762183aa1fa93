/*
 * Runs ServerTimeSync against a one-shot SNTP server on a loopback UDP socket. One test answers a
 * single request with a clock one hour ahead and expects the sync flag set and now() shifted by
 * that hour, within five seconds. The other never answers and expects no sync and now() close to
 * the device clock.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import android.util.Log;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ServerTimeSyncTest {
    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3600_000L;

    @Before
    public void quietDefaultTag() {
        // LogcatPrinter decorates messages of a loggable default tag with a hidden separator, which fails
        // with the decrypt stand-in; as on a device whose log level hides that tag, it stays off here.
        ShadowLog.setLoggable("", Log.ASSERT);
    }

    // An SNTP server on 127.0.0.1 whose clock runs one hour ahead.
    private static Thread serveOnce(DatagramSocket socket) {
        Thread thread = new Thread(() -> {
            try {
                // 48 bytes is the size of a basic SNTP packet with no extension fields.
                byte[] buf = new byte[48];
                DatagramPacket request = new DatagramPacket(buf, buf.length);
                socket.receive(request);
                byte[] answer = new byte[48];
                answer[0] = 0x1c; // version 3, server mode
                // Copies the request's transmit timestamp (bytes 40 to 47) into the answer's
                // originate field (24 to 31), which lets the client match the answer to its
                // request.
                System.arraycopy(buf, 40, answer, 24, 8);
                // Unix milliseconds become seconds, plus the seconds from 1900 to 1970, since NTP
                // time counts from 1900.
                long seconds = (System.currentTimeMillis() + HOUR) / 1000 + 2208988800L;
                // Writes the 32-bit seconds big-endian into the receive (32) and transmit (40)
                // timestamps and leaves their fraction bytes zero; i = 3 shifts by 0 to put the
                // lowest byte at offset + 3, and i = 0 shifts by 24 to put the highest byte at
                // offset.
                for (int offset : new int[]{32, 40}) {
                    for (int i = 3; i >= 0; i--) {
                        answer[offset + i] = (byte) (seconds >> (8 * (3 - i)));
                    }
                }
                socket.send(new DatagramPacket(answer, 48, request.getSocketAddress()));
            } catch (Exception ignored) {
            }
        });
        thread.start();
        return thread;
    }

    @Test
    public void syncTimeTakesTheServersClock() throws Exception {
        ServerTimeSync sync = new ServerTimeSync();
        try (DatagramSocket server = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            sync.servers = new String[]{"127.0.0.1:" + server.getLocalPort()};
            Thread thread = serveOnce(server);
            sync.syncTime();
            // The join is capped at 5 s so a request that never comes cannot hang the test, and
            // the poll then allows up to 100 × 20 ms = 2 s for synced to be set after syncTime
            // returns.
            thread.join(5000);
            for (int i = 0; i < 100 && !sync.synced; i++) {
                Thread.sleep(20);
            }
        }
        assertTrue(sync.synced);
        long ahead = sync.now().getTime() - System.currentTimeMillis();
        // The ±5000 ms window covers the round trip and the whole-second timestamps.
        assertTrue("ahead " + ahead, ahead > HOUR - 5000 && ahead < HOUR + 5000);
    }

    @Test
    public void withoutAnswerTheDeviceClockStays() throws Exception {
        ServerTimeSync sync = new ServerTimeSync();
        try (DatagramSocket silent = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            sync.servers = new String[]{"127.0.0.1:" + silent.getLocalPort()};
            sync.syncTime();
            // 300 ms gives the request time to go unanswered before the socket closes.
            Thread.sleep(300);
        }
        assertFalse(sync.synced);
        assertTrue(Math.abs(sync.now().getTime() - System.currentTimeMillis()) < 5000);
    }
}
