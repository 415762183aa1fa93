/*
 * Abstract base for network requests. It holds a fixed type, a name and an optional
 * ResponseListener, plus cancelled and succeeded flags that other code can set and read.
 * Subclasses turn an HttpResponse into T in execute and supply custom headers, and deliverResult
 * hands T to the listener.
 */
package com.vivo.mobilead.net;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Map;

public abstract class BaseRequest<T> extends BaseTask {
    //请求类型
    private final int type;
    public ResponseListener listener;


    private final String name;

    /**
     * Both flags are volatile, so a value written on one thread is visible to the thread that
     * checks it.
     */
    private volatile boolean cancelled = false;
    private volatile boolean succeeded = false;

    public String getPath() {
        return HexDecryptUtils.decrypt(new byte[]{102, 94, -26, 111, 87, -59}, 37);
    }

    /**
     * 网络请求成功后回调
     */
    public void deliverResult(T response) {
        // With no listener, the result is dropped without error.
        if (null != listener) {
            listener.onResponse(response);
        }
    }

    /**
     * 任务取消
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public String getName() {
        return name;
    }

    public boolean isSucceeded() {
        return succeeded;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public int getType() {
        return type;
    }

    /**
     * 任务执行结果
     */
    public void setSucceeded(boolean succeeded) {
        this.succeeded = succeeded;
    }


    public BaseRequest(int type, String name, ResponseListener listener) {
        this.type = type;
        this.name = name;
        this.listener = listener;
    }

    /**
     * 将响应数据解析成所需仔类型
     *
     * @param response response
     * @return T
     * @throws AdException AdException
     */
    public abstract T execute(HttpResponse response) throws AdException;

    /**
     * 获取自定义请求头
     *
     * @return Map<String, String>
     */
    public abstract Map<String, String> getHeaders();
}
