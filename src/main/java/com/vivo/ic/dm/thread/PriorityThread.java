/*
 * A Thread that lowers its own priority to background before running its target, when the static
 * backgroundPriority switch is on as run starts; the constructors mirror Thread's.
 */
package com.vivo.ic.dm.thread;

import android.os.Process;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.VLog;

public class PriorityThread extends Thread {
    private static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 4);
    //为true时线程启动后设为后台优先级
    public static boolean backgroundPriority = false;

    public PriorityThread() {
        super();
    }

    public PriorityThread(Runnable target) {
        super(target);
    }

    public PriorityThread(ThreadGroup group, Runnable target) {
        super(group, target);
    }

    public PriorityThread(String name) {
        super(name);
    }

    public PriorityThread(ThreadGroup group, String name) {
        super(group, name);
    }

    public PriorityThread(Runnable target, String name) {
        super(target, name);
    }

    public PriorityThread(ThreadGroup group, Runnable target, String name) {
        super(group, target, name);
    }

    public PriorityThread(ThreadGroup group, Runnable target, String name, long stackSize) {
        super(group, target, name, stackSize);
    }

    @Override
    public void run() {
        if (backgroundPriority) {
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            } catch (Exception e) {
                VLog.i(Base64DecryptUtils.decrypt(new byte[]{}, 110),
                        Base64DecryptUtils.decrypt(new byte[]{}, 182) + e.getMessage());
            }
        }
        super.run();
    }
}
