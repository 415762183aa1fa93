package com.pelvotor;

import app.lifecycle.bootstrap.SdkManager;
import app.ui.dialog.ChannelConfig;
import app.ui.dialog.PaymentManager;
import app.ui.dialog.SimOperatorDetector;
import app.util.MainThreadRunner;
import app.util.PrefsUtils;

import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.pay.base.BasePayAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Static bridge between native code and the payment manager.
 */
@SuppressWarnings({"JniMissingFunction", "UnusedDeclaration"})
public class GameSdkBridge {

  public static native void KFMlUffd(String key);

  public static native void Lvgs();

  /**
   * Passes the code to the payment manager as its default pay type.
   *
   * @param statusCode code to pass on
   */
  public static void setStatusCode(int statusCode) {
    PaymentManager.getInstance4().setDefaultPayType(statusCode);
  }

  /**
   * Returns the market type.
   *
   * @return market type
   */
  public static int getMarketType2() {
    return PaymentManager.getInstance4().getMarketType();
  }

  /**
   * Returns the SIM carrier type of the device.
   *
   * @return SIM carrier type
   */
  public static int getSimCarrierType() {
    return SimOperatorDetector.getSimCarrier(SdkManager.getSharedInstance().getApplication());
  }

  /**
   * Splits an order string into nine fields and submits the order.
   * Input that is too short or malformed is ignored.
   *
   * @param paymentInfo order string
   */
  public static void parsePaymentInfo(String paymentInfo) {
    if (paymentInfo == null || paymentInfo.length() <= 9) {
      return;
    }
    String[] orderArr = paymentInfo.split(Base64DecryptUtils.decrypt(new byte[]{}, 9), -1);
    if (orderArr.length < 9) {
      return;
    }
    try {
      String platID = orderArr[0];
      String transactionId = orderArr[1];
      int payType = Integer.parseInt(orderArr[2]);
      String productId = orderArr[3];
      String productName = orderArr[4];
      String paymentExtraInfo = orderArr[5];
      int productPrice = Integer.parseInt(orderArr[6]);
      int productCount = Integer.parseInt(orderArr[7]);
      String productOrderID = orderArr[8];
      submitPayOrder(platID, transactionId, payType, productId, productName, paymentExtraInfo, productPrice, productCount, productOrderID);
    } catch (Exception ignore) {

    }
  }

  /**
   * Checks whether the exit-game dialog is showing.
   *
   * @return is showing
   */
  public static boolean isExitGameShown() {
    return PaymentManager.getInstance4().isExitGame();
  }

  /**
   * Opens the exit-game dialog.
   */
  public static void openExitGame() {
    PaymentManager.getInstance4().openExitGame();
  }

  /**
   * Sets the certification status to 1 when the flag is true.
   */
  public static void setExitGameVisible(boolean isVisible) {
    if (isVisible) {
      PaymentManager.getInstance4().setCertificationStatus(1);
    }
  }

