/*
 * Manages floating icon ads from the vivo SDK, each keyed by the id of its AdParam. loadIconAD
 * builds an ad, stores it in iconAdArray and starts loading. The SDK listener forwards ready,
 * show, failure, click and close events back to that AdParam. openIconAd reads position extras and
 * shows the stored ad, and closeIconAd destroys it and allows loading again. Once one icon reports
 * ready, later load requests are parked in pendingAdParam until that icon is closed.
 */
package ad.banner.loader;

import app.lifecycle.bootstrap.SdkManager;
import ad.core.base.AdParam;
import ad.core.base.AdContainer;
import app.util.AppLogger;

import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

public class FloatIconAdHelper {
    private static final String TAG = null;

    /**
     * Cleared when an ad reports ready and set again only by closeIconAd, so a ready or showing
     * icon blocks new loads.
     */
    private boolean canLoadIconAD = true; //是否可以加载
    private UnifiedVivoFloatIconAd unifiedVivoFloatIconAd;

    /**
     * Ads by AdParam id; an entry is added when loading starts and removed on timeout clearing,
     * close or load failure.
     */
    private SparseArray<UnifiedVivoFloatIconAd> iconAdArray = new SparseArray<>();
    /**
     * Holds only the latest load request made while blocked; a later blocked request overwrites an
     * earlier one.
     */
    private AdParam pendingAdParam;
    /**
     * True from the call to showAd until the ad closes or fails, letting onAdFailed tell a show
     * failure from a load failure.
     */
    private boolean iconShown;

    /**
     * 清理超时的广告
     */
    public void clearTimeOutAd(AdParam adParam) {
        UnifiedVivoFloatIconAd iconAd = iconAdArray.get(adParam.getId());
        // When no ad is stored under this id nothing happens; canLoadIconAD and any pending
        // request keep their values either way.
        if (iconAd != null) {
            iconAd.destroy();
            iconAdArray.remove(adParam.getId());
        }
    }

    /**
     * 关闭ICON广告
     */
    public void closeIconAd(AdParam adParam) {
        UnifiedVivoFloatIconAd iconAd = iconAdArray.get(adParam.getId());
        // With no ad stored under this id, for example on a second close, an error is reported
        // instead of a close.
        if (iconAd == null) {
            adParam.callbackError(HexDecryptUtils.decrypt(new byte[]{}, 159), HexDecryptUtils.decrypt(new byte[]{}, 114), "", "");
            return;
        }
        adParam.callbackClose();
        iconAd.destroy();
        iconAdArray.remove(adParam.getId());
        // Loading is re-enabled before the pending request is replayed; otherwise loadIconAD would
        // park it again.
        canLoadIconAD = true;
        if (pendingAdParam != null) {
            AdParam tempParam = pendingAdParam;
            // Cleared before the replay so the same request cannot be replayed again by a later
            // close.
            pendingAdParam = null;
            loadIconAD(tempParam);
        }
    }

    /**
     * 加载ICON 广告
     */
    public void loadIconAD(final AdParam adParam) {
        // While an icon is ready or showing, the request is only remembered, and closeIconAd
        // replays it.
        if (!canLoadIconAD) {
            // 上一个ICON未关闭，关闭后再加载
            pendingAdParam = adParam;
            return;
        }
        AdParams adParams = new AdParams.Builder(adParam.getPositionId()).build();

        UnifiedVivoFloatIconAd iconAd = new UnifiedVivoFloatIconAd(SdkManager.getSharedInstance().getActivity(), adParams, new UnifiedVivoFloatIconAdListener() {

            @Override
            public void onAdReady() {
                AppLogger.d(Base64DecryptUtils.decrypt(new byte[]{}, 57), HexDecryptUtils.decrypt(new byte[]{}, 195) + adParam.getId());
                // Blocks further loads from the moment this ad is ready until it is closed.
                canLoadIconAD = false;
                adParam.callbackLoaded();
                adParam.callbackReady();
            }

            @Override
            public void onAdShow() {
                AppLogger.d(Base64DecryptUtils.decrypt(new byte[]{}, 115), HexDecryptUtils.decrypt(new byte[]{}, 146));
                adParam.callbackShow();
                adParam.callbackExposure();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                AppLogger.d(Base64DecryptUtils.decrypt(new byte[]{}, 118), Base64DecryptUtils.decrypt(new byte[]{}, 4) + vivoAdError.getCode() + HexDecryptUtils.decrypt(new byte[]{}, 13) + vivoAdError.getMsg());
                // After openIconAd this is a show failure: it is reported, then a full close
                // follows, so the caller also gets callbackClose and any pending load runs.
                // Otherwise it is a load failure and the entry is only dropped from the array.
                if (iconShown) {
                    iconShown = false;
                    adParam.callbackShowFailed(vivoAdError.getCode() + "", vivoAdError.getMsg());
                    closeIconAd(adParam);
                } else {
                    iconAdArray.remove(adParam.getId());
                    adParam.callbackLoadFailed(vivoAdError.getCode() + "", vivoAdError.getMsg());
                }

            }

            @Override
            public void onAdClick() {
                //广告被点击
                AppLogger.d(HexDecryptUtils.decrypt(new byte[]{}, 20), Base64DecryptUtils.decrypt(new byte[]{}, 200));
                adParam.callbackClick();
            }

            @Override
            public void onAdClose() {
                //广告关闭事件
                AppLogger.d(Base64DecryptUtils.decrypt(new byte[]{}, 67), Base64DecryptUtils.decrypt(new byte[]{}, 233));
                // Reset before closing so a later failure callback is not taken as a show failure.
                iconShown = false;
                closeIconAd(adParam);
            }
        });
        // Stored before loadAd so the callbacks, openIconAd and closeIconAd can find the ad by id.
        iconAdArray.put(adParam.getId(), iconAd);
        iconAd.loadAd();  //先缓存 加载广告

    }

