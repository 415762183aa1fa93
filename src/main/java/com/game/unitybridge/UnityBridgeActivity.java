package com.game.unitybridge;

import app.cdkey.dialog.CdKeyRequest;
import app.cdkey.dialog.EventMessage;
import app.cdkey.dialog.LifecycleHandler;
import app.cdkey.dialog.RewardListener;
import app.dispatch.registry.ServiceRegistry;
import app.launch2.ActivityLauncher;
import app.report.api.ReportClient;
import app.core.device.AdConfigManager;
import app.ui.DensityUtils;
import app.util.AppLogger;
import app.util.MainThreadRunner;
import app.util.TextCodec;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.android.hgj.core.IStart;
import com.android.hgj.inapp.IInApp;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnityBridgeActivity extends UnityPlayerActivity implements LifecycleOwner, IStart, IInApp {
    private long clickStartTime;
    private int clickTime;
    public RewardListener gameManager;

    public LifecycleHandler gameLifecycle = new LifecycleHandler(this);
    private String TAG = HexDecryptUtils.decrypt(new byte[]{}, 168);
    public ArrayList<Integer> payList = new ArrayList<>();
    public ArrayList<String> tradeList = new ArrayList<>();
    public ArrayList<String> tradeInfoList = new ArrayList<>();


        private void requestPermissionsCallUnity(int requestCode, String[] permissions, int[] grantResults, int flag){
        try {
            JSONObject catchPermissionjson = new JSONObject();
            JSONArray permissionList = new JSONArray();
            for (int l = 0; l < permissions.length; l++) {
                JSONObject permissions_item = new JSONObject(Base64DecryptUtils.decrypt(new byte[]{},215)
                        +permissions[l]
                        +Base64DecryptUtils.decrypt(new byte[]{},250)
                        +grantResults[l]
                        +Base64DecryptUtils.decrypt(new byte[]{},204));
                permissionList.put(permissions_item);
            }
            catchPermissionjson.put(Base64DecryptUtils.decrypt(new byte[]{},255),requestCode);
            catchPermissionjson.put(Base64DecryptUtils.decrypt(new byte[]{},103),flag);
            catchPermissionjson.put(Base64DecryptUtils.decrypt(new byte[]{},83),permissionList);

            AppLogger.logInfo(TAG, HexDecryptUtils.decrypt(new byte[]{},77) +
                    catchPermissionjson.toString());


            UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{},204),
                    HexDecryptUtils.decrypt(new byte[]{},63),
                    catchPermissionjson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void AdClickedCall(String info) {
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{},39),
                HexDecryptUtils.decrypt(new byte[]{},56),
                info);
    }

    public void AdResultCall(boolean state, CdKeyRequest data) {

        String adresult = String.format(HexDecryptUtils.decrypt(new byte[]{},205),
                data.getName(),
                state,
                data.getType(),
                data.getCode(),
                data.getDescription(),
                data.getTitle(),
                data.getLabel(),
                data.getEnabled());
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{},106),
                HexDecryptUtils.decrypt(new byte[]{},16),
                adresult);
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{},94),
                HexDecryptUtils.decrypt(new byte[]{},201),
                data.toString());
    }

    public boolean CDKeyIsSupport() {
        return RewardListener.getInstance().CDKeyIsSupport();
    }

    public void ClearPayList(int num) {
        for (int i = 0; i < this.payList.size(); i++) {
            if (this.payList.get(i) == num) {
                this.payList.remove(i);
                return;
            }
        }
    }

    public void ClearTradeIdList(String info) {
        for (int i = 0; i < this.tradeList.size(); i++) {
            if (this.tradeList.get(i).contains(info)) {
                this.tradeList.remove(i);
                return;
            }
        }
    }

    public void ClearTradeInfoList(String info) {
        for (int i = 0; i < this.tradeInfoList.size(); i++) {
            if (this.tradeInfoList.get(i).contains(info)) {
                this.tradeInfoList.remove(i);
                return;
            }
        }
    }

    public String[] GetLostTradeIdList() {
        String[] listString = new String[this.tradeList.size()];
        for (int i = 0; i < this.tradeList.size(); i++) {
            AppLogger.logInfo(TAG, HexDecryptUtils.decrypt(new byte[]{},46) + this.tradeList.get(i));
            listString[i] = this.tradeList.get(i);
        }
        return listString;
    }

    public String[] GetLostTradeInfoList() {
        String[] listString = new String[this.tradeInfoList.size()];
        for (int i = 0; i < this.tradeInfoList.size(); i++) {
            listString[i] = this.tradeInfoList.get(i);
        }
        return listString;
    }

    public int[] GetPayList() {
        int[] listInt = new int[this.payList.size()];
        for (int i = 0; i < this.payList.size(); i++) {
            listInt[i] = this.payList.get(i);
        }
        return listInt;
    }

    public void OpenWebGLGame(String url) {
        RewardListener.getInstance().OpenWebGLGame(url);
    }

    public void PayResultCallUnity(String payType, String payFee, String msg, String tradeID) {
        String data = "";
        if (payType.equals(HexDecryptUtils.decrypt(new byte[]{},36))) {
            try {
                int temp = Integer.parseInt(payFee);
                this.payList.add(Integer.valueOf(temp));
            } catch (NumberFormatException e) {
                AppLogger.logInfo(TAG, Base64DecryptUtils.decrypt(new byte[]{},247) + payFee);
            }
            this.tradeList.add(tradeID + Base64DecryptUtils.decrypt(new byte[]{},19) + payFee);
            this.tradeInfoList.add(tradeID + Base64DecryptUtils.decrypt(new byte[]{},52) + payFee + HexDecryptUtils.decrypt(new byte[]{},250) + msg);

            AppLogger.logInfo(TAG, HexDecryptUtils.decrypt(new byte[]{},181) + tradeID + Base64DecryptUtils.decrypt(new byte[]{},158) + payFee + HexDecryptUtils.decrypt(new byte[]{},134)+ msg);

            data = payFee + HexDecryptUtils.decrypt(new byte[]{},224) + msg;
        } else if (payType.equals(Base64DecryptUtils.decrypt(new byte[]{},6))) {
            data = payFee + HexDecryptUtils.decrypt(new byte[]{},138) + msg;
        } else if (payType.equals(Base64DecryptUtils.decrypt(new byte[]{},17))) {
            data = payFee + Base64DecryptUtils.decrypt(new byte[]{},158) + msg;
        }
        String ss = data + HexDecryptUtils.decrypt(new byte[]{},0) + tradeID;

        AppLogger.logInfo(TAG, Base64DecryptUtils.decrypt(new byte[]{},152) + ss);

        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{},118),
                HexDecryptUtils.decrypt(new byte[]{},85),
                ss);
    }

    public void TJBonus(double coins, int source) {
        RewardListener.getInstance().bonus(coins, source);
    }

    public void TJBuy(String item, int number, double price) {
        RewardListener.getInstance().buy(item, number, price);
    }

    public void TJChargeResult(String str) {
        RewardListener.getInstance().TJChargeResult(str);
    }

    public void TJCustomEvent(String str) {
        RewardListener.getInstance().TJCustomEvent(str);
    }

    public void TJEventValue(String name, HashMap<String, String> params, int value) {
        RewardListener.getInstance().TJEventValue(name, params, value);
    }

    public void TJPay(double cash, double coins, int source) {
        RewardListener.getInstance().TJPay(cash, coins, source);
    }

    public void TJPayAndBuy(double cash, String item, int number, double price, int source) {
        RewardListener.getInstance().TJPayAndBuy(cash, item, number, price, source);
    }

    public void TJPayCharge(String paySn, int amount, int payResult) {
        RewardListener.getInstance().reportPayResult(paySn, RewardListener.getInstance().getDefaultPayType(), amount, payResult);
    }

    public void TJProfileSignIn(String accountId, String accountType) {
        RewardListener.getInstance().profileSignIn(accountId, accountType);
    }

    public void TJProfileSignOff() {
        RewardListener.getInstance().profileSignOff();
    }

    public void TJUse(String item, int number, double price) {
        RewardListener.getInstance().use(item, number, price);
    }

    public void abConfigCallUnity(String config) {
        AppLogger.logTagged(TAG, HexDecryptUtils.decrypt(new byte[]{},118) + config);

        if (config.equals(Base64DecryptUtils.decrypt(new byte[]{},15))) {
            AppLogger.logTagged(TAG, Base64DecryptUtils.decrypt(new byte[]{},210));
            ohayooGetAbConfig(HexDecryptUtils.decrypt(new byte[]{},109));
        } else {
            UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{},102),
                    HexDecryptUtils.decrypt(new byte[]{},254),
                    config);
        }
    }

    public void accountLevelUnity(String level) {
        AppLogger.logWarning(TAG, Base64DecryptUtils.decrypt(new byte[]{},27) + level);

        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{},199),
                Base64DecryptUtils.decrypt(new byte[]{},128),
                level + "");
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void adevent(CdKeyRequest adevent) {
        if (adevent != null) {
            String name = adevent.getName();
            String kind = adevent.getKind();
            int level = adevent.getLevel();
            AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{},228),
                    Base64DecryptUtils.decrypt(new byte[]{},247)
                            + adevent.getCount()
                            + HexDecryptUtils.decrypt(new byte[]{},172)
                            + name);
            if (adevent.getCount() == 0) {
                AdClickedCall(name);
            } else if (adevent.getCount() == 3 && !kind.equals(Base64DecryptUtils.decrypt(new byte[]{},87))) {

                AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{},155),
                        HexDecryptUtils.decrypt(new byte[]{},146) +
                                level);
                if (level == 0) {
                    AdResultCall(true, adevent);
                } else {
                    AdResultCall(false, adevent);
                }
            }
        }
    }

    public void applicationExit() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().applicationExit();
            }
        });
    }

    public void authCertifyCallUnity(String result) {
        AppLogger.logWarning(TAG,result);
        if (!TextUtils.isEmpty(result))
        {
            int errorNo = 1;
            int addcImno = 0;
            boolean parsed = false;

            try {
                try {
                    JSONObject response = new JSONObject(result);
                    if (response.has(HexDecryptUtils.decrypt(new byte[]{},51))) {
                        errorNo = response.getInt(Base64DecryptUtils.decrypt(new byte[]{},240));

                        if (errorNo == 0 && response.has(HexDecryptUtils.decrypt(new byte[]{},12))) {
                            String decodedData = TextCodec.decodeText(response.getString(HexDecryptUtils.decrypt(new byte[]{},18)));
                            JSONObject obj = new JSONObject(decodedData);
                            if (obj.has(HexDecryptUtils.decrypt(new byte[]{},209))) {
                                addcImno = obj.getInt(HexDecryptUtils.decrypt(new byte[]{},124));
                            }
                        }
                    }
                    parsed = true;
                } catch (JSONException e2) {
                    AppLogger.logWarning(TAG, HexDecryptUtils.decrypt(new byte[]{},101));
                }
            } catch (Throwable t) {
                // report to Unity even on an unexpected failure, then pass it on
                UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{},162),
                        HexDecryptUtils.decrypt(new byte[]{},237),
                        errorNo + Base64DecryptUtils.decrypt(new byte[]{},197)
                                + result + Base64DecryptUtils.decrypt(new byte[]{},13) + "0");
                throw t;
            }

            if (parsed) {
                UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{},152),
                        Base64DecryptUtils.decrypt(new byte[]{},12),
                        errorNo + Base64DecryptUtils.decrypt(new byte[]{},193)
                                + result + Base64DecryptUtils.decrypt(new byte[]{},131) + addcImno);
            } else {
                UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{},124),
                        HexDecryptUtils.decrypt(new byte[]{},131),
                        errorNo + HexDecryptUtils.decrypt(new byte[]{},246) + result + Base64DecryptUtils.decrypt(new byte[]{},250) + "0");
            }

        }
        else
        {
            UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{},109),
                    Base64DecryptUtils.decrypt(new byte[]{},63),
                    HexDecryptUtils.decrypt(new byte[]{},117) + result + HexDecryptUtils.decrypt(new byte[]{},181));
        }
    }

    public int authState() {
        return RewardListener.getInstance().authState();
    }

    public void cashMoney(int action, String tx, String ty, float value, int taskId) {
        RewardListener.getInstance().cashMoney(action, tx, ty, value, taskId);
    }

    public void certification(String name, String cardNo) {
        RewardListener.getInstance().certification(name, cardNo);
    }

    public void checkAndShowDialogIfBlacklist() {
        RewardListener.getInstance().checkAndShowDialogIfBlacklist();
    }

    public boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException {
        return RewardListener.getInstance().checkHasCutout();
    }

    public void checkOrderId(String orderId) {
        RewardListener.getInstance().checkOrderId(orderId);
    }

    public void closeAccount() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().closeAccount();
            }
        });

    }

    public void closeAd(String adName) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().closeAd(adName);
            }
        });
    }

    public void closeAutoPos(String autoPos) {
        RewardListener.getInstance().closeAutoPos(autoPos);
    }

    public void closeMSGAD(String str) {
        RewardListener.getInstance().closeMSGAD(str);
    }

    public String consumePayOrder(String consumeType) {
        return RewardListener.getInstance().consumePayOrder(consumeType);
    }

    public void coolSplashCallUnity(String state, String data) {
        AppLogger.logWarning(TAG,HexDecryptUtils.decrypt(new byte[]{},236) + state + Base64DecryptUtils.decrypt(new byte[]{},219) + data);

        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{},153),
                Base64DecryptUtils.decrypt(new byte[]{},208),
                state + Base64DecryptUtils.decrypt(new byte[]{},65) + data);
    }

    public void d(String tag, String message) {
        RewardListener.getInstance().d(tag, message);
    }

    public void downloadApp(String downloadApp) {
        RewardListener.getInstance().downloadApp(downloadApp);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(EventMessage event) {
        if (event == null) {
            return;
        }
        Object[] args = event.getArgs();
        switch (event.getCode()) {
            case 0:
                loginResultCallUnity((boolean) args[0]);
                break;
            case 1:
            case 2:
                getUserInfoResultCallUnity((boolean) args[0], (String) args[1]);
                break;
            case 3:
                requestPushInfoCallUnity((boolean) args[0]);
                break;
            case 4:
                requestGameParamCallUnity((String) args[0], (int) args[1]);
                break;
            case 5:
                requestCashInfoCallUnity((int) args[0], (int) args[1], (String) args[2]);
                break;
            case 6:
                requestIntegralDataCallUnity((String) args[0], (String) args[1]);
                break;
            case 7:
                requestNetCashInfoCallUnity((int) args[0], (String) args[1], (String) args[2]);
                break;
            case 8:
                requestInviteInfoCallUnity((int) args[0], (String) args[1], (String) args[2]);
                break;
            case 9:
                requestGetSceneNameCallUnity();
                break;
            case 11:
                PayResultCallUnity((String) args[0], (String) args[1], (String) args[2], (String) args[3]);
                break;
            case 12:
                requestHbGroupInfoCallUnity((int) args[0], (String) args[1], (String) args[2]);
                break;
            case 13:
                requestQuestionCallUnity((String) args[0], (String) args[1]);
                break;
            case 14:
                requestCDKeyCallUnity((String) args[0], (String) args[1], (String) args[2]);
                break;
            case 15:
                requestPvpInfoCallUnity((int) args[0], (String) args[1], (String) args[2]);
                break;
            case 16:
                requestSurveyCallUnity((String) args[0], (String) args[1]);
                break;
            case 17:
                requestApkUpdateCallUnity((String) args[0]);
                break;
            case 18:
                requestGetNodeInfoCallUnity();
                break;
            case 20:
                onAdStart((boolean) args[0], (String) args[1]);
                break;
            case 21:
                msgAdResultCall((String) args[0]);
                break;
            case 22:
                openWxCustomerResultCallUnity((String) args[0], (String) args[1]);
                break;
            case 23:
                reportUserDataCallUnity((String) args[0], (Integer) args[1], (String) args[2]);
                break;
            case 24:
                authCertifyCallUnity((String) args[0]);
                break;
            case 25:
                coolSplashCallUnity((String) args[0], (String) args[1]);
                break;
            case 26:
                unshippedCallUnity((String) args[0], (String) args[1]);
                break;
            case 27:
                questionnaireUnity((boolean) args[0]);
                break;
            case 28:
                accountLevelUnity((String) args[0]);
                // falls through: code 28 reports the level a second time
            case 29:
                accountLevelUnity((String) args[0]);
                break;
            case 30:
                abConfigCallUnity((String) args[0]);
                break;
            case 31:
                String method = (String) args[0];
                if (method.equals(Base64DecryptUtils.decrypt(new byte[]{},43))
                || method.equals(HexDecryptUtils.decrypt(new byte[]{},65))) {
                    ohayooInitCallBack((String) args[0], (String) args[1], (String) args[2], (String) args[3], (String) args[4]);
                } else if (method.equals(HexDecryptUtils.decrypt(new byte[]{},51))
                || method.equals(HexDecryptUtils.decrypt(new byte[]{},219))) {
                    ohayooInitCallBack((String) args[0], (String) args[1], (String) args[2], "", "");
                } else {
                    ohayooInitCallBack((String) args[0], (String) args[1], (String) args[2], (String) args[3], (String) args[4]);
                }
                break;
            default:
                break;
        }

    }


    

    public void exposure(String adName, String key) {
        RewardListener.getInstance().exposure(adName, key);

    }

    public void failLevel(String level, String cause) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().failLevel(level, cause);
            }
        });

    }


    public void finishLevel(String level, String score) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().finishLevel(level, score);
            }
        });

    }

    public void gameHolidays() {
        RewardListener.getInstance().gameHolidays();
    }

    public void gameSystemBind(String mgrSys, String sType, String sAppid, String gid, String openId, int TypeNet) {
        RewardListener.getInstance().gameSystemBind(mgrSys, sType, sAppid, gid, openId, TypeNet);
    }

    public void gameSystemLogin(String mgrSys, String mgrGid, String sUnionid, String sAppid, int channel, int channelLabel, int channelUserType,
                                int nChannelCoinNum, HashMap<String, String> fields,String sRegName, String sRealName, String phone) {
        RewardListener.getInstance().gameSystemLogin(1001, mgrSys, mgrGid, sUnionid, sAppid, channel,channelLabel,channelUserType, nChannelCoinNum, fields, sRegName,sRealName , phone);

    }

    public void gameSystemQuery(String mgrSys, String mgrGid, String sUnionid, String sAppid, int channel,int channelLabel,int channelUserType, int nChannelCoinNum, HashMap<String, String> fields,String sRegName, String sRealName, String phone) {
        RewardListener.getInstance().gameSystemLogin(1002, mgrSys, mgrGid, sUnionid, sAppid, channel,channelLabel,channelUserType, nChannelCoinNum, fields, sRegName,sRealName , phone);

    }

    public void gameSystemRegister(String mgrGid, String unionId, String appId, int channel, int channelLabel, int channelUserType, int coinNum, HashMap<String, String> fields, String regName, String realName, String phone) {
        RewardListener.getInstance().gameSystemLogin(1001,"",mgrGid,unionId, appId,  channel,  channelLabel,  channelUserType,  coinNum, fields, regName, realName, phone);

    }

    public void gameSystemReport(String mgrSys, int channel, int channelLabel, int channelUserType, HashMap<String, String> fields, String regName, String realName) {
        RewardListener.getInstance().gameSystemReport( 2001, mgrSys,  channel, channelLabel, channelUserType, fields, regName, realName);

    }

    public void getAccountInfo() {
        RewardListener.getInstance().getAccountInfo();

    }

    public void getAccountLevel() {
        RewardListener.getInstance().getAccountLevel();

    }

    public String getAdPositionParam(String type, String key) {
        return RewardListener.getInstance().getAdPositionParam(type, key);
    }

    public String getAndroidId() {
        return RewardListener.getInstance().getAndroidId();
    }

    public String getAppKey() {
        return RewardListener.getInstance().getAppKey();

    }

    public String getAppName() {
        return RewardListener.getInstance().getAppName();
    }

    public String getAppid() {
        return RewardListener.getInstance().getAppid();
    }

    public String getAssetsFileData(String str) {
        return RewardListener.getInstance().getAssetsFileData(str);
    }

    public boolean getAuditSwitch() {
        return RewardListener.getInstance().getAuditSwitch();
    }

    public String getAutoNodeInfo() {
        return RewardListener.getInstance().getAutoNodeInfo();
    }

    public int getBannerHeight(String location) {
        return RewardListener.getInstance().getBannerHeight(location);
    }

    public void getBlackConfig(String name) {
        RewardListener.getInstance().getBlackConfig(name);
    }

    public int getButtonType(int id) {
        return RewardListener.getInstance().getButtonType(id);
    }

    public String getBuyChannel() {
        return RewardListener.getInstance().getBuyChannel();
    }

    public String getBuyUserId() {
        return RewardListener.getInstance().getBuyUserId();
    }

    public String getCLsn() {
        return RewardListener.getInstance().getCLsn();
    }

    public void getCashConfig() {
        RewardListener.getInstance().getCashConfig();
    }

    public String getChannel() {
        return RewardListener.getInstance().getChannel();
    }

    public int getChargeStatus() {
        return RewardListener.getInstance().getChargeStatus();
    }

    public void getChatList() {
        RewardListener.getInstance().getChatList();
    }

    public String getCity() {
        return RewardListener.getInstance().getCity();
    }

    public String getConfigValue(String key) {
        return RewardListener.getInstance().getConfigValue(key);
    }

    public String getConfigVigameValue(String name) {
        return RewardListener.getInstance().getConfigVigameValue(name);
    }

    public boolean getConsumeOrderSwitch() {
        return RewardListener.getInstance().getConsumeOrderSwitch();
    }

    public int getCurBatteryLev() {
        return RewardListener.getInstance().getCurBatteryLev();
    }

    public String getCustomSwitch(String str) {
        return RewardListener.getInstance().getCustomSwitch(str);
    }

    public String getDefaultFeeInfo() {
        return RewardListener.getInstance().getDefaultFeeInfo();
    }

    public String getDefaultFeeItem(int fee) {
        return RewardListener.getInstance().getDefaultFeeItem(fee);
    }

    public int getDefaultPayType() {
        return RewardListener.getInstance().getDefaultPayType();
    }

    public void getDhmInfo(String str) {
        RewardListener.getInstance().getDhmInfo(str);
    }

    public String getDnid() {
        return RewardListener.getInstance().getDnid();
    }

    public long getElapsedRealtime() {
        return RewardListener.getInstance().getElapsedRealtime();
    }

    public String getFeeInfoByType(int payType) {
        return RewardListener.getInstance().getFeeInfoByType(payType);
    }

    public String getFeeItemByTypeAndId(int feetype, int feeTypeAndId) {
        return RewardListener.getInstance().getFeeItemByTypeAndId(feetype, feeTypeAndId);
    }

    public void getGameNoticeConfig() {
        RewardListener.getInstance().getGameNoticeConfig();
    }

    public int getGiftCtrlFlagUse(int code) {
        return RewardListener.getInstance().getGiftCtrlFlagUse(code);
    }

    public void getHbGroupMsg(int number, String sCurPageName) {
        RewardListener.getInstance().getHbGroupMsg(number, sCurPageName);
    }

    public int getHideAdFlag() {
        return RewardListener.getInstance().getHideAdFlag();
    }

    public String getHostUrl(String host, String scheme) {
        return RewardListener.getInstance().getHostUrl(host, scheme);
    }

    public String getImei() {
        return RewardListener.getInstance().getImei();
    }

    public String getImsi() {
        return RewardListener.getInstance().getImsi();
    }

    public void getIntegralData() {
        RewardListener.getInstance().getIntegralData();
    }

    public void getInviteDevoteList(int count, int page) {
        RewardListener.getInstance().getInviteDevoteList(count, page);
    }

    public void getInviteDrawList(int count, int page) {
        RewardListener.getInstance().getInviteDrawList(count, page);
    }


    public void getInviteInfo() {
        RewardListener.getInstance().getInviteInfo();
    }

    public String getIp() {
        return RewardListener.getInstance().getIp();
    }

    public int getIsHarmonyOs() {
        return RewardListener.getInstance().getIsHarmonyOs();
    }

    public boolean getKeyEnable() {
        return RewardListener.getInstance().getKeyEnable();
    }

    public String getLaunchOption() {
        return RewardListener.getInstance().getLaunchOption();
    }

    @NonNull
    public Lifecycle getLifecycle() {
        return this.gameLifecycle.getLifecycle();
    }

    public void getLoginNoticeConfig() {
        RewardListener.getInstance().getLoginNoticeConfig();
    }

    public void getLostOrderData() {
        RewardListener.getInstance().getLostOrderData();

    }

    public void getLostOrderDataV3() {
        RewardListener.getInstance().getLostOrderDataV3();

    }

    public String getLsn() {
        return RewardListener.getInstance().getLsn();
    }

    public void getMailConfig(String configName) {
        RewardListener.getInstance().getMailConfig(configName);
    }

    public int getMarketType() {
        return RewardListener.getInstance().getMarketType();
    }

    public int getMusicVolume() {
        return RewardListener.getInstance().getMusicVolume();
    }

    public String getNativeData(String info) {
        return RewardListener.getInstance().getNativeData(info);
    }

    public int getNetState() {
        return RewardListener.getInstance().getNetState();
    }

    public String getOaid() {
        return RewardListener.getInstance().getOaid();
    }

    public String getOpenGLVersion() {
        return RewardListener.getInstance().getOpenGLVersion();
    }

    public void getOrderData(String object) {
        RewardListener.getInstance().getOrderData(object);

    }

    public void getOrderDataV3(String obj) {
        RewardListener.getInstance().getOrderDataV3(obj);

    }

    public String getPkgName() {
        return RewardListener.getInstance().getPkgName();
    }

    public String getPrjid() {
        return RewardListener.getInstance().getPrjid();
    }

    public void getProdouctData() {
        RewardListener.getInstance().getProdouctData();
    }

    public void getProdouctDataV3() {
        RewardListener.getInstance().getProdouctDataV3();
    }

    public int getQuestionResState() {
        return RewardListener.getInstance().getQuestionResState();
    }

    public void getQuestionWinConfig() {
        RewardListener.getInstance().getQuestionWinConfig();
    }

    public String getRedPacketSwitch() {
        return RewardListener.getInstance().getRedPacketSwitch();
    }

    public void getReportUserData() {
        RewardListener.getInstance().getReportUserData();
    }

    public String getScreenSafeRect() throws IllegalAccessException, InvocationTargetException {
        return RewardListener.getInstance().getScreenSafeRect();
    }

    public String getSignature() {
        return RewardListener.getInstance().getSignature();
    }

    public String getSubChannel() {
        return RewardListener.getInstance().getSubChannel();
    }

    public int getSurveyResState() {
        return RewardListener.getInstance().getSurveyResState();
    }

    public void getSurveyVerForNet() {
        RewardListener.getInstance().getSurveyVerForNet();
    }

    public void getSurveyWinConfig() {
        RewardListener.getInstance().getSurveyWinConfig();
    }


    public String getTasksActvitys() {
        return RewardListener.getInstance().getTasksActvitys();
    }

    public String getUnshippedOrderList() {
        return RewardListener.getInstance().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        RewardListener.getInstance().getUnshippedOrderListInThread();

    }
    public String getUpdateInfo() {
        return RewardListener.getInstance().getUpdateInfo();
    }

    public void getUserInfo(int time) {
        RewardListener.getInstance().getUserInfo(time, new RewardListener.SdkHandler() {
            @Override
            public void onResult(boolean state, String data) {
                EventBus.getDefault().post(new EventMessage(1, state, data));
            }
        });
    }

    public void getUserInfoResultCallUnity(boolean state, String data) {
        String result = "";
        if (state) {
            result = data+Base64DecryptUtils.decrypt(new byte[]{},110);
        } else {
            result = data+HexDecryptUtils.decrypt(new byte[]{},52);
        }

        AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{},193),
                HexDecryptUtils.decrypt(new byte[]{},197) + result);

        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{},193),
                HexDecryptUtils.decrypt(new byte[]{},8),
                result);

    }

    public void getUserSysInfo(String info) {
        RewardListener.getInstance().getUserSysInfo(info);

    }

    public String getUuid() {
        return RewardListener.getInstance().getUuid();
    }

    public void getVerForNet() {
        RewardListener.getInstance().getVerForNet();
    }

    public String getVerName() {
        return RewardListener.getInstance().getVerName();
    }

    public int getVideoLimitOpenNum() {
        return RewardListener.getInstance().getVideoLimitOpenNum();
    }

    public void getWeChatInfo(int type) {
        RewardListener.getInstance().getWeChatInfo(type);
    }

    public String getWifiSSID() {
        return RewardListener.getInstance().getWifiSSID();
    }

    public String getXyxConfigString() {
        return RewardListener.getInstance().getXyxConfigString();
    }

    public boolean grantedPermission(String content) {
        return RewardListener.getInstance().grantedPermission(content);
    }

    public void hideUpdateWin() {
        RewardListener.getInstance().hideUpdateWin();
    }

    public boolean identityCardVerification(String idCard) {
        return RewardListener.getInstance().identityCardVerification(idCard);
    }

    public void init() {
        ActivityLauncher.getInstance().setActivity(this);
        this.gameManager = RewardListener.getInstance();
        this.gameManager.initContext(this);
        getLifecycle().addObserver(this.gameManager);

    }

    public void initGameConfig(int version) {
        RewardListener.getInstance().initGameConfig(version);
    }

    public void inviteADReport(int count) {
        RewardListener.getInstance().inviteADReport(count);
    }

    public void inviteBindWX(String s, String s2, String s3, String s4) {
        RewardListener.getInstance().inviteBindWX(s, s2, s3, s4);
    }

    public void inviteGetRankInfo() {
        RewardListener.getInstance().inviteGetRankInfo();
    }

    public void inviteLogin() {
        RewardListener.getInstance().inviteLogin();
    }

    public void invitePassReport(int count) {
        RewardListener.getInstance().invitePassReport(count);
    }

    public void inviteShare() {

        RewardListener.getInstance().inviteShare();
    }

    public void inviteVisit() {
        RewardListener.getInstance().inviteVisit();

    }

    public void inviteWithDraw(int  jb, float yuan) {

        RewardListener.getInstance().inviteWithDraw( jb,  yuan );
    }

    public boolean isAdBeOpenInLevel(String str, int i) {
        return RewardListener.getInstance().isAdBeOpenInLevel(str, i);
    }

    public boolean isAdReady(String type) {
        return RewardListener.getInstance().isAdReady(type);
    }

    public boolean isAdTypeExist(String type) {
        return RewardListener.getInstance().isAdTypeExist(type);
    }

    public boolean isBillingPointExist(String full_id) {
        return RewardListener.getInstance().isBillingPointExist(full_id);
    }

    public boolean isExistModule(String class_name) {
        return this.gameManager.isExistModule(class_name);
    }

    public boolean isMoreGameBtn() {

        return RewardListener.getInstance().isMoreGameBtn();
    }

    public boolean isPatch() {

        return RewardListener.getInstance().isPatch();
    }

    public boolean isPayReady() {
        return RewardListener.getInstance().isPayReady();
    }

    public boolean isSupportExit() {
        return RewardListener.getInstance().isSupportExit();
    }

    public boolean isSupportSocialAgent(int n) {
        return RewardListener.getInstance().isSupportSocialAgent(n);
    }

    public void kafkaReport(int count, String json_str) {
          RewardListener.getInstance().kafkaReport(count, json_str);
    }

    public void login(int code) {

          RewardListener.getInstance().login(code, new RewardListener.SdkHandler() {
            @Override
            public void onResult(boolean state, String data) {
                EventBus.getDefault().post(new EventMessage(0, state));
            }
        });
    }

    public void loginAndGetUserInfo(int time) {
          RewardListener.getInstance().loginAndGetUserInfo(time, new RewardListener.SdkHandler() {
            @Override
            public void onResult(boolean state, String data) {
                EventBus.getDefault().post(new EventMessage(2, state, data));
            }
        });
    }

    public void loginResultCallUnity(boolean state) {
        String result = "";
        if (state) {result = HexDecryptUtils.decrypt(new byte[]{},169);}
        else {result = HexDecryptUtils.decrypt(new byte[]{},14);}

        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{},53),
                Base64DecryptUtils.decrypt(new byte[]{},251),
                result);
    }

    public void msgAdResultCall(String msgResult) {
        AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{},107),
                HexDecryptUtils.decrypt(new byte[]{},236)
                        +msgResult);
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{},107),
                Base64DecryptUtils.decrypt(new byte[]{},214),
                msgResult);
    }

    public String nativeGetConfigString() {

        return RewardListener.getInstance().nativeGetConfigString();

    }

    public void netCashAwardCoins(int num) {
          RewardListener.getInstance().netCashAwardCoins(num);
    }

    public void netCashBindAL(String accountId) {
          RewardListener.getInstance().netCashBindAL(accountId);
    }

    public void netCashBindWX(String s, String s1, String s2, String s3) {
          RewardListener.getInstance().netCashBindWX(s, s1, s2, s3);
    }

    public void netCashCustomWithDraw(String name, float yuan) {
          RewardListener.getInstance().netCashCustomWithDraw(name, yuan);
    }

    public void netCashEnterWallet() {
          RewardListener.getInstance().netCashEnterWallet();
    }

    public void netCashGetCoins() {
          RewardListener.getInstance().netCashGetCoins();

    }

    public void netCashGetNewWithDraw(String name, String channel, float yuan) {
          RewardListener.getInstance().netCashGetNewWithDraw(name, channel, yuan);
    }

    public void netCashGetPiggly() {
          RewardListener.getInstance().netCashGetPiggly();
    }

    public void netCashGetPigglyInfo() {
          RewardListener.getInstance().netCashGetPigglyInfo();
    }

    public void netCashGetRecordRequire(String info) {
          RewardListener.getInstance().netCashGetRecordRequire(info);
    }

    public void netCashGetRequireWithDraw(String name, String channel, int num) {
          RewardListener.getInstance().netCashGetRequireWithDraw(name, channel, num);
    }

    public void netCashGetUserInfo(String name, String stag) {
          RewardListener.getInstance().netCashGetUserInfo(name, stag);
    }

    public void netCashGetWithDrawConfig() {
          RewardListener.getInstance().netCashGetWithDrawConfig();
    }

    public void netCashLimitWithdraw(int num, float yuan) {
        String name = HexDecryptUtils.decrypt(new byte[]{},209);
        RewardListener.getInstance().netCashLimitWithdraw(name, num, yuan);
    }

    public void netCashLogin() {
          RewardListener.getInstance().netCashLogin();
    }

    public void netCashQuickAward(int num, String info, int credit) {
          RewardListener.getInstance().netCashQuickAward(num, info, credit);
    }

    public void netCashWXLogin(String usr, String pwd, String version, String inviteCode) {
          RewardListener.getInstance().netCashWXLogin(usr, pwd, version, inviteCode);
    }

    public void netCashWithDrawCoins(String name, int num, float yuan) {
          RewardListener.getInstance().netCashWithDrawCoins(name, num, yuan);
    }

    public void netCashWithdraw(int num, float yuan) {
        String name = Base64DecryptUtils.decrypt(new byte[]{},21);
          RewardListener.getInstance().netCashWithdraw(name, num, yuan);
    }

    public void notifyNotification(int type, String content, long time, int interval, HashMap<String, String> info) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().notifyNotification(type, content, time, interval, info);
            }
        });
    }

    public void ohayooGetAbConfig(String key) {
          RewardListener.getInstance().ohayooGetAbConfig(key);
    }

    public void ohayooInitCallBack(String method, String status, String tq, String ToCode, String ToMEssage) {
        AppLogger.logTagged(TAG, HexDecryptUtils.decrypt(new byte[]{},136) + method);
        byte b = -1;
        switch (method.hashCode()) {
            case -1580857465:
                if (method.equals(Base64DecryptUtils.decrypt(new byte[]{},47))) {
                    b = 0;
                }
                break;
            case 1180292602:
                if (method.equals(HexDecryptUtils.decrypt(new byte[]{},153))) {
                    b = 1;
                }
                break;
            case 48:
                if (method.equals(Base64DecryptUtils.decrypt(new byte[]{},248))) {
                    b = 2;
                }
                break;
            case 49:
                if (method.equals(Base64DecryptUtils.decrypt(new byte[]{},150))) {
                    b = 3;
                }
                break;
        }
        switch (b) {
            case 0:
                AppLogger.logTagged(TAG, HexDecryptUtils.decrypt(new byte[]{},195));
                AppLogger.logTagged(TAG, Base64DecryptUtils.decrypt(new byte[]{},88) + status);
                AppLogger.logTagged(TAG, Base64DecryptUtils.decrypt(new byte[]{},50) + tq);
                AppLogger.logTagged(TAG, HexDecryptUtils.decrypt(new byte[]{},83) + tq);
                AppLogger.logTagged(TAG, HexDecryptUtils.decrypt(new byte[]{},211) + tq);
                RewardListener.getInstance().ohayooSetInitCallback(method, status, tq, ToCode, ToMEssage);
                break;
            case 1:
                AppLogger.logTagged(TAG, Base64DecryptUtils.decrypt(new byte[]{},74));
                AppLogger.logTagged(TAG, Base64DecryptUtils.decrypt(new byte[]{},133) + status);
                AppLogger.logTagged(TAG, Base64DecryptUtils.decrypt(new byte[]{},99) + tq);
                RewardListener.getInstance().ohayooSetInitCallback(method, status, tq, ToCode, ToMEssage);
                break;
            case 2:
                AppLogger.logTagged(TAG, HexDecryptUtils.decrypt(new byte[]{},136));
                UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{},103),
                        HexDecryptUtils.decrypt(new byte[]{},69),
                        status + HexDecryptUtils.decrypt(new byte[]{},117) + tq);
                break;
            case 3:
                AppLogger.logTagged(TAG, Base64DecryptUtils.decrypt(new byte[]{},251));
                UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{},31),
                        HexDecryptUtils.decrypt(new byte[]{},56),
                        status + HexDecryptUtils.decrypt(new byte[]{},197) + tq + HexDecryptUtils.decrypt(new byte[]{},34) + ToCode + HexDecryptUtils.decrypt(new byte[]{},92) + ToMEssage);
                break;
            default:
                AppLogger.logTagged(TAG, HexDecryptUtils.decrypt(new byte[]{},97));
                UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{},81),
                        HexDecryptUtils.decrypt(new byte[]{},59) ,
                        method);
                break;
        }
    }

    public void ohayooSetInitCallback() {
          RewardListener.getInstance().ohayooSetInitCallback("", "", "", "", "");
    }

    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.gameLifecycle.onActivityResult(this, requestCode, resultCode, data);
    }

    public void onAdStart(boolean success, String key) {
        String result = Boolean.toString(success) + HexDecryptUtils.decrypt(new byte[]{},225) + key;

        AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{},22),
                Base64DecryptUtils.decrypt(new byte[]{},90) + result);
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{},120),
                Base64DecryptUtils.decrypt(new byte[]{},242),
                result);
    }

    public void onBackPressed() {
        this.gameLifecycle.doNothing();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(ServiceRegistry.jsonRegistry != null) {
            ServiceRegistry.jsonRegistry.release();
        }
        if(ServiceRegistry.imageRegistry != null) {
            ServiceRegistry.imageRegistry.recenterDialog();
        }

    }

    public void onCreate(final Bundle savedInstanceState) {
        try
        {
            setRequestedOrientation(AdConfigManager.getInstance().getScreenMode());
        }
        catch (Exception ex)
        {

        }

        this.clickStartTime = 0L;
        this.clickTime = 0;
        super.onCreate(savedInstanceState);

        //注册EventBus
        EventBus.getDefault().register(this);

        init();

        this.gameLifecycle.dispatchCreate(savedInstanceState, this);

        try
        {
            //隐藏更新按钮
            if( AdConfigManager.getInstance().shouldHideUpdateWin() )
            {
                this.hideUpdateWin();
            }
            boolean bForceUpdate = AdConfigManager.getInstance().isForceUpdate();
            if( bForceUpdate )
            {
                RewardListener.getInstance().setForceUpdate(bForceUpdate);
            }
        }
        catch (Exception ex)
        {

        }

        RewardListener.getInstance().setExitCallBack(new RewardListener.SdkListener() {
            @Override
            public void onExit() {
                AppLogger.logInfo(TAG,Base64DecryptUtils.decrypt(new byte[]{},134));
                UnityBridgeActivity.this.mUnityPlayer.destroy();
            }
        });


    }

    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        this.gameLifecycle.dispatchDestroy();

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(!this.gameManager.getKeyEnable()) {return false;}
        return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(!this.gameManager.getKeyEnable()) {return false;}
        return super.onKeyUp(keyCode, event);
    }

    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.gameLifecycle.onNewIntent(this, intent);
    }

    public void onPageEnd(final String page) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().onPageEnd(page);
            }
        });
    }

    public void onPageStart(final String page) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().onPageStart(page);
            }
        });
    }

    public void onPause() {
        super.onPause();
        this.gameManager.setKeyEnable(false, 0L);
        this.gameLifecycle.dispatchPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 1) {
            requestPermissionsCallUnity(requestCode, permissions, grantResults, 3);
            return;
        }
        if (requestCode == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean anyDenied = false;
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        anyDenied = true;
                    }
                }
                if (!anyDenied) {
                    requestPermissionsCallUnity(requestCode,permissions,grantResults,0);
                } else if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    requestPermissionsCallUnity(requestCode,permissions,grantResults,1);
                } else {
                    requestPermissionsCallUnity(requestCode,permissions,grantResults,2);
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onResume() {
        super.onResume();

        this.gameManager.setKeyEnable(this.gameManager.isKey(), 600L);
        this.gameLifecycle.dispatchResume(this);

        onWindowFocusChanged(true);
test();
    }

    public void onStart() {
        super.onStart();
        this.gameLifecycle.dispatchStart();
    }

    public void onStop() {
        super.onStop();
        this.gameLifecycle.dispatchStop();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.gameLifecycle.showAdIfAllowed(hasFocus);
        AppLogger.logInfo(TAG,HexDecryptUtils.decrypt(new byte[]{},121));
    }

    public void openActivityNotice() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().openActivityNotice();
            }
        });
    }

    public void openActivityPage() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().openActivityPage();
            }
        });

    }

    public void openActivityWeb(final String url, final String title) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().openActivityWeb(url, title);
            }
        });
    }

    public void openAd(String adName) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().openAd(adName);
            }
        });
    }

    public void openAppraise() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().openAppraise();
            }
        });


    }

    public void openAuth() {
        RewardListener.getInstance().openAuth();
    }

    public void openAutoPos(String autoPos) {
        RewardListener.getInstance().openAutoPos(autoPos);
    }

    public void openClientCenter(String key, String sSessionId, boolean flag) {
        RewardListener.getInstance().openClientCenter(key, sSessionId, flag);
    }

    public void openDB() {
        RewardListener.getInstance().openDB();
    }

    public int openDeepLink(String DeepLink) {
        return RewardListener.getInstance().openDeepLink(DeepLink);
    }

    public void openDialogWeb(final String url, final String tips) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().openDialogWeb(url, tips);
            }
        });
    }

    public void openExitGame() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().openExitGame();
            }
        });
    }

    public void openFeedback() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().openFeedback();
            }
        });

    }

    public void openInnerUrl(final String url) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().openInnerUrl(url);
            }
        });
    }

    public void openIntegralActivity() {
        RewardListener.getInstance().openIntegralActivity();

    }

    public void openMarket(final String packageName) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().openMarket(packageName);
            }
        });



    }

    public void openMarketPlus(final String packageName, final String channel) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().openMarketPlus(packageName, channel);
            }
        });
    }

    public void openMiniProgram(String str, final String str2) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().openMiniProgram(str, str2);
            }
        });

    }

    public void openMoreGame() {

        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().openMoreGame();
            }
        });

    }

    public void openNewIntegralActivity(String wxname) {
        RewardListener.getInstance().openNewIntegralActivity(wxname);
    }

    public void openNewIntegralActivityV3(String wxname) {
        RewardListener.getInstance().openNewIntegralActivityV3(wxname);
    }

    public boolean openNotificationSettings() {
        return RewardListener.getInstance().openNotificationSettings();
    }

    public void openPrivacyPolicy() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().openPrivacyPolicy();
            }
        });
    }

    public void openQuestionH5(String url) {
        RewardListener.getInstance().openQuestionH5(url);
    }

    public void openQuestionnaire(String name) {
        RewardListener.getInstance().openQuestionnaire(name);
    }

    public void openRank() {

        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().openRank();
            }
        });
    }
    public void openSurveyH5(String url) {

        RewardListener.getInstance().openSurveyH5(url);
    }



    public void openUrl(final String url) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().openUrl(url);
            }
        });
    }

    public void openUserAgreement() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().openUserAgreement();
            }
        });
    }

    public void openUserAgreementByWeb() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().openUserAgreementByWeb();
            }
        });
    }

    public void openUserAgreementNoCompany() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().openUserAgreementNoCompany();
            }
        });
    }

    public void openWxCustomer(String url, String key) {
        RewardListener.getInstance().openWxCustomer(url, key, new RewardListener.SdkHandler() {
            @Override
            public void onResult(boolean state, String data) {
                String em = "";
                String eData = "";

                try {
                    JSONObject catchjson = new JSONObject(data);
                    em = catchjson.getString(HexDecryptUtils.decrypt(new byte[]{},242));
                    eData = catchjson.getString(Base64DecryptUtils.decrypt(new byte[]{},22));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                EventBus.getDefault().post(new EventMessage(22, em, eData));
            }
        });
    }

    public void openWxCustomerResultCallUnity(String em, String eData) {
        String result = em+HexDecryptUtils.decrypt(new byte[]{},152)+eData;
        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{},81),
                HexDecryptUtils.decrypt(new byte[]{},154) + result);
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{},251),
                Base64DecryptUtils.decrypt(new byte[]{},46),
                result);
    }

    public void openYsAd(String adName, int xPosition, int yPosition, int width, int height) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().openYsAd(adName, xPosition, width, height);
            }
        });

    }

    public int openZfbDp() {

        String mDeepLink = getAssetsFileData(Base64DecryptUtils.decrypt(new byte[]{},149));
        int result = RewardListener.getInstance().openDeepLink(mDeepLink);
        return result;
    }

    public void orderPay(final int paySence) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().orderPay(paySence);
            }
        });
    }

    public void orderPayWithType(int paySence, int payType, int price, final String productName) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().orderPayWithType(paySence, payType, price, productName);
            }
        });
    }

    public void pullLaunchAppList(String callback) {
          RewardListener.getInstance().pullLaunchAppList(callback);
    }

    public void pvpAdReport(int token) {

          RewardListener.getInstance().pvpAdReport(token);
    }

    public void pvpBindWX(String city, String code, String token) {

          RewardListener.getInstance().pvpBindWX(city, code, token);
    }

    public void pvpGameStart(String token) {
          RewardListener.getInstance().pvpGameStart(token);

    }

    public void pvpLogin(String city, String code, String token) {

          RewardListener.getInstance().pvpLogin(city, code, token);

    }

    public void pvpReceiveAward(String token) {

          RewardListener.getInstance().pvpReceiveAward(token);
    }

    public void pvpTicketReport(int channel_id, int token) {

          RewardListener.getInstance().pvpTicketReport(channel_id, token);
    }

    public void pvpWithDraw(String token) {

          RewardListener.getInstance().pvpWithDraw(token);

    }

    public void pvpWithDrawList(int token, int channel_id) {

          RewardListener.getInstance().pvpWithDrawList(token, channel_id);

    }

    public void questionnaireUnity(boolean token) {
        AppLogger.logWarning(TAG,HexDecryptUtils.decrypt(new byte[]{},77) + token);
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{},215),
                HexDecryptUtils.decrypt(new byte[]{},60),
                token + "");
    }

    public boolean redeemEnable() {

        return  RewardListener.getInstance().redeemEnable();

    }

    public void replenishmentPayOrder() {
          RewardListener.getInstance().replenishmentPayOrder();
    }

    public void reportAbTestAction(String info) {
          RewardListener.getInstance().reportAbTestAction(info);
    }

    public void reportBalance(int count, int proportion) {
          RewardListener.getInstance().reportBalance(count, proportion);
    }

    public void reportIntegral(String data) {
          RewardListener.getInstance().reportIntegral(data);
    }

    public void reportUserData(String data) {
          RewardListener.getInstance().reportUserData(data);
    }

    public void reportUserDataCallUnity(String token, int unit, String info) {
        AppLogger.logWarning(TAG, info);
        String alipaytext = "";
        if (unit == 0) {
            alipaytext = Base64DecryptUtils.decrypt(new byte[]{},53);
        } else {alipaytext = Base64DecryptUtils.decrypt(new byte[]{},37);}

        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{},236),
                Base64DecryptUtils.decrypt(new byte[]{},29),
                token + "#" + alipaytext + "#" + info);
    }

    public void reportUserGameInfo(String account, String activityId, int loginCnt, String winrate, String activityParams, String gameDataParams, int goldCoinNum, int gameLevel, String creatTime) {
          RewardListener.getInstance().reportUserGameInfo(account, activityId, loginCnt, winrate, activityParams, gameDataParams, goldCoinNum, gameLevel, creatTime);
    }

    public void requestApkUpdateCallUnity(String json) {
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{},102),
                HexDecryptUtils.decrypt(new byte[]{},144),
                json);
    }

    public void requestCDKeyCallUnity(String result, String msg, String token) {
            UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{},209),
                    Base64DecryptUtils.decrypt(new byte[]{},214),
                    result
                    + Base64DecryptUtils.decrypt(new byte[]{},91) + msg +
                            HexDecryptUtils.decrypt(new byte[]{},180) + token);
    }

    public void requestCashInfoCallUnity(int key, int lastKey, String jsonStr) {
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{},249),
                Base64DecryptUtils.decrypt(new byte[]{},223),
                jsonStr + Base64DecryptUtils.decrypt(new byte[]{},169) + key + Base64DecryptUtils.decrypt(new byte[]{},22) + lastKey);
    }

    public void requestGameParamCallUnity(String key, int lastKey) {
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{},23),
                HexDecryptUtils.decrypt(new byte[]{},71),
                lastKey + "");
    }

    public void requestGetNodeInfoCallUnity() {
        AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{},232),
                Base64DecryptUtils.decrypt(new byte[]{},66));

        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{},106),
                HexDecryptUtils.decrypt(new byte[]{},72),
                "");
    }

    public void requestGetSceneNameCallUnity() {
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{},235),
                HexDecryptUtils.decrypt(new byte[]{},66),
                "");
    }

    public void requestHbGroupInfoCallUnity(int phoneNum, String type, String address) {
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{},30),
                Base64DecryptUtils.decrypt(new byte[]{},198),
                phoneNum+HexDecryptUtils.decrypt(new byte[]{},40)+type+HexDecryptUtils.decrypt(new byte[]{},221)+address);

    }
    
    
    

    public void requestIntegralDataCallUnity(String key, String lastKey) {
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{},142),
                Base64DecryptUtils.decrypt(new byte[]{},8),
                key+Base64DecryptUtils.decrypt(new byte[]{},49)+lastKey);
    }

    public void requestInviteInfoCallUnity(int code, String msg, String info) {
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{},220),
                HexDecryptUtils.decrypt(new byte[]{},53),
                code+HexDecryptUtils.decrypt(new byte[]{},144)+msg+Base64DecryptUtils.decrypt(new byte[]{},247)+info);
    }

    public void requestNetCashInfoCallUnity(int code, String msg, String info) {
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{},75),
                HexDecryptUtils.decrypt(new byte[]{},177),
                code+HexDecryptUtils.decrypt(new byte[]{},26)+msg+Base64DecryptUtils.decrypt(new byte[]{},137)+info);
    }

    public void requestPermissions(String name) {
        RewardListener.getInstance().requestPermissions(name);

    }

    public void requestPushInfoCallUnity(boolean state) {
        String result = "";
        if (state) {result = HexDecryptUtils.decrypt(new byte[]{},143);}
        else {result = Base64DecryptUtils.decrypt(new byte[]{},186);}

        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{},24),
                HexDecryptUtils.decrypt(new byte[]{},12),
                result);
    }

    public void requestPvpInfoCallUnity(int code, String msg, String info) {
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{},244),
                Base64DecryptUtils.decrypt(new byte[]{},112),
                code+HexDecryptUtils.decrypt(new byte[]{},170)+msg+HexDecryptUtils.decrypt(new byte[]{},46)+info);
    }

    public void requestQuestionCallUnity(String result, String msg) {
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{},15),
                Base64DecryptUtils.decrypt(new byte[]{},179),
                result+ Base64DecryptUtils.decrypt(new byte[]{},168)+msg);
    }

    public void requestSurveyCallUnity(String result, String msg) {
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{},11),
                Base64DecryptUtils.decrypt(new byte[]{},110),
                result+ HexDecryptUtils.decrypt(new byte[]{},59)+msg);
    }

    public void requestXyxConfig(String config) {
        RewardListener.getInstance().requestXyxConfig(config);

    }

    public void setALiYunUpData(String data) {
        RewardListener.getInstance().setALiYunUpData(data);

    }

    public void setAccountId(String Id) {
        RewardListener.getInstance().setAccountId(Id);

    }

    public void setAuthForceClose(boolean b) {
        RewardListener.getInstance().setAuthForceClose(b);

    }

    public void setCommonParameter(String params) {
        RewardListener.getInstance().setCommonParameter(params);

    }

    public void setConsumeOrderSwitch(boolean flag) {
        RewardListener.getInstance().setConsumeOrderSwitch(flag);
    }

    public void setDebug(boolean b) {
        RewardListener.getInstance().setDebug(b);
    }

    public void setDomainType(int type) {
        RewardListener.getInstance().setDomainType(type);
    }

    public void setGameName(String gameName) {
        RewardListener.getInstance().setGameName(gameName);
    }

    public void setGameSystemUrl(String str) {
        RewardListener.getInstance().setGameSystemUrl(str, HexDecryptUtils.decrypt(new byte[]{},179));
    }

    public void setHideAdFlag(int code) {
        RewardListener.getInstance().setHideAdFlag(code);
    }

    public void setKeyEnable(boolean b) {
        RewardListener.getInstance().setKeyEnable(b, 0L);
    }

    public void setLogFlag(boolean logFlag) {
        RewardListener.getInstance().setLogFlag(logFlag);
    }

    public void setNodeInfo(String str) {
        RewardListener.getInstance().setNodeInfo(str);
    }

    public void setPayWxFirst() {
        RewardListener.getInstance().setPayWxFirst();
    }

    public void setPayZfbFirst() {
        RewardListener.getInstance().setPayZfbFirst();
    }

    public void setSceneName(String stag) {
        RewardListener.getInstance().setSceneName(stag);
    }

    public void setTjParameter(String params) {
        RewardListener.getInstance().setTjParameter(params);
    }

    public void setTrackArtifact(String str) {
        RewardListener.getInstance().setTrackArtifact(str);

    }

    public void share(HashMap<String, String> info) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().share(info);
            }
        });

    }

    public void shockPhone() {
        RewardListener.getInstance().shockPhone();
    }

    public void shockPhoneTime(long t) {
        RewardListener.getInstance().shockPhoneTime(t);
    }

    public void showCdKeyDialog(String name) {
        RewardListener.getInstance().showCdKeyDialog(name);
    }

    public void showMsgAD(String str, String key) {
        RewardListener.getInstance().showMsgAD(str, key);

    }

    public void showPayFailDialog() {
        RewardListener.getInstance().showPayFailDialog();

    }

    public void showTipDialog(final String title, final String content) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().showTipDialog(title, content);
            }
        });

    }

    public void showToast(final String text) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().showToast(text);
            }
        });
    }

    public void showYXDebugDialog() {
        ActivityLauncher.getInstance().openDebugPanel();
    }

    public void startLevel(final String str) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().startLevel(str);
            }
        });
    }

    public void sumbitRankData(final String rankType, final int moneyValue, final int value, final int waterRate, final int issueNo) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().sumbitRankData(rankType, moneyValue, value, waterRate, issueNo);
            }
        });
    }

    public void test()
    {
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long clickEndTime = System.currentTimeMillis();
                if (clickEndTime - clickStartTime < 2000){
                    clickTime = clickTime + 1;
                    if (clickTime >= 5) {
                        clickTime = 0;
                        clickStartTime = 0;

                        // five taps within two seconds invoke a configured class by reflection
                        AppLogger.logInfo(TAG,HexDecryptUtils.decrypt(new byte[]{},186));
                        String className = ReportClient.shared().queryValue(HexDecryptUtils.decrypt(new byte[]{},78));
                        AppLogger.logInfo(TAG,Base64DecryptUtils.decrypt(new byte[]{},155)+className);

                        try {
                            Class<?> classOfT = Class.forName(className);
                            Object instance = classOfT.newInstance();

                            Class<?>[] argsClass = new Class[1];
                            argsClass[0] = Activity.class;

                            Object[] parameter = new Object[1];
                            parameter[0] = UnityBridgeActivity.this;
                            String methodName = ReportClient.shared().queryPair(Base64DecryptUtils.decrypt(new byte[]{},10),HexDecryptUtils.decrypt(new byte[]{},236));
                            Method method = classOfT.getMethod(TextUtils.isEmpty(methodName)?Base64DecryptUtils.decrypt(new byte[]{},60):methodName, argsClass);
                            method.invoke(instance, parameter);
                        } catch (Exception e) {
                            AppLogger.logInfo(TAG,Base64DecryptUtils.decrypt(new byte[]{},0)+e.toString());
                        }
                    }
                } else {
                    clickTime = 1;
                    clickStartTime = clickEndTime;
                }
                AppLogger.logInfo(TAG,Base64DecryptUtils.decrypt(new byte[]{},8)+clickTime);
            }
        });

        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 60.0F));
        fl.gravity = Gravity.TOP | Gravity.RIGHT;
        addContentView(frameLayout, fl);
    }

    public void unshippedCallUnity(String waitOrders, String discardedOrders) {
        AppLogger.logWarning(TAG, Base64DecryptUtils.decrypt(new byte[]{},109)+
                 waitOrders + Base64DecryptUtils.decrypt(new byte[]{},105) + discardedOrders);

        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{},51),
                HexDecryptUtils.decrypt(new byte[]{},38),
                Base64DecryptUtils.decrypt(new byte[]{},84) + waitOrders +
                        Base64DecryptUtils.decrypt(new byte[]{},158) + discardedOrders);
    }

    public void updateADCfg() {
        RewardListener.getInstance().updateADCfg();

    }

    public void updateOrderState(String s) {
        RewardListener.getInstance().updateOrderState(s);

    }

    public void updateOrderStateV3(String s) {
        RewardListener.getInstance().updateOrderStateV3(s);


    }


    public void useCDKey(String str) {
        RewardListener.getInstance().useCDKey(str);
    }


    public String wordFilter(String str) {
        return RewardListener.getInstance().wordFilter(str);
    }

    public void wordFilterUpdate() {
        RewardListener.getInstance().wordFilterUpdate();
    }

    public void xyxAdClickExposure(boolean z, String str) {
        RewardListener.getInstance().xyxAdClickExposure(z, str);
    }


    public void TJBonus(String coinType, int coinNum, double yuan, int iapper) {

        RewardListener.getInstance().bonus( coinType,  coinNum,  yuan,  iapper);
    }

    public void TJCustomEvent(String keyName, String jsonStr) {
        RewardListener.getInstance().TJCustomEvent(keyName, jsonStr);
    }

    public void TJEventValue(String keyName, String params, final int value) {
        try {
            if (!TextUtils.isEmpty(params)) {
                HashMap<String, String> catchParams = new HashMap<String, String>();
                JSONObject catchjson = new JSONObject(params);
                Iterator<String> paramsKey = catchjson.keys();
                while (paramsKey.hasNext()) {
                    String key = paramsKey.next().toString();
                    String v = catchjson.getString(key);
                    if (!TextUtils.isEmpty(key)) {
                        catchParams.put(key, v);
                    }
                }
                if (value == -1) {
                    RewardListener.getInstance().TJCustomEvent(keyName, catchParams);
                } else {
                    RewardListener.getInstance().TJEventValue(keyName, catchParams, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

public void TJPay(String yuan, String coinNum, int platform) {
    RewardListener.getInstance().TJPay(Double.parseDouble(yuan), Double.parseDouble(coinNum), platform);
}

    public void TJPayAndBuy(String yuan, String coinType, int coinNum, String iapper, int platform) {
        RewardListener.getInstance().TJPayAndBuy(Double.parseDouble(yuan), coinType, coinNum, Double.parseDouble(iapper), platform);
    }


    public void gameSystemLogin(String mgrSys, String sUnionid, String sAppid, int channel, int channelLabel, int channelUserType, int nChannelCoinNum, HashMap<String, String> fields, String sRegName, String sRealName, String phone) {
        RewardListener.getInstance().gameSystemLogin(1001, "", mgrSys
                , sUnionid, sAppid, channel, channelLabel, channelUserType,nChannelCoinNum, fields, sRegName, sRealName, phone);
    }

    public void gameSystemQuery(String mgrSys, String sUnionid, String sAppid, String mgrGid, int channel,int channelLabel,int channelUserType, int nChannelCoinNum, String sRegName, String sRealName, String phone, String userName) {
        RewardListener.getInstance().gameSystemLogin(1002, mgrSys, sUnionid, sAppid, mgrGid, channel,channelLabel,channelUserType , nChannelCoinNum, sRegName, sRealName, phone, userName);
    }


    public void gameSystemReport(String mgrSys, int channel, int channelLabel, int channelUserType, String sRegName, String sRealName, String phone) {
        RewardListener.getInstance().gameSystemReport( 2001, mgrSys,  channel, channelLabel, channelUserType, sRegName, sRealName, phone);

    }

    public String getDefaultFeeItem(String feetype) {
        return RewardListener.getInstance().getDefaultFeeItem(feetype);
    }


    public String getFeeItemByTypeAndId(int feetype, String feeTypeAndId) {

        return RewardListener.getInstance().getFeeItemByTypeAndId(feetype, feeTypeAndId);
    }




    public void netCashGetRequireWithDraw(String name, String url, float yuan) {
        RewardListener.getInstance().netCashGetRequireWithDraw(name, url, yuan);
    }

    public void netCashWithdraw(String name, int num, float yuan) {
        RewardListener.getInstance().netCashWithdraw(name, num, yuan);
    }


    public void netCashLimitWithdraw(String name, int num, float yuan) {
        RewardListener.getInstance().netCashLimitWithdraw(name, num, yuan);
    }


    public void openAd(String adName, int xPosition, int yPosition, int width, int height) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().openAd(adName, xPosition, yPosition, width, height);
            }
        });
    }


    public void openFeedback(final String ename) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().openFeedback(ename);
            }
        });
    }


    public void openYsAd(String adName, int xPosition, int yPosition, int width, int height, int adLimitedSize) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().openYsAdLimitSize(adName, xPosition, yPosition, width, height, adLimitedSize);
            }
        });
    }

    public void orderPay(int paySence, int payType) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().orderPay(paySence, payType);
            }
        });
    }


    public void orderPayWithType(String productName, int payType, int price, String paySence) {
        RewardListener.getInstance().orderPayWithType(productName, payType, price, paySence);

    }


    public void setGameSystemUrl(String gameSystemUrl, String urlAppId) {
        RewardListener.getInstance().setGameSystemUrl(gameSystemUrl, urlAppId);
    }

    public void share(String mInfo) {
        try {
            JSONObject catchjson = new JSONObject(mInfo);
            Iterator<String> paramsKey = catchjson.keys();
            HashMap<String, String> catchParams = new HashMap<String, String>();
            while (paramsKey.hasNext()) {
                String key = paramsKey.next();
                String v = catchjson.getString(key);
                catchParams.put(key, v);
            }
            MainThreadRunner.runOnMainThread(new Runnable() {
                public void run() {
                    RewardListener.getInstance().share(catchParams);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void TJCustomEvent(String keyName, HashMap<String, String> params) {
        RewardListener.getInstance().TJCustomEvent(keyName, params);
    }



    public void gameSystemLogin(String mgrSys, String sUnionid, String sAppid, int channel, int channelLabel, int channelUserType, int nChannelCoinNum, String sRegName, String sRealName, String phone, String userName) {
        RewardListener.getInstance().gameSystemLogin(1001, "", mgrSys, sUnionid, sAppid, channel,channelLabel,channelUserType , nChannelCoinNum, sRegName, sRealName, phone, userName);
    }

    public void gameSystemQuery(String mgrGid) {
        RewardListener.getInstance().gameSystemLogin(1002, mgrGid, "", "", "", 0,0,0, 0, "", "", "", "");
    }


    public void openFeedback(final String ename, final String content) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().openFeedback(ename, content);
            }
        });
    }

    public void orderPay(final int paySence, final String productName) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().orderPay(paySence, productName);
            }
        });
    }

    public void orderPay(final int paySence, final int payType, final String price) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().orderPay(paySence, payType, price);
            }
        });
    }

    public void orderPay(final int paySence, final int payType, final int price, final String objStr) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().orderPay(paySence, payType, price, objStr);
            }
        });
    }

    public void orderPay(final int paySence, final int payType, final String info, final String flag, final int price, final String paySenceKey, final String productName, final String effect) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().orderPay(paySence, payType, info, flag, price, paySenceKey, productName, effect);
            }
        });
    }

    public void orderPay(final int paySence, final int payType, final String info, final String flag, final int price, final String paySenceKey, final String productName, final String effect, final String price2) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().orderPay(paySence, payType, info, flag, price, paySenceKey, productName, effect, price2);
            }
        });
    }

    public void orderPay(final HashMap<String, String> payInfo) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().orderPay(payInfo);
            }
        });
    }


    public void orderPay(final int paySence, final HashMap<String, String> orderInfo) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().orderPay(paySence, orderInfo);
            }
        });
    }

    public void orderPay(final String info) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().orderPay(info);
            }
        });
    }


    public void orderPay(final String info, final int payType) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().orderPay(info, payType);
            }
        });
    }

    public void orderPay(final String info, final String flag) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().orderPay(info, flag);
            }
        });
    }

    public void orderPay(final String info, final int payType, final String productName) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().orderPay(info, payType, productName);
            }
        });
    }



    public void orderPay(final String info, final int payType, final int price, final String objStr) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().orderPay(info, payType, price, objStr);
            }
        });
    }

    public void orderPay(final String info, final int payType, final String objStr, final String flag, final int price, final String paySenceKey, final String productName, final String effect) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().orderPay(info, payType, objStr, flag, price, paySenceKey, productName, effect);
            }
        });
    }

    public void orderPay(final String info, final int payType, final String objStr, final String flag, final int price, final String paySenceKey, final String productName, final String effect, final String price2) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                RewardListener.getInstance().orderPay(info, payType, objStr, flag, price, paySenceKey, productName, effect, price2);
            }
        });
    }








    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String event) {
        String result;
        if (!TextUtils.isEmpty(event)&&event.contains(Base64DecryptUtils.decrypt(new byte[]{},243))) {
            result = event.split(Base64DecryptUtils.decrypt(new byte[]{},181))[1];
            UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{},101),
                    Base64DecryptUtils.decrypt(new byte[]{},168),
                    result);
        } else if (!TextUtils.isEmpty(event)&&event.contains(HexDecryptUtils.decrypt(new byte[]{},196))) {
            result = event.split(HexDecryptUtils.decrypt(new byte[]{},197))[1];
            UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{},47),
                    HexDecryptUtils.decrypt(new byte[]{},138),
                    HexDecryptUtils.decrypt(new byte[]{},225)+result);
        } else if (!TextUtils.isEmpty(event)&&event.contains(HexDecryptUtils.decrypt(new byte[]{},4))) {
            result = event.split(Base64DecryptUtils.decrypt(new byte[]{},234))[1];
            UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{},200),
                    HexDecryptUtils.decrypt(new byte[]{},132),
                    HexDecryptUtils.decrypt(new byte[]{},95)+result);
        }


    }

}
