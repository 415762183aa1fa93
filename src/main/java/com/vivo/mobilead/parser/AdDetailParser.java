/*
 * Turns a server response for a single ad creative into an AdInfo. parseBody logs the body, reads
 * a status code and a message, and on code 1 passes the nested ad object to AdModelManager for
 * conversion. Any other code becomes an AdException whose code and text come from
 * DecryptedConstants. A null body would give null, but BaseJsonParser.parse rejects a null body
 * before parseBody is reached.
 */
package com.vivo.mobilead.parser;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.AdModelManager;
import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.net.AdException;
import com.vivo.mobilead.unified.base.i.DecryptedConstants;
import com.vivo.mobilead.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告创意数据解析
 */
public class AdDetailParser extends BaseJsonParser {
    @Override
    public Object parseBody(JSONObject body) throws AdException, JSONException {
        AdInfo adInfo = null;
        if (body != null) {
            String logBody = HexDecryptUtils.decrypt(new byte[]{}, 220) + body;
            LogUtil.d(HexDecryptUtils.decrypt(new byte[]{}, 88), logBody);
            // The status code decides the branch below, and 1 is the only value treated as
            // success.
            int code = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 241),body);
            String msg = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 76),body);
            String logInfo = HexDecryptUtils.decrypt(new byte[]{}, 100) + code + Base64DecryptUtils.decrypt(new byte[]{}, 185) + msg;
            LogUtil.d(Base64DecryptUtils.decrypt(new byte[]{}, 203), logInfo);
            if (code == 1) {
                JSONObject adItemJson = JsonParserUtil.getObject(HexDecryptUtils.decrypt(new byte[]{}, 61),body);
                if (adItemJson == null) {
                    // The two branches differ only in what they log. A null adItemJson is still
                    // passed to parseAdInfo, so AdModelManager decides what that case returns.
                    LogUtil.d(HexDecryptUtils.decrypt(new byte[]{}, 100), Base64DecryptUtils.decrypt(new byte[]{}, 14));
                } else {
                    LogUtil.d(Base64DecryptUtils.decrypt(new byte[]{}, 142), Base64DecryptUtils.decrypt(new byte[]{}, 122));
                }
                adInfo = AdModelManager.getInstance().parseAdInfo(adItemJson);
            } else {
                // The server code is mapped through parseBase64IntOffset for the exception code.
                // The message is built by getStringOrDefault from the same code together with the
                // server message.
                throw new AdException(DecryptedConstants.parseBase64IntOffset(code), DecryptedConstants.getStringOrDefault(code, msg));
            }
        }
        return adInfo;
    }
}
