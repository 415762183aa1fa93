/*
 * Holds only a transaction number. toMapParams puts it under "transNo", even when it is null.
 */
package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

public class VivoRechargeInfo {
    private String transNo;

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public String getTransNo() {
        return transNo;
    }

    public Map<String, String> toMapParams() {
        Map<String, String> map = new HashMap<>();
        map.put("transNo", transNo);
        return map;
    }
}
