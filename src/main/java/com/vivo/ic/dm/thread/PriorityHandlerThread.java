/*
 * A HandlerThread whose one-argument constructor picks background priority when
 * PriorityThread.backgroundPriority is set at construction time, and default priority otherwise.
 * The name is only used in the log line. The two-argument constructor takes the priority as given.
 */
package com.vivo.ic.dm.thread;

import android.os.HandlerThread;
import android.os.Process;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.VLog;

public class PriorityHandlerThread extends HandlerThread {
    private static final String TAG = null;

    public PriorityHandlerThread(String name) {
        super(name, isBackgroundPriority(name) ? Process.THREAD_PRIORITY_BACKGROUND : Process.THREAD_PRIORITY_DEFAULT);
    }

    private static boolean isBackgroundPriority(String name) {
        boolean backgroundPriority = PriorityThread.backgroundPriority;
        VLog.d(HexDecryptUtils.decrypt(new byte[]{}, 154), HexDecryptUtils.decrypt(new byte[]{}, 57) + backgroundPriority
                + Base64DecryptUtils.decrypt(new byte[]{}, 180) + name);
        return backgroundPriority;
    }

    public PriorityHandlerThread(String name, int priority) {
        super(name, priority);
    }
}
