package com.vivo.sdkplugin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.sdkplugin.handler.CheckAndJumpHandler;
import com.vivo.sdkplugin.handler.AuthStep;
import com.vivo.sdkplugin.handler.HandlerContext;
import com.vivo.sdkplugin.handler.ParamCheckHandler;
import com.vivo.sdkplugin.handler.SdkVerifyHandler;
import com.vivo.unionsdk.config3.AuthSession;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.ui.SdkHostActivity;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * One authentication: the game's request (its area info, a JSON object with orderNo, signature and extInfo)
 * runs through the parameter check, the service app's ability check and its verification, then the pay
 * confirmation page decides it.
 */
public class PayContext implements HandlerContext {
    private final AuthStep[] chain = {new ParamCheckHandler(), new CheckAndJumpHandler(), new SdkVerifyHandler()};
    private final AuthenticCallback callback;
    private final Activity activity;
    private final String appId;
    private String orderNo;
    private String signature;
    private String extInfo;
    private int next;

    private PayContext(AuthenticCallback callback, Activity activity, String appId) {
        this.callback = callback;
        this.activity = activity;
        this.appId = appId;
    }

    public static PayContext create(AuthenticCallback callback, Activity activity, String tag, String authKey,
                                    String account, String token) {
        PayContext context = new PayContext(callback, activity, authKey);
        if (!TextUtils.isEmpty(tag)) {
            JSONObject request = null;
            try {
                request = new JSONObject(tag);
            } catch (Exception ignored) {
            }
            if (request != null) {
                context.orderNo = request.optString("orderNo");
                context.signature = request.optString("signature");
                context.extInfo = request.optString("extInfo");
            }
        }
        return context;
    }

    public void start() {
        next = 0;
        proceed();
    }

    @Override
    public void proceed() {
        if (next < chain.length) {
            chain[next++].handle(this);
            return;
        }
        Intent intent = new Intent(activity, SdkHostActivity.class);
        intent.putExtra(SdkHostActivity.EXTRA_PAGE, SdkHostActivity.PAGE_PAY);
        intent.putExtra(SdkHostActivity.EXTRA_PARAMS, new HashMap<>(AuthSession.getInstance().getResultParams()));
        activity.startActivity(intent);
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppId() {
        return appId;
    }

    public AuthenticCallback getCallback() {
        return callback;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getSignature() {
        return signature;
    }

    public String getExtInfo() {
        return extInfo;
    }
}
