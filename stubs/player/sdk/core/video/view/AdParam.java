/*
 * Stand-in for an outside video player SDK (not in this repo): a player view that plays no media. Given the
 * media's length, play() reports init, loading, ready and start at once and completion when that time has passed
 * on the main looper's clock; the position is the time played so far; pause/resume hold and continue it.
 */
package player.sdk.core.video.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

public class AdParam extends View {
    private final long durationMs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AppHolder listener;
    private long startedAt = -1;
    private long playedMs;
    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            playedMs = durationMs;
            startedAt = -1;
            if (listener != null) {
                listener.onVideoComplete(AdParam.this);
            }
        }
    };

    public AdParam(Context context, long durationMs) {
        super(context);
        this.durationMs = durationMs;
    }

    public void setVideoListener(AppHolder listener) {
        this.listener = listener;
    }

    public void play() {
        if (listener != null) {
            listener.onVideoInit(this);
            listener.onVideoLoading(this);
            listener.onVideoReady(this, durationMs);
            listener.onVideoStart(this);
        }
        resume();
    }

    public void pause() {
        if (startedAt >= 0) {
            playedMs += SystemClock.uptimeMillis() - startedAt;
            startedAt = -1;
            handler.removeCallbacks(complete);
            if (listener != null) {
                listener.onVideoPause(this);
            }
        }
    }

    public void resume() {
        if (startedAt < 0 && playedMs < durationMs) {
            startedAt = SystemClock.uptimeMillis();
            handler.postDelayed(complete, durationMs - playedMs);
        }
    }

    public long getCurrentPosition() {
        return startedAt < 0 ? playedMs : playedMs + SystemClock.uptimeMillis() - startedAt;
    }

    public long getDuration() {
        return durationMs;
    }

    public void destroy() {
        handler.removeCallbacks(complete);
        startedAt = -1;
    }
}