  /**
   * Shows a short toast on the main thread.
   *
   * @param message message to show
   */
  public static void showToast(final String message) {
    MainThreadRunner.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        Toast.makeText(SdkManager.getSharedInstance().getContext(), message, Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * Dismisses the progress dialog.
   */
  public static void showUserCenter() {
    PaymentManager.getInstance4().dismissProgressDialog();
  }

  /**
   * Passes the code to the payment manager on the main thread.
   *
   * @param code pay type
   */
  public static void notifyPayStatus(final int code) {
    MainThreadRunner.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        PaymentManager.getInstance4().mapPayType(code);
      }
    });
  }

  /**
   * Passes the option to the payment manager.
   *
   * @param option option value
   */
  public static void updatePayOption(int option) {
    PaymentManager.getInstance4().setPayType(option);
  }

  /**
   * Registers a listener on the payment manager that reports fee info and order
   * results to native code and dispatches them to the added listeners.
   */
  public static void registerPayCallbacks() {
    if (SdkManager.getSharedInstance().getApplication() == null) {
      return;
    }
    PaymentManager.getInstance4().setPayListener(new PaymentManager.PayEventListener() {
      @Override
      public void onChannelReady(BasePayAgent channelInfo) {
        String feeInfo = channelInfo.getFeeInfoString();
        if (feeInfo != null) {
          ybopFltW(channelInfo.getPayType(), feeInfo);
        }
        onPayInfo(channelInfo);
      }

      @Override
      public void onOrderResult(ChannelConfig resp) {
        zjGdjt(ChannelConfig.toMap(resp));
        onPayResult(resp);
      }
    });
  }

  public static native void zjGdjt(HashMap<String, String> map);

  /**
   * Builds an order result from the map, passes it to the pay callback and
   * lets the payment manager handle it.
   *
   * @param resp order result fields
   */
  public static void notifyPayResult(HashMap<String, String> resp) {
    ChannelConfig channelConfigResp = new ChannelConfig(resp);
    if (payCallback != null) {
      payCallback.onPayResult(channelConfigResp);
    }
    PaymentManager.getInstance4().handleOrder(channelConfigResp);
  }

  public static native void zyJbQuLqduGpgiWWJfS(HashMap<String, String> resultMap);

  /**
   * Shows the screen of other games.
   */
  public static void showMoreGame() {
    PaymentManager.getInstance4().openMoreGame();
  }

  /**
   * Checks whether the screen of other games is showing.
   *
   * @return is showing
   */
  public static boolean isMoreGameOpen() {
    return PaymentManager.getInstance4().isMoreGame();
  }

  public static native void ybopFltW(int paytype, String feeString);

  public static native void lUtHbZOYIsAlI(String transactionIdentifier, int paymentType,
                                                  int totalPrice, String paymentIdentifier,
                                                  String paymentExtraInfo);

  /**
   * Returns the default pay type.
   *
   * @return default pay type
   */
  public static int getDefaultPayType() {
    return PaymentManager.getInstance4().getDefaultPayType();
  }

  public static native void xLdezHdFjUZPOpvdtVM(String channelName);

  /**
   * Adds a payment listener; null is ignored.
   *
   * @param payCallback listener to add
   */
  public static void addPayListener(PaymentManager.PayEventListener payCallback) {
    if (payCallback == null) {
      return;
    }
    listeners.add(payCallback);
  }

  /**
   * Opens the market page.
   *
   * @param marketUrl market url
   * @return whether the page was opened
   */
  public static boolean openMarketPage(String marketUrl) {
    return PaymentManager.getInstance4().openMarket(marketUrl);
  }


  /**
   * Shows the progress dialog.
   */
  public static void showGameNotice() {
    PaymentManager.getInstance4().showProgressDialog();
  }

  /**
   * Opens the appraise page.
   *
   * @return whether the page was opened
   */
  public static boolean tryOpenAppraise() {
    return PaymentManager.getInstance4().openAppraise();

  }

  /**
   * Listeners that receive fee info and order results.
   */
  public static List<PaymentManager.PayEventListener> listeners = new ArrayList<PaymentManager.PayEventListener>();
  /**
   * Callback notified of order results and cancellation.
   */
  public static PaymentManager.PayStateListener payCallback;

  /**
   * Dispatches an order result to the listeners.
   *
   * @param resp order result
   */
  public static void onPayResult(ChannelConfig resp) {
    dispatchPayResult(resp);
  }

  /**
   * Dispatches an order result to every non-null listener.
   *
   * @param response order result
   */
  private static void dispatchPayResult(ChannelConfig response) {
    if ( listeners.isEmpty()) {
      return;
    }
    for (PaymentManager.PayEventListener listener : listeners) {
      if (listener == null) {
        continue;
      }
      listener.onOrderResult(response);
    }
  }

  /**
   * Sets the pay callback.
   * @param callback PayStateListener
   */
  public static void setPayCallback(PaymentManager.PayStateListener callback) {
    payCallback = callback;
  }

  /**
   * Dispatches payment channel info to the listeners.
   *
   * @param payInfo payment channel info
   */
  public static void onPayInfo(BasePayAgent payInfo) {
    dispatchPayInfo(payInfo);
  }

  private static void dispatchPayInfo(BasePayAgent payInfo) {
    if ( listeners.isEmpty()) {
      return;
    }
    for (PaymentManager.PayEventListener listener : listeners) {
      if (listener == null) {
        continue;
      }
      listener.onChannelReady(payInfo);
    }
  }

  /**
   * Notifies the pay callback of a cancel and dispatches a result with error code -1.
   */
  public static void notifyPayFailed(){
    if(payCallback != null){
      payCallback.onCancel();
    }
    ChannelConfig resp = new ChannelConfig();
    resp.setErrorCode(-1);
    dispatchPayResult(resp);
  }

  /**
   * Passes the order fields to the payment manager.
   */
  public static void submitPayOrder(String transactionIdentifier, String productIdentifier, int paymentType, String itemName, String paymentExtraInfo,
                                           String noteCoerceAll, int productPrice, int productCount, String consumeTime) {
    PaymentManager.getInstance4().reportGameInfo(transactionIdentifier, productIdentifier, paymentType, itemName, paymentExtraInfo, noteCoerceAll, productPrice, productCount,
        consumeTime);
  }


  /**
   * Hands an order to native code: fee point, price in fen, pay type, title and extra info.
   */
  public static void pay(String orderId, int price, int payType, String title, String extra) {
    lUtHbZOYIsAlI(orderId, payType, price, title, extra);
  }

  /**
   * Hands an order given as JSON to native code.
   */
  public static void payWithJson(String orderJson) {
    xLdezHdFjUZPOpvdtVM(orderJson);
  }

  /**
   * Hands the order of the chosen channel, as JSON, to native code.
   */
  public static void startPay(String orderJson) {
    xLdezHdFjUZPOpvdtVM(orderJson);
  }

  /**
   * Returns the pay operator: the SIM carrier type.
   */
  public static int getPayOperator() {
    return getSimCarrierType();
  }

  /**
   * Reports a channel's pay type and fee info to native code.
   */
  public static void notifyPayInit(int payType, String feeInfo) {
    ybopFltW(payType, feeInfo);
  }

  /**
   * Reports an order confirmed by the server to native code.
   */
  public static void reportPendingOrder(String orderJson) {
    zyJbQuLqduGpgiWWJfS(PrefsUtils.jsonToMap(orderJson));
  }
}
