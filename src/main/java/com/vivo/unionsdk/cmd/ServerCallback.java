/*
 * Turns each command id from 50101 to 50124 into one call on the UnionSdkManager singleton,
 * reading the arguments from the params that Callback parsed. Text params become booleans with a
 * default of false, or ints with a default of -1. order and account rebuild an order result and a
 * full set of report params from those params.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.sdkplugin.params.AdReportParams;
import com.vivo.unionsdk.config3.UnionSdkManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.utils.Helpers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The service app's answers and events, each handed to the UnionSdkManager method that handles it.
 */
public class ServerCallback extends Callback {
    /**
     * The range is inclusive at both ends, so it covers 24 ids.
     */
    private static final int FIRST = 50101;
    private static final int LAST = 50124;

    public ServerCallback(int id) {
        super(id);
    }

    /**
     * Used by CommandClient to decide whether an id gets a ServerCallback; 50124 passes and 50125
     * does not.
     */
    static boolean isKnown(int id) {
        return id >= FIRST && id <= LAST;
    }

    private boolean bool(String key) {
        // Passes false to Helpers as the default.
        return Helpers.stringToBoolean(getParam(key), false);
    }

    private int integer(String key) {
        // Passes -1 to Helpers as the default, so a missing code or count arrives as -1.
        return Helpers.stringToInt(getParam(key), -1);
    }

    private OrderResultInfo order() {
        // Built from four params; resultCode becomes -1 when it is absent.
        return new OrderResultInfo.Builder().transNo(getParam("transNo")).cpOrderNumber(getParam("cpOrderNumber"))
                .productPrice(getParam("productPrice")).resultCode(integer("resultCode")).build();
    }

    private AdReportParams account() {
        Map<String, String> map = new HashMap<>();
        // Every received param is copied, so the account is built from the whole argument set and
        // not from chosen keys.
        for (Iterator<String> it = paramNames(); it.hasNext(); ) {
            String key = it.next();
            map.put(key, getParam(key));
        }
        return AdReportParams.fromMap(map);
    }

    @Override
    public void doExec(Context context, boolean shouldHandle) {
        UnionSdkManager manager = UnionSdkManager.getInstance();
        // The id alone decides which manager method runs and which params are read.
        switch (getId()) {
            case 50101: manager.loginAccount(account(), bool("finished"), getParam("extra")); break;
            case 50102: manager.onLogoutResult(integer("resultCode")); break;
            case 50103: manager.onPayResult(order(), bool("isCpOrderNum")); break;
            case 50104: manager.onPayFailed(order(), bool("isTimeout"), bool("isCpOrderNum")); break;
            case 50105: manager.onPayResultWithMessage(order(), getParam("code"), bool("isCpOrderNum")); break;
            case 50106: manager.onSignPayCallback(getParam("code"), getParam("message"), getParam("cpAgreementNo")); break;
            case 50107: manager.onRealNameResult(getParam("error"), getParam("realNameFlag")); break;
            case 50108: manager.onRealNameInfo(bool("isRealName"), integer("age")); break;
            case 50109: manager.onExitConfirmed(getParam("flowId")); break;
            case 50110: manager.onExitCanceled(getParam("flowId")); break;
            case 50111: manager.notifyMissOrderEvent(getParam("orderList")); break;
            case 50112: manager.notifySecretaryEnable(bool("success"), integer("code")); break;
            case 50113: manager.notifyMessageCount(integer("count")); break;
            case 50114: manager.notifyVibrateStatus(integer("status")); break;
            case 50115: manager.notifyAssistVisible(integer("x"), bool("show")); break;
            case 50116: manager.notifyAssistState(bool("triggered"), bool("visible"), integer("x")); break;
            case 50117: manager.setAssistViewPosition(integer("x"), integer("y")); break;
            case 50118: manager.showAssistView(); break;
            case 50119: manager.showDefaultAssistView(); break;
            case 50120: manager.onCommunityResult(bool("success"), getParam("title"), getParam("uri")); break;
            case 50121: manager.onCallbackResult(getParam("command"), getParam("result"), getParam("code")); break;
            case 50122: manager.onSdkEvent(getParam("optionId")); break;
            case 50123: manager.onDialogShown(); break;
            // Any id without its own case lands here, including 50124, which is the only remaining
            // id that CommandClient builds this class for.
            default: manager.onLoginCanceled(getParam("flowId")); break;
        }
    }
}
