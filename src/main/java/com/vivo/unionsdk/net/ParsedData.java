/*
 * Holds a parsed answer as an untyped object plus an int code that is 0 until set. ConfigLoader
 * checks the object's type before casting it.
 */
package com.vivo.unionsdk.net;

public class ParsedData {
    private Object data;
    private int code;

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
