/*
 * Accumulates usage time in whole seconds and keeps running totals in MmkvStore. resume records a
 * start timestamp. accumulate, called through prepare, adds the seconds since that timestamp to
 * the session and total counts. It adds them to the daily count only when a stored date string
 * equals today's formatted date, and to the recent count only when a stored timestamp lies within
 * the last 24 hours. It then restarts the timestamp. pause and finish do nothing, so time keeps
 * counting from the last resume until the next accumulate.
 */
package analytics.tracking;

import app.util.MmkvStore;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UsageTimer {
    public long totalDuration;
    public long resumeTime;
    public long recentDuration;
    public long sessionDuration;
    public long dayDuration;

    public UsageTimer() {
    }

    public void prepare() {
        accumulate();
    }

    public void accumulate() {
        // A resumeTime of 0 means resume was never called; nothing is counted and the timestamp
        // stays 0.
        if (resumeTime > 0) {
            // Dividing by 1000 truncates: a gap of 2500 gives 2, and the leftover 500 is lost
            // because resumeTime is reset below.
            long duration = (Utils.getCurrentTime() - resumeTime) / 1000;
            if (duration > 0) {
                sessionDuration += duration;
                totalDuration += duration;

                MmkvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 101), totalDuration);
                if (isToday()) {
                    dayDuration += duration;
                    MmkvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 77), dayDuration);
                }
                if (isRecent()) {
                    recentDuration += duration;
                    MmkvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 61), recentDuration);
                }
            }
            // Reset even when duration is 0, so gaps shorter than one unit are dropped, not
            // carried over.
            resumeTime = Utils.getCurrentTime();
        }
    }

    public final String currentDate() {
        // Formats the current time with a fixed pattern and Locale.CHINA; isToday compares the
        // stored string with this result.
        SimpleDateFormat dateFormat = new SimpleDateFormat(HexDecryptUtils.decrypt(new byte[]{}, 106), Locale.CHINA);
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    public boolean isToday() {
        return MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 64), "").equals(currentDate());
    }

    public boolean isRecent() {
        long recentDate = MmkvStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 234), 0);
        long diff = System.currentTimeMillis() - recentDate;
        // 24*60*60*1000 = 86,400,000 ms; a stored time exactly 24 hours ago counts, while a time
        // equal to now or in the future does not.
        return 0 < diff && diff <= 24 * 60 * 60 * 1000;
    }


    public void pause() {
    }

    public void resume() {
        resumeTime = Utils.getCurrentTime();
    }

    public void finish() {

    }

}
