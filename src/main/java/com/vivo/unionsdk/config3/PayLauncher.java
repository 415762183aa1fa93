/*
 * Checks the version code of a companion app before a login-center jump or a payment and, when the
 * version is too old, sends the user to a client page before the request goes on. Each start
 * method calls resetState first, then records a payMode plus the activity, pay info, callback and
 * order type needed to run the request again later. finishFlow, onLaunchResult and onResume then
 * choose between replaying the request through notifyResult and reporting a cancel or -1 through
 * notifyFailure. Both of those dispatch on payMode and reset state afterwards.
 */
package com.vivo.unionsdk.config3;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.SdkSettings;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.service.PluginServiceConnector;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

public class PayLauncher {
    private final Context context;
    /**
     * Target for finishFlow's jump and for the replay; while null, notifyResult and finishFlow
     * only log and return.
     */
    private Activity currentActivity;
    // 0: legacy flow, 1: pay, 2: pay in client
    private int payMode = -1;
    /**
     * Kept only so the request can be replayed or failed after the user comes back from the
     * client.
     */
    private VivoPayInfo payInfo;
    private VivoPayCallback payCallback;
    /**
     * Blocks a second startPay while one is running; cleared by clearLaunchFlags or by
     * notifyFailure in mode 1.
     */
    private boolean payInProgress = false;
    private int orderNumType = -1;
    /**
     * The same reentry guard for startLegacyFlow; cleared by clearLaunchFlags or by notifyFailure
     * in mode 0.
     */
    private boolean launching = false;
    /**
     * Set by onLaunchResult after a successful launch and consumed once by onResume.
     */
    private boolean resultPending = false;

