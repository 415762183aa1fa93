/*
 * Runs the in-game purchase flow: it builds an order's parameters, sends a start-of-order
 * analytics event, hands the request to GameSdkBridge, and keeps each order's parameters so later
 * result callbacks can report them. Data moves as orderPay(Map) to startPayOrder, which fills
 * orderTempInfo. A PayStateListener then stores that map under the channel token through putPayMap
 * into payGiftMap, which PrefsUtils persists. reportPayResult and TJChargeResult read it back
 * through getPayGiftParam. init must run first: it starts PaymentManager and then
 * registerCallbacks, which turns channel results into reports and EventBus posts. The shared
 * fields are changed from listener callbacks and worker threads, and several queries block the
 * caller on a CountDownLatch.
 */
package app.ui.dialog;

import app.core.registry.InstanceRegistry;
import app.dispatch.registry.ServiceRegistry;
import app.cdkey.dialog.EventMessage;
import app.hook.callback.HookCallback;
import app.http.client.HttpHelper;
import app.lifecycle.bootstrap.SdkManager;
import app.net.model.Request2;
import app.net.model.ServiceConfig;
import app.util.AppLogger;
import app.util.MainThreadRunner;
import app.util.PrefsUtils;
import app.util.TextCodec;
import app.util2.AppHelper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.talmetec.dispatch.AnalyticsDispatcher;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.pay.base.BasePayAgent;
import com.pelvotor.GameSdkBridge;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏内支付接口管理器，负责处理支付业务逻辑，包括支付请求的发起、结果回调处理、统计上报等。
 * Payment manager for in-game purchase flow, orders, and reporting.
 */
public class PayManager extends InstanceRegistry {
    /**
     * Holds the last ChannelConfig delivered to either result listener in registerCallbacks; each
     * new result overwrites it, and it stays null until the first result arrives.
     */
    private ChannelConfig payParams;//内部使用，用于回存支付参数

    /**
     * Stays null until setUnshippedCallback is called; registerCallbacks installs one that posts
     * an EventBus message. getUnshippedOrderListInThread checks for null before each call, so with
     * no callback set the async result is simply dropped.
     */
    private UnshippedCallback unshippedCallback = null;
    /**
     * True only until the first PayResultListener result; that call picks one result description
     * and sets this false, and nothing in this class sets it back, so every later result gets the
     * other description.
     */
    private boolean pendingReport = true;
    /**
     * Maps a payment token to the order parameters saved for it. It is mirrored to PrefsUtils as a
     * map of JSONObjects and is reloaded from there whenever the in-memory copy is empty, so
     * entries saved in an earlier run can still be found.
     */
    private HashMap<String, HashMap<String, String>> payGiftMap = new HashMap<>();

    /**
     * 功能：获取用户点击支付通道后回调的参数
     */
    public ChannelConfig getPayParams() {
        // Returns the shared field directly, so the value changes whenever a new pay result
        // arrives, and is null before any result.
        return payParams;
    }

    /**
     * 功能：游戏支付管理器的实例
     */
    public static PayManager getInstance() {
        // Fetches the object InstanceRegistry keeps for this class and casts it; the listeners and
        // report methods in this class go through this lookup rather than through the enclosing
        // instance.
        return (PayManager) InstanceRegistry.getInstance(PayManager.class);
    }

    /**
     * 描述：从参数表中取字符串，为空时返回默认值
     */
    private String getStringParam(Map<String, Object> params, String key, String defaultValue) {
        // A missing map or missing key returns the default at once, before any conversion is
        // tried.
        if (null == params) {
            return defaultValue;
        }

        Object obj = params.get(key);
        if (null == obj) {
            return defaultValue;
        }

        String value;
        if (obj instanceof String) {
            value = (String) obj;
        } else {
            // Values that are not Strings are turned into text by concatenation, so an Integer 300
            // becomes "300" and a Boolean true becomes "true".
            value = "" + obj;
        }
        // An empty result also falls back to the default, so a caller passing "" gets the same
        // result as one that leaves the key out.
        return (null != value && !TextUtils.isEmpty(value)) ? value : defaultValue;
    }

