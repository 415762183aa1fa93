/*
 * Singleton that the game screen calls for nearly everything it needs from the platform. Most
 * methods forward one request to the class that does the work, and results that arrive later reach
 * the game as EventBus posts. initContext should run first: it keeps the activity that dialogs,
 * permissions and protocol pages use, initialises PrefsUtils, asks the server for the city and
 * registers the ad event listener, which onDestroy removes. Server features go through
 * GameServerClient.send with a method name, then a number, an answer listener or null, then the
 * arguments. answerData and answerCode read back the last answer kept under a method name.
 */
package app.cdkey.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.braratra.WebViewActivity;
import com.jnibridge.NativeBridge;
import com.lanravo.AnalyticsHelper;
import com.pelvotor.GameSdkBridge;
import com.platform.base.PlatformAdapter;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.torletor.agent.core.AgentManager;
import com.ui.activity.TransparentDialogActivity;
import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.mobilead.provider.DeviceInfoHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import sdk.core.platform.util.common.PrefKeys;

import java.lang.reflect.InvocationTargetException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import ad.core.base.AdController;
import ad.core.base.AdManager;
import ad.core.base.AdOpenResult;
import ad.core.base.AdParam;
import ad.core.base.AdReportInfo;
import app.callback.InfoHolder;
import app.channel.ChannelReader;
import app.callback.InfoResultListener;
import app.core.device.AdConfigManager;
import app.download.DownloadManager2;
import app.launch.LaunchHelper;
import app.launch.state.NoticeItem;
import app.launch.state.NoticeDialog;
import app.lifecycle.bootstrap.SdkManager;
import app.log.LogManager;
import app.net.client.ConfigManager;
import app.net.client.GameServerClient;
import app.notification.NotificationHelper;
import app.probe.detect.ScreenInsetsUtils;
import app.ui.ToastUtils;
import app.util.AppLogger;
import app.util.AssetCache;
import app.util.MainThreadPoster;
import app.util.PrefsUtils;
import app.ui.dialog.FeeInfo;
import app.ui.dialog.PayManager;
import app.ui.dialog.PaymentManager;
import app.util2.AppHelper;

/**
 * 游戏门面：游戏界面（UnityBridgeActivity）的每个调用由这里交给做这件事的类——
 * 广告 AdController/AdManager，登录与账号 AgentManager，统计 AnalyticsHelper，兑换码 CdKeyDialog，
 * 公告 NoticeDialog，通知 NotificationHelper，下载 DownloadManager2，网页与协议 WebViewActivity/ConfigManager，
 * 设备与应用信息 Android 本身；游戏服务端上的功能（提现、邀请、PVP、问卷、积分、配置...）交给 GameServerClient。
 * 异步结果作为 EventMessage / CdKeyRequest 发给游戏界面。
 */
public class RewardListener implements DefaultLifecycleObserver {
    private static final String TAG = "RewardListener";
    /**
     * Preference file that getUuid writes and getBuyUserId reads.
     */
    private static final String PREFS = "game";
    private static RewardListener instance;

    public Activity activity;
    public SdkListener exitCallBack;
    /**
     * Read by the game through getKeyEnable; setKeyEnable changes it at once or after a delay.
     */
    public boolean keyEnable = true;
    /**
     * While true, isKey returns false, and update answers are posted even after hideUpdateWin.
     */
    public boolean forceUpdate;
    public boolean hideUpdate;
    public boolean consumeOrderSwitch;
    public boolean authForceClose;
    /**
     * -1 means no explicit value, so getHideAdFlag falls back to Utils.getHideSwitch().
     */
    public int hideAdFlag = -1;
    /**
     * Becomes 1 only after a certification answer with code 0; nothing in this class sets it back.
     */
    public int authState;
    public String nodeInfo = "";
    public String sceneName = "";
    /**
     * Words for wordFilter, replaced as a whole by wordFilterUpdate; both lock on the list itself.
     */
    public final List<String> filterWords = new ArrayList<>();
    /**
     * Shared by every server-backed call; the setters below put their values into its params map.
     */
    public final GameServerClient server = GameServerClient.getInstance();

    public interface SdkHandler {
        void onResult(boolean state, String data);
    }

    public interface SdkListener {
        void onExit();
    }

    /**
     * Created on first call and kept for the process; the activity arrives later through
     * initContext.
     */
    public static synchronized RewardListener getInstance() {
        if (instance == null) {
            instance = new RewardListener();
        }
        return instance;
    }

    // 广告事件 → 游戏界面的 CdKeyRequest（count 0 = 点击，3 = 展示结果，level = 结果码）
    private final AdController.AdEventListener adEvents = new AdController.AdEventListener() {
        // Load and status changes are not passed to the game; only open results and clicks are.
        @Override
        public void onNativeLoaded(AdParam adParam) {
        }

        @Override
        public void onStatusChanged(AdParam adParam, int status) {
        }

        @Override
        public void onOpenResult(AdParam adParam, AdOpenResult result, AdReportInfo info) {
            // OPENED is sent as level 0 and every other result as its ordinal, so the game reads
            // levels against the declaration order of AdOpenResult.
            EventBus.getDefault().post(adRequest(adParam, 3, result == AdOpenResult.OPENED ? 0 : result.ordinal()));
        }

        @Override
        public void onClicked(AdParam adParam) {
            EventBus.getDefault().post(adRequest(adParam, 0, 0));
        }
    };

    /**
     * Copies the request's slot name, id, status as text, action, type, name, target and open flag
     * into a CdKeyRequest. The category is AdParam.SPECIAL_CATEGORY for special positions and 0
     * otherwise.
     */
    public static CdKeyRequest adRequest(AdParam adParam, int count, int level) {
        return new CdKeyRequest(adParam.getSlotName(), adParam.getId(), String.valueOf(adParam.getStatus()), adParam.getAction(),
                adParam.getType(), adParam.getName(), level, count,
                adParam.isSpecialPosition() ? AdParam.SPECIAL_CATEGORY : 0, adParam.getTarget(), adParam.isOpened());
    }

    public void initContext(Activity activity) {
        this.activity = activity;
        PrefsUtils.init(activity.getApplicationContext());
        // The city is requested now so that getCity has an answer to return later.
        server.send("getCity", null);
        // The contains check stops a repeated initContext from registering the listener twice,
        // which would post every ad event twice.
        if (!AdController.sharedInstance().eventListeners.contains(adEvents)) {
            AdController.sharedInstance().registerEventListener(adEvents);
        }
    }

    public Context context() {
        // Before initContext, calls that need a context use the SDK's context instead of an
        // activity.
        return activity != null ? activity : SdkManager.getSharedInstance().getContext();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Only the ad listener is removed; the activity reference stays.
        AdController.sharedInstance().eventListeners.remove(adEvents);
    }

    // ---- 按键、退出、更新 ----

    public boolean getKeyEnable() {
        return keyEnable;
    }

    // 强制更新时返回键不还给游戏
    public boolean isKey() {
        return !forceUpdate;
    }

