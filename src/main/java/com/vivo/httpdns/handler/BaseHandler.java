/*
 * Interceptor with a fixed name; subclasses supply handle(), and Interceptor.RealChain runs them
 * in order.
 */
package com.vivo.httpdns.handler;

import com.vivo.httpdns.core.Interceptor;

/**
 * 带名称的处理器
 */
public abstract class BaseHandler<T> implements Interceptor<T> {

    private final String name;

    public BaseHandler(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
