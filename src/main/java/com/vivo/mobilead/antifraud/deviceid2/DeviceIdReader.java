/*
 * Base for vendor ID readers: subclasses implement readId, and readIdWithTimeout runs it on a
 * fresh single-thread executor. It waits up to timeoutMillis and turns a null result, a timeout or
 * any exception into an empty string.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 读取厂商设备ID的方式; 读取放在单独线程上, 超时返回空串
 */
public abstract class DeviceIdReader {

    public abstract String readId();

    public String readIdWithTimeout(long timeoutMillis) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            Future<String> future = executor.submit(this::readId);
            String id = future.get(timeoutMillis, TimeUnit.MILLISECONDS);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        } finally {
            // shutdownNow interrupts a read still running after a timeout, so the executor made
            // for this call does not linger.
            executor.shutdownNow();
        }
    }
}
