package com.vivo.ad.model;

/**
 * The error of an ad request: a code, a message and the ids of the request it belongs to.
 */
public class AdError {
    private final int errorCode;
    private final String errorMsg;
    private final String requestId;
    private final String adId;

    public AdError(int errorCode, String errorMsg, String requestId, String adId) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.requestId = requestId;
        this.adId = adId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
