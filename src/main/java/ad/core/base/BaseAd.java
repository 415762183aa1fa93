/*
 * BaseAd routes ad requests to a set of per-format agents held in public fields, choosing the
 * agent by comparing an AdParam's ad type against keys returned by HexDecryptUtils and
 * Base64DecryptUtils. Loading goes through loadAD, which first defers the request while the init
 * agent exists but is not enabled, or while a one-time delay is set, and then calls dispatchAd.
 * openAD, closeAD and clearTimeOutAd select an agent the same way. A type that matches no key is
 * reported through adParam.onError, while a matched type whose agent field is null is ignored
 * silently. The lifecycle and application hooks are empty defaults for subclasses to override.
 */
package ad.core.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ads.core.ad.agent.BannerAgent;
import ads.core.ad.agent.BaseAgent;
import ads.core.ad.agent.InitAgent;
import ads.core.ad.agent.InterstitialAgent;
import ads.core.ad.agent.MsgAgent;
import ads.core.ad.agent.RewardVideoAgent;
import ads.core.ad.agent.SplashAgent;
import ad.nativead.view.NativeAdData;
import app.util.AppLogger;
import app.util.MainThreadPoster;

public abstract class BaseAd {
    /**
     * getLogTag is called while this field is initialised, which happens before any subclass
     * constructor body runs, so an override must not depend on subclass fields.
     */
    public String TAG = getLogTag();
    public InitAgent baseInitAgent;
    public SplashAgent baseSplashAgent;
    public InterstitialAgent baseIntersitialAgent;
    public RewardVideoAgent baseRewardVideoAgent;
    public BannerAgent baseBannerAgent;
    public MsgAgent baseMsgAgent;
    /**
     * Delay in seconds, because loadAD multiplies it by 1000. Zero means no delay, and loadAD
     * resets it to zero after one delayed load.
     */
    private int delayLoadAdTime = 0;

    /**
     * The branches are tested in order and the first match wins. The message agent serves several
     * keys through different methods, and two keys both lead to prepareMsg. A null ad type throws
     * at the first equals call.
     */
    private void dispatchAd(String adIndicate, final AdParam adParam) {
        if (adIndicate.equals(HexDecryptUtils.decrypt(new byte[]{}, 176))) {
            if (baseMsgAgent != null)
                baseMsgAgent.loadMsg(adParam);
        } else if (adIndicate.equals(Base64DecryptUtils.decrypt(new byte[]{}, 59))) {
            if (baseBannerAgent != null)
                baseBannerAgent.load(adParam);
        } else if (adIndicate.equals(HexDecryptUtils.decrypt(new byte[]{}, 48))) {
            if (baseIntersitialAgent != null)
                baseIntersitialAgent.load(adParam);
        } else if (adIndicate.equals(Base64DecryptUtils.decrypt(new byte[]{}, 61))) {
            if (baseSplashAgent != null)
                baseSplashAgent.load(adParam);
        } else if (adIndicate.equals(Base64DecryptUtils.decrypt(new byte[]{}, 253))) {
            if (baseMsgAgent != null)
                baseMsgAgent.requestMsg(adParam);
        } else if (adIndicate.equals(Base64DecryptUtils.decrypt(new byte[]{}, 240))) {
            if (baseMsgAgent != null)
                baseMsgAgent.fetchMsg(adParam);
        } else if (adIndicate.equals(Base64DecryptUtils.decrypt(new byte[]{}, 25))
                || adIndicate.equals(Base64DecryptUtils.decrypt(new byte[]{}, 183))) {
            if (baseMsgAgent != null)
                baseMsgAgent.prepareMsg(adParam);
        } else if (adIndicate.equals(Base64DecryptUtils.decrypt(new byte[]{}, 217))) {
            if (baseRewardVideoAgent != null)
                baseRewardVideoAgent.load(adParam);
        } else if (adIndicate.equals(Base64DecryptUtils.decrypt(new byte[]{}, 11))) {
            if (baseMsgAgent != null)
                baseMsgAgent.obtainMsg(adParam);
        } else if (adIndicate.equals(Base64DecryptUtils.decrypt(new byte[]{}, 132))) {
            if (baseIntersitialAgent != null)
                baseIntersitialAgent.loadAlternate(adParam);
        } else {
            // The empty first argument is passed unchanged to onError. This branch runs only for
            // an unknown type, never for a known type whose agent is missing.
            adParam.onError("", HexDecryptUtils.decrypt(new byte[]{}, 132));
        }
    }

