/*
 * Base of a pay channel. Subclasses supply the type, attribute, fee file name, init and pay, while
 * the base loads the fee file from assets and keeps the init flags. onInitFinish marks the channel
 * ready and tells PaymentManager and GameSdkBridge. onPayFinish hands an order's result to the
 * listener, the ChannelConfig and PaymentManager. The activity hooks and reportUserGameInfo do
 * nothing unless overridden.
 */
package com.pay.base;

import app.ui.dialog.FeeInfo;
import app.ui.dialog.ChannelConfig;
import app.ui.dialog.PaymentManager;
import app.util.AppLogger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelvotor.GameSdkBridge;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 支付渠道基类：计费点信息、初始化状态、支付结果回传给 PaymentManager。
 */
public abstract class BasePayAgent {
    /**
     * This flag and mInitFinished are set together, only by onInitFinish, and nothing in this
     * class resets them.
     */
    public boolean mIsInited = false;
    public boolean mInitFinished = false;
    public FeeInfo feeInfo = null;
    /**
     * Raw text of the fee file; it stays empty until initFeeInfo reads it.
     */
    public String feeInfoString = "";
    public PayFinishListener payFinishListener = null;

    public interface PayFinishListener {
        void onBasePayFinish(ChannelConfig channelConfig);
    }

    public abstract int getPayType();

    public abstract int getPayAttribute();

    public abstract String getFeeInfoFileName();

    public abstract boolean init(Context context);

    public abstract void pay(Activity activity, ChannelConfig channelConfig);

    public boolean isInited() {
        return mIsInited;
    }

    public boolean isInitFinished() {
        return mInitFinished;
    }

    // 读取 assets 中的计费点文件，读不到时渠道不可用
    public boolean initFeeInfo(Context context) {
        try {
            InputStream in = context.getAssets().open(getFeeInfoFileName());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Copies the asset in 4 KB chunks until read returns -1 at end of stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            // The bytes are decoded as UTF-8 only after the whole file is read, so a multi-byte
            // character split across two chunks stays whole.
            feeInfoString = out.toString("UTF-8");
            feeInfo = FeeInfo.parse(feeInfoString);
            return true;
        } catch (Exception e) {
            AppLogger.logDebug("BasePayAgent", "fee info " + getFeeInfoFileName() + ": " + e);
            return false;
        }
    }

    public void onInitFinish() {
        mIsInited = true;
        mInitFinished = true;
        // PaymentManager is told first. GameSdkBridge then gets the pay type and the fee text read
        // by initFeeInfo, which is empty if that was never read.
        PaymentManager.getInstance4().notifyChannelReady(this);
        GameSdkBridge.notifyPayInit(getPayType(), getFeeInfoString());
    }

    public FeeInfo getFeeInfo() {
        return feeInfo;
    }

    public String getFeeInfoString() {
        return feeInfoString;
    }

    public void setOnBasePayFinish(PayFinishListener listener) {
        this.payFinishListener = listener;
    }

    public void onPayFinish(ChannelConfig channelConfig) {
        // The listener is optional. It runs before the ChannelConfig takes this agent's pay info
        // and before PaymentManager learns the result.
        if (payFinishListener != null) {
            payFinishListener.onBasePayFinish(channelConfig);
        }
        // channelConfig must not be null: it is used here without a check, after the listener has
        // already run.
        channelConfig.applyPayInfo(this);
        PaymentManager.getInstance4().notifyOrderResult(channelConfig);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void reportUserGameInfo(String uid, String gameName, int roleId, String roleName, String region,
                                   String balance, int vip, int createTime, String membershipType) {
    }
}
