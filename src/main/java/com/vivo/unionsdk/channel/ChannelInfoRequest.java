package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.ApiConstants;
import com.vivo.unionsdk.net.DataLoadCallback;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.net.ParsedData;
import com.vivo.unionsdk.net.ReportClient;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Asks the channel server what the app's channel is worth: result 0 (checked), 1 (confirmed, with the
 * channel info to hand on) or another code when the check failed (-1 when the server was not reached).
 */
public class ChannelInfoRequest {
    public static void requestWithCallback(String packageName, String channelInfo, final ChannelInfoManager.RequestCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pkgName", packageName);
        params.put("channelInfo", channelInfo);
        ReportClient.request(ApiConstants.CHANNEL_URL, params, new DataLoadCallback() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                callback.onResult(-1, null);
            }

            @Override
            public void onDataLoadSucceeded(ParsedData data) {
                callback.onResult(data.getCode(), (String) data.getData());
            }
        }, new DataParser() {
            @Override
            public ParsedData parseData(JSONObject json) {
                ParsedData data = new ParsedData();
                data.setCode(json.optInt("result", -1));
                data.setData(json.optString("channelInfo", null));
                return data;
            }
        });
    }
}
