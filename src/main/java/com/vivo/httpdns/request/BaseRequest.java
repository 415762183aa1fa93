package com.vivo.httpdns.request;

/**
 * 上报事件的请求类型
 */
public class BaseRequest {
}
