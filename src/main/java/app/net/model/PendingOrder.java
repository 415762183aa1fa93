/*
 * Immutable record of an order awaiting confirmation, holding the product name and the channel
 * transaction number. The nested builder lets callers set either field in any order and leaves any
 * unset field as "".
 */
package app.net.model;

/**
 * 一笔待确认订单：productName 为商品，transNo 为渠道交易号。
 */
public class PendingOrder {
    public final String productName;
    public final String transNo;

    public PendingOrder(String productName, String transNo) {
        this.productName = productName;
        this.transNo = transNo;
    }

    public String getTransNo() {
        return transNo;
    }

    public static class PendingOrderBuilder {
        /**
         * Both builder fields default to "", so build() gets null only when a with… method is
         * passed null.
         */
        public String productName = "";
        public String transNo = "";

        public PendingOrderBuilder withProductName(String productName) {
            this.productName = productName;
            return this;
        }

        public PendingOrderBuilder withTransNo(String transNo) {
            this.transNo = transNo;
            return this;
        }

        public PendingOrder build() {
            return new PendingOrder(productName, transNo);
        }
    }
}