    /**
     * The listener reaches only the banner and splash agents. The interstitial, reward-video and
     * alternate branches show ads from adParam alone.
     */
    public void openAD(AdParam adParam, AdContainer listener) {
        AppLogger.logWarning(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 14) + adParam.getAdType());

        final String adIndicate = adParam.getAdType();
        if (adIndicate.equals(Base64DecryptUtils.decrypt(new byte[]{}, 71))) {
            // nothing to open for this type
        } else if (adIndicate.equals(HexDecryptUtils.decrypt(new byte[]{}, 188))) {
            if (baseBannerAgent != null)
                baseBannerAgent.show(adParam, listener);
        } else if (adIndicate.equals(HexDecryptUtils.decrypt(new byte[]{}, 14))) {
            if (baseIntersitialAgent != null)
                baseIntersitialAgent.show(adParam);
        } else if (adIndicate.equals(HexDecryptUtils.decrypt(new byte[]{}, 35))) {
            if (baseSplashAgent != null)
                baseSplashAgent.show(adParam, listener);
        } else if (adIndicate.equals(Base64DecryptUtils.decrypt(new byte[]{}, 113))) {
            if (baseRewardVideoAgent != null)
                baseRewardVideoAgent.show(adParam);
        } else if (adIndicate.equals(HexDecryptUtils.decrypt(new byte[]{}, 132))) {
            if (baseIntersitialAgent != null)
                baseIntersitialAgent.showAlternate(adParam);
        } else {
            adParam.onError("", Base64DecryptUtils.decrypt(new byte[]{}, 195));
        }
    }

    public void loadAD(final AdParam adParam) {
        AppLogger.logWarning(TAG, HexDecryptUtils.decrypt(new byte[]{}, 27) + adParam.getAdType());
        final String adIndicate = adParam.getAdType();
        // Because && binds tighter than ||, this reads as (init agent present and not enabled) or
        // (delay set). A null init agent never blocks loading.
        if (baseInitAgent != null && !baseInitAgent.enabled || delayLoadAdTime != 0) {
            AppLogger.logWarning(TAG, adParam.getAdName() + HexDecryptUtils.decrypt(new byte[]{}, 227) + adParam.getAdType());
            // Captured before posting so the retry knows which reason deferred it. For example,
            // with delayLoadAdTime = 3 and an enabled init agent, waitInit is false and the retry
            // runs after 3000 ms.
            final boolean waitInit = baseInitAgent != null && !baseInitAgent.enabled;
            MainThreadPoster.postDelayed2(new Runnable() {
                @Override
                public void run() {
                    // The delay is cleared only when it was the reason for waiting. While polling
                    // for init, the delay is kept so that it still applies once init is enabled.
                    // With several pending loads, the first delayed retry clears the delay for all
                    // of them.
                    if (!waitInit) delayLoadAdTime = 0;
                    // This retry goes back through loadAD so both conditions are checked again. An
                    // init agent that stays disabled keeps the request polling every 2000 ms.
                    loadAD(adParam);
                }
            }, waitInit ? 2000 : delayLoadAdTime * 1000);
            return;
        }
        dispatchAd(adIndicate, adParam);
    }


    /**
     * The branch order mirrors openAD, but the splash agent's close takes no AdParam.
     */
    public void closeAD(AdParam adParam) {
        AppLogger.logWarning(TAG, HexDecryptUtils.decrypt(new byte[]{}, 66) + adParam.getAdType());

        final String adIndicate = adParam.getAdType();
        if (adIndicate.equals(HexDecryptUtils.decrypt(new byte[]{}, 242))) {
            if (baseBannerAgent != null)
                baseBannerAgent.close(adParam);
        } else if (adIndicate.equals(Base64DecryptUtils.decrypt(new byte[]{}, 63))) {
            if (baseIntersitialAgent != null)
                baseIntersitialAgent.close(adParam);
        } else if (adIndicate.equals(HexDecryptUtils.decrypt(new byte[]{}, 160))) {
            if (baseSplashAgent != null)
                baseSplashAgent.close();
        } else if (adIndicate.equals(HexDecryptUtils.decrypt(new byte[]{}, 254))) {
            if (baseRewardVideoAgent != null)
                baseRewardVideoAgent.close(adParam);
        } else if (adIndicate.equals(HexDecryptUtils.decrypt(new byte[]{}, 97))) {
            if (baseIntersitialAgent != null)
                baseIntersitialAgent.closeAlternate(adParam);
        } else {
            adParam.onError("", HexDecryptUtils.decrypt(new byte[]{}, 77));
        }
    }


    /**
     * 清理过期广告的缓存
     */
    public void clearTimeOutAd(AdParam adParam) {
        // The agent is chosen first and cleared once at the end, so every branch only assigns.
        // Eight different type keys all map to the message agent.
        AppLogger.logWarning(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 151) + adParam.getAdType());
        final String adIndicate = adParam.getAdType();
        BaseAgent agent;
        if (adIndicate.equals(HexDecryptUtils.decrypt(new byte[]{}, 115))
                || adIndicate.equals(HexDecryptUtils.decrypt(new byte[]{}, 91))
                || adIndicate.equals(Base64DecryptUtils.decrypt(new byte[]{}, 176))
                || adIndicate.equals(HexDecryptUtils.decrypt(new byte[]{}, 222))
                || adIndicate.equals(HexDecryptUtils.decrypt(new byte[]{}, 213))
                || adIndicate.equals(HexDecryptUtils.decrypt(new byte[]{}, 140))
                || adIndicate.equals(Base64DecryptUtils.decrypt(new byte[]{}, 54))
                || adIndicate.equals(Base64DecryptUtils.decrypt(new byte[]{}, 145))) {
            agent = baseMsgAgent;
        } else if (adIndicate.equals(HexDecryptUtils.decrypt(new byte[]{}, 121))) {
            agent = baseBannerAgent;
        } else if (adIndicate.equals(Base64DecryptUtils.decrypt(new byte[]{}, 180))
                || adIndicate.equals(HexDecryptUtils.decrypt(new byte[]{}, 59))) {
            agent = baseIntersitialAgent;
        } else if (adIndicate.equals(Base64DecryptUtils.decrypt(new byte[]{}, 187))) {
            agent = baseSplashAgent;
        } else if (adIndicate.equals(Base64DecryptUtils.decrypt(new byte[]{}, 130))) {
            agent = baseRewardVideoAgent;
        } else {
            adParam.onError("", HexDecryptUtils.decrypt(new byte[]{}, 9));
            return;
        }
        // A known type with no agent returns without reporting an error, unlike an unknown type.
        if (agent == null)
            return;
        agent.clear(adParam.getAdId());
    }


    /**
     * The default returns null, so callers must handle null unless a subclass overrides it.
     */
    public NativeAdData getNativeAd(AdParam adParam) {
        return null;
    }

    public void loadAndShowAD(AdParam adParam) {
    }

    public abstract String getName();

    public abstract void checkAD(AdParam adParam);

    /**
     * This uses BaseAd.class rather than getClass(), so subclasses log under the base name unless
     * they override it.
     */
    public String getLogTag() {
        return BaseAd.class.getSimpleName();
    }

    public void onDestroy() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public boolean onBackPressed() {
        return false;
    }

    public void applicationAttachBaseContext(Application application, Context base) {

    }

    public void applicationOnCreate(Application application) {


    }

    /**
     * The default reports success without doing any work.
     */
    public boolean init(Activity context) {


        return true;
    }

    public void loadAdSource(RemoteConfig configDTO) {
        // The config is processed only while an init agent exists and is not yet enabled. loadAD
        // keeps deferring requests until that flag becomes true.
        if (baseInitAgent != null && !baseInitAgent.enabled) {
            // The listener is an anonymous implementation with no overridden methods.
            baseInitAgent.process(configDTO, new InitAgent.Listener() {

            });
        }


    }

    public void openSplash(String appId, String ids, String locationId, String tag) {
        if (baseSplashAgent != null) {
            // The current init agent is handed to the splash agent before open, so the splash
            // agent sees whatever init agent this object holds at that moment.
            baseSplashAgent.initAgent = baseInitAgent;
            baseSplashAgent.open(appId, ids, locationId, tag);
        } else {
            // Without a splash agent the request is only logged, and no callback is made.
            AppLogger.logTagged(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 244));
        }
    }

    public void setDelayLoadAdTime(int delayLoadAdTime) {
        // The value is in seconds. The next loadAD waits this long once and then clears it, and a
        // value set while a wait is pending is overwritten when that retry runs.
        this.delayLoadAdTime = delayLoadAdTime;
    }

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }
}
