/*
 * Builds a successful ChannelConfig from a ServiceConfig, copying its order id into the channel id
 * along with title and token, and setting error code 0.
 */
package app.ui.dialog;

import app.net.model.ServiceConfig;

/**
 * 把订单服务端确认的订单转成支付结果（成功）。
 */
public class ReportHelper {
    public static ChannelConfig convertConfig(ServiceConfig config) {
        ChannelConfig result = new ChannelConfig();
        result.setChannelId(config.getOrderId());
        result.setTitle(config.getTitle());
        result.setToken(config.getToken());
        result.setErrorCode(0);
        return result;
    }
}
