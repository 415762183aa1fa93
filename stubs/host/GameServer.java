/*
 * Stand-in for the game's own server (not rebuilt): a small HTTP server on 127.0.0.1 that app.net.client.
 * GameServerClient talks to. POST /call takes {"method", "args", "params"} and answers {"code", "msg",
 * "data", "last"} from what it is sent and from its own state: a coin wallet that awards fill and
 * withdrawals draw down (a bound account needed), invite counts and records, PVP tickets and awards,
 * redeem codes used once each, integral points, questionnaires answered, user data and A/B groups, the
 * player's city (as the PVP login gives it).
 * GET /page/NAME answers a plain HTML page of that state (rank, integral, feedback, activity).
 * Login notices, the word list and the black list start empty; only a caller of addNotice/words/blackList
 * (a test, or the settings game.server.words) fills them.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GameServer {
    public static final int COINS_PER_YUAN = 10000;

    public HttpServer http;
    public int coins;
    public int piggy;
    public String wxAccount = "";
    public String alAccount = "";
    public final List<JSONObject> withdrawals = new ArrayList<>();
    public final Map<String, Integer> inviteCounts = new HashMap<>();
    public int inviteCoins;
    public String inviter = "";
    public final List<JSONObject> inviteRecords = new ArrayList<>();
    public boolean pvpLoggedIn;
    public String city = "";
    public int tickets;
    public int pvpGames;
    public int pvpAwards;
    public final Set<String> usedCodes = new HashSet<>();
    public int integral;
    public final Set<String> answered = new HashSet<>();
    public String userData = "";
    public int reports;
    public boolean certified;
    public final List<String> words = new ArrayList<>();
    public final Set<String> blackList = new HashSet<>();
    public final JSONArray notices = new JSONArray();
    public final List<JSONObject> ranks = new ArrayList<>();
    public final Map<String, Integer> calls = new HashMap<>();

    public static GameServer start(int port) throws IOException {
        GameServer server = new GameServer();
        for (String word : System.getProperty("game.server.words", "").split(",")) {
            if (!word.isEmpty()) {
                server.words.add(word);
            }
        }
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized void addNotice(JSONObject notice) {
        notices.put(notice);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body;
        String type = "application/json";
        try {
            if (path.equals("/call")) {
                JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                body = call(request.getString("method"), request.optJSONArray("args"), request.optJSONObject("params")).toString();
            } else {
                type = "text/html; charset=utf-8";
                body = page(path);
            }
        } catch (JSONException | RuntimeException e) {
            body = "{\"code\":-2,\"msg\":\"" + e.getClass().getSimpleName() + "\",\"data\":\"\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized String page(String path) {
        return "<html><body><h1>" + path + "</h1><p>coins " + coins + ", integral " + integral + ", invite coins "
                + inviteCoins + ", pvp tickets " + tickets + "</p><p>rank " + ranks + "</p></body></html>";
    }

    private static JSONObject answer(int code, String msg, Object data) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).put("data", String.valueOf(data));
    }

    private JSONObject wallet() throws JSONException {
        return new JSONObject().put("coins", coins).put("yuan", coins / (double) COINS_PER_YUAN).put("piggy", piggy)
                .put("wx", wxAccount).put("al", alAccount);
    }

    // A withdrawal of `cost` coins to a bound account.
    private JSONObject withdraw(String name, int cost, double yuan) throws JSONException {
        if (wxAccount.isEmpty() && alAccount.isEmpty()) {
            return answer(2, "no account bound", wallet());
        }
        if (cost <= 0 || cost > coins) {
            return answer(1, "not enough coins", wallet());
        }
        coins -= cost;
        withdrawals.add(new JSONObject().put("name", name).put("coins", cost).put("yuan", yuan));
        return answer(0, name, wallet());
    }

    private JSONObject award(int num) throws JSONException {
        if (num <= 0) {
            return answer(1, "no award", wallet());
        }
        coins += num;
        piggy += num / 10;
        return answer(0, "award", wallet());
    }

    private JSONObject invite(String key, int count) throws JSONException {
        inviteCounts.merge(key, count, Integer::sum);
        inviteCoins += count;
        return answer(0, key, new JSONObject(inviteCounts).put("coins", inviteCoins).put("inviter", inviter));
    }

    private static JSONArray pageOf(List<JSONObject> list, int count, int page) {
        JSONArray result = new JSONArray();
        for (int i = Math.max(0, page) * count; i < list.size() && i < (Math.max(0, page) + 1) * count; i++) {
            result.put(list.get(i));
        }
        return result;
    }

    public synchronized JSONObject call(String method, JSONArray args, JSONObject params) throws JSONException {
        JSONArray a = args == null ? new JSONArray() : args;
        calls.merge(method, 1, Integer::sum);
        switch (method) {
            case "netCashLogin":
            case "netCashWXLogin":
            case "netCashGetCoins":
            case "netCashEnterWallet":
            case "netCashGetUserInfo":
                return answer(0, method, wallet());
            case "netCashAwardCoins":
            case "netCashQuickAward":
                return award(a.getInt(0));
            case "netCashBindWX":
                wxAccount = a.getString(1);
                return answer(0, method, wallet());
            case "netCashBindAL":
                alAccount = a.getString(0);
                return answer(0, method, wallet());
            case "netCashWithdraw":
            case "netCashLimitWithdraw":
            case "netCashWithDrawCoins":
                return withdraw(a.getString(0), a.getInt(1), a.getDouble(2));
            case "netCashGetRequireWithDraw":
                return a.get(2) instanceof Integer ? withdraw(a.getString(0), a.getInt(2), a.getInt(2) / (double) COINS_PER_YUAN)
                        : withdraw(a.getString(0), (int) Math.round(a.getDouble(2) * COINS_PER_YUAN), a.getDouble(2));
            case "netCashCustomWithDraw":
                return withdraw(a.getString(0), (int) Math.round(a.getDouble(1) * COINS_PER_YUAN), a.getDouble(1));
            case "netCashGetNewWithDraw":
                return withdraw(a.getString(0), (int) Math.round(a.getDouble(2) * COINS_PER_YUAN), a.getDouble(2));
            case "netCashGetRecordRequire":
                return answer(0, method, new JSONArray(withdrawals));
            case "netCashGetWithDrawConfig":
            case "getCashConfig":
                return answer(0, method, new JSONObject().put("coinsPerYuan", COINS_PER_YUAN)).put("last", withdrawals.size());
            case "netCashGetPigglyInfo":
                return answer(0, method, wallet());
            case "netCashGetPiggly":
                coins += piggy;
                piggy = 0;
                return answer(0, method, wallet());
            case "cashMoney":
                return a.getInt(0) == 1 ? award((int) a.getDouble(3))
                        : withdraw(a.getString(1), (int) Math.round(a.getDouble(3) * COINS_PER_YUAN), a.getDouble(3));
            case "inviteLogin":
            case "getInviteInfo":
            case "inviteGetRankInfo":
                return invite(method, 0);
            case "inviteVisit":
            case "inviteShare":
                return invite(method, 1);
            case "inviteADReport":
            case "invitePassReport":
                return invite(method, a.getInt(0));
            case "inviteBindWX":
                if (!inviter.isEmpty()) {
                    return answer(1, "already bound", inviter);
                }
                inviter = a.getString(0);
                inviteRecords.add(new JSONObject().put("inviter", inviter).put("openId", a.getString(1)));
                return invite(method, 0);
            case "inviteWithDraw":
                if (a.getInt(0) <= 0 || a.getInt(0) > inviteCoins) {
                    return answer(1, "not enough invite coins", inviteCoins);
                }
                inviteCoins -= a.getInt(0);
                inviteRecords.add(new JSONObject().put("coins", a.getInt(0)).put("yuan", a.getDouble(1)));
                return invite(method, 0);
            case "getInviteDevoteList":
            case "getInviteDrawList":
                return answer(0, method, pageOf(inviteRecords, a.getInt(0), a.getInt(1)));
            case "pvpLogin":
            case "pvpBindWX":
                pvpLoggedIn = true;
                city = a.getString(0);
                return answer(0, method, tickets);
            case "pvpTicketReport":
                tickets += a.getInt(1);
                return answer(0, method, tickets);
            case "pvpAdReport":
                tickets += a.getInt(0);
                return answer(0, method, tickets);
            case "pvpGameStart":
                if (!pvpLoggedIn || tickets <= 0) {
                    return answer(1, pvpLoggedIn ? "no ticket" : "not logged in", tickets);
                }
                tickets--;
                pvpGames++;
                return answer(0, method, tickets);
            case "pvpReceiveAward":
                if (pvpGames <= pvpAwards) {
                    return answer(1, "no game to award", pvpAwards);
                }
                pvpAwards++;
                return answer(0, method, pvpAwards);
            case "pvpWithDraw":
                return pvpAwards > 0 ? answer(0, method, pvpAwards--) : answer(1, "no award", 0);
            case "pvpWithDrawList":
                return answer(0, method, pvpAwards);
            case "useCDKey":
            case "getDhmInfo":
                String code = a.getString(0);
                if (code.isEmpty()) {
                    return answer(1, "empty code", code);
                }
                if (method.equals("useCDKey") && !usedCodes.add(code)) {
                    return answer(2, "code already used", code);
                }
                return answer(0, method, code);
            case "reportIntegral":
                integral += Integer.parseInt(a.getString(0).trim());
                return answer(0, method, integral);
            case "getIntegralData":
                return answer(0, method, integral);
            case "getHbGroupMsg":
                return answer(a.getInt(0), a.getString(1), calls.get(method));
            case "openQuestionnaire":
                return answer(answered.add(a.getString(0)) ? 0 : 1, method, answered);
            case "getQuestionWinConfig":
            case "getSurveyWinConfig":
            case "getSurveyVerForNet":
                return answer(answered.isEmpty() ? 0 : 1, method, answered);
            case "initGameConfig":
                return answer(0, method, a.getInt(0) < 1 ? new JSONObject().put("version", 1) : "").put("last", 1);
            case "ohayooGetAbConfig":
                return answer(0, method, (Math.abs((a.getString(0) + params.optString("account")).hashCode()) % 2 == 0) ? "A" : "B");
            case "reportUserData":
                userData = a.getString(0);
                return answer(0, "reported", userData);
            case "getReportUserData":
                return answer(0, "stored", userData);
            case "gameSystemReport":
                reports++;
                return answer(0, method, reports);
            case "gameSystemLogin":
            case "gameSystemBind":
            case "getUserSysInfo":
                return answer(0, method, a);
            case "getAccountLevel":
            case "getAccountInfo":
                return answer(0, method, 1 + reports);
            case "certification":
                certified = !a.getString(0).isEmpty() && a.getString(1).length() == 18;
                return answer(certified ? 0 : 1, method, new JSONObject().put("name", a.getString(0)));
            case "getAuthState":
                return answer(certified ? 0 : 1, method, certified);
            case "sumbitRankData":
                ranks.add(new JSONObject().put("type", a.getString(0)).put("value", a.getInt(2)));
                return answer(0, method, ranks.size());
            case "getCity":
                return answer(0, method, city);
            case "wordFilterUpdate":
                return answer(0, method, new JSONArray(words));
            case "getLoginNoticeConfig":
            case "getGameNoticeConfig":
                return answer(0, method, notices);
            case "getBlackConfig":
                return answer(blackList.contains(params.optString("account")) ? 1 : 0, "black list", blackList.size());
            default:
                return answer(0, method, new JSONObject().put("calls", calls.get(method)));
        }
    }
}
