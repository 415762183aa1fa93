package com.vivo.mobilead.parser;

/**
 * 服务端响应解析的基类
 */
public abstract class ResponseParser {

    public static class ResultCode {
        // 解析器以 code == 1 为成功
        public static final int SUCCESS = 1;
    }
}
