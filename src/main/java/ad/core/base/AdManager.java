package ad.core.base;

import ad.nativead.view.AdData;
import adsdk.core.ad.param.ParamParser;
import adsdk.core.base.common.config.ModuleRegistry;
import adsdk.core.base.common.config.module.InAppUpdateManager;
import adsdk.core.base.common.config.module.LocationRegistry;
import adsdk.core.base.common.config.module.ReportLogger;
import app.core.registry.InstanceRegistry;
import app.util.AppLogger;
import app.util.AssetCache;
import app.util.MainThreadPoster;
import app.util.MainThreadRunner;
import app.lifecycle.bootstrap.SdkManager;
import app.report.api.ReportClient;
import app.core.device.AdConfigManager;
import app.settings.startup.QueryBuilder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.hgj.inapp.IInApp;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.jnibridge.yozljm;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class AdManager extends InstanceRegistry {
    public static final List<String> classNames = new ArrayList<>();
    private static final boolean assertionsDisabled = true;
    public ConcurrentHashMap<String, HashMap<String, FrameLayout>> containers = new ConcurrentHashMap<>();
    public Application application = null;
    public List<BaseAd> adSources = new ArrayList<>();
    public ConcurrentHashMap<Integer, AdParam> adParams = new ConcurrentHashMap<>();
    public int containerWidth = -1;
    public boolean flagEnabled = true;
    public int loadState = 1;
    public int displayMode = 0;
    public int savedWidth = -3;

    public AdManager() {
        new Handler(Looper.getMainLooper());
    }

    public static int displayModeOf(AdManager m) {
        return m.displayMode;
    }

    public static AdManager getManager() {
        return (AdManager) InstanceRegistry.getInstance(AdManager.class);
    }

    public void showAdView(View adView, String containerTag, AdParam adParam) {
        ViewGroup container = this.createContainer(containerTag, adParam);
        this.attachView(adView, containerTag, container);
    }

    public void hideContainers() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout container = getContainer(HexDecryptUtils.decrypt(new byte[]{}, 221));
                String log = Base64DecryptUtils.decrypt(new byte[]{}, 225) +
                        displayModeOf(AdManager.this);
                Log.i(HexDecryptUtils.decrypt(new byte[]{}, 223), log);
                if (container != null) {
                    if (displayModeOf(AdManager.this) != 1) {
                        container.setVisibility(View.INVISIBLE);
                    } else {
                        ViewGroup.LayoutParams params = container.getLayoutParams();
                        params.height = 1;
                        params.width = 1;
                        container.setLayoutParams(params);
                    }
                }
            }
        });
    }

    public void closeAd(String strAdParam) {
        final AdParam adParam = getAdParamFromMap(ParamParser.parse(strAdParam));
        if (adParam != null) {
            adParam.markClosed();
            TrackerManager.getInstance().onAdClosed(adParam);
        }
        final BaseAd source = adParam != null ? findAdSource(adParam.getSourceName()) : null;
        if (source != null) {
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String adType = adParam.getAdType();
                        if (adType.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 25))
                                || adType.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 30))) {
                            app.ad.nativeview.NativeAdManager.getInstance().removeNativeData(adParam.getId());
                        }
                        source.clearTimeOutAd(adParam);
                        AdManager.this.pruneAds();
                    } catch (Throwable e) {
                        AppLogger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 106), Base64DecryptUtils.decrypt(new byte[]{}, 42));
                    }
                }
            });
        }
    }

    public void showContainers() {
        if (this.loadState == 1) {
            return;
        }
        AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 163), HexDecryptUtils.decrypt(new byte[]{}, 238));
        this.loadState = 1;
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout firstContainer = getContainer(HexDecryptUtils.decrypt(new byte[]{}, 14));
                FrameLayout secondContainer = getContainer(HexDecryptUtils.decrypt(new byte[]{}, 127));
                if ((firstContainer == null || firstContainer.getChildCount() <= 0) &&
                        (secondContainer == null || secondContainer.getChildCount() <= 0)) {
                    FrameLayout thirdContainer = getContainer(Base64DecryptUtils.decrypt(new byte[]{}, 152));
                    FrameLayout fourthContainer = getContainer(HexDecryptUtils.decrypt(new byte[]{}, 36));
                    applyLayout(thirdContainer);
                    applyLayout(fourthContainer);
                    return;
                }
                hideAllAds();
            }
        });
    }

    public AdData createAdData(String str) {
        return createAdDataFromParams(str, 0, 0, 0, 0);
    }

    public final void scheduleRefresh(AdParam adParam) {
        if (adParam != null && (adParam.getPosition().equals(
                Base64DecryptUtils.decrypt(new byte[]{}, 31)) || adParam.getPosition().equals(
                Base64DecryptUtils.decrypt(new byte[]{}, 161)))) {
            MainThreadPoster.postDelayed(new Runnable() {
                @Override
                public void run() {
                    probeDevice();
                }
            }, 2000L);
        }
    }

    public void releaseAd(AdParam adParam) {
        if (adParam != null) {
            int adId = adParam.getId();
            if (this.adParams.containsKey(adId)) {
                this.adParams.remove(adId);
            }
            String adType = adParam.getAdType();
            if (adType.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 29))
                    || adType.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 156))) {
                app.ad.nativeview.NativeAdManager.getInstance().removeNativeData(adId);
            }
            adParam.release();
        }
    }

    public void loadAndShow(String strAdParam) {
        List<AdParam> adParams = AdManager.getManager().parseAdParams(strAdParam);
        AdParam adParam = null;
        if (adParams != null) {
            adParam = adParams.get(0);
            if (adParam != null && adParams.size() > 1) {
                adParam.putParam(HexDecryptUtils.decrypt(new byte[]{}, 212), strAdParam);
            }
        }
        HashMap<String, String> params = ParamParser.parse(strAdParam);
        if (adParam != null) {
            adParam.updateParams(params);
            synchronized (this) {
                final AdParam mAdParam = adParam;
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        AdManager.this.handleRequest(mAdParam, AdManager.this.createListener(mAdParam));
                    }
                });
            }
        }
    }

    public void setDisplayMode(int mode) {
        this.displayMode = mode;
    }

    public AdContainer createListener(final AdParam adParam) {
        return new AdContainerAdapter() {
            @Override
            public void addADView(View view, String container) {
                if (adParam != null && (
                        adParam.getAdType().equals(
                                Base64DecryptUtils.decrypt(new byte[]{}, 58)) ||
                                adParam.getAdType().equals(
                                        HexDecryptUtils.decrypt(new byte[]{}, 198)) ||
                                adParam.getPosition().equals(
                                        HexDecryptUtils.decrypt(new byte[]{}, 146)))) {

                    adParam.onViewAdded();
                }

                if (adParam.getStyle().equals(HexDecryptUtils.decrypt(new byte[]{}, 68)) ||
                        adParam.getStyle().equals(Base64DecryptUtils.decrypt(new byte[]{}, 201))
                ) {
                    if (adParam.useAlternateContainer()) {
                        AdManager.getManager().showAdView(view, Base64DecryptUtils.decrypt(new byte[]{}, 5), adParam);
                    } else {
                        AdManager.getManager().showAdView(view, container, adParam);
                    }
                } else if (adParam.getStyle().equals(
                        Base64DecryptUtils.decrypt(new byte[]{}, 88))) {
                    AdManager.getManager().attachToContainer(view, Base64DecryptUtils.decrypt(new byte[]{}, 132));
                } else if (adParam.getStyle().contains(
                        Base64DecryptUtils.decrypt(new byte[]{}, 54))) {
                    AdManager.getManager().attachToContainer(view, HexDecryptUtils.decrypt(new byte[]{}, 137));
                } else if (adParam.getStyle().contains(
                        Base64DecryptUtils.decrypt(new byte[]{}, 149))) {
                    view.setAlpha(0.0F);
                    AdManager.getManager().attachToContainer(view, Base64DecryptUtils.decrypt(new byte[]{}, 250));
                } else if (adParam.getPosition().equals(
                        Base64DecryptUtils.decrypt(new byte[]{}, 149)) && adParam.isSpecialPosition()) {
                    AdManager.getManager().attachToContainer(view, HexDecryptUtils.decrypt(new byte[]{}, 73));
                    AppLogger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 96), HexDecryptUtils.decrypt(new byte[]{}, 36));
                } else if (!adParam.getStyle().equals(
                        Base64DecryptUtils.decrypt(new byte[]{}, 190))) {
                    AdManager.getManager().attachToContainer(view, container);
                } else {
                    AdManager.getManager().attachToContainer(view, Base64DecryptUtils.decrypt(new byte[]{}, 134));
                }
            }

            @Override
            public Activity getActivity() {
                return AdManager.this.resolveActivity();
            }

            @Override
            public ViewGroup getParent() {
                return AdManager.this.getContainer(adParam.getPosition());
            }
        };
    }

    public FrameLayout getContainer(String tag) {
        Activity activity = resolveActivity();
        if (activity == null) {
            return null;
        }
        if (!tag.equals(HexDecryptUtils.decrypt(new byte[]{}, 89)) &&
                !tag.equals(Base64DecryptUtils.decrypt(new byte[]{}, 126)) ||
                activity instanceof IInApp
        ) {
            return obtainContainer(activity, tag);
        }
        return null;
    }

    public void setForceVisible(boolean flag) {
        flagEnabled = flag;
    }

    public final FrameLayout obtainContainer(Activity activity, String tag) {
        String activityHash = "" + activity.hashCode();
        HashMap<String, FrameLayout> tagContainers = containers.get(activityHash);
        if (tagContainers != null) {
            if (tagContainers.containsKey(tag)) {
                FrameLayout existingContainer = tagContainers.get(tag);
                if (existingContainer.getParent() != null) {
                    ((ViewGroup) existingContainer.getParent()).removeView(existingContainer);
                }
                activity.addContentView(existingContainer, existingContainer.getLayoutParams());
                return existingContainer;
            }
        } else {
            tagContainers = new HashMap<>();
            FrameLayout rootContainer = new FrameLayout(activity);
            rootContainer.setTag(HexDecryptUtils.decrypt(new byte[]{}, 197));
            activity.addContentView(rootContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tagContainers.put(HexDecryptUtils.decrypt(new byte[]{}, 97), rootContainer);

            FrameLayout anchorContainer = new FrameLayout(activity);
            FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            bottomParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            anchorContainer.setTag(Base64DecryptUtils.decrypt(new byte[]{}, 86));
            activity.addContentView(anchorContainer, bottomParams);
            tagContainers.put(Base64DecryptUtils.decrypt(new byte[]{}, 54), anchorContainer);
            tagContainers.put(Base64DecryptUtils.decrypt(new byte[]{}, 159), anchorContainer);

            FrameLayout placeholderContainer = new FrameLayout(activity);
            placeholderContainer.setTag(Base64DecryptUtils.decrypt(new byte[]{}, 4));
            WindowManager windowManager = (WindowManager) activity.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 145));
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            int shortSide = metrics.widthPixels;
            int longSide = metrics.heightPixels;
            if (shortSide >= longSide) {
                shortSide = metrics.heightPixels;
                longSide = metrics.widthPixels;
            }
            if ((float) shortSide / longSide > 0.8 || AdConfigManager.getInstance().getScreenMode() == 0) {
                containerWidth = longSide * 3 / 5;
            } else {
                containerWidth = -1;
            }
            String sizeInfo = Base64DecryptUtils.decrypt(new byte[]{}, 174) + containerWidth +
                    HexDecryptUtils.decrypt(new byte[]{}, 234) + metrics.heightPixels;
            AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 121), sizeInfo);

            FrameLayout.LayoutParams placeholderParams = new FrameLayout.LayoutParams(containerWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            placeholderParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            activity.addContentView(placeholderContainer, placeholderParams);
            tagContainers.put(Base64DecryptUtils.decrypt(new byte[]{}, 204), placeholderContainer);
            tagContainers.put(HexDecryptUtils.decrypt(new byte[]{}, 188), placeholderContainer);

            FrameLayout overlayContainer = new FrameLayout(activity);
            overlayContainer.setTag(HexDecryptUtils.decrypt(new byte[]{}, 51));
            FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(containerWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            overlayParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            overlayParams.bottomMargin = 100;
            activity.addContentView(overlayContainer, overlayParams);
            tagContainers.put(HexDecryptUtils.decrypt(new byte[]{}, 67), overlayContainer);

            FrameLayout fullScreenContainer = new FrameLayout(activity);
            FrameLayout maskContainer = new FrameLayout(activity);
            FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            fullScreenContainer.setTag(HexDecryptUtils.decrypt(new byte[]{}, 49));
            maskContainer.setTag(HexDecryptUtils.decrypt(new byte[]{}, 192));
            activity.addContentView(fullScreenContainer, fullScreenParams);
            activity.addContentView(maskContainer, fullScreenParams);
            tagContainers.put(Base64DecryptUtils.decrypt(new byte[]{}, 100), maskContainer);
            tagContainers.put(HexDecryptUtils.decrypt(new byte[]{}, 248), fullScreenContainer);
            tagContainers.put(Base64DecryptUtils.decrypt(new byte[]{}, 95), fullScreenContainer);

            FrameLayout overlay1 = new FrameLayout(activity);
            FrameLayout.LayoutParams overlay1Params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            overlay1.setTag(HexDecryptUtils.decrypt(new byte[]{}, 23));
            activity.addContentView(overlay1, overlay1Params);
            tagContainers.put(HexDecryptUtils.decrypt(new byte[]{}, 15), overlay1);

            FrameLayout overlay2 = new FrameLayout(activity);
            activity.addContentView(overlay2, new FrameLayout.LayoutParams(1, 1));
            tagContainers.put(Base64DecryptUtils.decrypt(new byte[]{}, 17), overlay2);

            FrameLayout overlay3 = new FrameLayout(activity);
            activity.addContentView(overlay3, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tagContainers.put(Base64DecryptUtils.decrypt(new byte[]{}, 255), overlay3);

            FrameLayout overlay4 = new FrameLayout(activity);
            activity.addContentView(overlay4, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tagContainers.put(HexDecryptUtils.decrypt(new byte[]{}, 67), overlay4);
            overlay4.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            FrameLayout overlay5 = new FrameLayout(activity);
            FrameLayout.LayoutParams overlay5Params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            overlay5.setTag(HexDecryptUtils.decrypt(new byte[]{}, 54));
            activity.addContentView(overlay5, overlay5Params);
            tagContainers.put(HexDecryptUtils.decrypt(new byte[]{}, 170), overlay5);
            tagContainers.put(Base64DecryptUtils.decrypt(new byte[]{}, 245), overlay5);

            containers.put(activityHash, tagContainers);
            if (tagContainers.get(tag) != null) {
                return tagContainers.get(tag);
            }
        }

        FrameLayout newContainer = new FrameLayout(activity);
        FrameLayout.LayoutParams defaultParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        newContainer.setTag(tag);
        activity.addContentView(newContainer, defaultParams);
        tagContainers.put(tag, newContainer);
        containers.put(activityHash, tagContainers);
        return newContainer;
    }

    public final void applyLayoutGravity(AdParam adParam) {
        String adType = adParam.getAdType();
        String position = adParam.getPosition();
        String logMsg = HexDecryptUtils.decrypt(new byte[]{}, 13) + adType + Base64DecryptUtils.decrypt(new byte[]{}, 58) + position + Base64DecryptUtils.decrypt(new byte[]{}, 36) + adParam.getOffset();
        AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 104), logMsg);
        if (TextUtils.equals(adType, Base64DecryptUtils.decrypt(new byte[]{}, 30)) || TextUtils.equals(adType, HexDecryptUtils.decrypt(new byte[]{}, 66)) || TextUtils.equals(position, HexDecryptUtils.decrypt(new byte[]{}, 164)) || TextUtils.equals(position, HexDecryptUtils.decrypt(new byte[]{}, 154))) {
            try {
                int offset = adParam.getOffset();
                FrameLayout container = getContainer(HexDecryptUtils.decrypt(new byte[]{}, 111));
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
                if (offset < 100) {
                    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                } else {
                    // Offsets of 100 and above align to the top, storing the remainder
                    offset -= 100;
                    String key = Base64DecryptUtils.decrypt(new byte[]{}, 59);
                    adParam.putParam(key, "" + offset);
                    params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                }
                container.setLayoutParams(params);
            } catch (Exception ex) {
                AppLogger.logException(HexDecryptUtils.decrypt(new byte[]{}, 232), HexDecryptUtils.decrypt(new byte[]{}, 142), ex);
            }
        }
    }

    public void noopEvent(String strAdParam) {
    }

    public void dismissByKey(String strAdParam) {
        final AdParam adParam = getAdParamFromMap(ParamParser.parse(strAdParam));
        if (adParam != null) {
            synchronized (this) {
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        AdManager.this.closeAdInternal(adParam);
                    }
                });
            }
        }
    }

    public boolean requestAd(final RemoteConfig config) {
        LocationRegistry locationRegistry = ModuleRegistry.locationRegistry;
        if (locationRegistry != null) {
            locationRegistry.reset();
        }
        ReportLogger reportLogger = ModuleRegistry.reportLogger;
        if (reportLogger != null) {
            reportLogger.report();
        }

        final BaseAd source = findAdSource(config.getSourceName());
        if (source != null) {
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    source.loadAdSource(config);
                }
            });
            return true;
        }
        return false;
    }

    public final void attachView(View view, String type, ViewGroup container) {
        if (container != null) {
            if (!HexDecryptUtils.decrypt(new byte[]{}, 16).equals(type)
                    && !HexDecryptUtils.decrypt(new byte[]{}, 243).equals(type)) {
                container.removeAllViews();
            }
            if (HexDecryptUtils.decrypt(new byte[]{}, 117).equals(type)
                    || Base64DecryptUtils.decrypt(new byte[]{}, 104).equals(type)) {
                try {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                    if (params == null) {
                        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.CENTER;
                    }
                    view.setLayoutParams(params);
                } catch (Exception e) {
                    String errorMsg = e.getMessage();
                    AppLogger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 67), errorMsg);
                }
            } else if (HexDecryptUtils.decrypt(new byte[]{}, 216).equals(type) || Base64DecryptUtils.decrypt(new byte[]{}, 222).equals(type)) {
                // Swallows clicks on the ad view
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            if (view.getParent() != null) {
                view = (View) view.getParent();
            }
            container.addView(view);
        }
    }

    public FrameLayout createContainer(String type, AdParam adParam) {
        Activity activity = SdkManager.getSharedInstance().getCurrentActivity();
        if (activity == null) {
            return null;
        }
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 129) +
                activity.getLocalClassName();
        AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 194), msg);
        if (adParam.getStyle().equals(Base64DecryptUtils.decrypt(new byte[]{}, 76)) ||
                adParam.getStyle().equals(Base64DecryptUtils.decrypt(new byte[]{}, 9))) {
            if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 51)) ||
                    type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 26))) {
                return null;
            }
            return obtainContainer(activity, type);
        }
        return null;
    }


    public final void loadPlugins() {
        for (String name : classNames) {
            loadPlugin(name);
        }
    }

    public void activityOnCreate(Activity activity) {
    }

    public void activityOnDestroy(Activity activity) {
        for (BaseAd adSource : adSources) {
            if (adSource != null) {
                adSource.onDestroy();
            }
        }
        String actHash = "" + activity.hashCode();
        if (containers.containsKey(actHash)) {
            containers.remove(actHash);
        }
    }

    public void activityOnPause(Activity activity) {
        for (BaseAd adSource : adSources) {
            if (adSource != null) {
                adSource.onPause();
            }
        }
    }

    public void activityOnResume(Activity activity) {
        AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 93),
                HexDecryptUtils.decrypt(new byte[]{}, 117));
        for (BaseAd adSource : adSources) {
            if (adSource != null) {
                adSource.onResume();
            }
        }
    }

    public void applicationAttachBaseContext(Application app, Context base) {
        application = app;
        parseClassNames();
        loadPlugins();
        if (adSources.size() > 0) {
            for (int i = 0; i < adSources.size(); i++) {
                adSources.get(i).applicationAttachBaseContext(app, base);
            }
        }
        InAppUpdateManager m = ModuleRegistry.updateManager;
        if (m != null) {
            m.start();
        }
        ParamParser.prepare();
    }

    public void applicationOnCreate(Application app) {
        application = app;
        if (adSources.size() > 0) {
            for (int i = 0; i < adSources.size(); i++) {
                adSources.get(i).applicationOnCreate(app);
            }
        }
    }

    public void parseClassNames() {
        classNames.clear();
        try {
            String adPackage = ReportClient.shared().queryValue(Base64DecryptUtils.decrypt(new byte[]{}, 192));
            List<String> list = AssetCache.listResources(application, adPackage);
            String tag = HexDecryptUtils.decrypt(new byte[]{}, 38);
            try {
                AppLogger.logDebug(tag, Base64DecryptUtils.decrypt(new byte[]{}, 36) + list.size());
                for (int i = 0; i < list.size(); i++) {
                    String xml = list.get(i);
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes()));
                    Element documentElement = document.getDocumentElement();
                    if (documentElement != null) {
                        String tagName = HexDecryptUtils.decrypt(new byte[]{}, 140);
                        Element node = (Element) documentElement.getElementsByTagName(tagName).item(0);
                        if (node != null && !classNames.contains(node.getTextContent())) {
                            classNames.add(node.getTextContent());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Application getApplication() {
        return application;
    }

    public boolean handleRequest(AdParam requestAdParam, final AdContainer listener) {
        final AdParam adParam;
        LocationRegistry locationRegistry = ModuleRegistry.locationRegistry;
        if (locationRegistry != null &&
                locationRegistry.isEnabled() && ModuleRegistry.locationRegistry.isBlocked(requestAdParam.getStyle()) &&
                !requestAdParam.isExempt()
        ) {
            requestAdParam.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 69), "");
            AppLogger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 53), Base64DecryptUtils.decrypt(new byte[]{}, 221));
            requestAdParam.onBlocked();
            return false;
        }
        if ((adParam = findAdParamById(requestAdParam.getId())) != null) {
            HashMap<String, String> args = adParam.getParams();
            if (!requestAdParam.getPosition()
                    .equals(HexDecryptUtils.decrypt(new byte[]{}, 202))) {
                QueryBuilder.buildQueryString(args);
            }
            adParam.merge(requestAdParam);

            final String adSourceName = adParam.getSourceName();
            if (adParams.size() > 30) {
                pruneAds();
            }
            String durationLog = Base64DecryptUtils.decrypt(new byte[]{}, 175) +
                    adParam.getDuration();
            AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 200), durationLog);
            scheduleRefresh(adParam);
            final BaseAd adSource = findAdSource(adSourceName);
            final String adType = adParam.getAdType();
            applyLayoutGravity(adParam);
            if (adSource == null) {
                adParam.reportError("", Base64DecryptUtils.decrypt(new byte[]{}, 215) + adSourceName);
                String adSourceLog = HexDecryptUtils.decrypt(new byte[]{}, 249) + adSourceName;
                AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 171), adSourceLog);
                app.ad.nativeview.NativeAdManager.getInstance().removeNativeData(adParam.getId());
                return false;
            }
            adParam.onOpenRequested();
            if (adType.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 20)) ||
                    adType.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 14))) {
                return app.ad.nativeview.NativeAdManager.getInstance().dispatchNativeAd(adParam, listener);
            } else {
                if (findAdDataFor(requestAdParam) != null) {
                    String currentType = adParam.getAdType();
                    if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 166), currentType)) {
                        return app.ad.nativeview.NativeAdManager.getInstance().dispatchNativeAd(adParam, listener);
                    }
                }
                adParam.onOpening();
                MainThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            adSource.openAD(adParam, listener);
                        } else {
                            adSource.openAD(adParam, AdManager.this.createListener(adParam));
                        }
                    }
                });
                return true;
            }
        }
        AppLogger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 251), HexDecryptUtils.decrypt(new byte[]{}, 52));
        return false;
    }

    public void clearKeyCache(String name) {
        app.ad.nativeview.NativeAdManager.getInstance().closeNativeAD(name);
    }

    public AdData findAdDataFor(AdParam adParam) {
        if (adParam != null) {
            String msg = HexDecryptUtils.decrypt(new byte[]{}, 135) + adParam.getId() +
                    HexDecryptUtils.decrypt(new byte[]{}, 188) + adParam.getAdType();
            AppLogger.logError(HexDecryptUtils.decrypt(new byte[]{}, 70), msg);
            AdData data = (AdData) app.ad.nativeview.NativeAdManager.getInstance().getNativeDataById(adParam.getId());
            if (data != null) {
                data.getADParam().syncFrom(adParam);
            }
            return data;
        } else {
            AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 6),
                    HexDecryptUtils.decrypt(new byte[]{}, 132));
        }
        return null;
    }


    // Invokes a method found by reflection; the result is ignored and {0, 0} is always returned
    public int[] probeDevice() {
        int[] result = new int[]{0, 0};
        try {
            Class<?> clazz = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 159));
            clazz.getDeclaredMethod(HexDecryptUtils.decrypt(new byte[]{}, 242)).invoke(clazz.newInstance());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable ignored) {
        }
        return result;
    }

    public void applyLayout(FrameLayout container) {
        if (container != null) {
            if (displayMode != 1) {
                if (displayMode == 2) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.width = savedWidth == -3 ? containerWidth : savedWidth;
                    savedWidth = -3;
                    container.setLayoutParams(params);
                }
                container.setVisibility(View.VISIBLE);
            } else {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
                String logMsg = HexDecryptUtils.decrypt(new byte[]{}, 86) + containerWidth +
                        Base64DecryptUtils.decrypt(new byte[]{}, 179) + params.width +
                        Base64DecryptUtils.decrypt(new byte[]{}, 245) + savedWidth;
                AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 91), logMsg);
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = savedWidth == -3 ? containerWidth : savedWidth;
                savedWidth = -3;
                container.setLayoutParams(params);
            }
        }
    }

    public void updateAdState(String strAdParam, boolean visible, int errorType) {
        AdParam adParam = findAdParamMap(ParamParser.parse(strAdParam), false);
        if (adParam != null) {
            if (visible) {
                adParam.onShowSuccess();
            } else {
                adParam.onShowFailed(errorType);
            }
        }
    }

    public void hideLayout(FrameLayout container, boolean forced) {
        if (forced || Utils.getHideSwitch() != 0) {
            if (container != null) {
                if (displayMode != 1) {
                    if (displayMode == 2) {
                        ViewGroup.LayoutParams params = container.getLayoutParams();
                        if (savedWidth == -3) {
                            savedWidth = params.width;
                        }
                        params.height = 1;
                        params.width = 1;
                        container.setLayoutParams(params);
                    }
                    container.setVisibility(View.GONE);
                } else {
                    ViewGroup.LayoutParams params = container.getLayoutParams();
                    if (savedWidth == -3) savedWidth = params.width;
                    params.height = 1;
                    params.width = 1;
                    container.setLayoutParams(params);
                }
            }
        } else {
            AppLogger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 10), Base64DecryptUtils.decrypt(new byte[]{}, 40));
        }
    }

    public void checkAd(String strAdParam) {
        final AdParam adParam = getAdParamFromMap(ParamParser.parse(strAdParam));
        if (adParam != null) {
            synchronized (this) {
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        String sourceName = adParam.getSourceName();
                        BaseAd source = findAdSource(sourceName);
                        if (source != null) {
                            source.checkAD(adParam);
                        } else {
                            String msg = HexDecryptUtils.decrypt(new byte[]{}, 181) +
                                    sourceName;
                            AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 3), msg);
                        }
                    }
                });
            }
        }
    }

    public void closeAdInternal(AdParam adParam) {
        String logMsg = Base64DecryptUtils.decrypt(new byte[]{}, 184) + adParam;
        AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 131), logMsg);
        AdParam adParamInternal = findAdParamById(adParam.getId());
        if (adParamInternal != null) {
            adParamInternal.merge(adParam);
            String adSourceName = adParamInternal.getSourceName();
            BaseAd adSource = findAdSource(adSourceName);
            String logMsg2 = Base64DecryptUtils.decrypt(new byte[]{}, 12) + adSourceName +
                    HexDecryptUtils.decrypt(new byte[]{}, 137) + adParam.getStyle() +
                    Base64DecryptUtils.decrypt(new byte[]{}, 170) + adParam.getAdType() +
                    Base64DecryptUtils.decrypt(new byte[]{}, 74) + adParam.getPosition();
            AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 250), logMsg2);
            if (!adParamInternal.getAdType().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 248)) &&
                    !TextUtils.equals(adParamInternal.getAdType(), Base64DecryptUtils.decrypt(new byte[]{}, 18)) &&
                    (!TextUtils.equals(adParamInternal.getAdType(), HexDecryptUtils.decrypt(new byte[]{}, 124)) ||
                            findAdDataFor(adParam) == null)
            ) {
                if (adSource == null) {
                    String msg = HexDecryptUtils.decrypt(new byte[]{}, 98) +
                            adSourceName;

                    AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 55), msg);

                } else {
                    adSource.closeAD(adParamInternal);
                }
                return;
            }
            app.ad.nativeview.NativeAdManager.getInstance().closeNativeAdById(adParamInternal.getId());
        }
    }


    public Activity resolveActivity() {
        Activity activity = SdkManager.getSharedInstance().getResumedActivity();
        if (activity != null) {
            AppLogger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 146), Base64DecryptUtils.decrypt(new byte[]{}, 214) + activity.getLocalClassName());
        }
        if (activity == null) {
            activity = TrackerManager.getInstance().getLastActivity();
        }
        return activity;
    }

    public void hideAllContainers(final boolean forced) {
        if (forced || Utils.getHideSwitch() != 0) {
            AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 92), Base64DecryptUtils.decrypt(new byte[]{}, 95));
            if (this.loadState == 0) return;
            AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 251), Base64DecryptUtils.decrypt(new byte[]{}, 131));
            this.loadState = 0;
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    FrameLayout firstContainer = getContainer(Base64DecryptUtils.decrypt(new byte[]{}, 97));
                    FrameLayout secondContainer = getContainer(HexDecryptUtils.decrypt(new byte[]{}, 193));
                    hideLayout(firstContainer, forced);
                    hideLayout(secondContainer, forced);
                }
            });
        } else {
            AppLogger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 231), HexDecryptUtils.decrypt(new byte[]{}, 143));
        }
    }

    public AdParam findAdParamById(int adId) {
        if (adId < 0) {
            return null;
        }
        return adParams.get(adId);
    }

    public void showPlaceholder() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout container = getContainer(HexDecryptUtils.decrypt(new byte[]{}, 131));
                if (container != null) {
                    if (displayModeOf(AdManager.this) != 1) {
                        container.setVisibility(View.VISIBLE);
                    } else {
                        ViewGroup.LayoutParams params = container.getLayoutParams();
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        container.setLayoutParams(params);
                    }
                    container.requestLayout();
                    if (container.getChildCount() > 0 && getLoadState() == 1) {
                        hideAllAds();
                    }
                }
            }
        });
    }

    public void pruneAds() {
        synchronized (this) {
            Iterator<Integer> iter = adParams.keySet().iterator();
            while (iter.hasNext()) {
                Integer adId = iter.next();
                AdParam adParam = adParams.get(adId);
                if (adParam != null) {
                    if (adParam.getState() == AdParam.STATE_FINISHED ||
                            adParam.getState() == AdParam.STATE_FAILED) {
                        adParam.release();
                        iter.remove();
                    }
                }
            }
        }
    }

    public void clearAdKey(String adKey) {
        clearKeyCache(adKey);
    }

    public void attachToContainer(View adView, String containerTag) {
        ViewGroup container = getContainer(containerTag);
        attachView(adView, containerTag, container);
    }

    public AdParam findAdParamByKey(String strAdParam) {
        if (TextUtils.isEmpty(strAdParam)) {
            return null;
        }

        HashMap<String, String> params = ParamParser.parse(strAdParam);
        return getAdParamFromMap(params);
    }

    public int getLoadState() {
        return loadState;
    }

    public final AdParam findAdParamMap(HashMap<String, String> params, boolean fill) {
        if (params == null) {
            return null;
        }
        String idStr = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 189));
        if (idStr == null) {
            return null;
        }
        AdParam adParam = adParams.get(Integer.parseInt(idStr));
        if (fill && adParam != null && params.size() > 5) {
            adParam.updateParams(params);
        }
        return adParam;
    }


    public void registerAd(String strAdParam) {
        final AdParam adParam = new AdParam();
        if (adParam.parse(strAdParam)) {
            synchronized (this) {
                adParams.put(adParam.getId(), adParam);
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        String adSourceName = adParam.getSourceName();
                        BaseAd adSource = findAdSource(adSourceName);
                        if (adSource != null) {
                            if (adParam.getAdType().equals(HexDecryptUtils.decrypt(new byte[]{}, 166)) ||
                                    adParam.getAdType().equals(Base64DecryptUtils.decrypt(new byte[]{}, 174)) ||
                                    adParam.getAdType().contains(Base64DecryptUtils.decrypt(new byte[]{}, 185)) ||
                                    adParam.getAdType().equals(Base64DecryptUtils.decrypt(new byte[]{}, 235))
                            ) {
                                adParam.setResultCallback(new AdParam.ResultCallback() {
                                    @Override
                                    public void onSuccess(AdData adData) {
                                        app.ad.nativeview.NativeAdManager.getInstance().putNativeData(adParam.getId(), adData);
                                        String logMsg = HexDecryptUtils.decrypt(new byte[]{}, 72) +
                                                adParam.getId();
                                        AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 142), logMsg);
                                    }

                                    @Override
                                    public void onFailure(String type, String errorMsg) {
                                        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 228) +
                                                adParam.getId();
                                        AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 74), msg);
                                    }
                                });
                            }
                            adParam.onLoadStarted();
                            adSource.loadAD(adParam);
                            EventTracker.getInstance().countRequest(adParam.getAdType());
                        } else {
                            adParam.onLoadError("", Base64DecryptUtils.decrypt(new byte[]{}, 71) +
                                    adSourceName);
                            String msg = HexDecryptUtils.decrypt(new byte[]{}, 10) +
                                    adSourceName;
                            AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 187), msg);
                        }
                    }
                });
            }
        }
    }

    public final void loadPlugin(String className) {
        if (className == null) return;
        ClassLoader classLoader = AdManager.class.getClassLoader();
        Class<?> sourceClass = null;
        try {
            if (!assertionsDisabled && classLoader == null) {
                throw new AssertionError();
            }
            sourceClass = classLoader.loadClass(className);
            if (BaseAd.class.isAssignableFrom(sourceClass)) {
                BaseAd source = (BaseAd) sourceClass.newInstance();
                if (source.init(resolveActivity())) {
                    adSources.add(source);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean openAdData(AdData requestAdData, AdContainer listener) {
        if (requestAdData != null && requestAdData.getADParam() != null) {
            try {
                AdParam requestAdParam = requestAdData.getADParam();
                AdParam adParam = findAdParamById(requestAdParam.getId());
                HashMap<String, String> args = adParam.getParams();
                if (!requestAdParam.getPosition().equals(
                        Base64DecryptUtils.decrypt(new byte[]{}, 214))) {
                    QueryBuilder.buildQueryString(args);
                }
                adParam.merge(requestAdParam);
                if (adParams.size() > 30) {
                    pruneAds();
                }
                String msg = Base64DecryptUtils.decrypt(new byte[]{}, 83) +
                        requestAdParam;
                AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 205), msg);
                scheduleRefresh(requestAdParam);
                return app.ad.nativeview.NativeAdManager.getInstance().openEmbeddedAd(requestAdData, listener);
            } catch (Exception e) {
            }
        }
        return false;
    }

    public void hideAllAds() {
        hideAllContainers(false);
    }

    public AdData createAdDataFromParams(String strAdParam, int adWidth, int adHeight, int isButton, int postId) {
        String url = yozljm.VYfvVMvHJeEGswlSMb(strAdParam, adWidth, adHeight, isButton, postId, 0);
        HashMap<String, String> params = ParamParser.parse(url);
        if (params.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 22))) {
            AdParam adParam = new AdParam(params);
            return findAdDataFor(adParam);
        } else {
            String msg = HexDecryptUtils.decrypt(new byte[]{}, 163) + strAdParam;
            AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 253), msg);
            return null;
        }
    }

    public boolean isAdAllowed(AdParam adParam) {
        return app.ad.nativeview.NativeAdManager.getInstance().canShow(adParam);
    }

    public List<AdParam> parseAdParams(String adKey) {
        if (TextUtils.isEmpty(adKey)) {
            return null;
        }
        String[] keys = adKey.split(Base64DecryptUtils.decrypt(new byte[]{}, 232));
        List<AdParam> list = new ArrayList<>();
        for (int i = 0; i < keys.length; i++) {
            HashMap<String, String> params = ParamParser.parse(keys[i]);
            AdParam adParam = getAdParamFromMap(params);
            list.add(adParam);
        }
        return list;
    }

    public int getAdStatus(int adId) {
        AdParam adParam = findAdParamById(adId);
        if (adParam != null) {
            return adParam.getStatus();
        }
        return 0;
    }

    public BaseAd findAdSource(String name) {
        for (BaseAd source : adSources) {
            if (source != null && source.getName().equalsIgnoreCase(name)) {
                return source;
            }
        }
        return null;
    }

    public final AdParam getAdParamFromMap(HashMap<String, String> params) {
        return findAdParamMap(params, true);
    }

    public void onStatusUpdate(String id, int status) {
    }

    public boolean isFlagEnabled() {
        return flagEnabled;
    }

    // An event about a known ad: its fields update the stored request, and the listeners hear of it.
    public void notifyAdEvent(AdParam adParam) {
        AdParam stored = adParam != null ? findAdParamById(adParam.getId()) : null;
        if (stored != null) {
            stored.merge(adParam);
            AdController.sharedInstance().notifyStatusUpdated(stored);
        }
    }

    // The display metrics of the shown activity, or of the application.
    public DisplayMetrics getDisplayInfo() {
        Activity activity = resolveActivity();
        Context context = activity != null ? activity : application;
        return context.getResources().getDisplayMetrics();
    }
}
