package app.lifecycle.bootstrap;

/**
 * SdkManager 状态事件类型
 */
public enum AdEventType {
    INIT
}
