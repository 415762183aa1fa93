/*
 * Base for JSON response parsers. parse rejects a null body with AdException 402123 and otherwise
 * hands the body to the subclass's parseBody.
 */
package com.vivo.mobilead.parser;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import com.vivo.mobilead.net.AdException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJsonParser extends ResponseParser {
    public abstract Object parseBody(JSONObject body) throws AdException, JSONException;

    public Object parse(JSONObject body) throws AdException, JSONException {
        if (body == null) {
            throw new AdException(402123, Base64DecryptUtils.decrypt(new byte[]{}, 65));
        }
        return parseBody(body);
    }
}
