package app.settings.startup;

import android.net.Uri;

import adsdk.core.ad.param.ParamParser;

import java.util.Map;
import java.util.TreeMap;

// Builds an ad request string ("key=value&key=value", url-encoded, keys sorted) from its fields.
public class QueryBuilder {

    public static String buildQueryString(Map<String, String> args) {
        StringBuilder sb = new StringBuilder();
        if (args != null) {
            for (Map.Entry<String, String> entry : new TreeMap<>(args).entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
            }
        }
        return sb.toString();
    }

    // readies the request-string parser before the next requests
    public static void warmUp() {
        ParamParser.prepare();
    }
}
