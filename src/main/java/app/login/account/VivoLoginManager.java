/*
 * Connects the app to the vivo union SDK for account events, privacy consent and missed-order
 * reporting, and hands a login token to waiting callbacks. Callers queue a ResultCallback with
 * requestLogin. dispatchResult then gives each queued callback the token, falling back to a value
 * stored in MmkvStore, and removes it. registerAccountListener forwards SDK login, logout and
 * cancel events to both the given callback and the listener field. agreePrivacy tells the SDK once
 * SdkManager reports consent.
 */
package app.login.account;

import app.http.callback.listener.FullCallback;
import app.http.callback.listener.ResultCallback;
import app.lifecycle.bootstrap.SdkManager;
import app.util.AppLogger;
import app.util.MainThreadPoster;
import app.util.MmkvStore;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VivoLoginManager {
    public static VivoLoginManager instance;
    public FullCallback listener;
    public String token;
    /**
     * Set only after the SDK has been told of consent, so later agreePrivacy calls return early.
     */
    public boolean privacyAgreed;
    /**
     * Holds pending token requests. A copy-on-write list lets dispatchResult remove entries while
     * it iterates over a snapshot.
     */
    public CopyOnWriteArrayList<ResultCallback> callbacks = new CopyOnWriteArrayList<>();

    public static VivoLoginManager getInstance() {
        // Creates the instance when the field is null and otherwise returns the stored one.
        if (instance == null) {
            synchronized (VivoLoginManager.class) {
                instance = new VivoLoginManager();
            }
        }

        return instance;
    }

    public void registerMissOrderHandler(Context context) {
        try {
            AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 179), HexDecryptUtils.decrypt(new byte[]{}, 102));
            VivoUnionSDK.registerMissOrderEventHandler(context, new MissOrderEventHandler() {
                @Override
                public void process(List list) {
                    AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 24), HexDecryptUtils.decrypt(new byte[]{}, 193) + list);
                    // A null or empty list reports nothing. A non-empty list is always reported,
                    // even when no entry qualified.
                    if (list != null && list.size() != 0) {
                        List<String> orderNumbers = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i) != null) {
                                AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 33), HexDecryptUtils.decrypt(new byte[]{}, 82) + ((OrderResultInfo) list.get(i)).getCpOrderNumber());
                                // Each non-null entry is cast to OrderResultInfo, and only entries
                                // with a non-empty product price add their transaction number.
                                if (!TextUtils.isEmpty(((OrderResultInfo) list.get(i)).getProductPrice())) {
                                    orderNumbers.add(((OrderResultInfo) list.get(i)).getTransNo());
                                }
                            }
                        }

                        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 160), HexDecryptUtils.decrypt(new byte[]{}, 33) + orderNumbers.size());
                        VivoUnionSDK.reportOrderComplete(orderNumbers);
                    }

                }
            });
        } catch (Throwable e) {
            // Any failure during registration is logged and does not reach the caller.
            AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 105), HexDecryptUtils.decrypt(new byte[]{}, 17) + e);
        }
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void dispatchResult(String token) {
        this.token = token;
        // A null or empty token falls back to the stored value, and the empty string is the
        // default when nothing is stored.
        if (this.token == null || this.token.isEmpty()) {
            this.token = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 117), "");
        }
        if (callbacks == null) {
            return;
        }
        // The loop walks a snapshot, so each callback present at the start gets the token once and
        // is then removed. Callbacks added during the loop wait for the next dispatch.
        for (ResultCallback cb: callbacks) {
            if (cb != null) {
                cb.onResult(this.token);
            }
            callbacks.remove(cb);
        }
    }

    public void registerAccountListener(Activity act, FullCallback cb) {
        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 82), HexDecryptUtils.decrypt(new byte[]{}, 15));
        VivoUnionSDK.registerAccountCallback(act, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String uid, String userName, String token) {
                AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 132), Base64DecryptUtils.decrypt(new byte[]{}, 108) + userName);
                AccountInfo info = new AccountInfo();
                info.setUsername(userName);
                info.setToken(token);
                info.setUid(uid);

                // The callback passed here hears each event first, and then the shared listener
                // field hears it if that field is set.
                if (cb != null) {
                    cb.onLogin(uid, userName, token);
                }

                if (listener != null) {
                    listener.onLogin(uid, userName, token);
                }
            }

            @Override
            public void onVivoAccountLogout(int cmd) {
                AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 224), HexDecryptUtils.decrypt(new byte[]{}, 241) + cmd);
                if (cb != null) {
                    cb.onLogout(cmd);
                }

                if (listener != null) {
                    listener.onLogout(cmd);
                }
            }

            @Override
            public void onVivoAccountLoginCancel() {
                AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 98), HexDecryptUtils.decrypt(new byte[]{}, 33));
                if (cb != null) {
                    cb.onLoginCancel();
                }

                if (listener != null) {
                    listener.onLoginCancel();
                }
            }
        });
    }

    public void requestLogin(ResultCallback cb) {
        // The same callback is queued at most once, so repeated requests before a dispatch produce
        // one result.
        if (!callbacks.contains(cb)) {
            callbacks.add(cb);
        }

        boolean result = MmkvStore.getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 189), false);
        if (result) {
            dispatchResult(token);
        } else {
            // Deliver the token after a short delay when the flag is not yet set.
            MainThreadPoster.postDelayed2(new Runnable() {
                @Override
                public void run() {
                    // The token field is read when the task runs, two seconds later, so a setToken
                    // call in between changes what is delivered.
                    dispatchResult(token);
                }
            }, 2000L);
        }
    }

    public void agreePrivacy(Context context) {
        if (privacyAgreed) {
            AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 245), HexDecryptUtils.decrypt(new byte[]{}, 221));
            return;
        }
        // When consent is not yet given, the flag stays false, so a later call checks again.
        boolean pass = SdkManager.getSharedInstance().isPrivacyAgreed();
        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 97), Base64DecryptUtils.decrypt(new byte[]{}, 128) + pass);
        if (pass) {
            AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 126), Base64DecryptUtils.decrypt(new byte[]{}, 171));
            privacyAgreed = true;
            VivoUnionSDK.onPrivacyAgreed(context);
        }
    }
}
