/*
 * Holds an order answer on top of ParsedData: its message, status, content, extra, type and count,
 * each filled through its own setter.
 */
package com.vivo.sdkplugin.model;

import com.vivo.unionsdk.net.ParsedData;

public class OrderInfo extends ParsedData {
    private String message;
    private int status;
    private String content;
    private String extra;
    private int type;
    /**
     * The int fields stay 0 until set, and none of the setters checks its input.
     */
    private int count;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
