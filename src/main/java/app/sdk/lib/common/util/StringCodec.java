package app.sdk.lib.common.util;

import app.util.Base64Util;

import java.nio.charset.StandardCharsets;

/**
 * 本地资源文本的解码（Base64）
 */
public class StringCodec {

    public static String decode(String text) {
        return new String(Base64Util.decode(text), StandardCharsets.UTF_8);
    }
}
