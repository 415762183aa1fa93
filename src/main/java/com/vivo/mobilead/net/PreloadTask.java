/*
 * Makes sure a URL's content is available through CacheManager. call() returns 0 on success and 1
 * on failure, and reports the same outcome to the optional AdRequestListener. A URL that is
 * already cached succeeds at once; otherwise the URL is fetched with retries.
 */
package com.vivo.mobilead.net;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.file.CacheManager;
import com.vivo.mobilead.util.LogUtil;

import java.util.concurrent.Callable;

public class PreloadTask implements Callable<Integer> {

    private String url;
    private AdRequestListener callback;


    public PreloadTask(String adType, String url, AdRequestListener listener) {
        this.url = url;
        callback = listener;
    }

    @Override
    public Integer call() throws Exception {

        // A null URL reports error 402122 and returns 1 without touching the cache or the network.
        if (url == null) {
            if (callback != null) {
                callback.onError(new AdError(402122, HexDecryptUtils.decrypt(new byte[]{-106, 58, 120, -106, -43, -45, 119, 50, -120, 31, -47, 83, -24, -106, 23, 114, -89, 10, 87, 76}, 146), null, null));
            }
            return 1;
        }
        boolean isCached = CacheManager.getInstance().containsData(url);
        LogUtil.i(HexDecryptUtils.decrypt(new byte[]{-54, -121, 114, -78, 88, 120, 32, -23, 41, -11, -31}, 40), Base64DecryptUtils.decrypt(new byte[]{111, -21, -92, 69}, 66) + isCached);
        // A cache hit succeeds without any network request.
        if (isCached) {
            if (callback != null) {
                callback.onSuccess();
            }
            return 0;
        } else {
            UrlRequest request = new UrlRequest(url, null);
            AdHttpRequest httpRequest = new AdHttpRequest(request);
            try {
                // requestWithRetry is given 3. Only an AdException thrown from it counts as
                // failure, and its code and message are copied into the AdError.
                httpRequest.requestWithRetry(3);
            } catch (AdException e) {
                if (callback != null) {
                    callback.onError(new AdError(e.getErrorCode(), e.getErrorMsg(), null, null));
                }
                return 1;
            }
            if (callback != null) {
                callback.onSuccess();
            }
            return 0;
        }
    }
}
