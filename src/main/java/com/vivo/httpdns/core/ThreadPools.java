/*
 * Builds executors whose threads all share one fixed name. The cached executor keeps no core
 * threads, has no thread limit and hands tasks straight over a SynchronousQueue. Each task
 * therefore runs on an idle thread or a new one, and idle threads end after 60 seconds.
 */
package com.vivo.httpdns.core;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {

    public static synchronized ExecutorService newCachedExecutor() {
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                newThreadFactory(HexDecryptUtils.decrypt(new byte[] {}, 137), false));
    }

    public static ThreadFactory newThreadFactory(final String prefix, final boolean daemon) {
        return new ThreadFactory() {

            @Override
            public Thread newThread(Runnable r) {
                // Every thread from one factory gets the same name; no counter is added.
                Thread th = new Thread(r, prefix);
                th.setDaemon(daemon);
                return th;
            }

        };
    }


}
