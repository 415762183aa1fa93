/*
 * Mutable record for one confirmed order in the undelivered list. The string fields start as "",
 * while originTime and source start at 0 until assigned; each getter returns its public field
 * unchanged.
 */
package app.net.model;

/**
 * 订单服务端确认的一笔订单（未发货订单列表的一项）。
 */
public class ServiceConfig {
    public String orderId = "";
    public String title = "";
    public String token = "";
    public String url = "";
    public String mode = "";
    public long originTime;
    public int source;

    public String getOrderId() {
        return orderId;
    }

    public String getTitle() {
        return title;
    }

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }

    public String getMode() {
        return mode;
    }

    public long getOriginTime() {
        return originTime;
    }

    public int getSource() {
        return source;
    }
}
