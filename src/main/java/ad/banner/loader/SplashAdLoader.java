/*
 * Loads a vivo splash ad through UnifiedVivoSplashAd and sends each SDK callback either to a keyed
 * AdParam (key other than -1) or, for unkeyed requests, to static AdParam.report calls tagged with
 * the ad id. When an ad is ready, a keyed ad's view is stored in mAdViewArray under its key, and
 * an unkeyed ad's view is held in mAdView. openAd then attaches the view to the caller's
 * AdContainer or full-screen to a container from AdManager. Failure, timeout and skip all end in
 * closeAd, which drops the stored view and empties a manager container. The first loadSplash call
 * may delay the fetch until 3000 ms after SDK init.
 */
package ad.banner.loader;

import app.util.MainThreadPoster;
import app.util.AppLogger;
import app.core.device.AdConfigManager;
import app.lifecycle.bootstrap.SdkManager;
import ad.core.base.AdManager;
import ad.core.base.AdParam;
import ad.core.base.AdContainer;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.DeviceInfoUtils;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

public class SplashAdLoader {
	private static final String TAG = null;

	/**
	 * Set to false by the first loadSplash call, so only that call can be delayed.
	 */
	private boolean isFirstTime = true;
	private UnifiedVivoSplashAd vivoSplashAd;

	private View mAdView;
	/**
	 * Maps AdParam keys to ready ad views: an entry is added in onAdReady and removed in closeAd,
	 * and openSplash can show a view only while its entry exists.
	 */
	private SparseArray<View> mAdViewArray = new SparseArray<>();

	private void fetchSplashAD(Activity activity, final String adId, final AdParam adParam, final AdContainer container) {
		// For an unkeyed request, a view from AdConfigManager is added full-screen to a manager
		// container before the ad load starts.
		if (adParam == null || adParam.getKey() == -1) {
			View adView = AdConfigManager.getInstance().createAdView(activity, false);
			AdManager.getManager().getContainer(HexDecryptUtils.decrypt(new byte[]{}, 71)).addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 235), Base64DecryptUtils.decrypt(new byte[]{}, 208) + (adParam != null ? adParam.getKey() : -1));
		AdParams.Builder builder = new AdParams.Builder(adId);
		// Fetch timeout in milliseconds, handed to the SDK.
		builder.setFetchTimeout(3000);
		// Orientation 2 is used when the activity is not portrait, and 1 when it is.
		if (!DeviceInfoUtils.isPortrait(activity)) {
			builder.setSplashOrientation(2);
		} else {
			builder.setSplashOrientation(1);
		}
		vivoSplashAd = new UnifiedVivoSplashAd(activity, new UnifiedVivoSplashAdListener() {
			@Override
			public void onAdReady(View adView) {
				AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 16), HexDecryptUtils.decrypt(new byte[]{}, 33));
				// A keyed request both stores the view for a later openSplash and opens it at once
				// in the given container.
				if (adParam != null && adParam.getKey() != -1) {
					mAdViewArray.put(adParam.getKey(), adView);
					adParam.onReady();
					openAd(adView, adParam, container);
				} else {
					// An unkeyed view goes into mAdView because openAd, called with a null
					// container, adds mAdView rather than its adView argument.
					mAdView = adView;
					AdParam.report(Base64DecryptUtils.decrypt(new byte[]{}, 171), AdParam.AdRequestKeys.READY, adId);
					openAd(adView, adParam, null);
				}
			}