    public PayLauncher(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Drops the stored request but leaves resultPending alone, so a pending resume still fires and
     * finds payMode -1.
     */
    private void resetState() {
        this.payMode = -1;
        this.payInfo = null;
        this.payCallback = null;
        this.orderNumType = -1;
        this.currentActivity = null;
        // Only a version code of zero or below also clears the reentry flags; otherwise they stay
        // set until clearLaunchFlags or a failure path clears them.
        int appVersionCode = Helpers.getAppVersionCode(this.context, Base64DecryptUtils.decrypt(new byte[]{}, 74));
        if (appVersionCode <= 0) {
            clearLaunchFlags();
        }
    }

    /**
     * True only for versions 0 to 599 on a vivo device; a negative code returns false before the
     * device check.
     */
    private boolean isLegacyVivoDevice() {
        int appVersionCode = Helpers.getAppVersionCode(this.context, Base64DecryptUtils.decrypt(new byte[]{}, 192));
        if (appVersionCode < 0) {
            return false;
        }
        return appVersionCode < 600 && Helpers.isVivoMobile();
    }

    public void clearLaunchFlags() {
        this.launching = false;
        this.payInProgress = false;
    }

    public boolean startLegacyFlow(Activity activity, int appType) {
        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 56), HexDecryptUtils.decrypt(new byte[]{}, 150) + appType + HexDecryptUtils.decrypt(new byte[]{}, 29) + activity);
        resetState();
        this.resultPending = false;
        // A start that is already running, or a legacy vivo device, returns true without storing
        // the activity.
        if (this.launching || isLegacyVivoDevice()) {
            return true;
        }
        this.launching = true;
        this.payMode = 0;
        this.currentActivity = activity;
        int appVersionCode = Helpers.getAppVersionCode(this.context, HexDecryptUtils.decrypt(new byte[]{}, 180));
        String config = ConfigManager.getInstance().getConfig(Base64DecryptUtils.decrypt(new byte[]{}, 10), "");
        boolean minVersionCheckOn = Boolean.parseBoolean(ConfigManager.getInstance().getConfig(Base64DecryptUtils.decrypt(new byte[]{}, 203), ""));
        // A missing or unparsable config leaves the minimum at -1, so every nonnegative version
        // passes that test.
        int minVersionCode = -1;
        if (!TextUtils.isEmpty(config)) {
            try {
                minVersionCode = Integer.parseInt(config);
            } catch (Exception e) {
                LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 2), HexDecryptUtils.decrypt(new byte[]{}, 255), e);
            }
        }
        // Passes only when the version is known, meets the per-appType floors (type 0 needs 9,
        // type 2 needs 600), and a non-vivo device has at least 600 and, if the check is on, the
        // configured minimum. For example, a non-vivo device at 700 with minimum 800 and the check
        // on goes to the else branch.
        if (appVersionCode >= 0 && ((appType != 0 || appVersionCode >= 9) && ((appType != 2 || appVersionCode >= 600) && (Helpers.isVivoMobile() || appVersionCode >= 600) && (Helpers.isVivoMobile() || appVersionCode >= minVersionCode || !minVersionCheckOn)))) {
            // Here a version below 600 can only be on a vivo device, because non-vivo devices
            // below 600 were rejected above.
            if (appVersionCode < 600) {
                LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 83), Base64DecryptUtils.decrypt(new byte[]{}, 184));
                return true;
            } else if (appVersionCode >= 600) {
                LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 177), Base64DecryptUtils.decrypt(new byte[]{}, 96));
                sendJumpCommand(activity);
            }
        } else {
            // Code 0 with clearToken true makes finishFlow jump to the client page, unless the
            // activity is finishing.
            finishFlow(0, true);
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 73), Base64DecryptUtils.decrypt(new byte[]{}, 149));
        }
        return false;
    }

    /**
     * Stores the activity first so finishFlow has a target; versions below 3370 start the finish
     * flow and return false.
     */
    public boolean checkActivityVersion(Activity activity) {
        this.currentActivity = activity;
        if (Helpers.getAppVersionCode(activity, HexDecryptUtils.decrypt(new byte[]{}, 71)) < 3370) {
            finishFlow(0, true);
            return false;
        }
        return true;
    }

    /**
     * Asks CommandClient whether the installed app reports the named ability.
     */
    public boolean hasPayAbility() {
        return CommandClient.getInstance().checkApkAbility(Base64DecryptUtils.decrypt(new byte[]{}, 203));
    }

    public boolean hasClientAbility() {
        return CommandClient.getInstance().checkApkAbility(HexDecryptUtils.decrypt(new byte[]{}, 85));
    }

    public boolean hasQuickPayAbility() {
        return CommandClient.getInstance().checkApkAbility(Base64DecryptUtils.decrypt(new byte[]{}, 208));
    }

    public void onResume() {
        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 200), HexDecryptUtils.decrypt(new byte[]{}, 155) + this.payMode + HexDecryptUtils.decrypt(new byte[]{}, 6) + this.resultPending);
        // Replays at most once per launch; the flag is cleared even when nothing was pending.
        if (this.resultPending) {
            notifyResult();
        }
        this.resultPending = false;
    }

    private void sendJumpCommand(Activity activity) {
        // Sends jump command 25 under the caller's package name.
        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), new JumpCommand(activity, 25, null));
    }

    private void notifyResult() {
        LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 242), HexDecryptUtils.decrypt(new byte[]{}, 4) + this.payMode);
        Activity activity = this.currentActivity;
        if (activity == null) {
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 0), HexDecryptUtils.decrypt(new byte[]{}, 247));
            return;
        }
        // Mode 0 reopens the account center, mode 1 repeats pay, mode 2 repeats the order-type
        // payment; any other mode, such as -1 after a reset, replays nothing.
        int i2 = this.payMode;
        if (i2 != 0) {
            if (i2 != 1) {
                if (i2 == 2) {
                    UnionSdkManager.getInstance().payWithOrderType(this.currentActivity, this.payInfo, this.payCallback, this.orderNumType);
                }
            } else {
                UnionSdkManager.getInstance().pay(activity, this.payInfo, this.payCallback);
            }
        } else {
            UnionSdkManager.getInstance().jumpToAccountCenter(this.currentActivity);
        }
        // Resetting here keeps a later resume or finishFlow from replaying the same request a
        // second time.
        resetState();
    }

    public boolean startPay(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback, int appType) {
        resetState();
        this.resultPending = false;
        // shouldUseFallback covers vivo devices at versions 9 to 599 for appType 0; they return
        // true with no state stored.
        if (this.payInProgress || shouldUseFallback(appType)) {
            return true;
        }
        this.payInProgress = true;
        this.payMode = 1;
        this.currentActivity = activity;
        this.payInfo = vivoPayInfo;
        this.payCallback = vivoPayCallback;
        int appVersionCode = Helpers.getAppVersionCode(this.context, HexDecryptUtils.decrypt(new byte[]{}, 43));
        String config = ConfigManager.getInstance().getConfig(HexDecryptUtils.decrypt(new byte[]{}, 33), "");
        boolean minVersionCheckOn = Boolean.parseBoolean(ConfigManager.getInstance().getConfig(Base64DecryptUtils.decrypt(new byte[]{}, 206), ""));
        int minVersionCode = -1;
        if (!TextUtils.isEmpty(config)) {
            try {
                minVersionCode = Integer.parseInt(config);
            } catch (Exception e) {
                LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 141), Base64DecryptUtils.decrypt(new byte[]{}, 188), e);
            }
        }
        // An order carrying a CP order number needs version 1800, and a withhold payment needs
        // 2110. A withhold payment at 2000, for example, goes to finishFlow.
        if (vivoPayInfo != null && ((!TextUtils.isEmpty(vivoPayInfo.getCpOrderNo()) && appVersionCode < 1800) || (vivoPayInfo.isWithHoldPay() && appVersionCode < 2110))) {
            finishFlow(0, true);
        } else if (appVersionCode < 0 || ((appType == 0 && appVersionCode < 9) || ((appType == 2 && appVersionCode < 600) || ((!Helpers.isVivoMobile() && appVersionCode < 600) || (!Helpers.isVivoMobile() && appVersionCode < minVersionCode && minVersionCheckOn))))) {
            finishFlow(0, true);
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 70), HexDecryptUtils.decrypt(new byte[]{}, 9));
        } else if (appVersionCode < 600) {
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 46), HexDecryptUtils.decrypt(new byte[]{}, 11));
            return true;
        } else if (appVersionCode >= 600) {
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 167), HexDecryptUtils.decrypt(new byte[]{}, 239));
            sendJumpCommand(activity);
        }
        return false;
    }

    public boolean checkPayVersion(Activity activity) {
        this.currentActivity = activity;
        // The same pattern as checkActivityVersion, with a floor of 4200.
        if (Helpers.getAppVersionCode(activity, Base64DecryptUtils.decrypt(new byte[]{}, 242)) < 4200) {
            finishFlow(0, true);
            return false;
        }
        return true;
    }

    public boolean isAppVersionSupported(Context context) {
        // Uses the caller's context rather than the stored application context.
        return Helpers.getAppVersionCode(context, Base64DecryptUtils.decrypt(new byte[]{}, 22)) >= 5320;
    }

    public boolean startPayInClient(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback, int orderNumType, int appType, boolean fromSdkAuth) {
        resetState();
        this.resultPending = false;
        int appVersionCode = Helpers.getAppVersionCode(this.context, Base64DecryptUtils.decrypt(new byte[]{}, 232));
        LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 170), Base64DecryptUtils.decrypt(new byte[]{}, 58) + appVersionCode);
        boolean needsUpgrade = false;
        // Each rule below only raises the flag. A vivo device at 1200 with fromSdkAuth set, for
        // example, is flagged by the third rule.
        if ((vivoPayInfo != null && !TextUtils.isEmpty(vivoPayInfo.getCpOrderNo()) && appVersionCode < 1800) || appVersionCode < 21) {
            needsUpgrade = true;
        }
        if (appVersionCode < 600 && !Helpers.isVivoMobile()) {
            needsUpgrade = true;
        }
        if (fromSdkAuth && appVersionCode < 1500) {
            needsUpgrade = true;
        }
        Activity topActivity = UnionSdkManager.getInstance().getTopActivity();
        // Nothing is stored on this path, so a later finishFlow or replay has no request to act
        // on.
        if (!needsUpgrade || topActivity == null) {
            LOG.w(HexDecryptUtils.decrypt(new byte[]{}, 173), HexDecryptUtils.decrypt(new byte[]{}, 211) + needsUpgrade + Base64DecryptUtils.decrypt(new byte[]{}, 37) + topActivity);
            return true;
        }
        this.payMode = 2;
        this.currentActivity = activity;
        this.payInfo = vivoPayInfo;
        this.payCallback = vivoPayCallback;
        this.orderNumType = orderNumType;
        HashMap<String, String> params = new HashMap<>();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 188), String.valueOf(26));
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 197), String.valueOf(true));
        // The jump starts from the top activity, not the caller's, and passes the same two
        // parameters finishFlow sends, with the second set to true.
        JumpUtils.jumpToClientActivity(topActivity, UrlHelpers.appendParams(Base64DecryptUtils.decrypt(new byte[]{}, 247), params), this.context.getPackageName(), null);
        return false;
    }

    public void finishFlow(int code, boolean clearToken) {
        if (this.currentActivity == null) {
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 108), HexDecryptUtils.decrypt(new byte[]{}, 68));
            return;
        }
        boolean isFinishing = this.currentActivity.isFinishing();
        LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 183), Base64DecryptUtils.decrypt(new byte[]{}, 20) + code + HexDecryptUtils.decrypt(new byte[]{}, 14) + clearToken + HexDecryptUtils.decrypt(new byte[]{}, 209) + this.payMode + Base64DecryptUtils.decrypt(new byte[]{}, 126) + isFinishing);
        // Codes 0 and 101 on a live activity go to the client page and carry clearToken. Otherwise
        // clearToken true fails the request and false replays it. For example, finishFlow(5,
        // false) replays, while finishFlow(0, true) on a finishing activity fails.
        if (!isFinishing && (code == 0 || code == 101)) {
            HashMap<String, String> params = new HashMap<>();
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 89), String.valueOf(26));
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 60), String.valueOf(clearToken));
            String url = UrlHelpers.appendParams(Base64DecryptUtils.decrypt(new byte[]{}, 154), params);
            JumpUtils.jumpToClientActivity(this.currentActivity, url, this.context.getPackageName(), null);
        } else if (clearToken) {
            notifyFailure();
        } else {
            notifyResult();
        }
    }

    public void onLaunchResult(boolean z, boolean z2, int i2) {
        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 87), HexDecryptUtils.decrypt(new byte[]{}, 12) + z + HexDecryptUtils.decrypt(new byte[]{}, 93) + z2 + Base64DecryptUtils.decrypt(new byte[]{}, 186) + i2);
        // A failed launch with z2 set reports failure. Without z2 it replays and saves the current
        // time.
        if (!z) {
            if (z2) {
                notifyFailure();
            } else {
                notifyResult();
            }
            if (!z2) {
                SdkSettings.getInstance(this.context).saveTimestamp(System.currentTimeMillis());
            }
        } else {
            // With a PluginServiceConnector the request replays at once. resultPending is still
            // set, but the later resume finds no activity after the reset and only logs.
            if (UnionSdkManager.getInstance().getConnection() instanceof PluginServiceConnector) {
                notifyResult();
            }
            this.resultPending = true;
        }
    }

    /**
     * Modes 1 and 2 report -1 to the pay callback and show a toast. Only mode 1 clears
     * payInProgress, while mode 0 reports a login cancel and clears launching.
     */
    private void notifyFailure() {
        int i2 = this.payMode;
        if (i2 != 0) {
            if (i2 != 1) {
                if (i2 == 2) {
                    UnionSdkManager.getInstance().invokePayCallback(-1, OrderResultInfo.fromOrderResultInfo(this.payInfo), this.payCallback);
                    Toast.makeText(this.context, HexDecryptUtils.decrypt(new byte[]{}, 246), Toast.LENGTH_SHORT).show();
                }
            } else {
                UnionSdkManager.getInstance().invokePayCallback(-1, OrderResultInfo.fromOrderResultInfo(this.payInfo), this.payCallback);
                this.payInProgress = false;
                Toast.makeText(this.context, Base64DecryptUtils.decrypt(new byte[]{}, 0), Toast.LENGTH_SHORT).show();
            }
        } else {
            UnionSdkManager.getInstance().onLoginCanceled(HexDecryptUtils.decrypt(new byte[]{}, 170));
            this.launching = false;
            Toast.makeText(this.context, HexDecryptUtils.decrypt(new byte[]{}, 253), Toast.LENGTH_SHORT).show();
        }
        resetState();
    }

    private boolean shouldUseFallback(int appType) {
        // Requires a known version from 9 to 599, appType 0 and a vivo device. At 300, for
        // example, the method returns true.
        int appVersionCode = Helpers.getAppVersionCode(this.context, Base64DecryptUtils.decrypt(new byte[]{}, 14));
        return appVersionCode >= 0 && appType == 0 && appVersionCode < 600 && appVersionCode >= 9 && Helpers.isVivoMobile();
    }
}
