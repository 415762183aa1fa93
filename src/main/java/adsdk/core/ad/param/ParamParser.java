package adsdk.core.ad.param;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Parses an ad request string into its fields. The string is a query: "key=value&key=value", optionally
 * after a "?" (a url); values are url-encoded. A part without "=" is a key with an empty value.
 */
public class ParamParser {
    private static Pattern separator;

    public static void prepare() {
        if (separator == null) {
            separator = Pattern.compile("&");
        }
    }

    public static HashMap<String, String> parse(String str) {
        HashMap<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(str)) {
            return params;
        }
        prepare();
        String query = str.substring(str.indexOf('?') + 1);
        for (String part : separator.split(query)) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            String key = eq < 0 ? part : part.substring(0, eq);
            String value = eq < 0 ? "" : part.substring(eq + 1);
            params.put(Uri.decode(key), Uri.decode(value));
        }
        return params;
    }
}
