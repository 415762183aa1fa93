package com.vivo.mobilead.util;

/**
 * The outcome of a click on an ad: whether its target opened, else a code and a message.
 */
public class ClickResult {
    public boolean success;
    public int code;
    public String message;

    public ClickResult(boolean success, int code, String message) {
        this.success = success;
        this.code = code;
        this.message = message;
    }
}
