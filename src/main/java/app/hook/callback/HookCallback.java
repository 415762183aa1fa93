/*
 * Single-method callback that receives a finished request together with its service configuration.
 */
package app.hook.callback;

import app.net.model.Request2;
import app.net.model.ServiceConfig;

/**
 * 订单服务端确认一笔订单时的回调。
 */
public interface HookCallback {
    void onRequestFinished(Request2 request, ServiceConfig config);
}
