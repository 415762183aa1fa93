/*
 * Base for parsers of server responses, holding constants they share: the result code that means
 * success and the ad source used in reports.
 */
package com.vivo.mobilead.parser;

/**
 * 服务端响应解析的基类
 */
public abstract class ResponseParser {

    public static class ResultCode {
        // 解析器以 code == 1 为成功
        public static final int SUCCESS = 1;
    }

    public static class Config {
        // 报告里本SDK服务端广告的来源
        public static final int SOURCE = 1;
    }
}
