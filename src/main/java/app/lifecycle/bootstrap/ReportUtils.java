package app.lifecycle.bootstrap;

/**
 * 启动阶段标记：0 = attachBaseContext，1 = onCreate（仅主进程推进）
 */
public class ReportUtils {
    public static int stage = -1;

    public static void advanceStage(int next) {
        if (next > stage) {
            stage = next;
        }
    }
}
