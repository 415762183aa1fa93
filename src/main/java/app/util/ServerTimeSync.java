/*
 * Keeps a clock corrected against network time servers. syncTime runs on a ThreadPoolManager
 * thread and tries each entry in servers until one answers, then records the corrected wall clock
 * together with the elapsed realtime at that moment. now() adds the time elapsed since that pair
 * to the stored wall clock, and falls back to the device clock before any sync.
 */
package app.util;

import android.os.SystemClock;

import app.thread.ThreadPoolManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.sztz.agh.xxy.wqe.dddtpClient;

import java.util.Date;

public class ServerTimeSync {
    public static String TAG = "DNTimeUtils";
    public String[] servers = { };

    public long syncWallClock;
    public long syncElapsedRealtime;
    public boolean synced = false;
    public static ServerTimeSync instance;

    public static ServerTimeSync getInstance() {
        if (instance == null) {
            instance = new ServerTimeSync();
        }
        return instance;
    }

    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public Date now() {
        long ax = SystemClock.elapsedRealtime();
        // Before a sync, currentTimeMillis - elapsedRealtime + ax is simply the device clock.
        // After a sync at elapsed 10,000 with wall clock 1,000,000, a call at elapsed 15,000
        // returns 1,005,000.
        return syncElapsedRealtime == 0 ? new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime() + ax) : new Date(ax - syncElapsedRealtime + syncWallClock);
    }

    public void syncTime() {
        ThreadPoolManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                dddtpClient timeClient = new dddtpClient();
                for (String s : servers) {
                    // Each server is queried with 30000 passed as the timeout, and the first
                    // success ends the loop.
                    if (timeClient.requestTime(s, 30000)) {
                        long t = (timeClient.getNtpTime() + SystemClock.elapsedRealtime() - timeClient.getNtpTimeReference()) / 1000;
                        AppLogger.logInfo(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 219) + t);
                        // Pairing the wall clock with elapsedRealtime, which is monotonic, keeps
                        // later readings from now() unaffected by changes to the device clock.
                        syncElapsedRealtime = SystemClock.elapsedRealtime();
                        syncWallClock = System.currentTimeMillis() + timeClient.getClockOffset();
                        synced = true;
                        break;
                    }
                }
            }
        });
    }
}
