/*
 * Checked exception for a failed ad request that carries a numeric code; the message also goes to
 * Exception, so getMessage returns it.
 */
package com.vivo.mobilead.net;

/**
 * 广告请求异常, 带错误码
 */
public class AdException extends Exception {
    private final int errorCode;
    private final String errorMsg;

    public AdException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