			@Override
			public void onAdShow() {
				AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 3), HexDecryptUtils.decrypt(new byte[]{}, 228));

				if (adParam != null && adParam.getKey() != -1) {
					adParam.onShow();
				} else {
					AdParam.report(Base64DecryptUtils.decrypt(new byte[]{}, 27), AdParam.AdRequestKeys.SHOW, adId);
				}
			}

			@Override
			public void onAdFailed(VivoAdError adError) {
				AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 149), HexDecryptUtils.decrypt(new byte[]{}, 150) + adError.getCode() + Base64DecryptUtils.decrypt(new byte[]{}, 173) + adError.getMsg());
				if (adParam != null && adParam.getKey() != -1) {
					adParam.onLoadFailed(Base64DecryptUtils.decrypt(new byte[]{}, 228), "", "" + adError.getCode(), adError.getMsg());
				} else {
					AdParam.report(Base64DecryptUtils.decrypt(new byte[]{}, 116), AdParam.AdRequestKeys.LOAD_FAILED, adId);
				}
				// 关闭广告
				closeAd(adId, adParam);
			}

			@Override
			public void onAdTimeOver() {
				AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 153), Base64DecryptUtils.decrypt(new byte[]{}, 139));
				// An unkeyed timeout is reported twice, as FINISH and then as DISMISS, the same
				// pair that onAdSkip reports.
				if (adParam != null && adParam.getKey() != -1) {
					adParam.onFinish();
				} else {
					AdParam.report(Base64DecryptUtils.decrypt(new byte[]{}, 202), AdParam.AdRequestKeys.FINISH, adId);
					AdParam.report(Base64DecryptUtils.decrypt(new byte[]{}, 230), AdParam.AdRequestKeys.DISMISS, adId);
				}

				closeAd(adId, adParam);
			}

			@Override
			public void onAdClick() {
				AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 12), Base64DecryptUtils.decrypt(new byte[]{}, 163));

				if (adParam != null && adParam.getKey() != -1) {
					adParam.onClick();
				} else {
					AdParam.report(HexDecryptUtils.decrypt(new byte[]{}, 226), AdParam.AdRequestKeys.CLICK, adId);
				}
			}

			@Override
			public void onAdSkip() {
				AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 65), Base64DecryptUtils.decrypt(new byte[]{}, 154));
				if (adParam != null && adParam.getKey() != -1) {
					adParam.onFinish();
				} else {
					AdParam.report(Base64DecryptUtils.decrypt(new byte[]{}, 46), AdParam.AdRequestKeys.FINISH, adId);
					AdParam.report(HexDecryptUtils.decrypt(new byte[]{}, 157), AdParam.AdRequestKeys.DISMISS, adId);
				}

				// 关闭广告
				closeAd(adId, adParam);
			}
		}, builder.build());
		vivoSplashAd.loadAd();
	}

	// 关闭广告
	private void closeAd(final String adId, final AdParam adParam) {
		AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 171), Base64DecryptUtils.decrypt(new byte[]{}, 197));
		if (adParam != null && adParam.getKey() != -1) {
			// mAdView briefly takes the keyed view before the entry is removed, but it is set to
			// null below, so after closeAd mAdView is always null.
			mAdView = mAdViewArray.get(adParam.getKey());
			mAdViewArray.remove(adParam.getKey());
			adParam.onClose();
		} else {
			AdParam.report(Base64DecryptUtils.decrypt(new byte[]{}, 20), AdParam.AdRequestKeys.CLOSE, adId);
		}

		// 移出广告
		AdManager.getManager().getContainer(HexDecryptUtils.decrypt(new byte[]{}, 165)).removeAllViews();
		mAdView = null;
	}

	private void openAd(final View adView, AdParam adParam, AdContainer container) {
		AppLogger.log(Base64DecryptUtils.decrypt(new byte[]{}, 128), Base64DecryptUtils.decrypt(new byte[]{}, 143) + (adParam != null ? adParam.getKey() : -1));

		// 移出广告
		AdManager.getManager().getContainer(HexDecryptUtils.decrypt(new byte[]{}, 113)).removeAllViews();
		// A caller container is used only when both adParam and container are non-null. Otherwise
		// mAdView is added full-screen, and any exception from addView, such as the view already
		// having a parent, is printed and swallowed.
		if (adParam != null && container != null) {
			container.addADView(adView, Base64DecryptUtils.decrypt(new byte[]{}, 210));
		} else if (mAdView != null) {
			try {
				AdManager.getManager().getContainer(Base64DecryptUtils.decrypt(new byte[]{}, 252)).addView(mAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			AppLogger.log(Base64DecryptUtils.decrypt(new byte[]{}, 57), Base64DecryptUtils.decrypt(new byte[]{}, 136));
		}
	}

	public void loadSplash(final String adId, final AdParam adParam, final AdContainer container) {
		if (isFirstTime) {
			AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 240), Base64DecryptUtils.decrypt(new byte[]{}, 250));
			isFirstTime = false;
			// Example: if init was 1200 ms ago, the fetch is posted with a delay of 1800 ms and
			// uses whatever activity is current when it runs. An elapsed time of 0 or less, or of
			// 3000 ms or more, fetches immediately.
			long elapsed = System.currentTimeMillis() - SdkManager.getInstance().getInitTime();
			// 首次加载时距初始化过近，则延迟拉取广告
			if (elapsed < 3000L && elapsed > 0L) {
				MainThreadPoster.postDelayed(new Runnable() {
					@Override
					public void run() {
						AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 80), HexDecryptUtils.decrypt(new byte[]{}, 87));
						fetchSplashAD(SdkManager.getInstance().getCurrentActivity(), adId, adParam, container);
					}
				}, 3000L - elapsed);
				return;
			}
		}
		fetchSplashAD(SdkManager.getInstance().getCurrentActivity(), adId, adParam, container);
	}

	/**
	 * onPause and onResume do nothing here.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void openSplash(AdParam adParam, AdContainer container) {
		// adParam must be non-null, since getKey is called on it directly. A view is found only
		// between onAdReady and closeAd for that key. Otherwise the listener gets onShowFailed.
		View adView = mAdViewArray.get(adParam.getKey());
		if (adView != null) {
			openAd(adView, adParam, container);
		} else {
			adParam.onShowFailed(HexDecryptUtils.decrypt(new byte[]{}, 41), Base64DecryptUtils.decrypt(new byte[]{}, 226), "", "");
		}
	}

	/**
	 * Does nothing; timed-out entries are cleared only through closeAd.
	 */
	public void clearTimeOutAd(AdParam adParam) {
	}
}
