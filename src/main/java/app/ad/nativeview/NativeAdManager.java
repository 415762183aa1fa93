/*
 * Chooses, shows and closes native ad views for ads whose data the AdManager has loaded. Two
 * id-keyed maps hold the shared state: the loaded ad data and the view currently bound for each
 * ad. dispatchNativeAd resolves the data, picks a view class from the param's source type, type
 * and subtype, and defers show by 200 ms. show stores the view and binds it to a container or to a
 * listener made by AdManager. Each view gets a close listener that drops its map entries, while
 * showNatSplash also keeps the latest splash view in a field so that a newer splash closes the
 * older one.
 */
package app.ad.nativeview;

import app.ad.banner.BannerAdView;
import app.ad.banner.DualPanelAdView;
import app.ad.banner.GifAdView;
import app.ad.banner.JsonLayoutAdView;
import app.sdk.ad.nativead.banner.NativeTemplateAdView;
import app.ad.banner.NativeAdCardView;
import app.ad.banner.NativeAdView;
import app.ad.banner.NativeGifCardView;
import app.ad.banner.NativeInterstitialView;
import app.ad.banner.SplashAdView;
import app.ad.banner.WeightedBannerView;
import app.util.AppLogger;
import app.util.MainThreadPoster;
import app.lifecycle.bootstrap.SdkManager;
import ad.core.base.AdManager;
import ad.core.base.AdContainer;
import ad.core.base.AdParam;
import ad.nativead.view.AdData;
import ad.nativead.view.NativeAdData;
import ads.nativead.view.AdCloseListener;
import ads.nativead.view.NativeAdViewListener;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.landing.AdLandingActivity;

import java.util.List;

public class NativeAdManager {

    /**
     * Lazily created in getInstance; the synchronized accessor keeps concurrent first calls from
     * building two managers.
     */
    private static NativeAdManager instance;

    public static synchronized NativeAdManager getInstance() {
        if (instance == null) {
            instance = new NativeAdManager();
        }
        return instance;
    }

    // an ad can be shown when its data is loaded and no view shows it yet
    public boolean canShow(AdParam adParam) {
        return adParam != null && getNativeDataById(adParam.getId()) != null && getBaseNativeViewById(adParam.getId()) == null;
    }

    public String TAG = HexDecryptUtils.decrypt(new byte[]{}, 6);
    /**
     * Loaded ad data keyed by ad id; putNativeData keeps the first entry per id and ignores later
     * ones.
     */
    private SparseArray<AdData> nativeDataArray = new SparseArray();
    /**
     * View bound per ad id; an entry is added in show and removed by the close listener, so a
     * present entry means a bound view that has not closed yet.
     */
    private SparseArray<NativeAdViewListener> nativeViewArray = new SparseArray();

