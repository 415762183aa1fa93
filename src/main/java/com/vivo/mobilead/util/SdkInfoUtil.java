package com.vivo.mobilead.util;

import com.vivo.mobilead.util.version.HexVersionChecker;
import com.vivo.mobilead.util.version.KsVersionChecker;
import com.vivo.mobilead.util.version.TtVersionChecker;

/**
 * 随请求上报同进程里其它广告SDK的版本是否匹配: 每个SDK一位, 匹配为1
 */
public class SdkInfoUtil {
    private static final SdkInfoUtil instance = new SdkInfoUtil();

    public static SdkInfoUtil getInstance() {
        return instance;
    }

    public String getSdkInfo(int adType) {
        int bits = 0;
        if (KsVersionChecker.matchesSdkVersion()) {
            bits |= 1;
        }
        if (TtVersionChecker.matchesSdkVersion()) {
            bits |= 2;
        }
        if (HexVersionChecker.matchesSdkVersion()) {
            bits |= 4;
        }
        return String.valueOf(bits);
    }
}
