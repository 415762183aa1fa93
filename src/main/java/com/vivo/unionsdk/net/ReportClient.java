/*
 * Every public method ends in fetch, which queues one HttpDataLoader on a worker thread. The call
 * returns at once, and the callback comes later.
 */
package com.vivo.unionsdk.net;

import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/** Runs the SDK's HTTP requests (HttpDataLoader) on a worker thread. */
public class ReportClient {
    /**
     * The only method code used here; all four shortcuts send POST.
     */
    private static final int POST = 1;

    public static void report(String url, HashMap<String, String> params, DataLoadCallback callback, DataParser parser) {
        fetch(url, POST, params, callback, parser);
    }

    public static void request(String url, Map<String, String> params, DataLoadCallback callback, DataParser parser) {
        // Copies any Map into a new HashMap, since fetch takes a HashMap. The worker then does not
        // share the caller's map, unlike with the other shortcuts.
        fetch(url, POST, params == null ? null : new HashMap<>(params), callback, parser);
    }

    public static void send(String url, HashMap<String, String> params, DataLoadCallback callback, DataParser parser) {
        fetch(url, POST, params, callback, parser);
    }

    public static void requestData(String url, HashMap<String, String> params, DataLoadCallback callback, DataParser parser) {
        fetch(url, POST, params, callback, parser);
    }

    public static void fetch(String url, int method, HashMap<String, String> params, DataLoadCallback callback, DataParser parser) {
        ThreadUtils.runOnWorkerThread(new HttpDataLoader(params, method, url, callback, parser));
    }
}
