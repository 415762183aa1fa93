/*
 * Turns a native ad load result from the vivo SDK into a NativeAdData and hands it to the AdParam
 * through onDataReady. The data's render type is chosen from the response's material mode and its
 * number of image URLs. Close and register callbacks are wired to the manager through the
 * package-private manager and adParam fields. Delivered data is then stored in the manager's
 * mNativeBeans under the param id. Show, click and no-ad events are forwarded to the AdParam as
 * reports.
 */
package ad.banner.loader;

import ad.core.base.AdManager;
import ad.core.base.AdParam;
import ad.nativead.view.NativeAdData;
import app.util.AppLogger;
import app.image.cache.ImageLoader;
import app.lifecycle.bootstrap.SdkManager;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;

import java.util.List;

public class AdLoadListener implements NativeAdListener {
	/**
	 * AdCloseCallback and AdRegisterCallback read this field to reach mNativeViews, mNativeBeans,
	 * closeMsg and registerView.
	 */
	final NativeAdManager manager;
	final AdParam adParam;

	public AdLoadListener(NativeAdManager manager, AdParam adParam) {
		this.manager = manager;
		this.adParam = adParam;
	}

	@Override
	public void onADLoaded(List<NativeResponse> list) {
		// Marked loaded before the list is checked, so a null or empty result still counts as a
		// load response before its failure is reported.
		adParam.markLoaded();
		if (list != null && list.size() > 0) {
			// Only the first response is used; any further entries in the list are ignored.
			NativeResponse nativeResponse = list.get(0);
			NativeAdData adData = new NativeAdData(AdManager.getManager().getApplication(), adParam);

			//        set logo drawable
			if (!TextUtils.isEmpty(nativeResponse.getAdMarkUrl())) {
				// The logo bitmap arrives asynchronously and may be set on adData after
				// onDataReady has already delivered it; a failed logo load is only logged.
				ImageLoader.getInstance().load2(AdManager.getManager().getApplication(), nativeResponse.getAdMarkUrl(), new ImageLoader.ImageListener() {
					@Override
					public void onBitmapLoaded(String url, Bitmap bitmap) {
						adData.setLogoBitmap(bitmap);
					}
					@Override
					public void onLoadFailed(String url, String errorMsg) {
						Log.e(HexDecryptUtils.decrypt(new byte[]{}, 252), HexDecryptUtils.decrypt(new byte[]{}, 106));
					}
				});
			}
			//        set icon url
			String iconUrl = nativeResponse.getIconUrl();
			if (iconUrl != null) {
				adData.setIconUrl(iconUrl);
			}
			adData.setData(nativeResponse);
			adData.setTitle(nativeResponse.getTitle());
			adData.setDesc(nativeResponse.getDesc());
			// Three constant button labels are used: one for a not-installed app, one for an
			// installed app, and one for every other status.
			int appStatus = nativeResponse.getAPPStatus();
			switch (appStatus) {
				case NativeResponse.APP_STATUS_NOT_INSTALLED:
					adData.setButtonText(Base64DecryptUtils.decrypt(new byte[]{}, 61));
					break;

				case NativeResponse.APP_STATUS_INSTALLED:
					adData.setButtonText(Base64DecryptUtils.decrypt(new byte[]{}, 103));
					break;

				default:
					adData.setButtonText(HexDecryptUtils.decrypt(new byte[]{}, 43));
					break;
			}


			// Attached before the branches below, so the close listener is set even when the
			// response is later reported empty or failed.
			adParam.setCloseListener(new AdCloseCallback(this));


			adData.setRegisterListener(new AdRegisterCallback(this, adData));
			// Material mode 1 needs at least one image URL: two or more URLs give one render type
			// and exactly one gives another. Example: 3 URLs picks the multi-URL type; an empty or
			// null list reports empty and returns without delivering or storing the data.
			int materialMode = nativeResponse.getMaterialMode();
			List<String> imageUrls = null;
			switch (materialMode) {
				case 1:
					imageUrls = nativeResponse.getImgUrl();
					if (imageUrls != null && imageUrls.size() > 0) {
						if (imageUrls.size() > 1) {
							adData.setRenderType(HexDecryptUtils.decrypt(new byte[]{}, 110));
						} else if (imageUrls.size() == 1) {
							adData.setRenderType(HexDecryptUtils.decrypt(new byte[]{}, 167));
						}
						adData.addImageUrls(imageUrls);
					} else {
						adParam.reportEmpty(HexDecryptUtils.decrypt(new byte[]{}, 49), HexDecryptUtils.decrypt(new byte[]{}, 76));
						return;
					}
					AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 224), HexDecryptUtils.decrypt(new byte[]{}, 143) + adParam.getId());
					adParam.onDataReady(adData);
					break;

				// Mode 4 is video. Image URLs are optional here, a NativeVideoView becomes the
				// media view, and each SDK video event is relayed to adData's media listener if
				// one is set when the event fires.
				case 4:
					imageUrls = nativeResponse.getImgUrl();
					if (nativeResponse.getImgUrl() != null && nativeResponse.getImgUrl().size() > 0 && nativeResponse.getImgUrl().get(0) != null) {
						adData.addImageUrls(imageUrls);
					}
					adData.setRenderType(Base64DecryptUtils.decrypt(new byte[]{}, 75));
					// Built with the application context, not an activity, so the view does not
					// hold a reference to an activity.
					NativeVideoView nativeVideoView = new NativeVideoView(SdkManager.getSharedInstance().getApplication());
					adData.setMediaView(nativeVideoView);
					nativeVideoView.setMediaListener(new MediaListener() {
						@Override
						public void onVideoCached() {
							AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 233), HexDecryptUtils.decrypt(new byte[]{}, 63));
						}

						@Override
						public void onVideoCompletion() {
							AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 60), HexDecryptUtils.decrypt(new byte[]{}, 118));
							if (adData.getMediaListener() != null) {
								adData.getMediaListener().onVideoAdComplete();
							}
						}

						@Override
						public void onVideoError(VivoAdError vivoAdError) {
							AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 57), HexDecryptUtils.decrypt(new byte[]{}, 143) + vivoAdError.getCode() + HexDecryptUtils.decrypt(new byte[]{}, 222) + vivoAdError.getMsg());
							if (adData.getMediaListener() != null) {
								adData.getMediaListener().onVideoError(vivoAdError.getCode(), vivoAdError.getMsg());
							}
						}

						@Override
						public void onVideoPause() {
							AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 210), Base64DecryptUtils.decrypt(new byte[]{}, 190));
							if (adData.getMediaListener() != null) {
								adData.getMediaListener().onVideoAdPaused();
							}
						}

						@Override
						public void onVideoPlay() {
							AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 161), Base64DecryptUtils.decrypt(new byte[]{}, 134));
							if (adData.getMediaListener() != null) {
								adData.getMediaListener().onVideoAdContinuePlay();
							}
						}

						@Override
						public void onVideoStart() {
							AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 223), Base64DecryptUtils.decrypt(new byte[]{}, 165));
							if (adData.getMediaListener() != null) {
								// A video start is reported as a load followed by a start, in that
								// order.
								adData.getMediaListener().onVideoLoad();
								adData.getMediaListener().onVideoAdStartPlay();
							}
						}
					});

					AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 244), HexDecryptUtils.decrypt(new byte[]{}, 211) + adParam.getId());
					adParam.onDataReady(adData);
					break;
				// For any other mode the ad type may set a render type first; when images exist,
				// their count overwrites it. With no usable first image, the load proceeds without
				// images only if the ad type equals a second constant; otherwise failure is
				// reported and the method returns.
				default:
					if (TextUtils.equals(adParam.getAdType(), HexDecryptUtils.decrypt(new byte[]{}, 200))) {
						adData.setRenderType(Base64DecryptUtils.decrypt(new byte[]{}, 189));
					}
					imageUrls = nativeResponse.getImgUrl();
					// A null first URL counts as having no images here, while mode 1 only checks
					// the list size.
					if (imageUrls != null && imageUrls.size() > 0 && imageUrls.get(0) != null) {
						if (imageUrls.size() > 1) {
							adData.setRenderType(Base64DecryptUtils.decrypt(new byte[]{}, 217));
						} else if (imageUrls.size() == 1) {
							adData.setRenderType(Base64DecryptUtils.decrypt(new byte[]{}, 41));
						}
						adData.addImageUrls(imageUrls);
					} else if (!TextUtils.equals(adParam.getAdType(), Base64DecryptUtils.decrypt(new byte[]{}, 37))) {
						AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 162), HexDecryptUtils.decrypt(new byte[]{}, 148));
						adParam.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 78), Base64DecryptUtils.decrypt(new byte[]{}, 64), "", "");
						return;
					}
					AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 196), Base64DecryptUtils.decrypt(new byte[]{}, 22) + adParam.getId());
					adParam.onDataReady(adData);
					break;
			}
			// Reached only when a branch delivered data; each early return above skips this store.
			manager.mNativeBeans.put(adParam.getId(), adData);

		} else {
			// A null or empty list reports a load failure, and no data is delivered.
			AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 168), HexDecryptUtils.decrypt(new byte[]{}, 114));
			adParam.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 26), Base64DecryptUtils.decrypt(new byte[]{}, 190), "", "");
		}
	}

	@Override
	public void onAdShow(NativeResponse response) {
		AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 148), HexDecryptUtils.decrypt(new byte[]{}, 26));
		adParam.reportShow();
	}

	@Override
	public void onClick(NativeResponse response) {
		AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 181), HexDecryptUtils.decrypt(new byte[]{}, 162));
		adParam.reportClick();
	}

	@Override
	public void onNoAD(AdError adError) {
		AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 209), Base64DecryptUtils.decrypt(new byte[]{}, 68) + adError.getErrorCode() + HexDecryptUtils.decrypt(new byte[]{}, 176) + adError.getErrorMsg());
		// The SDK error code is turned into a string by concatenating it with an empty string,
		// then passed along with the error message.
		adParam.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 235), "", "" + adError.getErrorCode(), adError.getErrorMsg());
	}
}