    /**
     * Packs one order's fields into a String map that becomes orderTempInfo and later the
     * payGiftMap entry for the order's token. Every number is stored as text, and this always
     * returns a new map rather than filling an existing one.
     */
    private HashMap<String, String> buildOrderParams(String orderId, int price, int payType,
                                                     String title, String describe, int amount,
                                                     String extras, String outTradeNo) {
        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 210), HexDecryptUtils.decrypt(new byte[]{}, 31) + orderId);

        HashMap<String, String> params = new HashMap<>();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 169), orderId);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 7), "" + price);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 86), extras);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 35), "" + payType);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 61), title);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 0), describe);
        if (amount != 0) {
            // Unit price uses integer division, so price 600 with amount 3 gives 200, while price
            // 7 with amount 2 gives 3 and the remainder is dropped.
            int p = price / amount;//单价
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 115), "" + p);
        } else {
            // With amount 0 the whole price is stored instead, which also keeps the division above
            // from running with a zero divisor.
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 85), "" + price);
        }
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 60), "" + amount);

        // String concatenation turns a null outTradeNo into the text "null" rather than leaving
        // the entry null.
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 14), "" + outTradeNo);

        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 166), Base64DecryptUtils.decrypt(new byte[]{}, 199) + orderId);
        return params;
    }

    /**
     * Called from init after PaymentManager has been initialised; it wires the exit action, two
     * result listeners and the unshipped-order callback. Every channel result passes through the
     * listeners registered here.
     */
    private void registerCallbacks() {
        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 81), Base64DecryptUtils.decrypt(new byte[]{}, 78));
        // When the game exit action fires, the process is ended through AppHelper.killApp using
        // the activity SdkManager currently reports.
        getInstance().setGameExitCallback(new Runnable() {
            @Override
            public void run() {
                AppHelper.killApp(SdkManager.getSharedInstance().getCurrentActivity());
            }
        });
        // 支付结果回调
        getInstance().addPayResultCallback(new PaymentManager.PayEventListener() {
            // Nothing is done when a channel becomes ready; only the order result below is handled
            // by this listener.
            @Override
            public void onChannelReady(final BasePayAgent payment) {

            }

            // Result path with source 0: error codes 0, 1 and 2 become report results 1, 2 and 3,
            // each followed by an EventBus message of type 11 carrying order id, product and
            // token. Any other error code is ignored, with no report and no event.
            @Override
            public void onOrderResult(ChannelConfig responseParam) {
                String orderId = responseParam.getChannelId();
                String gameProduct = responseParam.getName();
                String ChannelId = gameProduct;
                // When the product name is empty, the channel id takes its place in the event, so
                // the event never carries an empty product.
                if (gameProduct.isEmpty()) {
                    ChannelId = responseParam.getChannelId();
                    AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 19), HexDecryptUtils.decrypt(new byte[]{}, 138) + ChannelId);
                }
                String paySn = responseParam.getToken();
                // Stored before the switch, so getPayParams also reflects results whose error code
                // is not handled.
                payParams = responseParam;
                String payResultDesc = HexDecryptUtils.decrypt(new byte[]{}, 120);
                AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 112), HexDecryptUtils.decrypt(new byte[]{}, 170) + responseParam + Base64DecryptUtils.decrypt(new byte[]{}, 80) + responseParam.getErrorCode() + Base64DecryptUtils.decrypt(new byte[]{}, 239) + HexDecryptUtils.decrypt(new byte[]{}, 97) + payResultDesc);
                // The same three-way mapping appears in the second listener below; a change to one
                // listener's codes likely needs the other's changed to match.
                switch (responseParam.getErrorCode()) {
                    case 0:
                        reportPayResult(paySn, responseParam.getCount(), 1, 0);
                        EventBus.getDefault().post(new EventMessage(11, Base64DecryptUtils.decrypt(new byte[]{}, 125), orderId, ChannelId, paySn, Base64DecryptUtils.decrypt(new byte[]{}, 92), payResultDesc));
                        break;
                    case 1:
                        reportPayResult(paySn, responseParam.getCount(), 2, 0);
                        EventBus.getDefault().post(new EventMessage(11, HexDecryptUtils.decrypt(new byte[]{}, 126), orderId, ChannelId, paySn, Base64DecryptUtils.decrypt(new byte[]{}, 127), payResultDesc));
                        break;
                    case 2:
                        reportPayResult(paySn, responseParam.getCount(), 3, 0);
                        EventBus.getDefault().post(new EventMessage(11, Base64DecryptUtils.decrypt(new byte[]{}, 249), orderId, ChannelId, paySn, HexDecryptUtils.decrypt(new byte[]{}, 54), payResultDesc));
                        break;
                    default:
                        break;
                }
            }
        });

        // 支付结果统计
        PaymentManager.getInstance4().addResultListener(new PaymentManager.PayResultListener() {
            // Result path with source 1: it follows the same code mapping as onOrderResult, but on
            // success it may hand the token to TJChargeResult and return early, skipping the
            // EventBus message.
            @Override
            public void onResult(ChannelConfig responseParam) {
                String orderId = responseParam.getChannelId();
                String gameProduct = responseParam.getName();
                String ChannelId = gameProduct;
                if (gameProduct.isEmpty()) {
                    ChannelId = responseParam.getChannelId();
                    AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 211), Base64DecryptUtils.decrypt(new byte[]{}, 221) + ChannelId);
                }
                String paySn = responseParam.getToken();
                payParams = responseParam;
                // Only the very first result through this listener gets the first description; the
                // flag is cleared on the next line, so every later one gets the second.
                String payResultDesc = pendingReport ? Base64DecryptUtils.decrypt(new byte[]{}, 198) : Base64DecryptUtils.decrypt(new byte[]{}, 205);
                pendingReport = false;
                AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 178), HexDecryptUtils.decrypt(new byte[]{}, 172) + responseParam + HexDecryptUtils.decrypt(new byte[]{}, 250) + responseParam.getErrorCode() + Base64DecryptUtils.decrypt(new byte[]{}, 162) + Base64DecryptUtils.decrypt(new byte[]{}, 48) + payResultDesc);
                switch (responseParam.getErrorCode()) {
                    case 0:
                        reportPayResult(paySn, responseParam.getCount(), 1, 1);
                        // Reads a persisted PrefsUtils string, empty when absent, and tests it for
                        // the token with a plain substring check rather than comparing whole
                        // entries.
                        String class_payed_orders = PrefsUtils.getString(HexDecryptUtils.decrypt(new byte[]{}, 113), HexDecryptUtils.decrypt(new byte[]{}, 200), "");
                        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 80), HexDecryptUtils.decrypt(new byte[]{}, 145) + class_payed_orders + HexDecryptUtils.decrypt(new byte[]{}, 40) + paySn);
                        // When the token is found, the charge analytics run through TJChargeResult
                        // and the success event is not posted.
                        if (class_payed_orders.contains(paySn)) {
                            AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 192), Base64DecryptUtils.decrypt(new byte[]{}, 18));
                            TJChargeResult(paySn);// 充值成功回调
                            return;
                        }

                        EventBus.getDefault().post(new EventMessage(11, Base64DecryptUtils.decrypt(new byte[]{}, 125), orderId, ChannelId, paySn, HexDecryptUtils.decrypt(new byte[]{}, 229), payResultDesc));
                        break;
                    case 1:
                        reportPayResult(paySn, responseParam.getCount(), 2, 1);
                        EventBus.getDefault().post(new EventMessage(11, Base64DecryptUtils.decrypt(new byte[]{}, 127), orderId, ChannelId, paySn, Base64DecryptUtils.decrypt(new byte[]{}, 1), payResultDesc));
                        break;
                    case 2:
                        reportPayResult(paySn, responseParam.getCount(), 3, 1);
                        EventBus.getDefault().post(new EventMessage(11, Base64DecryptUtils.decrypt(new byte[]{}, 207), orderId, ChannelId, paySn, Base64DecryptUtils.decrypt(new byte[]{}, 85), payResultDesc));
                        break;
                    default:
                        break;
                }
            }

        });


        // Forwards the async unshipped-order result as an EventBus message of type 26, with the
        // result code turned into a string.
        getInstance().setUnshippedCallback((resultCode, jsonResult) -> {
            EventBus.getDefault().post(new EventMessage(26, String.valueOf(resultCode), jsonResult));
        });
    }

    /**
     * Parameters of the order most recently started. startPayOrder replaces the map, the
     * PayStateListener adds the token to it, and clearOrderTempInfo and every getPayGiftParam call
     * empty it.
     */
    private HashMap<String, String> orderTempInfo = new HashMap<>();//订单信息

    // 功能：支付
    private void startPayOrder(String orderId, int price, int payType,
                               String title, String describe, int amount,
                               String extras, String outTradeNo, String fbOrderId,
                               HashMap<String, String> tempPayMap, boolean isLocalBilling) {
        // Builds two maps: an analytics map sent only for local billing, and the order record that
        // becomes orderTempInfo. It then registers a listener that files the order record under
        // the token once the channel assigns one.
        HashMap<String, String> param = new HashMap<>();// 把参数放入到统计字典中

        String deviceId = Utils.getDeviceId();
        param.put(Base64DecryptUtils.decrypt(new byte[]{}, 175), deviceId);

        String device = Utils.getAndroidId();
        param.put(HexDecryptUtils.decrypt(new byte[]{}, 47), device);

        param.put(Base64DecryptUtils.decrypt(new byte[]{}, 93), title);
        param.put(HexDecryptUtils.decrypt(new byte[]{}, 154), describe);
        param.put(Base64DecryptUtils.decrypt(new byte[]{}, 235), "" + price);
        param.put(Base64DecryptUtils.decrypt(new byte[]{}, 58), "" + amount);
        param.put(Base64DecryptUtils.decrypt(new byte[]{}, 145), outTradeNo);
        param.put(Base64DecryptUtils.decrypt(new byte[]{}, 125), "" + payType);
        param.put(HexDecryptUtils.decrypt(new byte[]{}, 5), extras);
        param.put(HexDecryptUtils.decrypt(new byte[]{}, 2), fbOrderId);
        // The extra entries are merged last, so any key they share with the standard fields
        // replaces that field's value in the analytics event.
        if (null != tempPayMap) {
            param.putAll(tempPayMap);
        }
        // When billing is not local, no start event is sent, but the order record and token
        // listener below are still set up.
        if (isLocalBilling) {
            AnalyticsDispatcher.getInstance().event(SdkManager.getSharedInstance().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 39), param);
        }

        // Replaces the field with a new map rather than clearing the old one, so any reference a
        // caller kept to the previous map stays unchanged.
        orderTempInfo = buildOrderParams(orderId, price, payType, title, describe, amount, extras, outTradeNo);
        long timestamp = System.currentTimeMillis();
        // The start time in milliseconds is stored as text alongside the order fields.
        orderTempInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 108), String.valueOf(timestamp));
        // The listener reads the orderTempInfo field when the callback fires, not the map built
        // just above, so if another order starts first, the newer order's data is filed under this
        // token.
        setTradeIdListener(new PaymentManager.PayStateListener() {
            @Override
            public void onPayResult(ChannelConfig responseParam) {
                String orderId = responseParam.getToken();
                AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 196), Base64DecryptUtils.decrypt(new byte[]{}, 40) + orderId);
                // Tokens that are null or only one character long are ignored, so nothing is saved
                // for them.
                if (orderId != null && orderId.length() > 1) {
                    AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 126), HexDecryptUtils.decrypt(new byte[]{}, 142));
                    // If orderTempInfo was cleared before the token arrived, for example by
                    // getPayGiftParam, nothing is saved for this order.
                    if (null != orderTempInfo && !orderTempInfo.isEmpty()) {
                        orderTempInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 209), orderId);
                        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 124), Base64DecryptUtils.decrypt(new byte[]{}, 142) + orderId);
                        putPayMap(orderId, orderTempInfo);//将下单参数按支付单号保存
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Returns the live map, not a copy; reportPayResult writes into it and then clears it through
     * clearOrderTempInfo.
     */
    public HashMap<String, String> getOrderTempInfo() {
        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 130), Base64DecryptUtils.decrypt(new byte[]{}, 38));
        return orderTempInfo;
    }

    // 清空临时的orderTempInfo参数
    public void clearOrderTempInfo() {
        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 56), HexDecryptUtils.decrypt(new byte[]{}, 108));
        orderTempInfo.clear();
    }

    // 同步查询订单请求信息
    public String consumeOrderLocked(final String str) {
        // Runs the request lookup on a new thread and parks the calling thread on the latch until
        // it finishes, so the caller is blocked just as if the lookup ran inline.
        final CountDownLatch latch = new CountDownLatch(1);
        // A one-element array lets the worker thread hand its result back, since the anonymous
        // Runnable can only capture final locals.
        final String[] orderStr = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Request2 request = SessionManager.getSharedInstance().findRequest(str);
                    if (null == request) {
                        // An unknown request id yields an empty string rather than null.
                        orderStr[0] = "";
                    } else {
                        JSONObject jsonData = new JSONObject();
                        jsonData.put(HexDecryptUtils.decrypt(new byte[]{}, 21), request.getOperation());
                        jsonData.put(HexDecryptUtils.decrypt(new byte[]{}, 81), request.getUrl());
                        jsonData.put(Base64DecryptUtils.decrypt(new byte[]{}, 252), request.getSign());
                        jsonData.put(Base64DecryptUtils.decrypt(new byte[]{}, 51), request.getToken());
                        jsonData.put(HexDecryptUtils.decrypt(new byte[]{}, 93), request.getMode());
                        orderStr[0] = jsonData.toString();
                    }
                } catch (JSONException e1) {
                    // On a JSONException the slot is never filled, so the method returns null.
                    e1.printStackTrace();
                } finally {
                    // Counting down in finally releases the waiting caller even when building the
                    // JSON fails; without it the await below could block forever.
                    latch.countDown();
                }
            }
        }).start();
        try {
            // If the caller is interrupted it stops waiting and returns whatever the slot holds at
            // that moment, possibly null.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 138), Base64DecryptUtils.decrypt(new byte[]{}, 20) + orderStr[0]);
        return orderStr[0];
    }

    public int getMarketType() {
        return GameSdkBridge.getMarketType2();
    }

    public int getPayOperator() {
        return GameSdkBridge.getPayOperator();
    }

    /**
     * 功能：获取指定支付方式的计费点信息
     */
    public FeeInfo getFeeInfo(int iPayPmtType) {
        // Returns null when no channel is registered for the pay type or when the channel has no
        // fee info.
        BasePayAgent payment = PaymentManager.getInstance4().findChannel(iPayPmtType);
        FeeInfo cFeeInfo = null;
        if (payment != null)
            cFeeInfo = payment.getFeeInfo();
        return cFeeInfo;
    }

    /**
     * 功能：获取默认的支付方式
     *
     * @return 支付方式
     */
    public int getDefaultPayType() {
        return GameSdkBridge.getDefaultPayType();
    }

    /**
     * 功能：获取当前默认的计费点信息
     */
    public FeeInfo getDefaultFeeInfo() {
        // Can return null, and orderPay(String, String) then does nothing.
        return getFeeInfo(getDefaultPayType());
    }

    /**
     * 功能：查询未发货订单列表【同步】
     */
    public String getUnshippedOrderList() {
        // Synchronous form of the unshipped-order query: a worker thread builds the JSON while the
        // caller waits on the latch, and the JSON text is returned.
        final CountDownLatch latch = new CountDownLatch(1);
        final String[] orderStr = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonData = new JSONObject();
                List<ServiceConfig> aList = SessionManager.getSharedInstance().fetchItems(); // 漏订单数据
                try {
                    // An empty or missing list gives a -1 code with an empty array; otherwise
                    // every record becomes an object with seven fields and the code is 200.
                    if (null == aList || aList.size() == 0) {
                        jsonData.put(Base64DecryptUtils.decrypt(new byte[]{}, 157), -1);
                        jsonData.put(Base64DecryptUtils.decrypt(new byte[]{}, 126), new JSONArray());
                    } else {
                        JSONArray jArray = new JSONArray();
                        for (int i = 0; i < aList.size(); i++) {
                            JSONObject item = new JSONObject();
                            item.put(Base64DecryptUtils.decrypt(new byte[]{}, 206), aList.get(i).getOrderId());
                            item.put(HexDecryptUtils.decrypt(new byte[]{}, 34), aList.get(i).getTitle());
                            item.put(HexDecryptUtils.decrypt(new byte[]{}, 251), aList.get(i).getToken());
                            item.put(Base64DecryptUtils.decrypt(new byte[]{}, 112), aList.get(i).getUrl());
                            item.put(HexDecryptUtils.decrypt(new byte[]{}, 129), aList.get(i).getMode());
                            item.put(HexDecryptUtils.decrypt(new byte[]{}, 40), aList.get(i).getOriginTime());
                            item.put(Base64DecryptUtils.decrypt(new byte[]{}, 24), aList.get(i).getSource());
                            jArray.put(i, item);
                        }
                        jsonData.put(Base64DecryptUtils.decrypt(new byte[]{}, 140), 200);
                        jsonData.put(Base64DecryptUtils.decrypt(new byte[]{}, 164), jArray);
                    }
                    orderStr[0] = jsonData.toString();
                } catch (JSONException e) {
                    // On a JSON failure the error is only logged and the slot stays empty, so the
                    // method returns null.
                    AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 48), HexDecryptUtils.decrypt(new byte[]{}, 134) + e.toString());
                } finally {
                    latch.countDown();
                }
            }
        }).start();

        try {
            // The wait has no timeout; an interrupt ends it early and may return null.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 58), Base64DecryptUtils.decrypt(new byte[]{}, 235) + orderStr[0]);
        return orderStr[0];
    }

    // 未发货订单查询回调【异步】
    public interface UnshippedCallback {
        /**
         * resultCode is 1 when records were found, 0 when there were none, and -1 when the JSON
         * could not be built; the JSON itself carries its own 200 or -1 code.
         */
        void onUnshippedResult(int resultCode, String jsonResult);
    }

    /**
     * Replaces any earlier callback; passing null turns off delivery of async results.
     */
    public void setUnshippedCallback(UnshippedCallback unshippedCallback) {
        this.unshippedCallback = unshippedCallback;
    }

    /**
     * Async form of the unshipped-order query: it returns at once, and the callback runs later on
     * the worker thread, not on the caller's thread.
     */
    public void getUnshippedOrderListInThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonData = new JSONObject();
                List<ServiceConfig> aList = SessionManager.getSharedInstance().fetchItems(); // 漏订单数据
                int resultCode;
                try {
                    if (null == aList || aList.size() == 0) {
                        jsonData.put(HexDecryptUtils.decrypt(new byte[]{}, 5), -1);
                        jsonData.put(HexDecryptUtils.decrypt(new byte[]{}, 11), new JSONArray());
                        // An empty list still counts as a successful query, so the callback gets 0
                        // rather than -1.
                        resultCode = 0;
                    } else {
                        JSONArray jArray = new JSONArray();
                        for (int i = 0; i < aList.size(); i++) {
                            JSONObject item = new JSONObject();
                            item.put(HexDecryptUtils.decrypt(new byte[]{}, 218), aList.get(i).getOrderId());
                            item.put(HexDecryptUtils.decrypt(new byte[]{}, 18), aList.get(i).getTitle());
                            item.put(Base64DecryptUtils.decrypt(new byte[]{}, 0), aList.get(i).getToken());
                            item.put(Base64DecryptUtils.decrypt(new byte[]{}, 94), aList.get(i).getUrl());
                            item.put(HexDecryptUtils.decrypt(new byte[]{}, 92), aList.get(i).getMode());
                            item.put(Base64DecryptUtils.decrypt(new byte[]{}, 22), aList.get(i).getOriginTime());
                            item.put(HexDecryptUtils.decrypt(new byte[]{}, 87), aList.get(i).getSource());
                            jArray.put(i, item);
                        }
                        jsonData.put(Base64DecryptUtils.decrypt(new byte[]{}, 11), 200);
                        jsonData.put(Base64DecryptUtils.decrypt(new byte[]{}, 6), jArray);
                        resultCode = 1;
                    }
                    AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 216), Base64DecryptUtils.decrypt(new byte[]{}, 122) + jsonData.toString());
                    // The callback runs only if one was set at this moment; a callback set after
                    // the query started but before this line is still used.
                    if (unshippedCallback != null)
                        unshippedCallback.onUnshippedResult(resultCode, jsonData.toString());
                    // Returning here keeps the error payload below from being sent after a
                    // successful result.
                    return;
                } catch (JSONException e) {
                    // 组装失败时回调错误结果
                }
                // Reached only after a JSONException while building the result; the callback then
                // gets -1 with an empty array.
                try {
                    JSONObject errorData = new JSONObject();
                    errorData.put(HexDecryptUtils.decrypt(new byte[]{}, 191), -1);
                    errorData.put(Base64DecryptUtils.decrypt(new byte[]{}, 98), new JSONArray());
                    if (unshippedCallback != null)
                        unshippedCallback.onUnshippedResult(-1, errorData.toString());
                } catch (JSONException ee) {
                    // 忽略
                }
            }
        }).start();
    }

    // 初始化渠道参数
    public void init(Context applicationContext) {
        // The order matters: the listeners in registerCallbacks attach to PaymentManager and
        // GameSdkBridge only after PaymentManager has been initialised here.
        PaymentManager.getInstance4().init(applicationContext);

        // 在初始化支付完成后，注册回调
        registerCallbacks();
    }

    // Activity销毁
    public void activityOnDestroy(Activity activity) {
        // This and the lifecycle methods that follow pass their arguments straight to
        // PaymentManager.getInstance4() and add nothing themselves.
        PaymentManager.getInstance4().activityOnDestroy(activity);
    }

    // Activity实时Result返回
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PaymentManager.getInstance4().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    // 开始运行
    public void activityOnStart(Activity activity) {
        PaymentManager.getInstance4().activityOnStart(activity);
    }

    // 暂停运行
    public void activityOnPause(Activity activity) {
        PaymentManager.getInstance4().activityOnPause(activity);
    }

    // 运行
    public void activityOnResume(Activity activity) {
        PaymentManager.getInstance4().activityOnResume(activity);
    }

    public void activityOnCreate(Activity activity) {
        PaymentManager.getInstance4().activityOnCreate(activity);
    }

    // 新的意图
    public void activityOnNewIntent(Intent intent) {
        PaymentManager.getInstance4().activityOnNewIntent(intent);
    }

    // 弹出认证页
    public void openCertification(PaymentManager.CertificationListener listener) {
        PaymentManager.getInstance4().openCertification(listener);
    }

    public void setCCertificationListener(PaymentManager.CertificationListener listener) {
        PaymentManager.getInstance4().setCCertificationListener(listener);
    }

    // 设置退出页
    public void setOpenExitGameCallback(Runnable runnable) {
        PaymentManager.getInstance4().setOpenExitGameCallback(runnable);
    }

    public boolean isCertificationed() {
        return PaymentManager.getInstance4().isCertificationed();
    }

    public boolean isExitGame() {
        return PaymentManager.getInstance4().isExitGame();
    }

    // 是否有更多游戏
    public boolean isMoreGame() {
        return PaymentManager.getInstance4().isMoreGame();
    }

    public void openExitGame() {
        PaymentManager.getInstance4().openExitGame();
    }

    // 弹出更多游戏
    public void openMoreGame() {
        PaymentManager.getInstance4().openMoreGame();
    }

    public boolean openAppraise() {
        return PaymentManager.getInstance4().openAppraise();
    }

    public boolean openMarket(String marketUrl) {
        return PaymentManager.getInstance4().openMarket(marketUrl);
    }

    public void setGameExitCallback(Runnable runnable) {
        PaymentManager.getInstance4().setGameExitCallback(runnable);
    }

    public void setvivoPrivilegeGame(final Runnable runnable) {
        // Unlike the other forwarders, this posts the call to the main thread, so it returns
        // before the runnable has been registered.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PaymentManager.getInstance4().setvivoPrivilegeGame(runnable);
            }
        });
    }

    public void applicationOnCreate(Application application) {
        PaymentManager.getInstance4().applicationOnCreate(application);
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        PaymentManager.getInstance4().applicationAttachBaseContext(application, base);
    }

    // 根据服务端订单查询结果分发支付结果
    public void handleOrderCheckResult(String orderId, int result) {
        // Turns a server check result into a queued order result: 0 gives error code 0 and any
        // other value gives 1. A saved ChannelConfig is reused when SessionManager has one;
        // otherwise a minimal one holding only a message, the token and the code is built.
        String tag;
        String msg;
        if (result == 0) {
            // A saved config keeps its other fields and only its error code is changed before it
            // is queued.
            ChannelConfig found = SessionManager.getSharedInstance().findPayParams(orderId);
            if (found != null) {
                found.setErrorCode(0);
                PaymentManager.getInstance4().queueOrder(found);
                return;
            }
            // Only this branch reaches the log line at the end; the saved-config branch returns
            // early.
            ChannelConfig created = new ChannelConfig();
            created.setMessage(HexDecryptUtils.decrypt(new byte[]{}, 209));
            created.setToken(orderId);
            created.setErrorCode(0);
            PaymentManager.getInstance4().queueOrder(created);
            tag = Base64DecryptUtils.decrypt(new byte[]{}, 143);
            msg = Base64DecryptUtils.decrypt(new byte[]{}, 237);
        } else {
            ChannelConfig found = SessionManager.getSharedInstance().findPayParams(orderId);
            if (found != null) {
                found.setErrorCode(1);
                PaymentManager.getInstance4().queueOrder(found);
                return;
            }
            ChannelConfig created = new ChannelConfig();
            created.setMessage(Base64DecryptUtils.decrypt(new byte[]{}, 32));
            created.setToken(orderId);
            created.setErrorCode(1);
            PaymentManager.getInstance4().queueOrder(created);
            tag = Base64DecryptUtils.decrypt(new byte[]{}, 238);
            msg = HexDecryptUtils.decrypt(new byte[]{}, 25);
        }
        // Logs for both results, with tag and message chosen by the branch that built the order.
        AppLogger.logInfo(tag, msg);
    }

    // 向服务端查询订单状态
    public void checkOrderId(final String orderId) {
        // An empty order id does nothing; otherwise the check runs on a new thread and this method
        // returns at once.
        if (orderId.length() > 0) {
            new Thread() {
                @Override
                public void run() {
                    String url = Utils.getServerUrl(HexDecryptUtils.decrypt(new byte[]{}, 48), Base64DecryptUtils.decrypt(new byte[]{}, 84));
                    JSONObject request = new JSONObject();
                    try {
                        request.put(Base64DecryptUtils.decrypt(new byte[]{}, 255), orderId);
                        // The request JSON is encoded through TextCodec and appended directly to
                        // the server URL, then sent with an HTTP GET.
                        String requestUrl = url + TextCodec.encode(request.toString());
                        String response = new HttpHelper().get(requestUrl).getBody();
                        // An empty response reports nothing, so the order is neither confirmed nor
                        // marked failed.
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jo = new JSONObject(response);
                            // The outer test needs a status field with the expected value plus a
                            // data field; the data field holds a JSON string that is parsed again
                            // below.
                            if (jo.has(Base64DecryptUtils.decrypt(new byte[]{}, 249))
                                    && jo.getString(Base64DecryptUtils.decrypt(new byte[]{}, 218)).equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 235))
                                    && jo.has(Base64DecryptUtils.decrypt(new byte[]{}, 16))) {
                                JSONObject data = new JSONObject(jo.getString(Base64DecryptUtils.decrypt(new byte[]{}, 59)));
                                // Only when the inner field also matches is the order confirmed
                                // with result 0; an inner mismatch falls through to result 1.
                                if (data.has(Base64DecryptUtils.decrypt(new byte[]{}, 113))
                                        && data.getString(Base64DecryptUtils.decrypt(new byte[]{}, 24)).equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 33))) {
                                    handleOrderCheckResult(orderId, 0);
                                    return;
                                }
                            } else {
                                AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 42), response);
                            }
                            // Any non-empty response that fails either test is reported as result
                            // 1, the failure case of handleOrderCheckResult.
                            handleOrderCheckResult(orderId, 1);
                        }
                    } catch (JSONException e) {
                        // A malformed response is only printed, so no result is reported for the
                        // order.
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * 功能：获取默认的渠道计费点信息
     */
    public void orderPay(String oriSN) {
        // Uses an empty title and takes the price from the default fee info through
        // orderPay(String, String).
        orderPay(oriSN, "");
    }

    public void orderPay(String oriSN, int price) {
        // Uses the default pay type with an empty title; the given price goes to GameSdkBridge
        // unchanged.
        orderPay(oriSN, price, getDefaultPayType(), "");
    }

    public void orderPay(String oriSN, int price, int payType, String title) {
        // Same as the five-argument form with an empty extra string.
        GameSdkBridge.pay(oriSN, price, payType, title, "");
    }

    public void orderPay(String oriSN, int price, int payType, String title, String extra) {
        GameSdkBridge.pay(oriSN, price, payType, title, extra);
    }

    /**
     * 给导出APK接口专属
     */
    public void orderPay(String orderId, int price, int payType, String title, String goodId,
                         int buyNum, String extras, String serverId, String outTradeNo, String fbOrderId) {
        // Arguments are passed on by position: goodId becomes describe, buyNum becomes amount and
        // serverId becomes outTradeNo in the order record. The given price feeds only the record
        // and the analytics event, because the payment itself re-reads the price from the fee
        // item.
        Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 234), Base64DecryptUtils.decrypt(new byte[]{}, 79));
        // Called with local billing on and no extra map, so the start event is always sent here.
        startPayOrder(orderId, price, payType, title, goodId, buyNum, extras, serverId, fbOrderId, null, true);

        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 137), HexDecryptUtils.decrypt(new byte[]{}, 141));
        // outTradeNo is passed as the title, and the fee lookup inside decides whether a payment
        // starts at all.
        orderPay(orderId, outTradeNo);
    }

    // 计费点基础支付接口
    public void orderPay(String oriSN, int price, String title) {
        // Uses the default pay type; the given price goes to GameSdkBridge without a fee lookup.
        orderPay(oriSN, price, getDefaultPayType(), title);
    }

    /**
     * 功能：获取默认的计费点信息
     */
    public void orderPay(String oriSN, String title) {
        // Does nothing at all when there is no default fee info or when the id has no fee item in
        // it.
        FeeInfo aFeeInfo = getDefaultFeeInfo();
        if (null != aFeeInfo) {
            FeeInfo.FeeItem sFeeItem = aFeeInfo.findFeeItem(oriSN);
            // The price comes from the fee item, so an item priced 600 starts pay(oriSN, 600,
            // default type, title).
            if (null != sFeeItem) {
                orderPay(oriSN, sFeeItem.getPrice(), getDefaultPayType(), title);
            }
        }
    }

    // 透传的扩展统计参数
    private HashMap<String, String> extraParams = null;

    /**
     * 功能：支付请求调用
     */
    public void orderPay(int payType, HashMap<String, String> payParams) {
        // Reads the order fields from a String map, filling a default for each missing key; number
        // fields go through Integer.parseInt, so non-numeric text throws NumberFormatException.
        // With a non-zero payType it may overwrite price, description and name in the caller's map
        // from the SDK fee item, then hands a copy to orderPay(Map).
        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 42), Base64DecryptUtils.decrypt(new byte[]{}, 194));

        String oriSN;
        // Every field here follows the same pattern: a null value takes the default, otherwise the
        // stored text is used.
        if (payParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 67)) == null) {
            oriSN = Base64DecryptUtils.decrypt(new byte[]{}, 246);
        } else {
            oriSN = payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 255));
        }

        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 17), HexDecryptUtils.decrypt(new byte[]{}, 4) + oriSN);

        // The price must parse as an int; a value like "6.00" makes parseInt throw.
        int price = Integer.parseInt((payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 90)) == null) ? HexDecryptUtils.decrypt(new byte[]{}, 18)
                : payParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 195)));
        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 59), HexDecryptUtils.decrypt(new byte[]{}, 228) + price);

        String orderParam = "";
        int buyNum = Integer.parseInt((payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 26)) == null) ? "0" : payParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 101)));
        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 51), Base64DecryptUtils.decrypt(new byte[]{}, 155) + buyNum);

        String form = (payParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 72)) == null) ? "" : payParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 94));
        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 2), HexDecryptUtils.decrypt(new byte[]{}, 153) + form);

        int payTypeValue = Integer.parseInt((payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 199)) == null) ? Base64DecryptUtils.decrypt(new byte[]{}, 144)
                : payParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 41)));
        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 179), Base64DecryptUtils.decrypt(new byte[]{}, 218) + payTypeValue);

        String fbOrderId = (payParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 219)) == null) ? "" : payParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 85));
        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 52), Base64DecryptUtils.decrypt(new byte[]{}, 9) + fbOrderId);

        String serverId = (payParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 46)) == null) ? "" : payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 96));
        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 50), HexDecryptUtils.decrypt(new byte[]{}, 92) + serverId);

        String goodsName = (payParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 54)) == null) ? "" : payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 130));
        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 49), Base64DecryptUtils.decrypt(new byte[]{}, 124) + goodsName);

        String callbackurl;
        if (payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 43)) == null) {
            callbackurl = "";
        } else {
            callbackurl = payParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 204));
        }
        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 12), Base64DecryptUtils.decrypt(new byte[]{}, 245) + callbackurl);

        String payDlgTitle = (payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 153)) == null) ? "" : payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 133));
        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 146), Base64DecryptUtils.decrypt(new byte[]{}, 211) + payDlgTitle);

        String orderTip = (payParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 32)) == null) ? "" : payParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 167));
        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 136), HexDecryptUtils.decrypt(new byte[]{}, 174) + orderTip);

        String orderInfo = (payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 178)) == null) ? Base64DecryptUtils.decrypt(new byte[]{}, 14) : payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 233));
        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 131), HexDecryptUtils.decrypt(new byte[]{}, 23) + orderInfo);

        if (payParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 133)) != null) {
            orderParam = payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 160));
        }
        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 51), Base64DecryptUtils.decrypt(new byte[]{}, 130) + orderParam);

        // Pay type 0 skips the fee-item lookup, so the caller's own price and description are used
        // as given.
        if (payType == 0) {
            AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 42), Base64DecryptUtils.decrypt(new byte[]{}, 252) + payType);
        } else {
            AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 117), HexDecryptUtils.decrypt(new byte[]{}, 113) + payType);

            //获取到当前SDK中的计费点
            FeeInfo aFeeInfo = getDefaultFeeInfo();
            // Without default fee info the caller's values are kept; with fee info, an unknown id
            // stops the order with no payment and no event.
            if (null != aFeeInfo) {
                FeeInfo.FeeItem sFeeItem = aFeeInfo.findFeeItem(oriSN);
                if (null == sFeeItem) {
                    AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 20), Base64DecryptUtils.decrypt(new byte[]{}, 227));
                    return;
                }
                int feePrice = sFeeItem.getPrice();
                String description = sFeeItem.getDescription();
                String priceText = Integer.toString(feePrice);
                // These writes change the map the caller passed in, not a copy, so the caller sees
                // the fee item's price and description afterwards.
                payParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 183), priceText);
                payParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 208), description);

                //最后，取出在SDK中配置的商品名称
                if (null == callbackurl || callbackurl.length() <= 0) {
                    // The SDK's item name is used only when no callback URL was supplied.
                    String orderName = sFeeItem.getName();
                    payParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 76), orderName);
                }
            }
        }

        if (null != orderParam && orderParam.length() > 0) {
            try {
                // The JSON text becomes the extra analytics entries for this call only; a parse
                // failure is logged and leaves extraParams unchanged.
                extraParams = PrefsUtils.jsonToMap(orderParam);
                orderTempInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 143), orderParam);
            } catch (Exception e3) {
                AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 173), Base64DecryptUtils.decrypt(new byte[]{}, 56) + e3.toString());
            }
        }

        // The copy is what orderPay(Map) changes, including the Integer pay type it may add, so
        // that value never lands in the caller's String map.
        orderPay(new HashMap(payParams));
        // Reset after the synchronous call, so the extra entries never leak into a later order
        // started through another overload.
        extraParams = null;
    }

    /**
     * Main entry for starting a payment from a generic map: it reads and converts each field,
     * records the order through startPayOrder, then sends the whole map as JSON to
     * GameSdkBridge.payWithJson. Fields may be any type, since getStringParam and concatenation
     * turn them into text.
     */
    public void orderPay(Map<String, Object> payParams) {
        String oriSN = payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 212)) == null
                ? HexDecryptUtils.decrypt(new byte[]{}, 246)
                : "" + payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 78));
        // The price field chooses between two fixed key and default texts; whatever text results
        // must parse as an int.
        Object priceValue = payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 186));
        byte[] bs = new byte[5];
        String priceText;
        if (priceValue == null) {
            bs[0] = 102;
            bs[1] = 65;
            bs[2] = 61;
            bs[3] = 61;
            bs[4] = 10;
            priceText = Base64DecryptUtils.decrypt(bs, 76);
        } else {
            bs[0] = -89;
            bs[1] = -43;
            bs[2] = -68;
            bs[3] = -33;
            bs[4] = -70;
            priceText = getStringParam(payParams, HexDecryptUtils.decrypt(bs, 215), HexDecryptUtils.decrypt(new byte[]{}, 85));
        }
        // A non-numeric price text throws NumberFormatException here, before any order state is
        // touched.
        int price = Integer.parseInt(priceText);
        String defaultPayType = "" + getDefaultPayType();
        // A missing pay type uses the SDK default, which is also written back into the map before
        // it is sent.
        int payType = Integer.parseInt(payParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 78)) != null
                ? getStringParam(payParams, HexDecryptUtils.decrypt(new byte[]{}, 86), defaultPayType) : defaultPayType);
        String title = payParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 85)) == null
                ? "" : "" + payParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 157));
        String describe = payParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 6)) == null ? ""
                : "" + payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 110));
        // The amount must parse as an int; startPayOrder then uses it both as the quantity and as
        // the divisor for the unit price.
        int amount = Integer.parseInt(payParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 81)) == null ? HexDecryptUtils.decrypt(new byte[]{}, 109)
                : getStringParam(payParams,
                Base64DecryptUtils.decrypt(new byte[]{}, 201),
                HexDecryptUtils.decrypt(new byte[]{}, 248)));
        String extras = payParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 52)) == null ? ""
                : "" + payParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 246));
        String outTradeNo = payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 11)) == null ? ""
                : "" + payParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 242));
        String fbOrderId = payParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 211)) == null ? HexDecryptUtils.decrypt(new byte[]{}, 105)
                : "" + payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 92));
        boolean isLocalBilling;
        // Local billing is on unless the flag is present and equal to one fixed string; equals
        // compares an Object, so a flag stored as a Boolean or Integer never matches and billing
        // stays local.
        if (payParams.get(HexDecryptUtils.decrypt(new byte[]{}, 139)) != null) {
            Object billingFlag = payParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 55));
            isLocalBilling = !HexDecryptUtils.decrypt(new byte[]{}, 139).equals(billingFlag);
        } else {
            isLocalBilling = true;
        }
        // extraParams is non-null only during a call made through orderPay(int, HashMap), which
        // sets it just before and clears it just after.
        startPayOrder(oriSN, price, payType, title, describe, amount, extras, outTradeNo, fbOrderId, extraParams, isLocalBilling);
        if (payParams != null) {
            // Only a missing key gets the default pay type; a key present with a null value is
            // left as it is.
            if (!payParams.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 57))) {
                payParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 216), getDefaultPayType());
            }
            // The JSONObject is built from the whole map, including values of any type, so every
            // key the caller supplied reaches payWithJson.
            JSONObject object = new JSONObject(payParams);
            AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 13), Base64DecryptUtils.decrypt(new byte[]{}, 113) + object.toString());
            GameSdkBridge.payWithJson(object.toString());
        }
    }

    public void showApproveCommonDialog() {
        // Does nothing when no image registry is set.
        if (ServiceRegistry.imageRegistry != null) {
            ServiceRegistry.imageRegistry.showDialog();
        }
    }

    /**
     * 功能：自定义支付失败后的逻辑
     */
    public void showPayFailDialog(final Context context, final ChannelConfig responseParam) {
        // Recovers from a failed payment by offering the other channels, ids 11 and 10. Each
        // channel that is initialised gets a button that re-orders through orderPay(Map); two
        // usable channels show the dialog, one pays directly, and none does nothing.
        final ActionDialog payDialog = new ActionDialog(context);
        BasePayAgent aapayment = PaymentManager.getInstance4().findChannel(11);
        BasePayAgent wxpayment = PaymentManager.getInstance4().findChannel(10);
        final String desc = responseParam.getTitle();
        final HashMap<String, String> payParams = ChannelConfig.toMap(responseParam);

        payDialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog reports the pending order from orderTempInfo, if any, then
                // dispatches the original result with error code 2, which the result listeners map
                // to report result 3.
                HashMap<String, String> extendPayParams = getOrderTempInfo();
                if (null != extendPayParams && !extendPayParams.isEmpty()) {
                    HashMap<String, String> extendParams = new HashMap<>();
                    String deviceId = Utils.getDeviceId();
                    extendParams.put(HexDecryptUtils.decrypt(new byte[]{}, 250), deviceId);

                    String device = Utils.getAndroidId();
                    extendParams.put(HexDecryptUtils.decrypt(new byte[]{}, 217), device);

                    extendParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 11), extendPayParams.get(HexDecryptUtils.decrypt(new byte[]{}, 228)));
                    extendParams.put(HexDecryptUtils.decrypt(new byte[]{}, 66), extendPayParams.get(HexDecryptUtils.decrypt(new byte[]{}, 86)));
                    extendParams.put(HexDecryptUtils.decrypt(new byte[]{}, 21), extendPayParams.get(HexDecryptUtils.decrypt(new byte[]{}, 61)));
                    extendParams.put(HexDecryptUtils.decrypt(new byte[]{}, 15), extendPayParams.get(HexDecryptUtils.decrypt(new byte[]{}, 31)));
                    extendParams.put(HexDecryptUtils.decrypt(new byte[]{}, 205), extendPayParams.get(HexDecryptUtils.decrypt(new byte[]{}, 26)));
                    extendParams.put(HexDecryptUtils.decrypt(new byte[]{}, 26), extendPayParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 46)));
                    String class_payed_orders = extendPayParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 63));

                    // Saved extra-parameter JSON is merged into the event; a parse error is logged
                    // and the event is still sent without those entries.
                    if (null != class_payed_orders && class_payed_orders.length() > 0) {
                        try {
                            extendParams.putAll(PrefsUtils.jsonToMap(class_payed_orders));
                        } catch (Exception e) {
                            AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 61), HexDecryptUtils.decrypt(new byte[]{}, 152) + e.toString());
                        }
                    }
                    AnalyticsDispatcher.getInstance().event(SdkManager.getSharedInstance().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 251), extendParams);
                }
                // Changes the caller's ChannelConfig itself before dispatching it, so the caller
                // sees error code 2 afterwards.
                responseParam.setErrorCode(2);
                PaymentManager.getInstance4().dispatchPayResult(responseParam);
                payDialog.dismiss();
            }
        });

        // Worked cases: both channels ready gives ninc 2 and the dialog; only 11 ready gives ninc
        // 1 and payType 11; only 10 ready gives ninc 1 and payType 10; neither gives ninc 0, so no
        // dialog and no payment.
        int firstPayType = 11;
        int payType = 10;
        int ninc = 0;
        if (null != aapayment && aapayment.isInited()) {
            final ChannelConfig bySecondCopy = new ChannelConfig(payParams);
            bySecondCopy.setType(2);
            bySecondCopy.setPayType(11);

            payDialog.setPrimaryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payDialog.dismiss();
                    Map<String, Object> params = new HashMap<>();
                    String orderId = bySecondCopy.getChannelId();
                    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 116), orderId);
                    // The same getCount value fills both the price and the amount entries of the
                    // new order.
                    Integer price = bySecondCopy.getCount();
                    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 150), price);
                    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 19), desc);
                    Integer amount = bySecondCopy.getCount();
                    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 1), amount);
                    String ChannelId = bySecondCopy.getChannelId();
                    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 166), ChannelId);
                    orderPay(params);
                }
            });
            // Counts this channel as usable; if it is not, firstPayType becomes 0, which is what
            // lets the secondary branch keep payType 10.
            ninc = 1;
        } else {
            firstPayType = 0;
        }

        if (null != wxpayment && wxpayment.isInited()) {
            final ChannelConfig bySecondCopy = new ChannelConfig(payParams);
            bySecondCopy.setType(2);
            bySecondCopy.setPayType(10);

            payDialog.setSecondaryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payDialog.dismiss();
                    Map<String, Object> params = new HashMap<>();
                    String orderId = bySecondCopy.getChannelId();
                    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 143), orderId);
                    Integer price = bySecondCopy.getCount();
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 162), price);
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 240), desc);
                    Integer amount = bySecondCopy.getCount();
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 109), amount);
                    String ChannelId = bySecondCopy.getChannelId();
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 211), ChannelId);
                    orderPay(params);
                }
            });
            ninc++;
        } else {
            // With channel 10 unusable, the direct payment falls back to channel 11, or to 0 when
            // neither channel is usable.
            payType = firstPayType;
        }

        // The dialog appears only when both channels can be offered; with just one, that channel
        // is charged directly without asking.
        if (ninc > 1) {
            payDialog.show();
        } else if (ninc == 1) {
            // Passes the channel id both as the order id and as the title, and the result's name
            // as the extra string.
            GameSdkBridge.pay(responseParam.getChannelId(), responseParam.getCount(), payType, responseParam.getChannelId(), responseParam.getName());
        }
    }

    /**
     * Saves one order's parameters under its token and rewrites the whole persisted map, so one
     * call costs a serialisation of every stored order.
     */
    public void putPayMap(String orderId, HashMap<String, String> map) {
        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 234), Base64DecryptUtils.decrypt(new byte[]{}, 250));

        // An empty in-memory map is reloaded from PrefsUtils first, so tokens saved in an earlier
        // run are kept and not lost when the map is written back.
        if (null == this.payGiftMap || (null != this.payGiftMap && this.payGiftMap.isEmpty())) {
            AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 48), Base64DecryptUtils.decrypt(new byte[]{}, 99));
            this.payGiftMap = PrefsUtils.getNestedMap(HexDecryptUtils.decrypt(new byte[]{}, 18));
            if (null == this.payGiftMap) {
                AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 66), Base64DecryptUtils.decrypt(new byte[]{}, 3));
                this.payGiftMap = new HashMap<>();
            } else {
                AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 24), Base64DecryptUtils.decrypt(new byte[]{}, 204));
            }
        }

        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 95), HexDecryptUtils.decrypt(new byte[]{}, 206));

        // Stores a clone, so later changes to the caller's map, such as clearing orderTempInfo, do
        // not alter the saved entry; an existing entry for the token is replaced.
        HashMap<String, String> mapPay = (HashMap<String, String>) map.clone();
        this.payGiftMap.put(orderId, mapPay);

        // Each entry becomes a JSONObject because PrefsUtils.putMap takes a map of JSONObjects.
        HashMap<String, JSONObject> postSharedMap = new HashMap<String, JSONObject>();
        Set<String> keys = this.payGiftMap.keySet();
        Iterator<String> keySet = keys.iterator();
        String key;
        HashMap<String, String> values;
        while (null != keySet && keySet.hasNext()) {
            key = keySet.next();
            values = this.payGiftMap.get(key);
            postSharedMap.put(key, new JSONObject(values));
        }
        // The map holds at least the entry just added, so the write always happens here.
        if (!postSharedMap.isEmpty()) {
            PrefsUtils.putMap(Base64DecryptUtils.decrypt(new byte[]{}, 121), postSharedMap);
        }
    }

    /**
     * 功能：获取保存的下单参数，可选择同时移除
     */
    public HashMap<String, String> getPayGiftParam(String oriSN, boolean bRemove) {
        // Looks up the saved parameters for a token, optionally removing them and rewriting the
        // persisted map. It returns the stored map itself rather than a copy, or null when nothing
        // is saved.
        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 227), HexDecryptUtils.decrypt(new byte[]{}, 30) + oriSN);
        // Every call empties orderTempInfo as a side effect, whatever the token and even when
        // nothing is found.
        orderTempInfo.clear();
        // An empty in-memory map is reloaded from PrefsUtils; null from there means nothing is
        // saved anywhere, and the method returns null.
        if (null == this.payGiftMap || this.payGiftMap.isEmpty()) {
            this.payGiftMap = PrefsUtils.getNestedMap(HexDecryptUtils.decrypt(new byte[]{}, 203));
            AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 151), HexDecryptUtils.decrypt(new byte[]{}, 85));
            if (null == this.payGiftMap) {
                return null;
            }
        }

        // Unknown tokens give null even when other orders are stored.
        HashMap<String, String> tempMap = this.payGiftMap.get(oriSN);
        // Removing detaches the returned map from payGiftMap; without removal, a caller's edits
        // change the stored entry directly.
        if (bRemove) {
            AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 0), HexDecryptUtils.decrypt(new byte[]{}, 120) + oriSN);
            this.payGiftMap.remove(oriSN);

            HashMap<String, JSONObject> postSharedMap = new HashMap<String, JSONObject>();
            Set<String> keys = this.payGiftMap.keySet();
            HashMap<String, String> values;
            String key;
            for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
                key = it.next();
                values = this.payGiftMap.get(key);
                postSharedMap.put(key, new JSONObject(values));
            }
            // The rewrite runs even when the map is now empty, so removing the last order also
            // empties the persisted copy.
            PrefsUtils.putMap(HexDecryptUtils.decrypt(new byte[]{}, 61), postSharedMap);
        }

        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 34), HexDecryptUtils.decrypt(new byte[]{}, 69) + this.payGiftMap.size());
        // reportPayResult relies on getting the stored object back, because it edits the entry and
        // then saves it again.
        return tempMap;
    }

    /**
     * Records a successful charge once per token: it optionally retries session resolution, checks
     * and updates a persisted token string, then sends a charge event from the saved order
     * parameters, or asks the server when none are saved.
     */
    public void TJChargeResult(String pay_SN) {
        // The retry only logs its outcome and does not hold up the steps below.
        if (SessionManager.getSharedInstance().isStatusInvalid()) {
            SessionManager.getSharedInstance().retryResolve(pay_SN, new HookCallback() {
                @Override
                public void onRequestFinished(Request2 request, ServiceConfig responseParam) {
                    AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 47), Base64DecryptUtils.decrypt(new byte[]{}, 18) + request.toString());
                    AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 38), HexDecryptUtils.decrypt(new byte[]{}, 110) + responseParam.toString());
                }
            });
        }

        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 238), HexDecryptUtils.decrypt(new byte[]{}, 239) + pay_SN);
        //充值回调要检测
        String class_payed_orders = PrefsUtils.getString(Base64DecryptUtils.decrypt(new byte[]{}, 129), HexDecryptUtils.decrypt(new byte[]{}, 223), "");
        // A plain substring test on a string of joined tokens; a token already present returns
        // right after the optional retry.
        if (class_payed_orders.contains(pay_SN)) {
            AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 109), Base64DecryptUtils.decrypt(new byte[]{}, 198) + pay_SN);
            return;
        } else {
            // Tokens are joined with no separator, so "A1" then "B2" are stored as "A1B2".
            class_payed_orders += pay_SN;
            PrefsUtils.putString(Base64DecryptUtils.decrypt(new byte[]{}, 35), HexDecryptUtils.decrypt(new byte[]{}, 232), class_payed_orders);

            AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 249), Base64DecryptUtils.decrypt(new byte[]{}, 75) + class_payed_orders);
        }

        // The saved parameters are removed as they are read, so the stored order cannot be
        // reported again through this path.
        HashMap<String, String> aMap = getInstance().getPayGiftParam(pay_SN, true);
        if (null != aMap && !aMap.isEmpty()) {
            HashMap<String, String> extendParams = new HashMap<String, String>();

            String deviceId = Utils.getDeviceId();
            extendParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 62), deviceId);

            String device = Utils.getAndroidId();
            extendParams.put(HexDecryptUtils.decrypt(new byte[]{}, 188), device);

            extendParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 38), aMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 52)));
            extendParams.put(HexDecryptUtils.decrypt(new byte[]{}, 207), aMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 29)));
            extendParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 73), "" + aMap.get(HexDecryptUtils.decrypt(new byte[]{}, 168)));
            extendParams.put(HexDecryptUtils.decrypt(new byte[]{}, 230), "" + aMap.get(HexDecryptUtils.decrypt(new byte[]{}, 42)));
            extendParams.put(HexDecryptUtils.decrypt(new byte[]{}, 110), aMap.get(HexDecryptUtils.decrypt(new byte[]{}, 52)));
            extendParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 89), aMap.get(HexDecryptUtils.decrypt(new byte[]{}, 111)));
            extendParams.put(HexDecryptUtils.decrypt(new byte[]{}, 186), aMap.get(HexDecryptUtils.decrypt(new byte[]{}, 222)));
            extendParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 91), "" + aMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 197)));
            extendParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 76), "" + aMap.get(HexDecryptUtils.decrypt(new byte[]{}, 214)));
            String class_payed_orders1 = aMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 184));
            // Extra JSON entries are merged last and override same-named fields; a parse error is
            // logged and the event is still sent.
            if (null != class_payed_orders1 && class_payed_orders1.length() > 0) {
                try {
                    extendParams.putAll(PrefsUtils.jsonToMap(class_payed_orders1));
                } catch (Exception e) {
                    AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 41), HexDecryptUtils.decrypt(new byte[]{}, 191) + e.toString());
                }
            }

            AnalyticsDispatcher.getInstance().event(SdkManager.getSharedInstance().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 30), extendParams);
        } else {
            AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 124), HexDecryptUtils.decrypt(new byte[]{}, 67) + pay_SN);
            // With no saved parameters, the event is built from the server's order status instead.
            getInstance().checkAndReportPayOnAccount(pay_SN);
        }
    }

    // 上报支付统计
    public void TjPayCharge(HashMap<String, String> giftParam, String amount, int payResult, String paySn, int source) {
        // Builds and sends one pay analytics event from an order's saved parameters. giftParam
        // must not be null, since its entries are read without a check.
        HashMap<String, String> param = new HashMap<String, String>();
        String deviceId = Utils.getDeviceId();
        param.put(HexDecryptUtils.decrypt(new byte[]{}, 48), deviceId);
        String device = Utils.getAndroidId();
        param.put(Base64DecryptUtils.decrypt(new byte[]{}, 214), device);
        param.put(HexDecryptUtils.decrypt(new byte[]{}, 179), giftParam.get(HexDecryptUtils.decrypt(new byte[]{}, 212)));
        param.put(HexDecryptUtils.decrypt(new byte[]{}, 199), giftParam.get(HexDecryptUtils.decrypt(new byte[]{}, 129)));
        param.put(Base64DecryptUtils.decrypt(new byte[]{}, 96), giftParam.get(Base64DecryptUtils.decrypt(new byte[]{}, 105)));
        param.put(HexDecryptUtils.decrypt(new byte[]{}, 169), giftParam.get(HexDecryptUtils.decrypt(new byte[]{}, 31)));
        // Concatenation turns a missing entry into the text "null" for these fields, while the
        // fields without concatenation stay null.
        param.put(Base64DecryptUtils.decrypt(new byte[]{}, 195), "" + giftParam.get(Base64DecryptUtils.decrypt(new byte[]{}, 172)));
        param.put(Base64DecryptUtils.decrypt(new byte[]{}, 135), "" + giftParam.get(HexDecryptUtils.decrypt(new byte[]{}, 186)));
        param.put(HexDecryptUtils.decrypt(new byte[]{}, 99), "" + giftParam.get(HexDecryptUtils.decrypt(new byte[]{}, 16)));
        param.put(Base64DecryptUtils.decrypt(new byte[]{}, 17), "" + amount);
        param.put(Base64DecryptUtils.decrypt(new byte[]{}, 220), "" + payResult);
        param.put(HexDecryptUtils.decrypt(new byte[]{}, 133), paySn);
        param.put(Base64DecryptUtils.decrypt(new byte[]{}, 178), giftParam.get(Base64DecryptUtils.decrypt(new byte[]{}, 33)));
        param.put(Base64DecryptUtils.decrypt(new byte[]{}, 143), "" + source);
        // The order's extra JSON is merged last, so its keys override any standard field; on a
        // parse error the event is sent without them.
        String orderParam = giftParam.get(Base64DecryptUtils.decrypt(new byte[]{}, 60));
        if (orderParam != null && orderParam.length() > 0) {
            try {
                param.putAll(PrefsUtils.jsonToMap(orderParam));
            } catch (Exception e) {
                AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 193), Base64DecryptUtils.decrypt(new byte[]{}, 154) + e.toString());
            }
        }
        AnalyticsDispatcher.getInstance().event(SdkManager.getSharedInstance().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 185), param);
    }

    // 上报支付结果
    public void reportPayResult(String paySn, int amount, int payResult, int source) {
        // Central report step for both result listeners. payResult is 1, 2 or 3, mapped from error
        // codes 0, 1 and 2, and source is 0 for the order-result listener and 1 for the result
        // listener. It uses the token's saved parameters when there are any, or orderTempInfo when
        // the token is empty.
        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 77), HexDecryptUtils.decrypt(new byte[]{}, 141));
        if (paySn != null && paySn.length() > 0) {
            // Results 2 and 3 remove the saved entry as it is read; result 1 keeps it so it can be
            // updated and saved again.
            HashMap<String, String> payGiftParam = getInstance().getPayGiftParam(paySn, payResult == 2 || payResult == 3);
            // An entry without the checked key records source and result, adds one more entry,
            // saves again on success and sends TjPayCharge.
            if (payGiftParam != null && !payGiftParam.isEmpty()
                    && !payGiftParam.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 202))) {
                AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 154), Base64DecryptUtils.decrypt(new byte[]{}, 66));
                payGiftParam.put(HexDecryptUtils.decrypt(new byte[]{}, 140), "" + source);
                payGiftParam.put(Base64DecryptUtils.decrypt(new byte[]{}, 171), "" + payResult);
                AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 253), Base64DecryptUtils.decrypt(new byte[]{}, 190));
                payGiftParam.put(HexDecryptUtils.decrypt(new byte[]{}, 219), Base64DecryptUtils.decrypt(new byte[]{}, 208));
                if (payResult == 1) {
                    getInstance().putPayMap(paySn, payGiftParam);
                }
                TjPayCharge(payGiftParam, "" + amount, payResult, paySn, source);
                return;
            }
            // An entry with the checked key only has source and result updated and saved again on
            // success; no analytics event is sent on this branch.
            if (payGiftParam != null && !payGiftParam.isEmpty()
                    && payGiftParam.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 36))) {
                AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 1), HexDecryptUtils.decrypt(new byte[]{}, 174));
                payGiftParam.put(Base64DecryptUtils.decrypt(new byte[]{}, 99), "" + source);
                payGiftParam.put(HexDecryptUtils.decrypt(new byte[]{}, 148), "" + payResult);
                if (payResult == 1) {
                    getInstance().putPayMap(paySn, payGiftParam);
                }
            }
            // A token with no saved parameters is only logged; nothing is reported, and the
            // orderTempInfo fallback is not tried.
            if (payGiftParam == null) {
                AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 58), Base64DecryptUtils.decrypt(new byte[]{}, 187));
            }
            return;
        }
        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 40), Base64DecryptUtils.decrypt(new byte[]{}, 64));
        // Reached only for a null or empty token; it uses the live pending-order map instead of a
        // saved entry.
        HashMap<String, String> tempInfo = getInstance().getOrderTempInfo();
        AppLogger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 153), HexDecryptUtils.decrypt(new byte[]{}, 163) + tempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 31)));
        if (tempInfo != null && !tempInfo.isEmpty()) {
            AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 158), HexDecryptUtils.decrypt(new byte[]{}, 40));
            // Stamps the report time in milliseconds onto the pending order before sending it with
            // an empty token.
            tempInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 209), String.valueOf(System.currentTimeMillis()));
            TjPayCharge(tempInfo, "" + amount, payResult, "", source);
            // Clearing after the send means a second empty-token result finds no pending order and
            // only logs.
            getInstance().clearOrderTempInfo();
            return;
        }
        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 191), Base64DecryptUtils.decrypt(new byte[]{}, 40));
    }

    /**
     * Sends an account-check event for a token: the fixed fields are filled at once, and a
     * background thread adds server order-status fields when the response passes its checks.
     */
    public void checkAndReportPayOnAccount(final String str) {
        if (null != str && str.length() > 0) {
            // 把参数放入到统计字典中
            final HashMap<String, String> param = new HashMap<String, String>();

            String deviceId = Utils.getDeviceId();
            param.put(HexDecryptUtils.decrypt(new byte[]{}, 173), deviceId);

            String device = Utils.getAndroidId();
            param.put(Base64DecryptUtils.decrypt(new byte[]{}, 49), device);

            param.put(Base64DecryptUtils.decrypt(new byte[]{}, 70), Base64DecryptUtils.decrypt(new byte[]{}, 154));

            param.put(Base64DecryptUtils.decrypt(new byte[]{}, 162), HexDecryptUtils.decrypt(new byte[]{}, 229));

            //订单ID
            param.put(Base64DecryptUtils.decrypt(new byte[]{}, 189), str);

            // The query runs off the calling thread, and the method returns before the event is
            // sent.
            new Thread() {
                @Override
                public void run() {
                    String response = SessionManager.getSharedInstance().queryOrderStatus(str);
                    try {
                        if (!TextUtils.isEmpty(response)) {
                            AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 189), Base64DecryptUtils.decrypt(new byte[]{}, 51) + response);
                            JSONObject jo = new JSONObject(response);
                            // Status fields are added only when the response has the expected
                            // status and a data object holding the wanted field; otherwise the
                            // event goes out with the fixed fields only.
                            if (jo.has(Base64DecryptUtils.decrypt(new byte[]{}, 102)) && jo.getString(Base64DecryptUtils.decrypt(new byte[]{}, 197)).equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 50))
                                    && jo.has(Base64DecryptUtils.decrypt(new byte[]{}, 67)) && new JSONObject(jo.getString(HexDecryptUtils.decrypt(new byte[]{}, 69))).has(Base64DecryptUtils.decrypt(new byte[]{}, 246))) {
                                param.put(HexDecryptUtils.decrypt(new byte[]{}, 60), jo.getString(Base64DecryptUtils.decrypt(new byte[]{}, 73)));
                                param.put(HexDecryptUtils.decrypt(new byte[]{}, 229), jo.getString(HexDecryptUtils.decrypt(new byte[]{}, 162)));
                            }
                        }
                    } catch (JSONException e1) {
                        // On a JSON error the event is sent from here and the method returns, so
                        // this path also sends one event.
                        e1.printStackTrace();
                        AnalyticsDispatcher.getInstance().event(SdkManager.getSharedInstance().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 117), param);
                        return;
                    }
                    // Sent whether or not the server fields were added.
                    AnalyticsDispatcher.getInstance().event(SdkManager.getSharedInstance().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 110), param);
                }
            }.start();
        } else {
            // A null or empty token is only logged; no event is sent.
            AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 198), HexDecryptUtils.decrypt(new byte[]{}, 225));
        }
    }

    /**
     * 功能:设置TradeId回调监听
     */
    public void setTradeIdListener(PaymentManager.PayStateListener listener) {
        // The PayStateListener goes straight to GameSdkBridge.setPayCallback; startPayOrder calls
        // this for every order it starts.
        GameSdkBridge.setPayCallback(listener);
    }

    public void addPayResultCallback(PaymentManager.PayEventListener callback) {
        // Called once from registerCallbacks through init; the listener is passed to
        // GameSdkBridge.addPayListener unchanged.
        GameSdkBridge.addPayListener(callback);
    }

}