    public void onDestroy() {
        // Destroys every stored ad, then empties the array; canLoadIconAD and pendingAdParam are
        // left as they are.
        for (int i = 0; i < iconAdArray.size(); i++) {
            UnifiedVivoFloatIconAd iconAd = iconAdArray.valueAt(i);
            if (iconAd != null) {
                iconAd.destroy();
            }
        }
        iconAdArray.clear();

    }

    /**
     * 打开Icon广告
     */
    public void openIconAd(final AdParam adParam, AdContainer container) {
        // Checks run in order: no container, container without an activity, then no stored ad for
        // this id. Each reports its own error and returns before anything is shown.
        UnifiedVivoFloatIconAd iconAd = iconAdArray.get(adParam.getId());
        if (container == null) {
            adParam.callbackError(Base64DecryptUtils.decrypt(new byte[]{}, 106), HexDecryptUtils.decrypt(new byte[]{}, 42), "", "");
            return;
        }
        if (container.getActivity() == null) {
            adParam.callbackError(HexDecryptUtils.decrypt(new byte[]{}, 140), HexDecryptUtils.decrypt(new byte[]{}, 149), "", "");
            return;
        }
        if (iconAd == null) {
            adParam.callbackError(Base64DecryptUtils.decrypt(new byte[]{}, 208), Base64DecryptUtils.decrypt(new byte[]{}, 5), "", "");
            return;
        }
        String widthStr = adParam.getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 244));
        // An empty extra falls back to WRAP_CONTENT; for example "120" gives 120, while a
        // non-numeric value makes parseInt throw NumberFormatException.
        int width = widthStr.length() > 0 ? Integer.parseInt(widthStr) : ViewGroup.LayoutParams.WRAP_CONTENT;

        String heightStr = adParam.getExtra(HexDecryptUtils.decrypt(new byte[]{}, 25));
        int height = heightStr.length() > 0 ? Integer.parseInt(heightStr) : ViewGroup.LayoutParams.WRAP_CONTENT;
        FrameLayout.LayoutParams tempParams = new FrameLayout.LayoutParams(width, height);

        String marginLeftStr = adParam.getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 49));
        // Margin extras are parsed the same way, and these two values are the offsets handed to
        // showAd.
        int marginLeft = marginLeftStr.length() > 0 ? Integer.parseInt(marginLeftStr) : ViewGroup.LayoutParams.WRAP_CONTENT;

        String marginTopStr = adParam.getExtra(HexDecryptUtils.decrypt(new byte[]{}, 203));
        int marginTop = marginTopStr.length() > 0 ? Integer.parseInt(marginTopStr) : ViewGroup.LayoutParams.WRAP_CONTENT;
        tempParams.setMargins(marginLeft, marginTop, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        AppLogger.d(HexDecryptUtils.decrypt(new byte[]{}, 73), Base64DecryptUtils.decrypt(new byte[]{}, 107) + adParam.getName() + HexDecryptUtils.decrypt(new byte[]{}, 192) + marginLeft + HexDecryptUtils.decrypt(new byte[]{}, 121) + marginTop + HexDecryptUtils.decrypt(new byte[]{}, 130) + width + Base64DecryptUtils.decrypt(new byte[]{}, 9) + height);
        // Set before showAd so a failure reported once showing has begun goes to the show-failure
        // branch.
        iconShown = true;
        iconAd.showAd(container.getActivity(), marginLeft, marginTop);

    }
}
