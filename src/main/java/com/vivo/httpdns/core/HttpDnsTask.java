/*
 * Runnable with a name and an argument array. run() is final, so subclasses put their work in
 * execute().
 */
package com.vivo.httpdns.core;

/**
 * 带名称的任务，run() 执行 execute()
 */
public abstract class HttpDnsTask implements Runnable {

    private final String name;
    private final Object[] args;

    public HttpDnsTask(String name) {
        // The default arguments are an empty array, not null.
        this(name, new Object[0]);
    }

    public HttpDnsTask(String name, Object[] args) {
        this.name = name;
        this.args = args;
    }

    @Override
    public final void run() {
        execute();
    }

    public abstract void execute();
}
