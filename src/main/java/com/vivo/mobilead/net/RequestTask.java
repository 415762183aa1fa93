/*
 * Wraps a single ad request as a Callable. The constructor builds the parameter map (ad parameters
 * plus current network type) into a JsonRequest parsed by AdDetailParser, and call() executes it
 * through AdHttpRequest and reports the outcome to the optional listener.
 */
package com.vivo.mobilead.net;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.model.ApiConstants;
import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.parser.AdDetailParser;
import com.vivo.mobilead.util.CommonUtils;
import com.vivo.mobilead.util.DeviceInfoUtils;

import java.util.HashMap;
import java.util.concurrent.Callable;

public class RequestTask implements Callable<AdInfo> {
    private JsonRequest request;
    private RequestListener listener;

    public RequestTask(String adParams, RequestListener listener) {
        this.listener = listener;
        HashMap<String, String> params = new HashMap<>();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 25), adParams);
        // The network type is read once at construction, so a task run later still sends the value
        // from when it was created.
        String netType = String.valueOf(CommonUtils.getNetType());
        String netTypeKey = HexDecryptUtils.decrypt(new byte[]{}, 164);
        params.put(netTypeKey, netType);
        request = new JsonRequest(2, ApiConstants.REQUEST_URL, params, null, new AdDetailParser());
    }

    @Override
    public AdInfo call() throws Exception {
        AdHttpRequest req = new AdHttpRequest(this.request, true, "", DeviceInfoUtils.getDeviceInfo(), "", "");
        AdInfo adInfo = null;
        try {
            adInfo = (AdInfo) req.doRequest();
            if (listener != null) {
                listener.onSuccess(adInfo);
            }
        } catch (AdException e) {
            if (listener != null) {
                listener.onFailure(e.getErrorCode(), e.getErrorMsg());
            }
        }
        return adInfo;
    }
}
