/*
 * Passes a non-null ResultCallback to VivoLoginManager.requestLogin so that the callback later
 * gets the login token. A null callback is ignored.
 */
package app.login.service;

import app.ads.callback.AdRequestListener;
import app.http.callback.listener.ResultCallback;
import app.login.account.VivoLoginManager;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class LoginTipServiceImpl implements AdRequestListener {
    @Override
    public void setRequestListener(ResultCallback cb) {
        if (cb == null) {
            return;
        }
        VivoLoginManager.getInstance().requestLogin(cb);
    }
}
