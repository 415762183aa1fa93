/*
 * Three-method listener, so every implementer must handle all three account events.
 */
package app.http.callback.listener;

/**
 * 账号状态回调：取消登录、退出登录（状态码）、登录结果（账号、令牌）。
 */
public interface FullCallback {
    void onLoginCancel();

    void onLogout(int status);

    void onLogin(String uid, String userName, String token);
}
