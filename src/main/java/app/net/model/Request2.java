/*
 * Mutable holder for an order request. Callers fill it by assigning the public fields and read it
 * back through the getters; the strings start as "" and cacheable starts as false.
 */
package app.net.model;

/**
 * 订单服务端记录的下单请求。
 */
public class Request2 {
    public String operation = "";
    public String url = "";
    public String sign = "";
    public String token = "";
    public String mode = "";
    public boolean cacheable;

    public String getOperation() {
        return operation;
    }

    public String getUrl() {
        return url;
    }

    public String getSign() {
        return sign;
    }

    public String getToken() {
        return token;
    }

    public String getMode() {
        return mode;
    }

    public boolean isCacheable() {
        return cacheable;
    }
}
