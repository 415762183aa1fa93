/*
 * Single-value enum naming the source passed along with each state event.
 */
package app.lifecycle.bootstrap;

/**
 * 状态事件来源
 */
public enum ActivityProvider {
    MAIN
}
