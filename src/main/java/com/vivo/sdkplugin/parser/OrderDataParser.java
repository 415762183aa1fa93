/*
 * Turns a response JSON object into an OrderInfo by reading seven fields from one nested object
 * through JsonParser's typed getters. When that nested object is missing, the OrderInfo is
 * returned with none of its setters called, so the result is never null.
 */
package com.vivo.sdkplugin.parser;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.model.OrderInfo;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.ParsedData;
import com.vivo.unionsdk.utils.JsonParser;

import org.json.JSONObject;

public class OrderDataParser extends DataParser {
    /**
     * 实现父类DataParser的接口，对json格式的数据进行解析
     * @param json - json格式的数据
     * @return ParsedData实例
     */
    @Override
    public ParsedData parseData(JSONObject json) {


        OrderInfo mOrderInfo = new OrderInfo();
        JSONObject jsonData = JsonParser.getJSONObject(json, Base64DecryptUtils.decrypt(new byte[]{}, 202));
        // A missing nested object skips every setter, leaving the OrderInfo fields at whatever
        // OrderInfo itself initializes.
        if (jsonData != null) {
            mOrderInfo.setCode(JsonParser.getInt(jsonData, Base64DecryptUtils.decrypt(new byte[]{}, 86)));
            mOrderInfo.setMessage(JsonParser.getString(jsonData, HexDecryptUtils.decrypt(new byte[]{}, 250)));
            mOrderInfo.setStatus(JsonParser.getInt(jsonData, HexDecryptUtils.decrypt(new byte[]{}, 99)));
            mOrderInfo.setContent(JsonParser.getString(jsonData, Base64DecryptUtils.decrypt(new byte[]{}, 160)));
            mOrderInfo.setExtra(JsonParser.getString(jsonData, Base64DecryptUtils.decrypt(new byte[]{}, 146)));
            mOrderInfo.setType(JsonParser.getInt(jsonData, HexDecryptUtils.decrypt(new byte[]{}, 93)));

            // Count is read from the same nested object as the other six fields.
            mOrderInfo.setCount(JsonParser.getInt(jsonData, Base64DecryptUtils.decrypt(new byte[]{}, 206)));

        }
        return mOrderInfo;
    }
}
