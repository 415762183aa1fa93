/*
 * Process-wide singleton that keeps the last reported login state and forwards a state to EventBus
 * subscribers as a login result.
 */
package app.sdk.pay.manager;

import app.cdkey.dialog.EventMessage;
import app.net.model.NamedIndex;

import org.greenrobot.eventbus.EventBus;

/**
 * 渠道登录状态：0 已登录，1 取消或退出登录，2 无需登录。最近一次状态留存，并作为登录结果（EventMessage 0）交给游戏。
 */
public class LoginStateStore {
    public static final LoginStateStore instance = new LoginStateStore();

    public NamedIndex lastState;

    public static LoginStateStore getInstance() {
        return instance;
    }

    public void saveLoginState(NamedIndex result) {
        lastState = result;
    }

    public void postLoginResult(NamedIndex result) {
        // Any index but 1 posts true, so both 0 and 2 count as success.
        EventBus.getDefault().post(new EventMessage(0, result.getIndex() != 1));
    }
}