    public void setKeyEnable(final boolean enable, long delay) {
        // A delay of zero or less applies the value at once. Otherwise a delayed main-thread task
        // sets it, and that task still fires even if another call has changed the value in the
        // meantime.
        if (delay <= 0) {
            keyEnable = enable;
            return;
        }
        MainThreadPoster.postDelayed2(new Runnable() {
            @Override
            public void run() {
                keyEnable = enable;
            }
        }, delay);
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void hideUpdateWin() {
        // After this, getVerForNet answers reach the game only while forceUpdate is set.
        hideUpdate = true;
    }

    public void setExitCallBack(SdkListener listener) {
        exitCallBack = listener;
    }

    public boolean isSupportExit() {
        return PayManager.getInstance().isExitGame();
    }

    public void applicationExit() {
        // The exit callback runs first, then AppHelper.killApp is called with the activity.
        if (exitCallBack != null) {
            exitCallBack.onExit();
        }
        AppHelper.killApp(activity);
    }

    public boolean isExistModule(String className) {
        // Class.forName also initialises the class, so checking for a module runs its static
        // initialisers.
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    // ---- 广告 ----

    public void openAd(String adName) {
        AdController.sharedInstance().requestAd(adName);
    }

    public void openAd(String adName, int x, int y, int width, int height) {
        AdController.sharedInstance().requestAdWithStyleCode(adName, x, y, width, height);
    }

    public void openYsAd(String adName, int x, int width, int height) {
        AdController.sharedInstance().requestAdWithPos(adName, x, width, height);
    }

    public void openYsAdLimitSize(String adName, int x, int y, int width, int height, int limitSize) {
        // A positive limitSize caps width and height separately: width 800, height 300 and limit
        // 500 give 500 by 300. Zero or less passes both through, and y is passed unchanged.
        AdController.sharedInstance().requestAdWithStyleCode(adName, x, y,
                limitSize > 0 ? Math.min(width, limitSize) : width, limitSize > 0 ? Math.min(height, limitSize) : height);
    }

    public void closeAd(String adName) {
        AdManager.getManager().closeAd(adName);
    }

    public boolean isAdReady(String type) {
        return AdController.sharedInstance().canLoadAd(type);
    }

    public boolean isAdTypeExist(String type) {
        return AdManager.getManager().findAdSource(type) != null;
    }

    /**
     * Answers from canLoadAd for the type, the same as isAdReady.
     */
    public boolean isAdBeOpenInLevel(String type, int level) {
        return AdController.sharedInstance().canLoadAd(type);
    }

    public void showMsgAD(String adParam, String key) {
        AdManager.getManager().loadAndShow(adParam);
    }

    public void closeMSGAD(String adParam) {
        AdManager.getManager().dismissByKey(adParam);
    }

    public void exposure(String adName, String key) {
        AdManager.getManager().checkAd(adName);
    }

    public void openAutoPos(String autoPos) {
        // updateAdState gets true to open and false to close the position, with 0 as the last
        // argument in both cases.
        AdManager.getManager().updateAdState(autoPos, true, 0);
    }

    public void closeAutoPos(String autoPos) {
        AdManager.getManager().updateAdState(autoPos, false, 0);
    }

    public int getBannerHeight(String location) {
        android.widget.FrameLayout container = AdManager.getManager().getContainer(location);
        // 0 when no container exists for the location, or before layout has given it a height.
        return container == null ? 0 : container.getHeight();
    }

    public String getAdPositionParam(String type, String key) {
        AdParam adParam = AdManager.getManager().findAdParamByKey(type);
        // Empty when no AdParam matches the type; otherwise whatever getString returns for the
        // key.
        return adParam == null ? "" : adParam.getString(key);
    }

    public String getNativeData(String info) {
        String json = NativeBridge.fetchAdJson(info);
        // A null JSON string from the native bridge becomes an empty string, so the game never
        // receives null.
        return json == null ? "" : json;
    }

    public void updateADCfg() {
        // Uses context(), so it works before initContext too.
        AdController.sharedInstance().loadSettings(context());
    }

    public int getHideAdFlag() {
        // An explicit value wins over the switch: after setHideAdFlag(0) this returns 0 whatever
        // Utils.getHideSwitch() says.
        return hideAdFlag >= 0 ? hideAdFlag : Utils.getHideSwitch();
    }

    public void setHideAdFlag(int flag) {
        hideAdFlag = flag;
        // Only 1 hides the containers; any other value shows them. -1 also makes getHideAdFlag
        // fall back to the switch again.
        if (flag == 1) {
            AdManager.getManager().hideAllContainers(false);
        } else {
            AdManager.getManager().showContainers();
        }
    }

    public int getVideoLimitOpenNum() {
        // Read straight from AdController's openedCount.
        return AdController.sharedInstance().openedCount;
    }

    // 游戏自绘的广告位被点击（交给 AdController 作为点击）或展示（AdManager 检查该广告）
    public void xyxAdClickExposure(boolean click, String adName) {
        AdParam adParam = AdManager.getManager().findAdParamByKey(adName);
        // A click with no matching AdParam is handled like an exposure and goes to checkAd.
        if (click && adParam != null) {
            AdController.sharedInstance().onAdClicked(adParam);
        } else {
            AdManager.getManager().checkAd(adName);
        }
    }

    public String getXyxConfigString() {
        // The data field of the last requestXyxConfig answer, or empty before one has arrived;
        // nativeGetConfigString returns the same.
        return answerData("requestXyxConfig");
    }

    public void requestXyxConfig(String config) {
        // The config text is the only argument; its answer is what getXyxConfigString reads later.
        server.send("requestXyxConfig", null, config);
    }

    public String nativeGetConfigString() {
        return getXyxConfigString();
    }

    // ---- 统计 ----

    public void TJCustomEvent(String name) {
        // The analytics calls map one to one onto AnalyticsHelper and keep their argument order,
        // except profileSignIn.
        AnalyticsHelper.logEvent(name);
    }

    public void TJCustomEvent(String name, String json) {
        AnalyticsHelper.logEventJson(name, json);
    }

    public void TJCustomEvent(String name, HashMap<String, String> params) {
        AnalyticsHelper.logEventWithMap(name, params);
    }

    public void TJEventValue(String name, HashMap<String, String> params, int value) {
        AnalyticsHelper.logEventWithValue(name, params, value);
    }

    public void bonus(double coins, int source) {
        AnalyticsHelper.recordBonus(coins, source);
    }

    public void bonus(String item, int number, double price, int amount) {
        AnalyticsHelper.recordBonusItem(item, number, price, amount);
    }

    public void buy(String item, int number, double price) {
        AnalyticsHelper.recordBuy(item, number, price);
    }

    public void use(String item, int number, double price) {
        AnalyticsHelper.recordUse(item, number, price);
    }

    public void TJPay(double cash, double coins, int source) {
        AnalyticsHelper.recordPay(cash, coins, source);
    }

    public void TJPayAndBuy(double cash, String item, int number, double price, int source) {
        AnalyticsHelper.recordPayWithCurrency(cash, item, number, price, source);
    }

    public void profileSignIn(String accountId, String accountType) {
        // AnalyticsHelper takes the account type before the id, the reverse of this method's
        // order.
        AnalyticsHelper.profileSignInWithType(accountType, accountId);
    }

    public void profileSignOff() {
        AnalyticsHelper.profileSignOff2();
    }

    public void startLevel(String level) {
        AnalyticsHelper.startLevel2(level);
    }

    public void finishLevel(String level, String score) {
        AnalyticsHelper.finishLevel2(level, score);
    }

    public void failLevel(String level, String cause) {
        AnalyticsHelper.recordFailLevel(level, cause);
    }

    public void onPageStart(String page) {
        AnalyticsHelper.startPage(page);
    }

    public void onPageEnd(String page) {
        AnalyticsHelper.endPage(page);
    }

    public void setTjParameter(String params) {
        // These setters store text in server.params under fixed keys (tj, common, artifact), so a
        // later call replaces the earlier value.
        server.params.put("tj", params);
    }

    public void setCommonParameter(String params) {
        server.params.put("common", params);
    }

    public void setTrackArtifact(String artifact) {
        server.params.put("artifact", artifact);
    }

    public void d(String tag, String message) {
        AppLogger.logDebug(tag, message);
    }

    public void setDebug(boolean debug) {
        // setDebug switches only LogManager; setLogFlag switches the SDK's own logging as well.
        LogManager.getInstance().setEnabled(debug);
    }

    public void setLogFlag(boolean logFlag) {
        SdkManager.getSharedInstance().setLogEnabled(logFlag);
        LogManager.getInstance().setEnabled(logFlag);
    }

    public void kafkaReport(int count, String json) {
        // Reports here pass null where other calls pass a number or an answer listener.
        server.send("kafkaReport", null, count, json);
    }

    public void reportAbTestAction(String info) {
        server.send("reportAbTestAction", null, info);
    }

    public void setALiYunUpData(String data) {
        server.send("setALiYunUpData", null, data);
    }

    public void reportBalance(int count, int proportion) {
        server.send("reportBalance", null, count, proportion);
    }

    public void reportUserGameInfo(String account, String activityId, int loginCnt, String winrate, String activityParams,
                                   String gameDataParams, int goldCoinNum, int gameLevel, String createTime) {
        server.send("reportUserGameInfo", null, account, activityId, loginCnt, winrate, activityParams, gameDataParams,
                goldCoinNum, gameLevel, createTime);
    }

    // ---- 登录与账号 ----

    private InfoResultListener toHandler(final SdkHandler handler) {
        // Adapts SdkHandler to InfoResultListener. state is true when a result arrived, with its
        // infoText as data; a null result gives false with empty data. With a null handler the
        // result is dropped.
        return new InfoResultListener() {
            @Override
            public void onResult(InfoHolder result) {
                if (handler != null) {
                    handler.onResult(result != null, result == null ? "" : infoText(result));
                }
            }
        };
    }

    private static String infoText(InfoHolder result) {
        HashMap<String, String> values = new HashMap<>();
        // setValues fills the map, and values {a=1} give the JSON text {"a":"1"}. With no values
        // the result's text is used, and a null text becomes "null" through String.valueOf.
        result.setValues(values);
        return values.isEmpty() ? String.valueOf(result.getText()) : new JSONObject(values).toString();
    }

    public void login(int agentType, SdkHandler handler) {
        AgentManager.getInstance().login(agentType, toHandler(handler));
    }

    public void getUserInfo(final int agentType, final SdkHandler handler) {
        // Agent lookup and the info update run on the main thread through post3. With no agent for
        // the type, the handler gets false and empty data.
        MainThreadPoster.post3(new Runnable() {
            @Override
            public void run() {
                PlatformAdapter adapter = AgentManager.getInstance().getAgent(agentType);
                if (adapter != null) {
                    adapter.updateUserInfo(toHandler(handler));
                } else {
                    handler.onResult(false, "");
                }
            }
        });
    }

    public void loginAndGetUserInfo(final int agentType, final SdkHandler handler) {
        // Login runs first, and only a successful login goes on to getUserInfo, whose result
        // reaches handler. A failed login passes its data on with false and skips the info step.
        login(agentType, new SdkHandler() {
            @Override
            public void onResult(boolean state, String data) {
                if (state) {
                    getUserInfo(agentType, handler);
                } else {
                    handler.onResult(false, data);
                }
            }
        });
    }

    public void getWeChatInfo(int agentType) {
        HashMap<String, String> info = AgentManager.getInstance().getUserInfo(agentType);
        // Only logs the agent's user info map; nothing goes back to the game.
        AppLogger.logDebug(TAG, "user info " + agentType + ": " + info);
    }

    public boolean isSupportSocialAgent(int agentType) {
        return AgentManager.getInstance().isSupportSocialAgent(agentType);
    }

    public void share(HashMap<String, String> info) {
        AgentManager.getInstance().share(info);
    }

    public void openMiniProgram(String programId, String path) {
        AgentManager.getInstance().launchMiniProgram(1, programId, path);
    }

    public void openWxCustomer(String url, String corpId, SdkHandler handler) {
        // AgentManager takes the corp id before the url.
        AgentManager.getInstance().openWxCustomer(corpId, url, toHandler(handler));
    }

    public void setAccountId(String accountId) {
        // The account id goes both into server.params and into the analytics sign-in.
        server.params.put("account", accountId);
        AnalyticsHelper.profileSignIn2(accountId);
    }

    public void closeAccount() {
        // The server is told first; then the default agent, if there is one, logs out.
        server.send("closeAccount", null);
        PlatformAdapter adapter = AgentManager.getInstance().getDefaultAgent();
        if (adapter != null) {
            adapter.logout();
        }
    }

    public void getAccountInfo() {
        server.send("getAccountInfo", 28);
    }

    public void getAccountLevel() {
        server.send("getAccountLevel", 29);
    }

    public void certification(String name, String cardNo) {
        server.send("certification", new GameServerClient.AnswerListener() {
            @Override
            public void onAnswer(JSONObject answer) {
                // Only code 0 marks the user as certified. The answer is posted through
                // toEvent(24, ...) whatever its code.
                if (answer.optInt("code", -1) == 0) {
                    authState = 1;
                }
                EventBus.getDefault().post(GameServerClient.toEvent(24, answer));
            }
        }, name, cardNo);
    }

    public int authState() {
        return authState;
    }

    // 实名认证：支付渠道注册的认证（没有时什么也不做）
    public void openAuth() {
        pay().openCertification(new PaymentManager.CertificationListener() {
        });
    }

    public void setAuthForceClose(boolean close) {
        authForceClose = close;
    }

    // 身份证号：18 位，前 17 位数字，末位为 ISO 7064 MOD 11-2 校验码
    public boolean identityCardVerification(String idCard) {
        // The pattern accepts a lower-case x as the last character, and the comparison below
        // upper-cases it. Only the checksum is tested, not the region or birth date.
        if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * weights[i];
        }
        // Worked example: for 12345678901234567 the weighted sum is 368, and 368 mod 11 is 5.
        // Index 5 of the table is 7, so 123456789012345677 passes. A remainder of 2 needs X.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }

    public void gameSystemLogin(int type, String mgrSys, String mgrGid, String unionId, String appId, int channel, int channelLabel,
                                int channelUserType, int coinNum, HashMap<String, String> fields, String regName, String realName, String phone) {
        // A null fields map is sent as an empty map, so the server always gets a map in that
        // position.
        server.send("gameSystemLogin", 23, type, mgrSys, mgrGid, unionId, appId, channel, channelLabel, channelUserType, coinNum,
                fields == null ? new HashMap<String, String>() : fields, regName, realName, phone);
    }

    public void gameSystemLogin(int type, String mgrSys, String mgrGid, String unionId, String appId, int channel, int channelLabel,
                                int channelUserType, int coinNum, String regName, String realName, String phone, String userName) {
        // This overload sends userName in place of the fields map, with the other arguments in the
        // same order.
        server.send("gameSystemLogin", 23, type, mgrSys, mgrGid, unionId, appId, channel, channelLabel, channelUserType, coinNum,
                regName, realName, phone, userName);
    }

    public void gameSystemReport(int type, String mgrSys, int channel, int channelLabel, int channelUserType,
                                 HashMap<String, String> fields, String regName, String realName) {
        server.send("gameSystemReport", 23, type, mgrSys, channel, channelLabel, channelUserType,
                fields == null ? new HashMap<String, String>() : fields, regName, realName);
    }

    public void gameSystemReport(int type, String mgrSys, int channel, int channelLabel, int channelUserType,
                                 String regName, String realName, String phone) {
        server.send("gameSystemReport", 23, type, mgrSys, channel, channelLabel, channelUserType, regName, realName, phone);
    }

    public void gameSystemBind(String mgrSys, String type, String appId, String gid, String openId, int net) {
        server.send("gameSystemBind", 23, mgrSys, type, appId, gid, openId, net);
    }

    public void getUserSysInfo(String info) {
        server.send("getUserSysInfo", 23, info);
    }

    public void setGameSystemUrl(String url, String appId) {
        // Points the server client at this URL and app id for the calls that follow.
        server.setServer(url, appId);
    }

    public void setDomainType(int type) {
        // The domain type is stored as text, so 2 becomes "2".
        server.params.put("domain", String.valueOf(type));
    }

    public void setGameName(String gameName) {
        server.params.put("game", gameName);
    }

    // ---- 游戏服务端：提现、钱包 ----

    public void netCashLogin() {
        // The wallet and withdrawal calls all pass 7 and forward their arguments unchanged and in
        // order. This class does not read their answers.
        server.send("netCashLogin", 7);
    }

    public void netCashWXLogin(String user, String password, String version, String inviteCode) {
        server.send("netCashWXLogin", 7, user, password, version, inviteCode);
    }

    public void netCashGetUserInfo(String name, String tag) {
        server.send("netCashGetUserInfo", 7, name, tag);
    }

    public void netCashEnterWallet() {
        server.send("netCashEnterWallet", 7);
    }

    public void netCashGetCoins() {
        server.send("netCashGetCoins", 7);
    }

    public void netCashAwardCoins(int num) {
        server.send("netCashAwardCoins", 7, num);
    }

    public void netCashQuickAward(int num, String info, int credit) {
        server.send("netCashQuickAward", 7, num, info, credit);
    }

    public void netCashBindWX(String code, String openId, String nickname, String avatar) {
        server.send("netCashBindWX", 7, code, openId, nickname, avatar);
    }

    public void netCashBindAL(String accountId) {
        server.send("netCashBindAL", 7, accountId);
    }

    public void netCashWithdraw(String name, int num, float yuan) {
        server.send("netCashWithdraw", 7, name, num, yuan);
    }

    public void netCashLimitWithdraw(String name, int num, float yuan) {
        server.send("netCashLimitWithdraw", 7, name, num, yuan);
    }

    public void netCashWithDrawCoins(String name, int num, float yuan) {
        server.send("netCashWithDrawCoins", 7, name, num, yuan);
    }

    public void netCashCustomWithDraw(String name, float yuan) {
        server.send("netCashCustomWithDraw", 7, name, yuan);
    }

    public void netCashGetNewWithDraw(String name, String channel, float yuan) {
        server.send("netCashGetNewWithDraw", 7, name, channel, yuan);
    }

    public void netCashGetRequireWithDraw(String name, String channel, int num) {
        server.send("netCashGetRequireWithDraw", 7, name, channel, num);
    }

    /**
     * Same server method name as the overload above, but this one sends a url and a float amount
     * where that one sends a channel and an int.
     */
    public void netCashGetRequireWithDraw(String name, String url, float yuan) {
        server.send("netCashGetRequireWithDraw", 7, name, url, yuan);
    }

    public void netCashGetRecordRequire(String info) {
        server.send("netCashGetRecordRequire", 7, info);
    }

    public void netCashGetWithDrawConfig() {
        server.send("netCashGetWithDrawConfig", 7);
    }

    public void netCashGetPiggly() {
        server.send("netCashGetPiggly", 7);
    }

    public void netCashGetPigglyInfo() {
        server.send("netCashGetPigglyInfo", 7);
    }

    public void cashMoney(int action, String tx, String ty, float value, int taskId) {
        server.send("cashMoney", 7, action, tx, ty, value, taskId);
    }

    public void getCashConfig() {
        // Passes 5, unlike the wallet calls above.
        server.send("getCashConfig", 5);
    }

    // ---- 游戏服务端：邀请 ----

    public void inviteLogin() {
        // The invite calls all pass 8 and forward their arguments in order.
        server.send("inviteLogin", 8);
    }

    public void inviteBindWX(String code, String openId, String nickname, String avatar) {
        server.send("inviteBindWX", 8, code, openId, nickname, avatar);
    }

    public void getInviteInfo() {
        server.send("getInviteInfo", 8);
    }

    public void inviteVisit() {
        server.send("inviteVisit", 8);
    }

    public void inviteShare() {
        server.send("inviteShare", 8);
    }

    public void inviteADReport(int count) {
        server.send("inviteADReport", 8, count);
    }

    public void invitePassReport(int count) {
        server.send("invitePassReport", 8, count);
    }

    public void inviteWithDraw(int coins, float yuan) {
        server.send("inviteWithDraw", 8, coins, yuan);
    }

    public void inviteGetRankInfo() {
        server.send("inviteGetRankInfo", 8);
    }

    public void getInviteDevoteList(int count, int page) {
        server.send("getInviteDevoteList", 8, count, page);
    }

    public void getInviteDrawList(int count, int page) {
        server.send("getInviteDrawList", 8, count, page);
    }

    // ---- 游戏服务端：PVP ----

    public void pvpLogin(String city, String code, String token) {
        // The PVP calls all pass 15 and forward their arguments in order.
        server.send("pvpLogin", 15, city, code, token);
    }

    public void pvpBindWX(String city, String code, String token) {
        server.send("pvpBindWX", 15, city, code, token);
    }

    public void pvpGameStart(String token) {
        server.send("pvpGameStart", 15, token);
    }

    public void pvpReceiveAward(String token) {
        server.send("pvpReceiveAward", 15, token);
    }

    public void pvpAdReport(int count) {
        server.send("pvpAdReport", 15, count);
    }

    public void pvpTicketReport(int channelId, int count) {
        server.send("pvpTicketReport", 15, channelId, count);
    }

    public void pvpWithDraw(String token) {
        server.send("pvpWithDraw", 15, token);
    }

    public void pvpWithDrawList(int count, int channelId) {
        server.send("pvpWithDrawList", 15, count, channelId);
    }

    // ---- 游戏服务端：积分、红包群、问卷、调查、排行、配置 ----

    public void getIntegralData() {
        // The integral calls pass 6.
        server.send("getIntegralData", 6);
    }

    public void reportIntegral(String data) {
        server.send("reportIntegral", 6, data);
    }

    public void openIntegralActivity() {
        // Integral pages open in the in-app web view at a URL from server.pageUrl. The new and V3
        // variants build the same URL from the wx name.
        openWeb(server.pageUrl("integral", ""), "", "");
    }

    public void openNewIntegralActivity(String wxName) {
        openWeb(server.pageUrl("integral", wxName), "", "");
    }

    public void openNewIntegralActivityV3(String wxName) {
        openWeb(server.pageUrl("integral", wxName), "", "");
    }

    public void getHbGroupMsg(int number, String page) {
        server.send("getHbGroupMsg", 12, number, page);
    }

    public void getQuestionWinConfig() {
        server.send("getQuestionWinConfig", 13);
    }

    public int getQuestionResState() {
        // The code of the last openQuestionnaire answer, or -1 if none has arrived or the answer
        // has no code.
        return answerCode("openQuestionnaire");
    }

    public void openQuestionnaire(String name) {
        server.send("openQuestionnaire", 27, name);
    }

    public void openQuestionH5(String url) {
        openWeb(url, "", "");
    }

    public void getSurveyWinConfig() {
        server.send("getSurveyWinConfig", 16);
    }

    public void getSurveyVerForNet() {
        server.send("getSurveyVerForNet", 16);
    }

    public int getSurveyResState() {
        // The code of the last getSurveyVerForNet answer, or -1 if none has arrived.
        return answerCode("getSurveyVerForNet");
    }

    public void openSurveyH5(String url) {
        openWeb(url, "", "");
    }

    public void sumbitRankData(String rankType, int money, int value, int waterRate, int issueNo) {
        server.send("sumbitRankData", null, rankType, money, value, waterRate, issueNo);
    }

    public void openRank() {
        openWeb(server.pageUrl("rank", ""), "", "");
    }

    public void openActivityPage() {
        openWeb(server.pageUrl("activity", ""), "", "");
    }

    public void initGameConfig(int version) {
        server.send("initGameConfig", 4, version);
    }

    public void ohayooGetAbConfig(String key) {
        server.send("ohayooGetAbConfig", 30, key);
    }

    public void ohayooSetInitCallback(String method, String status, String tq, String toCode, String toMessage) {
        server.send("ohayooSetInitCallback", null, method, status, tq, toCode, toMessage);
    }

    public void reportUserData(String data) {
        server.send("reportUserData", 23, data);
    }

    public void getReportUserData() {
        server.send("getReportUserData", 23);
    }

    public void getVerForNet() {
        server.send("getVerForNet", new GameServerClient.AnswerListener() {
            @Override
            public void onAnswer(JSONObject answer) {
                // Stays silent only when hideUpdateWin was called and no update is forced. A
                // forced update is always posted through toEvent(17, ...).
                if (!hideUpdate || forceUpdate) {
                    EventBus.getDefault().post(GameServerClient.toEvent(17, answer));
                }
            }
        });
    }

    public String getUpdateInfo() {
        // The data field of the last getVerForNet answer, or empty if none has arrived.
        return answerData("getVerForNet");
    }

    public void getChatList() {
        server.send("getChatList", null);
    }

    public void getMailConfig(String configName) {
        server.send("getMailConfig", null, configName);
    }

    public void getBlackConfig(String name) {
        server.send("getBlackConfig", null, name);
    }

    public void checkAndShowDialogIfBlacklist() {
        // Asks with an empty name. An answer with code 1 shows its msg in a dialog on the main
        // thread, which needs the activity from initContext.
        server.send("getBlackConfig", new GameServerClient.AnswerListener() {
            @Override
            public void onAnswer(final JSONObject answer) {
                if (answer.optInt("code", -1) == 1) {
                    MainThreadPoster.post3(new Runnable() {
                        @Override
                        public void run() {
                            showTipDialog("", answer.optString("msg"));
                        }
                    });
                }
            }
        }, "");
    }

    public void gameHolidays() {
        server.send("gameHolidays", null);
    }

    public void pullLaunchAppList(String callback) {
        server.send("pullLaunchAppList", null, callback);
    }

    public void setSceneName(String name) {
        // The scene is kept here and also put into server.params.
        sceneName = name;
        server.params.put("scene", name);
    }

    public void setNodeInfo(String info) {
        nodeInfo = info;
        // Kept here so getAutoNodeInfo can return it without asking the server.
        server.send("setNodeInfo", null, info);
    }

    public String getAutoNodeInfo() {
        return nodeInfo;
    }

    // 城市由游戏服务端给出（initContext 时问一次）
    public String getCity() {
        return answerData("getCity");
    }

    public String getRedPacketSwitch() {
        // The config int as text, so 1 becomes "1".
        return String.valueOf(AppHelper.readConfigInt("redPacket"));
    }

    public int getGiftCtrlFlagUse(int code) {
        // The key is built from the code: code 3 reads giftCtrl3.
        return AppHelper.readConfigInt("giftCtrl" + code);
    }

    // 服务端下发的敏感词（wordFilterUpdate）逐个换成 *
    public String wordFilter(String text) {
        // Replacement is literal and case-sensitive and goes word by word in list order. Each
        // match becomes as many asterisks as the word is long, so the word bad turns badge into
        // ***ge.
        String result = text;
        synchronized (filterWords) {
            for (String word : filterWords) {
                if (!TextUtils.isEmpty(word)) {
                    result = result.replace(word, TextUtils.join("", Collections.nCopies(word.length(), "*")));
                }
            }
        }
        return result;
    }

    public void wordFilterUpdate() {
        server.send("wordFilterUpdate", new GameServerClient.AnswerListener() {
            @Override
            public void onAnswer(JSONObject answer) {
                // A non-zero code, or data that is not a JSON array, leaves the previous list in
                // place.
                if (answer.optInt("code", -1) != 0) {
                    return;
                }
                JSONArray words = new JSONArray();
                try {
                    words = new JSONArray(answer.optString("data", "[]"));
                } catch (org.json.JSONException e) {
                    AppLogger.logDebug(TAG, "word list: " + e);
                    return;
                }
                synchronized (filterWords) {
                    // The clear and refill happen under the list lock, so wordFilter never sees a
                    // half-filled list.
                    filterWords.clear();
                    for (int i = 0; i < words.length(); i++) {
                        filterWords.add(words.optString(i));
                    }
                }
            }
        });
    }

    private String answerData(String method) {
        // The last answer kept by the server client under that method name; empty text when there
        // is none or it has no data field.
        JSONObject answer = server.answers.get(method);
        return answer == null ? "" : answer.optString("data", "");
    }

    private int answerCode(String method) {
        JSONObject answer = server.answers.get(method);
        return answer == null ? -1 : answer.optInt("code", -1);
    }

    // ---- 兑换码、公告、通知、下载 ----

    public boolean CDKeyIsSupport() {
        // Both support checks always return true.
        return true;
    }

    public boolean redeemEnable() {
        return true;
    }

    public void showCdKeyDialog(String name) {
        // Needs the activity from initContext; the dialog uses the platform's no-action-bar dialog
        // theme.
        CdKeyDialog dialog = new CdKeyDialog(activity, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        dialog.setListener(new CdKeyDialog.CDKeyListener() {
            @Override
            public void startUseCDKey(String cdkey) {
                // A code typed into the dialog is sent exactly as a direct useCDKey call sends it.
                useCDKey(cdkey);
            }
        });
        dialog.show();
    }

    public void useCDKey(String code) {
        server.send("useCDKey", 14, code);
    }

    public void getDhmInfo(String code) {
        server.send("getDhmInfo", 14, code);
    }

    public void getLoginNoticeConfig() {
        showNotices("getLoginNoticeConfig");
    }

    public void getGameNoticeConfig() {
        showNotices("getGameNoticeConfig");
    }

    private void showNotices(String method) {
        server.send(method, new GameServerClient.AnswerListener() {
            @Override
            public void onAnswer(final JSONObject answer) {
                // Only answers with code 0 are shown. The raw data text goes to
                // NoticeDialog.showNext on the main thread.
                if (answer.optInt("code", -1) == 0) {
                    MainThreadPoster.post3(new Runnable() {
                        @Override
                        public void run() {
                            NoticeDialog.getInstance().showNext(answer.optString("data"));
                        }
                    });
                }
            }
        });
    }

    // 公告队列里某个公告的按钮类型（1 退出，2 下一个），没有时为 0
    public int getButtonType(int id) {
        // Items are looked up by the id's decimal text, so 7 looks up "7".
        NoticeItem state = NoticeDialog.getInstance().itemsById.get(String.valueOf(id));
        return state == null ? 0 : state.getButtonType();
    }

    public void openActivityNotice() {
        server.send("getGameNoticeConfig", new GameServerClient.AnswerListener() {
            @Override
            public void onAnswer(JSONObject answer) {
                JSONObject notice = null;
                try {
                    // Only the first notice in the data array is used. Text that is not a JSON
                    // array is logged and leaves notice null.
                    notice = new JSONArray(answer.optString("data", "[]")).optJSONObject(0);
                } catch (org.json.JSONException e) {
                    AppLogger.logDebug(TAG, "notice: " + e);
                }
                // The code is checked after parsing, so a non-zero code or a missing first notice
                // starts nothing.
                if (answer.optInt("code", -1) != 0 || notice == null) {
                    return;
                }
                Intent intent = new Intent(context(), TransparentDialogActivity.class);
                // The notice title is the only extra. NEW_TASK lets this start from the
                // application context when context() falls back to it.
                intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 118), notice.optString("title"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context().startActivity(intent);
            }
        });
    }

    public void notifyNotification(final int type, final String content, long time, int interval, final HashMap<String, String> info) {
        // Shows one notification after time milliseconds; a negative time is treated as 0.
        MainThreadPoster.postDelayed2(new Runnable() {
            @Override
            public void run() {
                // A null info map, or a missing title or url, gives an empty string.
                String title = info == null || info.get("title") == null ? "" : info.get("title");
                String url = info == null || info.get("url") == null ? "" : info.get("url");
                NotificationHelper.getInstance(context()).showNotification(title, content, url, type, 0);
            }
        }, Math.max(0L, time));
    }

    public boolean openNotificationSettings() {
        // Opens this app's page in the system notification settings and returns true once
        // startActivity has returned.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context().startActivity(intent);
        return true;
    }

    public void downloadApp(String url) {
        // The task is queued with its notification option turned on.
        DownloadManager2.getInstance(context()).enqueue(new DownloadManager2.DownloadTask(url).setShowNotification(true));
    }

    // ---- 网页、协议、提示 ----

    public void openWeb(String url, String type, String title) {
        // Title, type and url go in as three string extras. NEW_TASK is needed because context()
        // may be the application context rather than an activity.
        Intent intent = new Intent(context(), WebViewActivity.class);
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 5), title);
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 138), type);
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 112), url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context().startActivity(intent);
    }

    public void openUrl(String url) {
        // The web wrappers below all reuse openWeb and differ only in which of type and title they
        // fill; openClientCenter passes sessionId as the type.
        openWeb(url, "", "");
    }

    public void openInnerUrl(String url) {
        openWeb(url, "", "");
    }

    public void OpenWebGLGame(String url) {
        openWeb(url, "", "");
    }

    public void openActivityWeb(String url, String title) {
        openWeb(url, "", title);
    }

    public void openDialogWeb(String url, String tips) {
        openWeb(url, tips, "");
    }

    public void openClientCenter(String url, String sessionId, boolean flag) {
        openWeb(url, sessionId, "");
    }

    public void openFeedback() {
        openWeb(server.pageUrl("feedback", ""), "", "");
    }

    public void openFeedback(String name) {
        openWeb(server.pageUrl("feedback", name), "", "");
    }

    public void openFeedback(String name, String content) {
        // With a name and content, feedback is sent to the server instead of opening a page.
        server.send("openFeedback", null, name, content);
    }

    public void openPrivacyPolicy() {
        // The protocol pages take the activity, so they need initContext.
        ConfigManager.shared().openPrivacyPolicy(activity, 0);
    }

    public void openUserAgreement() {
        ConfigManager.shared().openUserAgreement(activity, 0);
    }

    public void openUserAgreementByWeb() {
        openWeb(AdConfigManager.getInstance().getLinkUrl(), "", "");
    }

    public void openUserAgreementNoCompany() {
        ConfigManager.shared().openCompanyPage(activity, 0);
    }

    public void openDB() {
        LaunchHelper.openDebugPanel(context());
    }

    public int openDeepLink(String deepLink) {
        // 1 once startActivity returns. 0 when it throws, for example when no installed app
        // handles the link.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context().startActivity(intent);
            return 1;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public void openMarketPlus(String packageName, String marketPackage) {
        // Opens the store page for the package. A non-empty marketPackage restricts the intent to
        // that store app, and a failure to start is only logged.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (!TextUtils.isEmpty(marketPackage)) {
            intent.setPackage(marketPackage);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context().startActivity(intent);
        } catch (RuntimeException e) {
            AppLogger.logDebug(TAG, "market: " + e);
        }
    }

    public void showToast(String text) {
        ToastUtils.showToast(context(), text);
    }

    public void showTipDialog(String title, String content) {
        // Builds the dialog on the activity, so initContext must have run; the OK button only
        // closes it.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(content)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public void shockPhone() {
        // A default vibration of 300 milliseconds.
        shockPhoneTime(300L);
    }

    public void shockPhoneTime(long millis) {
        Vibrator vibrator = (Vibrator) context().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(millis);
        }
    }

    public boolean grantedPermission(String permission) {
        return context().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissions(String permissions) {
        // Takes comma-separated names: two names joined by a comma ask for both, with request code
        // 1. Spaces around names are not trimmed.
        activity.requestPermissions(permissions.split(","), 1);
    }

    // ---- 支付 ----

    private static PayManager pay() {
        return PayManager.getInstance();
    }

    // 默认计费点里该计费点的价格，没有时为 0
    private static int price(String id) {
        FeeInfo feeInfo = pay().getDefaultFeeInfo();
        // A missing default fee info or a missing item gives 0.
        FeeInfo.FeeItem item = feeInfo == null ? null : feeInfo.findFeeItem(id);
        return item == null ? 0 : item.getPrice();
    }

    /**
     * Empty when the item is missing, otherwise a JSON object with id, name, price and
     * description; isBillingPointExist tests for that empty case.
     */
    private static String feeItemJson(FeeInfo feeInfo, String id) {
        FeeInfo.FeeItem item = feeInfo == null ? null : feeInfo.findFeeItem(id);
        if (item == null) {
            return "";
        }
        HashMap<String, Object> values = new HashMap<>();
        values.put("id", id);
        values.put("name", item.getName());
        values.put("price", item.getPrice());
        values.put("description", item.getDescription());
        return new JSONObject(values).toString();
    }

    private static String feeInfoJson(FeeInfo feeInfo) {
        JSONArray items = new JSONArray();
        if (feeInfo != null) {
            for (String id : feeInfo.items.keySet()) {
                try {
                    // Each item's JSON text is parsed back into an object for the array. An item
                    // that fails is logged and left out, and a null fee info gives [].
                    items.put(new JSONObject(feeItemJson(feeInfo, id)));
                } catch (org.json.JSONException e) {
                    AppLogger.logDebug(TAG, "fee item: " + e);
                }
            }
        }
        return items.toString();
    }

    public void orderPay(int paySence) {
        // Numeric pay scenes become their decimal text, so orderPay(5) and orderPay("5") reach
        // PayManager the same way.
        pay().orderPay(String.valueOf(paySence));
    }

    public void orderPay(int paySence, int payType) {
        String id = String.valueOf(paySence);
        // Without a price argument, the price comes from the default fee info, or 0 if the id is
        // not there.
        pay().orderPay(id, price(id), payType, "");
    }

    public void orderPay(int paySence, String productName) {
        pay().orderPay(String.valueOf(paySence), productName);
    }

    public void orderPay(int paySence, int payType, String price) {
        // The price text must be a plain integer; "6.5" or an empty string throws
        // NumberFormatException.
        pay().orderPay(String.valueOf(paySence), Integer.parseInt(price), payType, "");
    }

    public void orderPay(int paySence, int payType, int price, String extra) {
        pay().orderPay(String.valueOf(paySence), price, payType, "", extra);
    }

    public void orderPay(int paySence, int payType, String info, String flag, int price, String paySenceKey, String productName, String effect) {
        // PayManager gets price, payType, productName and info, in that order.
        pay().orderPay(String.valueOf(paySence), price, payType, productName, info);
    }

    public void orderPay(int paySence, int payType, String info, String flag, int price, String paySenceKey, String productName, String effect, String price2) {
        pay().orderPay(String.valueOf(paySence), price, payType, productName, info);
    }

    public void orderPay(HashMap<String, String> payInfo) {
        // An order map on its own is paid with the default pay type.
        pay().orderPay(pay().getDefaultPayType(), payInfo);
    }

    public void orderPay(int payType, HashMap<String, String> orderInfo) {
        pay().orderPay(payType, orderInfo);
    }

    public void orderPay(String id) {
        pay().orderPay(id);
    }

    public void orderPay(String id, int payType) {
        pay().orderPay(id, price(id), payType, "");
    }

    public void orderPay(String id, String productName) {
        pay().orderPay(id, productName);
    }

    public void orderPay(String id, int payType, String productName) {
        pay().orderPay(id, price(id), payType, productName);
    }

    public void orderPay(String id, int payType, int price, String extra) {
        pay().orderPay(id, price, payType, "", extra);
    }

    public void orderPay(String id, int payType, String extra, String flag, int price, String paySenceKey, String productName, String effect) {
        pay().orderPay(id, price, payType, productName, extra);
    }

    public void orderPay(String id, int payType, String extra, String flag, int price, String paySenceKey, String productName, String effect, String price2) {
        pay().orderPay(id, price, payType, productName, extra);
    }

    public void orderPayWithType(int paySence, int payType, int price, String productName) {
        pay().orderPay(String.valueOf(paySence), price, payType, productName);
    }

    public void orderPayWithType(String productName, int payType, int price, String paySence) {
        pay().orderPay(paySence, price, payType, productName);
    }

    public boolean isPayReady() {
        // Readiness is asked of PaymentManager for the default pay type, not of PayManager.
        return PaymentManager.getInstance4().isInitialized(getDefaultPayType());
    }

    public int getDefaultPayType() {
        return pay().getDefaultPayType();
    }

    public int getMarketType() {
        return pay().getMarketType();
    }

    public String getDefaultFeeInfo() {
        return feeInfoJson(pay().getDefaultFeeInfo());
    }

    public String getFeeInfoByType(int payType) {
        return feeInfoJson(pay().getFeeInfo(payType));
    }

    public String getDefaultFeeItem(int id) {
        return feeItemJson(pay().getDefaultFeeInfo(), String.valueOf(id));
    }

    public String getDefaultFeeItem(String id) {
        return feeItemJson(pay().getDefaultFeeInfo(), id);
    }

    public String getFeeItemByTypeAndId(int payType, int id) {
        return feeItemJson(pay().getFeeInfo(payType), String.valueOf(id));
    }

    public String getFeeItemByTypeAndId(int payType, String id) {
        return feeItemJson(pay().getFeeInfo(payType), id);
    }

    public boolean isBillingPointExist(String id) {
        // True exactly when feeItemJson finds the id in the default fee info.
        return !TextUtils.isEmpty(feeItemJson(pay().getDefaultFeeInfo(), id));
    }

    public void getProdouctData() {
        // Writes the fee info JSON to the debug log; nothing goes back to the game from here.
        AppLogger.logDebug(TAG, "products: " + getDefaultFeeInfo());
    }

    public void getProdouctDataV3() {
        getProdouctData();
    }

    // 未发货订单：结果作为消息码 26 发给游戏界面（PayManager）
    public void getLostOrderData() {
        pay().getUnshippedOrderListInThread();
    }

    public void getLostOrderDataV3() {
        getLostOrderData();
    }

    public void replenishmentPayOrder() {
        // Replenishment runs the same unshipped-order query.
        getLostOrderData();
    }

    public String getUnshippedOrderList() {
        return pay().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        pay().getUnshippedOrderListInThread();
    }

    public void getOrderData(String orderId) {
        pay().checkOrderId(orderId);
    }

    public void getOrderDataV3(String orderId) {
        getOrderData(orderId);
    }

    public void checkOrderId(String orderId) {
        pay().checkOrderId(orderId);
    }

    public void updateOrderState(String orderId) {
        // Hands the order id to PayManager's check-and-report.
        pay().checkAndReportPayOnAccount(orderId);
    }

    public void updateOrderStateV3(String orderId) {
        updateOrderState(orderId);
    }

    public String consumePayOrder(String orderId) {
        // Returns PayManager's result for consuming the order, as given.
        return pay().consumeOrderLocked(orderId);
    }

    public boolean getConsumeOrderSwitch() {
        return consumeOrderSwitch;
    }

    public void setConsumeOrderSwitch(boolean flag) {
        consumeOrderSwitch = flag;
    }

    public void showPayFailDialog() {
        // Does nothing without pay params; otherwise the dialog is shown on the activity.
        if (pay().getPayParams() == null) {
            return;
        }
        pay().showPayFailDialog(activity, pay().getPayParams());
    }

    // 微信支付（渠道 10）或支付宝（渠道 11）优先：该渠道可用时才成为默认支付方式
    public void setPayWxFirst() {
        GameSdkBridge.updatePayOption(10);
    }

    public void setPayZfbFirst() {
        GameSdkBridge.updatePayOption(11);
    }

    public int getChargeStatus() {
        // 1 when PayManager reports certification, else 0.
        return pay().isCertificationed() ? 1 : 0;
    }

    public void reportPayResult(String paySn, int payType, int amount, int payResult) {
        // PayManager takes amount and result before payType, unlike this method's order.
        pay().reportPayResult(paySn, amount, payResult, payType);
    }

    public void TJChargeResult(String paySn) {
        pay().TJChargeResult(paySn);
    }

    public boolean isMoreGameBtn() {
        return pay().isMoreGame();
    }

    public void openMoreGame() {
        pay().openMoreGame();
    }

    public void openExitGame() {
        pay().openExitGame();
    }

    public void openAppraise() {
        pay().openAppraise();
    }

    public void openMarket(String packageName) {
        pay().openMarket(packageName);
    }

    // ---- 设备与应用信息 ----

    // 广告渠道：ChannelReader 从渠道 SDK 或 APK 签名块读出
    public String getChannel() {
        return ChannelReader.sharedInstance().resolveChannel(context());
    }

    public String getSubChannel() {
        // ChannelReader's raw channel, not the resolved one that getChannel returns.
        return ChannelReader.sharedInstance().getRawChannel(context());
    }

    public String getBuyChannel() {
        // Comes from the SDK's own PrefsUtils under PrefKeys.CHANNEL, not from the game prefs
        // file.
        return sdk.core.platform.util.common.PrefsUtils.getString(PrefKeys.CHANNEL, "");
    }

    public String getBuyUserId() {
        // Read from the game prefs; nothing in this class writes it.
        return PrefsUtils.getString(PREFS, "buyUserId", "");
    }

    public String getAppid() {
        return app.util.AppKeys.getAppId(context());
    }

    public String getAppKey() {
        return app.util.AppKeys.getAppKey(context());
    }

    public String getPrjid() {
        return app.util.AppKeys.getProjectId(context());
    }

    public String getLsn() {
        // getLsn is the generated uuid; getCLsn and getDnid are both the Android id.
        return getUuid();
    }

    public String getCLsn() {
        return getAndroidId();
    }

    public String getDnid() {
        return getAndroidId();
    }

    public String getAndroidId() {
        // A null id becomes an empty string.
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    // IMEI/IMSI 不对普通应用开放（Android 10 起）
    public String getImei() {
        return "";
    }

    public String getImsi() {
        return "";
    }

    // OAID 由厂商的标识服务提供
    public String getOaid() {
        String oaid = DeviceInfoHelper.getOaid(context());
        return oaid == null ? "" : oaid;
    }

    public String getUuid() {
        // Generated on the first call and stored in the game prefs, so later calls return the same
        // value.
        String uuid = PrefsUtils.getString(PREFS, "uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            PrefsUtils.putString(PREFS, "uuid", uuid);
        }
        return uuid;
    }

    public String getPkgName() {
        return context().getPackageName();
    }

    public String getAppName() {
        // The application label from the manifest, as text.
        return String.valueOf(context().getApplicationInfo().loadLabel(context().getPackageManager()));
    }

    public String getVerName() {
        try {
            String name = context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // 签名证书的 MD5（十六进制）
    public String getSignature() {
        try {
            // Only the first signature is hashed. Any failure, such as a missing MD5 digest, gives
            // an empty string.
            PackageInfo info = context().getPackageManager().getPackageInfo(context().getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray())) {
                // Two lower-case hex digits per byte, so the 16-byte digest becomes 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public int getNetState() {
        return Utils.getNetworkState();
    }

    public int getCurBatteryLev() {
        BatteryManager manager = (BatteryManager) context().getSystemService(Context.BATTERY_SERVICE);
        // Battery percentage from BATTERY_PROPERTY_CAPACITY, or 0 when the service is missing.
        return manager == null ? 0 : manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public long getElapsedRealtime() {
        // Milliseconds since boot, counting time spent asleep.
        return SystemClock.elapsedRealtime();
    }

    public String getOpenGLVersion() {
        ActivityManager manager = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        // The OpenGL ES version as text, such as 3.2.
        return manager == null ? "" : manager.getDeviceConfigurationInfo().getGlEsVersion();
    }

    // HarmonyOS 由系统类 com.huawei.system.BuildEx 的 getOsBrand() 说明
    public int getIsHarmonyOs() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            // Any failure, including the class not existing, gives 0.
            return "harmony".equalsIgnoreCase(String.valueOf(buildEx.getMethod("getOsBrand").invoke(null))) ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public String getWifiSSID() {
        WifiManager manager = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The SSID as the platform returns it, normally wrapped in double quotes.
        return manager == null || manager.getConnectionInfo() == null ? "" : String.valueOf(manager.getConnectionInfo().getSSID());
    }

    public String getIp() {
        try {
            // The first non-loopback IPv4 address in interface enumeration order. IPv6 addresses
            // are skipped, and any failure gives an empty string.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logDebug(TAG, "ip: " + e);
        }
        return "";
    }

    public int getMusicVolume() {
        AudioManager manager = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        // A volume index from 0 to the music stream's maximum, not a percentage.
        return manager == null ? 0 : manager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public String getLaunchOption() {
        Intent intent = activity == null ? null : activity.getIntent();
        // The launching intent's data URI as text, or empty.
        return intent == null || intent.getData() == null ? "" : intent.getData().toString();
    }

    public String getAssetsFileData(String name) {
        return AssetCache.readAssetText(context(), name);
    }

    public String getTasksActvitys() {
        // The top activity class name of each of this app's tasks, as a JSON array.
        ActivityManager manager = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        JSONArray names = new JSONArray();
        if (manager != null) {
            for (ActivityManager.AppTask task : manager.getAppTasks()) {
                ComponentName top = task.getTaskInfo().topActivity;
                if (top != null) {
                    names.put(top.getClassName());
                }
            }
        }
        return names.toString();
    }

    // 域名经 HTTP DNS 解析成 IP 的地址，解析不到时用域名本身
    public String getHostUrl(String host, String scheme) {
        String[] ips = HttpDnsSDKService.getIpsByHostSync(getAppid(), host);
        return scheme + "://" + (ips != null && ips.length > 0 ? ips[0] : host);
    }

    public String getConfigValue(String key) {
        // A null config value becomes an empty string.
        String value = AdConfigManager.getInstance().lookupProperty(key);
        return value == null ? "" : value;
    }

    public String getConfigVigameValue(String name) {
        String value = AppHelper.readXmlValue(name);
        return value == null ? "" : value;
    }

    public String getCustomSwitch(String name) {
        // A custom switch is the config int as text.
        return String.valueOf(AppHelper.readConfigInt(name));
    }

    public boolean getAuditSwitch() {
        return AppHelper.isSwitchOneOn();
    }

    public boolean isPatch() {
        return false;
    }

    public boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException {
        // Both screen checks use the activity from initContext.
        return ScreenInsetsUtils.hasNotch(activity);
    }

    // 安全区（去掉刘海）：left,top,right,bottom 像素
    public String getScreenSafeRect() throws IllegalAccessException, InvocationTargetException {
        Rect safe = ScreenInsetsUtils.getSafeAreaRect(activity);
        return safe.left + "," + safe.top + "," + safe.right + "," + safe.bottom;
    }
}
