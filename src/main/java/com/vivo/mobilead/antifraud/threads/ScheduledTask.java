/*
 * Runnable base whose execute hands the task to HandlerThreadManager with its id, front, delay and
 * removeOld values; subclasses supply run. The two-argument constructor passes front false, delay
 * 0 and removeOld false.
 */
package com.vivo.mobilead.antifraud.threads;

/**
 * 在 HandlerThreadManager 的某个线程上执行的任务
 */
public abstract class ScheduledTask implements Runnable {
    private final boolean background;
    private final int id;
    private final boolean front;
    private final long delay;
    private final boolean removeOld;

    public ScheduledTask(boolean background, int id) {
        this(background, id, false, 0L, false);
    }

    public ScheduledTask(boolean background, int id, boolean front, long delay, boolean removeOld) {
        this.background = background;
        this.id = id;
        this.front = front;
        this.delay = delay;
        this.removeOld = removeOld;
    }

    public void execute() {
        HandlerThreadManager.getInstance().postTask(this, id, front, delay, removeOld);
    }
}
