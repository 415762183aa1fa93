/*
 * Stand-in for an outside video player SDK (not in this repo): a player view that plays no media. Given the
 * media's length, play() reports init, loading, ready and start at once and completion when that time has passed
 * on the main looper's clock; destroy() stops it.
 */
package player.sdk.core.video.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdParam extends View {
    private final long durationMs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AppHolder listener;
    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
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
        handler.postDelayed(complete, durationMs);
    }

    public void destroy() {
        handler.removeCallbacks(complete);
    }
}
