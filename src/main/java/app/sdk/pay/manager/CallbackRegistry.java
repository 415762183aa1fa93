package app.sdk.pay.manager;

import app.cdkey.dialog.EventMessage;
import app.net.model.NamedIndex;

import org.greenrobot.eventbus.EventBus;

/**
 * 渠道登录状态：0 已登录，1 取消或退出登录，2 无需登录。最近一次状态留存，并作为登录结果（EventMessage 0）交给游戏。
 */
public class CallbackRegistry {
    public static final CallbackRegistry instance = new CallbackRegistry();

    public NamedIndex lastResult;

    public static CallbackRegistry getInstance() {
        return instance;
    }

    public void onResultReceived(NamedIndex result) {
        lastResult = result;
    }

    public void dispatchResult(NamedIndex result) {
        EventBus.getDefault().post(new EventMessage(0, result.getIndex() != 1));
    }
}
