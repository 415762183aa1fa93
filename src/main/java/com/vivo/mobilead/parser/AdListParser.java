/*
 * Parses an ad-list response into a list of AdModel objects, one for each element of a JSON array
 * in the body. The category and variant given at construction matter only on failure. A specific
 * error code for category 5 and variant 43 turns off ExitFloatManager before the error is thrown.
 * A success code without the array ends in an AdException with code 402121.
 */
package com.vivo.mobilead.parser;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdModel;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.net.AdException;
import com.vivo.mobilead.unified.base.i.DecryptedConstants;
import com.vivo.mobilead.unified.exitFloat.ExitFloatManager;
import com.vivo.mobilead.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告列表解析
 */
public class AdListParser extends BaseJsonParser {

    /**
     * Read only in the failure branch, together with variant.
     */
    private int category;
    private int variant;

    public AdListParser(int category, int variant) {
        this.category = category;
        this.variant = variant;
    }

    @Override
    public Object parseBody(JSONObject body) throws AdException, JSONException {
        if (body != null) {
            int code = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 170),body);
            String msg = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 26),body);
            String logInfo = Base64DecryptUtils.decrypt(new byte[]{}, 179) + code + HexDecryptUtils.decrypt(new byte[]{}, 102) + msg;
            LogUtil.d(HexDecryptUtils.decrypt(new byte[]{}, 63), logInfo);
            if (code == 1) {
                // A new list is built on each call, so an empty array returns an empty list rather
                // than an error.
                List<AdModel> adModels = new ArrayList<AdModel>();
                JSONArray jsonArray = JsonParserUtil.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 251),body);
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getJSONObject throws JSONException if an element is not an object. That
                        // stops the whole parse and returns no partial list.
                        AdModel m = new AdModel(jsonArray.getJSONObject(i));
                        adModels.add(m);
                    }
                    return adModels;
                }
            } else {
                // All three must match. For example, code 20240401 with category 5 and variant 42
                // skips the disable step and only throws.
                if (20240401 == code && category == 5 && variant == 43) {
                    ExitFloatManager.getInstance().setEnabled(false);
                }
                throw new AdException(DecryptedConstants.parseBase64IntOffset(code), DecryptedConstants.getStringOrDefault(code, msg));
            }
        }
        // Reached when the code is 1 but the array is absent, and also for a null body.
        throw new AdException(402121, HexDecryptUtils.decrypt(new byte[]{}, 134));
    }
}
