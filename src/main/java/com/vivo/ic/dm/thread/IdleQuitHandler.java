/*
 * Stops an idle looper thread. Every non-quit message sent through it cancels a pending quit.
 * After each dispatch, a quit is queued 10 seconds out once no later-scheduled message remains.
 * When the quit message runs, it removes this handler from HandlerThreadManager, which ends the
 * looper.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.VLog;

/**
 * 空闲一段时间后退出对应的HandlerThread,节省资源
 */
public class IdleQuitHandler extends Handler {
    private static final String TAG = null;
    private static final boolean ENABLED = true;
    private static final int IDLE_TIMEOUT_MS = 10000;
    private static final int QUIT_WHAT = -27;
    private boolean quit = false;
    /**
     * Latest due time of any non-quit message sent so far, in uptime milliseconds.
     */
    private long lastScheduledTime = -1;
    private final String name;

    public IdleQuitHandler(String name, Looper looper) {
        super(looper);
        this.name = name;
        log(HexDecryptUtils.decrypt(new byte[]{}, 80));
    }

    private void scheduleQuit() {
        if (!ENABLED || quit) {
            return;
        }
        long diff = SystemClock.uptimeMillis() - lastScheduledTime;
        log(Base64DecryptUtils.decrypt(new byte[]{}, 163) + diff + HexDecryptUtils.decrypt(new byte[]{}, 93));
        // A negative diff means a later message is still pending. For example, a task posted for
        // t=5000 and another dispatched at t=100 give -4900, so no quit is set yet; when the first
        // runs at t=5000, the quit is set for t=15000.
        if (diff >= 0) {
            removeMessages(QUIT_WHAT);
            sendEmptyMessageDelayed(QUIT_WHAT, IDLE_TIMEOUT_MS);
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        log(Base64DecryptUtils.decrypt(new byte[]{}, 118) + msg.what);
        super.dispatchMessage(msg);
        scheduleQuit();
    }

    @Override
    public void handleMessage(Message msg) {
        log(Base64DecryptUtils.decrypt(new byte[]{}, 211) + msg.what);
        if (msg.what == QUIT_WHAT) {
            HandlerThreadManager.getInstance().removeHandler(name);
            removeMessages(QUIT_WHAT);
            // Once this is set, scheduleQuit does nothing, including for this quit message's own
            // dispatch.
            quit = true;
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        log(HexDecryptUtils.decrypt(new byte[]{}, 58) + msg.what);
        // The quit message itself is skipped here so that scheduling it does not cancel it.
        if (ENABLED && msg.what != QUIT_WHAT) {
            if (lastScheduledTime < uptimeMillis) {
                lastScheduledTime = uptimeMillis;
                removeMessages(QUIT_WHAT);
            }
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }


    private void log(String message) {
        message = name + Base64DecryptUtils.decrypt(new byte[]{}, 78) + message;
        VLog.d(Base64DecryptUtils.decrypt(new byte[]{}, 69), message);
    }
}
