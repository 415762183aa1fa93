/*
 * Sends game calls to a server as JSON POSTs and turns each reply into an EventMessage posted on
 * the default EventBus. call() builds a body from the method name, appId, a snapshot of the shared
 * params and the arguments, posts it to the server's /call path, and records the reply in answers
 * under the method name. Any I/O, JSON or runtime failure becomes a reply with code -1. Both
 * send() overloads queue call() on one background thread, so requests go out in the order they
 * were sent; the event overload maps each reply through toEvent() for the game UI.
 */
package app.net.client;

import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.cdkey.dialog.EventMessage;

/**
 * 游戏服务端的客户端：把游戏的调用（方法名和参数）发给服务端，把回答按游戏界面读的消息码
 * 作为 EventMessage 发出。服务端地址由游戏设置（setGameSystemUrl），未设置时取系统属性 game.server。
 * 回答：{"code": 整数, "msg": 文字, "data": 文字, "last": 整数（可选）}。
 */
public class GameServerClient {
    /**
     * System property that getServer() reads whenever no URL has been set through setServer().
     */
    public static final String SERVER_PROPERTY = "game.server";
    private static GameServerClient instance;

    /**
     * Null or empty means getServer() falls back to the system property on every call.
     */
    public String serverUrl;
    public String appId = "";
    // 随每次调用发出的公共参数（账号、游戏名、统计参数...）
    public final Map<String, String> params = new ConcurrentHashMap<>();
    // 服务端下发的最近一次回答，按方法名
    public final Map<String, JSONObject> answers = new ConcurrentHashMap<>();
    /**
     * Single worker thread, so queued send() calls run one at a time in submission order and never
     * overlap.
     */
    private final ExecutorService calls = Executors.newSingleThreadExecutor();

    public static synchronized GameServerClient getInstance() {
        if (instance == null) {
            instance = new GameServerClient();
        }
        return instance;
    }

    public void setServer(String url, String appId) {
        this.serverUrl = url;
        // A null appId becomes "", so the request body always carries the key.
        this.appId = appId == null ? "" : appId;
    }

    public String getServer() {
        // When neither source is set this returns "", the call URL becomes "/call", and new URL
        // throws a MalformedURLException that call() turns into a code -1 reply.
        return TextUtils.isEmpty(serverUrl) ? System.getProperty(SERVER_PROPERTY, "") : serverUrl;
    }

    // 服务端页面的地址（排行、积分、活动...）
    public String pageUrl(String page, String arg) {
        // E.g. page "rank" with arg "7" gives the server address plus "/page/rank?arg=7"; a null
        // or empty arg adds no query part.
        return getServer() + "/page/" + page + (TextUtils.isEmpty(arg) ? "" : "?arg=" + arg);
    }

    // 同步调用（不在主线程）；连不上时回答 code -1
    public JSONObject call(String method, Object... args) {
        // Blocking network call: the connect and read stages can each wait up to 5000 ms, so this
        // must run off the main thread, as send() does.
        JSONObject answer;
        try {
            JSONObject body = new JSONObject();
            body.put("method", method);
            body.put("appId", appId);
            // The shared map is copied into a HashMap first, so the body holds one snapshot even
            // while other threads change params.
            body.put("params", new JSONObject(new HashMap<>(params)));
            JSONArray array = new JSONArray();
            for (Object arg : args) {
                // Map arguments become nested JSON objects; every other value goes into the array
                // as it is.
                array.put(arg instanceof Map ? new JSONObject((Map<?, ?>) arg) : arg);
            }
            body.put("args", array);
            HttpURLConnection connection = (HttpURLConnection) new URL(getServer() + "/call").openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads until read() returns -1, collecting the whole body before parsing it as
                // UTF-8 JSON.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                answer = new JSONObject(bytes.toString("UTF-8"));
            }
        } catch (IOException | JSONException | RuntimeException e) {
            // Every failure, including an HTTP error status that makes getInputStream throw an
            // IOException, becomes a reply with code -1, the exception text as msg and an empty
            // data, so callers always receive a JSONObject.
            answer = new JSONObject();
            try {
                answer.put("code", -1).put("msg", String.valueOf(e)).put("data", "");
            } catch (JSONException ignored) {
            }
        }
        // Failed replies are stored too, each replacing the previous answer for the same method
        // name.
        answers.put(method, answer);
        return answer;
    }

    /**
     * Callback for send(); it is invoked on the executor's thread, not the main thread.
     */
    public interface AnswerListener {
        void onAnswer(JSONObject answer);
    }

    // 异步调用，按调用的先后一个一个发出，回答交给 listener（在后台线程）
    public void send(final String method, final AnswerListener listener, final Object... args) {
        calls.execute(new Runnable() {
            @Override
            public void run() {
                // The reply is recorded in answers first; a null listener then simply drops it.
                JSONObject answer = call(method, args);
                if (listener != null) {
                    listener.onAnswer(answer);
                }
            }
        });
    }

    // 异步调用，回答作为消息码 event 的 EventMessage 发给游戏界面
    public void send(String method, final int event, Object... args) {
        send(method, new AnswerListener() {
            @Override
            public void onAnswer(JSONObject answer) {
                // Posted from the background thread; EventBus delivers it according to each
                // subscriber's thread mode.
                EventBus.getDefault().post(toEvent(event, answer));
            }
        }, args);
    }

    // 回答 → 游戏界面 event() 按消息码读取的参数
    public static EventMessage toEvent(int event, JSONObject answer) {
        // A reply without "code" reads as -1, the same as a failed call; msg and data default to
        // "".
        int code = answer.optInt("code", -1);
        String msg = answer.optString("msg", "");
        String data = answer.optString("data", "");
        switch (event) {
            case 3:
            case 27:
                // Only code 0 counts as success for these events.
                return new EventMessage(event, code == 0);
            case 4:
                // Uses "last" when present, otherwise the code itself, e.g. {"code":3} gives 3.
                return new EventMessage(event, data, answer.optInt("last", code));
            case 5:
                // Here a missing "last" defaults to 0 rather than to the code.
                return new EventMessage(event, code, answer.optInt("last", 0), data);
            case 6:
            case 13:
            case 16:
                // The code is passed as a string, e.g. code 0 gives "0".
                return new EventMessage(event, String.valueOf(code), data);
            case 14:
                return new EventMessage(event, String.valueOf(code), msg, data);
            case 17:
            case 21:
            case 28:
            case 29:
            case 30:
                return new EventMessage(event, data);
            case 23:
                return new EventMessage(event, msg, code, data);
            case 24:
                // Passes the whole reply as JSON text, so the receiver can read any extra fields.
                return new EventMessage(event, answer.toString());
            case 9:
            case 18:
                // These events carry no reply data at all.
                return new EventMessage(event);
            default:
                // Any unlisted event gets code, msg and data in that order.
                return new EventMessage(event, code, msg, data);
        }
    }
}
