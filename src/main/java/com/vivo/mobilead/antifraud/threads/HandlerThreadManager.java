/*
 * Lazily creates one process-wide set of handlers keyed by small integer ids. Ids 1, 2, 4, 6 and 7
 * each get their own started HandlerThread, and id 3 maps to the main looper. Callers obtain the
 * instance via getInstance, then post runnables to an id, and currentId maps the calling thread
 * back to its id. release quits the background loopers, clears both maps and drops the instance,
 * so the next getInstance starts fresh threads.
 */
package com.vivo.mobilead.antifraud.threads;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class HandlerThreadManager {
    private static String threadNamePrefix = "";
    private static int DATABASE_HANDLER = 3;
    private static int NET_HANDLER = 1;
    private static int RESOURCE_HANDLER = 2;
    private static int TRACKING_HANDLER = 7;
    private static int WORK_HANDLER = 4;
    private static int BACKGROUND_HANDLER = 6;
    /**
     * Only these ids get a dedicated thread, and id 3 is added separately by the constructor.
     */
    private static int[] threadIds = {1, 2, 4, 6, 7};
    /**
     * Keys are Thread.getId values of each looper thread, and this is the lookup that currentId
     * uses.
     */
    private Map<Long, Integer> handlerIdByThreadId = new HashMap();
    private SparseArray<Handler> handlersById = new SparseArray();
    private static HandlerThreadManager instance;

    private HandlerThreadManager() {
        int[] ids = threadIds;
        int count = threadIds.length;

        for(int index = 0; index < count; ++index) {
            int id = ids[index];
            HandlerThread thread = new HandlerThread(Base64DecryptUtils.decrypt(new byte[]{}, 183) + id);
            // The thread must be started first, because getLooper waits until the thread's looper
            // has been prepared.
            thread.start();
            Handler handler = new Handler(thread.getLooper());
            this.handlerIdByThreadId.put(thread.getLooper().getThread().getId(), id);
            this.handlersById.put(id, handler);
        }

        // id 3 is served by the main thread
        Handler mainHandler = new Handler(Looper.getMainLooper());
        this.handlerIdByThreadId.put(mainHandler.getLooper().getThread().getId(), 3);
        this.handlersById.put(3, mainHandler);
    }

    private int indexOfThread(long threadId) {
        // Unboxing a missing entry throws NullPointerException, so currentId works only when
        // called on one of the managed threads.
        return this.handlerIdByThreadId.get(threadId);
    }

    /**
     * Synchronizes on the class, the same lock getInstance uses, so a release cannot interleave
     * with creating the instance.
     */
    public static synchronized void release() {
        if (instance != null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Iterator iterator = instance.handlerIdByThreadId.entrySet().iterator();

            while(true) {
                Entry entry;
                do {
                    if (!iterator.hasNext()) {
                        instance.handlerIdByThreadId.clear();
                        instance.handlersById.clear();
                        instance = null;
                        return;
                    }

                    entry = (Entry)iterator.next();
                } while((Long)entry.getKey() == mainHandler.getLooper().getThread().getId());

                Handler handler = instance.getHandler((Integer)entry.getValue());
                handler.removeCallbacksAndMessages((Object)null);
                // On API 18 and later, quitSafely still delivers messages that are already due.
                // Older versions use quit, which drops every pending message.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    handler.getLooper().quitSafely();
                } else {
                    handler.getLooper().quit();
                }
            }
        }
    }

    public static HandlerThreadManager getInstance() {
        HandlerThreadManager current;
        synchronized(HandlerThreadManager.class) {
            if (instance == null) {
                instance = new HandlerThreadManager();
            }
            current = instance;
        }

        return current;
    }

    public final int currentId() {
        return this.indexOfThread(Thread.currentThread().getId());
    }

    public final Handler getHandler(int handlerIndex) {
        // Returns null for an id with no handler, including any id after release has cleared the
        // array.
        return (Handler)this.handlersById.get(handlerIndex);
    }

    public final void post(Runnable runnable, int id) {
        this.postTask(runnable, id, false, 0L, false);
    }

    public final void postDelayed(Runnable runnable, int id, long delayMillis, boolean removeOld) {
        this.postTask(runnable, id, false, delayMillis, removeOld);
    }

    /**
     * An id without a handler drops the task silently. removeOld cancels earlier posts of this
     * same Runnable object, and front ignores delay. For example, postDelayed(r, 4, 500, true)
     * cancels the pending r on thread 4 and runs r there after 500 ms.
     */
    public final void postTask(Runnable pendingTask, int id, boolean front, long delay, boolean removeOld) {
        Handler executionContext = this.getHandler(id);
        if (executionContext != null) {
            if (removeOld) {
                executionContext.removeCallbacks(pendingTask);
            }

            if (front) {
                executionContext.postAtFrontOfQueue(pendingTask);
            } else {
                executionContext.postDelayed(pendingTask, delay);
            }

        }
    }
}
