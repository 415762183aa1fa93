package com.vivo.mobilead.util;

import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * SDK的工作线程池
 */
public class ThreadPool {

    public static void execute(Runnable task) {
        ThreadUtils2.executeOnPool(task);
    }

    public static <T> Future<T> submit(Callable<T> task) {
        return ThreadUtils2.submitForResult(task);
    }
}
