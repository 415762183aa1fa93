/*
 * Holds a static startup stage that only moves forward, plus a helper that passes a key event to
 * the registered tagProvider.
 */
package app.lifecycle.bootstrap;

import app.dispatch.registry.ServiceRegistry;

import java.util.HashMap;

/**
 * 启动阶段标记：0 = attachBaseContext，1 = onCreate（仅主进程推进）
 */
public class ReportUtils {
    /**
     * -1 means no stage has been reached yet.
     */
    public static int stage = -1;

    public static void advanceStage(int next) {
        // advanceStage(0) after stage 1 is ignored, so the stage never goes backwards.
        if (next > stage) {
            stage = next;
        }
    }

    // 关键步骤打点（如协议弹窗的点击），交给 tagProvider 上报
    public static void sendKey(String key) {
        // If tagProvider was never registered, the key is dropped without error.
        if (ServiceRegistry.tagProvider != null) {
            ServiceRegistry.tagProvider.trackEvent(SdkManager.getSharedInstance().getContext(), key, new HashMap<String, String>());
        }
    }
}