    /**
     * Maps type and subtype to a view class. For example, in the third branch subtype 5 gives
     * NativeInterstitialView, 6, 7 or 8 give GifAdView, and any other value gives the template
     * view. A type matching no branch returns null, and so does the branch that starts an
     * activity.
     */
    private NativeAdViewListener getMsgViewByOpentype(Context context, AdParam param, NativeAdData data) {
        String type = param.getType();
        int style = param.getSubType();
        Intent intent;
        NativeAdViewListener adBaseNativeView = null;
        if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 127))) {
            adBaseNativeView = new NativeGifCardView(context, data);
        } else if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 64))) {
            adBaseNativeView = new NativeAdView(context, data);
        } else if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 24))) {
                if (style == 5) {
                    adBaseNativeView = new NativeInterstitialView(context, data);
                } else if (style > 5 && style < 9) {
                    adBaseNativeView = new GifAdView(context, data);
                } else {
                    adBaseNativeView = new NativeTemplateAdView(context, data);
                }
        } else if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 178))) {

                switch (style) {
                    case 16:
                    case 17:
                    case 18:
                        adBaseNativeView = new BannerAdView(context, data);

                        break;
                    case 27:
                        String bannerViewId = param.getExtra(HexDecryptUtils.decrypt(new byte[]{}, 128));


                        // The extra is parsed into a list of params; exactly two of them, with a
                        // non-empty extra, select DualPanelAdView, which receives the raw extra
                        // string rather than the ad data.
                        List<AdParam> adParams = AdManager.getManager().parseAdParams(bannerViewId);

                        if (!TextUtils.isEmpty(bannerViewId) && adParams.size() == 2) {

                            adBaseNativeView = new DualPanelAdView(context, bannerViewId);
                        } else if (adParams != null && adParams.size() < 2) {

                            adBaseNativeView = new NativeAdCardView(context, data);
                        }
                        break;
                    default:
                        adBaseNativeView = new NativeAdCardView(context, data);
                }
        } else if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 129))) {
                adBaseNativeView = new SplashAdView(context, data);
        } else if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 130))) {
                // The ad id travels as an extra. FLAG_ACTIVITY_NEW_TASK is required because
                // dispatchNativeAd passes the Application context, not an Activity.
                intent = new Intent(context, AdLandingActivity.class);
                intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 77), param.getId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
        }
        return adBaseNativeView;
    }

    /**
     * 关闭嵌入式广告
     */
    public boolean closeEmbeddedAd(AdParam adParam) {
        // The stored param is refreshed from the incoming one before its view, if any, is closed;
        // nothing happens when AdManager knows no param with this id.
        AdParam localAdParam = AdManager.getManager().findAdParamById(adParam.getId());

        if (localAdParam != null) {
            localAdParam.updateFrom(adParam);

            NativeAdViewListener adBaseNativeView = this.nativeViewArray.get(adParam.getId());

            if (adBaseNativeView != null) {
                adBaseNativeView.close();
            }
        }

        return false;
    }


    /**
     * 根据广告位id关闭对应的原生广告
     */
    public void closeNativeAD(String cAdspaceId) {
        try {
            // Scans the loaded data for the first entry whose slot id matches and that has a bound
            // view. Matching entries without a view are skipped, so the search goes on, and only
            // the first shown ad is closed. Any exception, such as an entry without a param, is
            // logged and swallowed.
            for (int i = 0; i < this.nativeDataArray.size(); i++) {
                AdData nativeObject = this.nativeDataArray.valueAt(i);
                AdParam nativeParam = nativeObject.getADParam();
                AppLogger.logTag(Base64DecryptUtils.decrypt(new byte[]{}, 99), HexDecryptUtils.decrypt(new byte[]{}, 218) + nativeParam.getSlotId());
                if (TextUtils.equals(nativeParam.getSlotId(), cAdspaceId)) {

                    if (this.nativeViewArray.get(nativeParam.getId()) == null) continue;
                    AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 89), Base64DecryptUtils.decrypt(new byte[]{}, 35) + nativeParam.getId());

                    closeNativeAdById(nativeParam.getId());
                    return;
                }
            }
        } catch (Exception e) {
            AppLogger.logException(HexDecryptUtils.decrypt(new byte[]{}, 159), Base64DecryptUtils.decrypt(new byte[]{}, 56), e);
        }
    }

    public void closeNativeAdById(int id) {

        // Closing fires the listener set in show, which removes both the view entry and the data
        // entry for this id.
        NativeAdViewListener nativeView = getBaseNativeViewById(id);
        if (nativeView != null) {

            nativeView.close();
        }
    }

    /**
     * 投放原生广告
     *
     */
    public boolean dispatchNativeAd(final AdParam adParam, final AdContainer container) {

        AppLogger.logWarning(TAG, HexDecryptUtils.decrypt(new byte[]{}, 53) + adParam.getId());
        String showType = adParam.getSourceType();
        // Data is looked up through AdManager, not the local map, and a missing entry stops
        // dispatch with false before any view is built.
        AdData adData = AdManager.getManager().findAdDataFor(adParam);

        Application mContext = SdkManager.getSharedInstance().getApplication();

        NativeAdData data = (NativeAdData) adData;


        String adParamName = adParam.getName();
        if (adData == null) {
            AppLogger.logWarning(TAG, HexDecryptUtils.decrypt(new byte[]{}, 9));
            return false;
        }

        final NativeAdViewListener view;
        // The source type selects the path. The first and third values go through
        // getMsgViewByOpentype, the third only for one type and otherwise a weighted banner. The
        // second always builds a splash view. Any other value reports a failure and drops the
        // stored data.
        if (showType.equals(HexDecryptUtils.decrypt(new byte[]{}, 96))) {


                view = getMsgViewByOpentype(mContext, adParam, data);
                // A null view counts as success only when the type equals this constant; otherwise
                // it reaches the null check below and fails.
                if (view == null && HexDecryptUtils.decrypt(new byte[]{}, 197).equals(adParam.getType())) {

                    return true;
                }

        } else if (showType.equals(HexDecryptUtils.decrypt(new byte[]{}, 126))) {
            view = new SplashAdView(mContext, data);

        } else if (showType.equals(HexDecryptUtils.decrypt(new byte[]{}, 195))) {


                if (adParam.getType().equals(Base64DecryptUtils.decrypt(new byte[]{}, 98))) {
                    view = getMsgViewByOpentype(mContext, adParam, data);
                } else {

                    // Steps are reported before and after constructing the weighted banner, so the
                    // two markers bracket that construction.
                    adParam.reportStep(Base64DecryptUtils.decrypt(new byte[]{}, 151), adParam.getExtra(HexDecryptUtils.decrypt(new byte[]{}, 255)));
                    view = new WeightedBannerView(mContext, data);

                    adParam.reportStep(Base64DecryptUtils.decrypt(new byte[]{}, 235), HexDecryptUtils.decrypt(new byte[]{}, 243));
                }

        } else {
            adParam.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 46), Base64DecryptUtils.decrypt(new byte[]{}, 143) + adParamName); AppLogger.logWarning(TAG, HexDecryptUtils.decrypt(new byte[]{}, 28) + adParamName); removeNativeData(adParam.getId()); return false;
        }
        // Failure paths remove the data entry so the id can be stored again, since putNativeData
        // ignores ids already present.
        if (view == null) {
            adParam.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 56), Base64DecryptUtils.decrypt(new byte[]{}, 234));
            AppLogger.logWarning(TAG, HexDecryptUtils.decrypt(new byte[]{}, 195));
            removeNativeData(adParam.getId());
            return false;
        }

        // The view is bound 200 ms later through MainThreadPoster.postDelayed2. True therefore
        // means a view was built, not that it is shown, and getBaseNativeViewById stays null until
        // the runnable runs.
        MainThreadPoster.postDelayed2(new Runnable() {
            public void run() {
                show(adParam, container, view);
            }
        }, 200L);



        return true;
    }

    private NativeAdViewListener getMsgViewByOpentype(Context context, List<AdParam> adParams, List<NativeAdData> data) {
        NativeAdViewListener view = null;
        for (int i = 0; i < adParams.size(); i++) {
            if (!adParams.get(i).getType().equals(Base64DecryptUtils.decrypt(new byte[]{}, 216)))
                return null;
        }
        return view;
    }


    /**
     * 处理广告事件回调，action为1时触发点击
     *
     * @param entityId 广告标识id
     */
    public void eventCallBack(int entityId, int action, Object object) {

        // Only action 1 is handled, and only while a view is bound for the id; other actions
        // change nothing.
        NativeAdViewListener view = this.nativeViewArray.get(entityId);
        if (action == 1 && view != null) {

            view.onClick();
        }
    }

    public NativeAdViewListener getBaseNativeViewById(int id) {
        // putBaseNativeView never stores negative ids, so they return null without a lookup.
        return id >= 0 ? (NativeAdViewListener) this.nativeViewArray.get(id) : null;
    }

    public Object getNativeDataById(int id) {
        return id >= 0 ? this.nativeDataArray.get(id) : null;
    }

    /**
     * 打开
     *
     * @param netAdData 广告数据
     */
    public boolean openEmbeddedAd(AdData netAdData , AdContainer container) {

        // Bypasses dispatch and binds a JsonLayoutAdView at once. Any Throwable, such as a
        // ClassCastException when the data is not NativeAdData, is printed and yields false.
        try {

            show(netAdData.getADParam(), container, new JsonLayoutAdView(SdkManager.getSharedInstance().getApplication(),
                   (NativeAdData) netAdData));
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 展示广告视图
     */
    private void show(final AdParam adParam, AdContainer container, NativeAdViewListener view) {
        // The close listener cleans up by id: a real id loses its view and data entries, while id
        // -1 instead clears the splash field, because negative ids are never stored in the maps.
        view.setCloseListener(new AdCloseListener() {
            @Override
            public void onClose() {
                if (adParam.getId() != -1) {
                    NativeAdManager.this.removeBaseNativeView(adParam.getId());
                    NativeAdManager.this.removeNativeData(adParam.getId());
                } else {
                    NativeAdManager.this.nativeSplashView = null;
                }
            }
        });

        // Stored before binding, so canShow and eventCallBack see the view once it is bound; a
        // later show with the same id replaces the earlier entry.
        putBaseNativeView(adParam.getId(), view);

        // Without a container, the view is bound to a listener that AdManager creates for this
        // param.
        if (container != null) {
            view.onAdBound(container);
        } else {

            view.onAdBound(AdManager.getManager().createListener(adParam));
        }
    }

    public void putBaseNativeView(int id, NativeAdViewListener adBaseNativeView) {
        if (id >= 0) {
            this.nativeViewArray.put(id, adBaseNativeView);
        }
    }

    public void putNativeData(int id, Object data) {
        // First write wins: a second put for an id already present is ignored, and negative ids
        // are dropped.
        if (id >= 0 && this.nativeDataArray.get(id) == null) {
            AdData nativeObject = (AdData) data;
            this.nativeDataArray.put(id, nativeObject);
        }
    }

    public void removeBaseNativeView(int id) {
        if (id >= 0) {
            this.nativeViewArray.remove(id);
        }
    }

    public void removeNativeData(int id) {
        AppLogger.logTag(TAG, HexDecryptUtils.decrypt(new byte[]{}, 21));
        // Logs the map size before and after removal; an absent id is only logged and changes
        // nothing.
        if (this.nativeDataArray.get(id) != null) {

            AppLogger.logTag(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 9) + id + Base64DecryptUtils.decrypt(new byte[]{}, 73) + this.nativeDataArray.size());
            this.nativeDataArray.remove(id);

            AppLogger.logTag(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 178) + this.nativeDataArray.size());
        } else {
            AppLogger.logTag(TAG, HexDecryptUtils.decrypt(new byte[]{}, 64) + id);
        }
    }

    /**
     * Latest splash view from showNatSplash; its close listener clears this field only when the
     * splash ad id is -1.
     */
    private SplashAdView nativeSplashView;

    /**
     * 展示原生开屏广告
     *
     * @param adData 广告数据
     */
    public void showNatSplash(AdData adData) {
        // Closes any previous splash first, so at most one splash view is tracked. The splash is
        // always bound to an AdManager listener, never to a container.
        if (this.nativeSplashView != null) this.nativeSplashView.close();
        AdParam adParam = adData.getADParam();


        this.nativeSplashView = new SplashAdView(SdkManager.getSharedInstance().getApplication(), (NativeAdData) adData);
        show(adParam, AdManager.getManager().createListener(adParam), this.nativeSplashView);
    }
}
