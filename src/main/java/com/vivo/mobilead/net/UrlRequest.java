/*
 * Downloads a URL into the disk cache and reports success as a Result; execute saves the response
 * body through CacheManager under the same URL.
 */
package com.vivo.mobilead.net;

import com.vivo.mobilead.file.CacheManager;

import java.util.Map;

/**
 * 下载一个地址的内容到磁盘缓存
 */
public class UrlRequest extends BaseRequest<UrlRequest.Result> {
    private final String url;

    public UrlRequest(String url, ResponseListener listener) {
        super(1, url, listener);
        this.url = url;
    }

    @Override
    public Result execute(HttpResponse response) {
        Result result = new Result();
        // A null response or body yields false without touching the cache; otherwise the result of
        // the save decides.
        result.success = response != null && response.content != null
                && CacheManager.getInstance().saveData(url, response.content);
        return result;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    public static class Result {
        public boolean success;
    }
}
