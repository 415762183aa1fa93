package app.net.model;

/**
 * 一笔待确认订单：path 为商品，method 为渠道交易号。
 */
public class Endpoint {
    public final String path;
    public final String method;

    public Endpoint(String path, String method) {
        this.path = path;
        this.method = method;
    }

    public String getMethod() {
        return method;
    }

    public static class EndpointBuilder {
        public String path = "";
        public String method = "";

        public EndpointBuilder withPath(String path) {
            this.path = path;
            return this;
        }

        public EndpointBuilder withMethod(String method) {
            this.method = method;
            return this;
        }

        public Endpoint build() {
            return new Endpoint(path, method);
        }
    }
}
