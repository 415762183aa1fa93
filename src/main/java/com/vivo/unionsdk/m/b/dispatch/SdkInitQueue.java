/*
 * Holds reflective calls made before the SDK client is set and replays them on the UI thread once
 * it is. init stores the client, hands the client's initSdk call to the UI thread, and only then
 * starts draining. enqueue adds a call and tries to drain. Each drain pass posts one task that
 * polls a single call, runs it against the client and schedules the next pass, so calls run one at
 * a time in arrival order. The pending queue is shared between the calling threads and the UI
 * thread.
 */
package com.vivo.unionsdk.m.b.dispatch;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.client.loader.SdkClientManager;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Sdk初始化队列
 */
public class SdkInitQueue {
    private ISdkClient sdkClient;
    /**
     * Capacity is 100; offer on a full queue returns false at once instead of waiting.
     */
    private ArrayBlockingQueue<MethodInvoker> pending = new ArrayBlockingQueue<>(100);

    public SdkInitQueue() {
    }

    public void init(ISdkClient client, Context context, String appId,
                     Map<String, String> configuration, SdkInitCallback callback,
                     InitCallback initCallback) {
        this.sdkClient = client;
        initOnUiThread(context, appId, configuration, callback, initCallback);
        dispatchNext();
    }

    private void initOnUiThread(Context context, String appId, Map<String, String> configuration,
                                SdkInitCallback callback, InitCallback initCallback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                try {
                    byte[] content = new byte[]{99, 81, 70, 111, 76, 69, 85, 50, 82, 105, 100, 84, 77, 70, 103, 57, 84, 119, 61, 61, 10};
                    LOG.d(Base64DecryptUtils.decrypt(content, 48), HexDecryptUtils.decrypt(new byte[]{}, 183));
                    // Errors thrown by initSdk are logged and reported to the proxy client rather
                    // than escaping the UI task.
                    getSdkClient(SdkInitQueue.this).initSdk(context, appId, configuration, callback, initCallback);
                } catch (Throwable throwable) {
                    LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 80),
                            HexDecryptUtils.decrypt(new byte[]{}, 140));
                    SdkClientManager.getInstance().getProxyClient().onCrash(throwable);
                }
            }
        });
    }

    private static ISdkClient getSdkClient(SdkInitQueue sdkInitQueue) {
        return sdkInitQueue.sdkClient;
    }

    /**
     * 把调用添加到队列
     */
    public void enqueue(MethodInvoker invoker) {
        pending.offer(invoker);
        dispatchNext();
    }

    /**
     * sdkClient就绪后，在主线程依次执行队列中的调用
     */
    private void dispatchNext() {
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 90), Base64DecryptUtils.decrypt(new byte[]{}, 62));
        // Until init sets sdkClient, calls only pile up. An empty queue ends the drain chain, and
        // the next enqueue starts a new one.
        if (!pending.isEmpty() && sdkClient != null) {
            LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 70), HexDecryptUtils.decrypt(new byte[]{}, 31));
            ThreadUtils.runOnUiThread(new SafetyTask() {
                @Override
                public void doTask() {
                    // Several drain chains can be posted, one per enqueue, so another task may
                    // already have taken the item seen by the outer check. Checking again here
                    // keeps poll from returning null.
                    if (!getPending(SdkInitQueue.this).isEmpty()) {
                        //出队，执行调用
                        MethodInvoker invoker = getPending(SdkInitQueue.this).poll();
                        invoker.invoke(getSdkClient(SdkInitQueue.this));
                    }
                    // Rescheduling after every call repeats the outer check, so the chain stops by
                    // itself once the queue is empty.
                    scheduleDispatch(SdkInitQueue.this);
                }
            });
        }
    }

    private static ArrayBlockingQueue<MethodInvoker> getPending(SdkInitQueue sdkInitQueue) {
        return sdkInitQueue.pending;
    }

    private static void scheduleDispatch(SdkInitQueue sdkInitQueue) {
        sdkInitQueue.dispatchNext();
    }
}
