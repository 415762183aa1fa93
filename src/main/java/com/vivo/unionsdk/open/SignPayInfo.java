/*
 * A sign-pay request's fields, sent as a map by toMapParams. check requires the app id, agreement
 * number and signature. The uid is not checked and is put in the map even when it is null.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SignPayInfo {
    private String appId;
    private String cpAgreementNo;
    private String signature;
    private String uid;

    /** A sign-pay request needs its app, agreement number and signature. */
    public boolean check() {
        // TextUtils.isEmpty counts null and "" alike as missing.
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(cpAgreementNo) && !TextUtils.isEmpty(signature);
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Map<String, String> toMapParams() {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("cpAgreementNo", cpAgreementNo);
        map.put("signature", signature);
        map.put("uid", uid);
        return map;
    }
}
