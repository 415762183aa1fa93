/*
 * Hands the app's context, its own package name and the caller's callback to the channel reader,
 * as a worker-thread task.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;

import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivounion.ic.channelreader.NetChannelReader;

/** Reads the app's channel from its APK off the main thread. */
public class ChannelInfoReader {
    public static void queryChannel(final Context context, final ChannelInfoCallback callback) {
        // The read runs on a worker thread so the caller's thread does not wait on it.
        ThreadUtils.runOnWorkerThread(new SafetyTask() {
            @Override
            public void doTask() {
                // Uses the context's own package name, so the channel that is read is always the
                // running app's.
                NetChannelReader.getChannelInfo(context, context.getPackageName(), callback);
            }
        });
    }
}
