/*
 * Keeps a lazily created singleton that hands out one looper thread per string key, plus a shared
 * thread pool. Each post call looks up the key's handler under the manager's lock. On first use it
 * creates and starts a PriorityHandlerThread and binds an IdleQuitHandler to it, so work posted
 * under the same key runs in order on one thread. The idle handler later calls removeHandler to
 * drop its entry and stop the looper. After that, the next post under that key builds a fresh
 * thread.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.Message;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.VLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 按名称管理可复用的HandlerThread,并提供一个共享线程池
 */
public class HandlerThreadManager {
    public static final int PRIORITY_HIGH = 1;
    public static final int PRIORITY_LOW = 2;

    /**
     * Keyed by the name given to the post calls; an entry lives from first use until removeHandler
     * drops it.
     */
    private final ConcurrentHashMap<String, IdleQuitHandler> handlers = new ConcurrentHashMap<>();
    private final ExecutorService executor;
    private static final String THREAD_NAME = HexDecryptUtils.decrypt(new byte[]{}, 116);
    private static HandlerThreadManager instance;
    //核心线程数,核心线程允许超时
    private static final int CORE_POOL_SIZE = 4;
    //maximumPoolSize=2147483647
    private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;
    //线程空闲时超过存活时间将被终止
    private static final int KEEP_ALIVE_SECONDS = 10;
    /**
     * Pool threads are PriorityThreads named by a shared prefix plus a counter starting at 1, so
     * they follow the global background-priority switch.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new PriorityThread(runnable,
                    Base64DecryptUtils.decrypt(new byte[]{}, 177) + threadNumber.getAndIncrement());
        }
    };

    private HandlerThreadManager() {
        //直接提交，无空闲线程时创建新线程
        SynchronousQueue<Runnable> workQueue = new SynchronousQueue<>();
        // With a SynchronousQueue no task waits in a queue: each one goes to an idle thread or a
        // new thread is made, and the huge maximum means execute is not refused for pool size;
        // since core threads may time out, every thread ends after 10 idle seconds.
        executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS, workQueue, threadFactory);
        ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
    }

    public static synchronized HandlerThreadManager getInstance() {
        if (instance == null) {
            instance = new HandlerThreadManager();
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    private synchronized Handler getHandler(String name) {
        //按名称查找handler,没有则新建对应的HandlerThread并缓存
        IdleQuitHandler handler = handlers.get(name);
        if (handler == null) {
            VLog.d(HexDecryptUtils.decrypt(new byte[]{}, 13), HexDecryptUtils.decrypt(new byte[]{}, 235) + name);
            //需要创建新的HandlerThread
            PriorityHandlerThread handlerThread = new PriorityHandlerThread(name);
            // The thread must be started before getLooper, which waits until the thread's looper
            // is ready.
            handlerThread.start();
            //idleQuitHandler在空闲时退出线程
            handler = new IdleQuitHandler(name, handlerThread.getLooper());
            handlers.put(name, handler);
        }
        return handler;
    }

    public synchronized void removeHandler(String name) {
        VLog.d(Base64DecryptUtils.decrypt(new byte[]{}, 245), Base64DecryptUtils.decrypt(new byte[]{}, 121) + name);
        Handler removedHandler = handlers.remove(name);
        if (removedHandler != null && removedHandler.getLooper() != null) {
            // quitSafely lets messages that are already due run and drops those scheduled later.
            removedHandler.getLooper().quitSafely();
        }
    }

    public synchronized void post(Runnable runnable, String key) {
        getHandler(key).post(runnable);
    }

    public synchronized void postDelayed(Runnable runnable, String key, long delayMillis) {
        getHandler(key).postDelayed(runnable, delayMillis);
    }

    /**
     * Drops any pending message with the same what on this key's handler first, so at most one
     * such runnable waits; for example, two quick calls with what 5 leave only the second queued.
     */
    public synchronized void postReplacing(Runnable runnable, String key, int what) {
        Handler handler = getHandler(key);
        handler.removeMessages(what);
        Message msg = Message.obtain(handler, runnable);
        msg.what = what;
        msg.sendToTarget();
    }

    public synchronized void postReplacingDelayed(Runnable runnable, String key, int what, long delayMillis) {
        Handler handler = getHandler(key);
        handler.removeMessages(what);
        Message msg = Message.obtain(handler, runnable);
        msg.what = what;
        handler.sendMessageDelayed(msg, delayMillis);
    }

    public void execute(Runnable command) {
        executor.execute(command);
    }

}
