/*
 * One order for the pay client, built by Builder and sent as a flat string map by toMapParams.
 * Extra parameters are copied in first, and the named fields then overwrite any extra key with the
 * same name. getCallbackKey picks the key a pay result is matched by. unitConvert rescales the
 * amount in place, so it must run at most once per order.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * One order handed to the pay client. The amount is in fen until unitConvert() turns it into yuan for old
 * service apps.
 */
public class VivoPayInfo {
    /**
     * Key in the extra parameters that hasSecondNum looks for.
     */
    private static final String SECOND_NUM = "secondNum";

    private String appId;
    private String cpOrderNo;
    private String cpAgreementNo;
    private String productName;
    private String productDesc;
    private String orderAmount;
    private String vivoSignature;
    private String extUid;
    private String notifyUrl;
    private String expireTime;
    private String extInfo;
    private String accessOpenid;
    private String uid;
    private String token;
    private String transNo;
    private boolean withHoldPay;
    private boolean pushBySdk;
    /**
     * Filled by appendExtParams. getExtraMap returns this live map, so changes made through it
     * also reach toMapParams.
     */
    private final Map<String, String> extParams = new HashMap<>();

    public String getAppId() {
        return appId;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getExtUid() {
        return extUid;
    }

    public void setExtUid(String extUid) {
        this.extUid = extUid;
    }

    public String getAccessOpenid() {
        return accessOpenid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTransNo() {
        return transNo;
    }

    public boolean isWithHoldPay() {
        return withHoldPay;
    }

    public void setWithHoldPay(boolean withHoldPay) {
        this.withHoldPay = withHoldPay;
    }

    public void setPushBySdk(boolean pushBySdk) {
        this.pushBySdk = pushBySdk;
    }

    /** Whether the order asks for a second confirmation number. */
    public boolean hasSecondNum() {
        // A missing key, a null value and "" all count as absent.
        return !TextUtils.isEmpty(extParams.get(SECOND_NUM));
    }

    /** The key a pay result comes back under: the game's order number, else the transaction number. */
    public String getCallbackKey() {
        // Example: with cpOrderNo "" and transNo "T1" the key is "T1". With cpOrderNo "C9" it is
        // "C9" whatever transNo holds.
        return TextUtils.isEmpty(cpOrderNo) ? transNo : cpOrderNo;
    }

    /** Turns the amount from fen into yuan, the unit of service apps before 1500. */
    public void unitConvert() {
        if (TextUtils.isEmpty(orderAmount)) {
            return;
        }
        try {
            // movePointLeft(2) divides by 100 exactly: "1234" becomes "12.34" and "5" becomes
            // "0.05". toPlainString keeps the result out of exponent form. A non-number leaves the
            // amount unchanged, because the exception is ignored.
            orderAmount = new BigDecimal(orderAmount).movePointLeft(2).toPlainString();
        } catch (NumberFormatException ignored) {
        }
    }

    public Map<String, String> getExtraMap() {
        return extParams;
    }

    public Map<String, String> toMapParams() {
        // Starts from a copy of the extra parameters, so the named fields put afterwards win over
        // extras with the same key.
        Map<String, String> map = new HashMap<>(extParams);
        map.put("appId", appId);
        map.put("cpOrderNumber", cpOrderNo);
        map.put("cpAgreementNo", cpAgreementNo);
        map.put("productName", productName);
        map.put("productDesc", productDesc);
        map.put("orderAmount", orderAmount);
        map.put("vivoSignature", vivoSignature);
        map.put("extUid", extUid);
        map.put("notifyUrl", notifyUrl);
        map.put("expireTime", expireTime);
        map.put("extInfo", extInfo);
        map.put("uid", uid);
        map.put("token", token);
        map.put("transNo", transNo);
        // Booleans travel as "true" or "false".
        map.put("withHoldPay", String.valueOf(withHoldPay));
        map.put("pushBySdk", String.valueOf(pushBySdk));
        return map;
    }

    @Override
    public String toString() {
        // Prints the whole parameter map, so it shows the same fields that are sent.
        return "VivoPayInfo" + toMapParams();
    }

    public static class Builder {
        /**
         * As with OrderResultInfo, build returns this one instance, so later setter calls still
         * change it.
         */
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setAppId(String appId) {
            info.appId = appId;
            return this;
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            info.cpOrderNo = cpOrderNo;
            return this;
        }

        public Builder setProductName(String productName) {
            info.productName = productName;
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            info.productDesc = productDesc;
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            info.orderAmount = orderAmount;
            return this;
        }

        public Builder setVivoSignature(String vivoSignature) {
            info.vivoSignature = vivoSignature;
            return this;
        }

        public Builder setExtUid(String extUid) {
            info.extUid = extUid;
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            info.notifyUrl = notifyUrl;
            return this;
        }

        public Builder setExpireTime(String expireTime) {
            info.expireTime = expireTime;
            return this;
        }

        public Builder setExtInfo(String extInfo) {
            info.extInfo = extInfo;
            return this;
        }

        /**
         * A later value for the same key replaces the earlier one. A key named like a field is
         * overwritten by that field in toMapParams.
         */
        public Builder appendExtParams(String key, String value) {
            info.extParams.put(key, value);
            return this;
        }

        public VivoPayInfo build() {
            return info;
        }
    }
}
