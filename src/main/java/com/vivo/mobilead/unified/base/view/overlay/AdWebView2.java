/*
 * A WebView that shows an ad's H5 page in one of two modes, interactive or smartH5, picked by
 * flags that must be set before loadAd. loadAd stores the ad model, position id, back-url info and
 * click and source types in fields. setupWebView then registers the JS bridge for the chosen mode
 * and a web client that forwards page-loaded and error events to the WebCallback, and loadAd loads
 * the page. Interactive mode pushes visibility and mute state into the page as script URLs and,
 * while resumed, ticks the callback through a main-thread Handler. In smartH5 mode, JsBridge lets
 * the page read button text and start downloads, which flow through handleDownloadClick and
 * reportDownloadEvent.
 */
package com.vivo.mobilead.unified.base.view.overlay;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdInteractInfo;
import com.vivo.ad.model.AdPackageInfo;
import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.mobilead.net.RequestParams;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.model.ApiConstants;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.nnative.viewcallback.S5View;
import com.vivo.mobilead.parser.ResponseParser;
import com.vivo.mobilead.unified.base.view.adlabel.AdJsBridge;
import com.vivo.mobilead.util.AdClickUtils;
import com.vivo.mobilead.util.AdDownloadUtils;
import com.vivo.mobilead.util.AdEventTracker;
import com.vivo.mobilead.util.AdInfoUtils;
import com.vivo.mobilead.util.AdStatReporter;
import com.vivo.mobilead.util.AppUtils;
import com.vivo.mobilead.util.ClickResult;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.JsScriptUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.event.AdExposureReporter;
import com.vivo.mobilead.util.event.BroadcastEvent;
import com.vivo.mobilead.util.event.EventListener;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.web.AdWebViewClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5 广告使用的 webview，支持交互 H5 与 smartH5 两种模式
 */
public class AdWebView2 extends CommonWebView implements IView, S5View {
    private Context context;
    /**
     * Passed as-is to AdDownloadUtils.startDirectDownload; defaults to 1 unless setFrom is called.
     */
    private int from = 1;
    /**
     * Seeded from the view's visibility at construction, then overwritten by the window-focus
     * listener; isViewable requires both this flag and VISIBLE.
     */
    private boolean visible;
    /**
     * Bound to the main looper, so resumeTask runs on the UI thread; every
     * removeCallbacksAndMessages(null) here drops all pending work, including the tick chain, and
     * destroy sets it to null.
     */
    private Handler handler;
    /**
     * Shared by both JsBridge download methods and reportDownloadEvent: each download call resets
     * it to -1, stores the outcome, and the report reads it back from this field.
     */
    private int downloadState;
    private String posId;
    private BackUrlInfo backUrlInfo;
    private AdModel adModel;
    /**
     * With neither setter called, smartH5 mode is used; if both flags are true, interactive wins
     * in setupWebView and loadAd because it is checked first.
     */
    private boolean smartH5 = true;
    private boolean interactive = false;
    private int clickType;
    private int sourceType;
    private WebCallback webCallback;
    private String tagText = HexDecryptUtils.decrypt(new byte[]{}, 73);
    private String dataTag = Base64DecryptUtils.decrypt(new byte[]{}, 87);
    private String extraTag = Base64DecryptUtils.decrypt(new byte[]{}, 7);
    /**
     * Exposed to the page as a JS interface only in smartH5 mode; setPreloadFlag forwards steps to
     * it only in that mode.
     */
    private InstallTask preloader = new InstallTask();

    public AdWebView2(Context context) {
        this(context, null);
    }

    public AdWebView2(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AdWebView2(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.visible = getVisibility() == View.VISIBLE;
        this.handler = new Handler(Looper.getMainLooper());
        this.context = context;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    /**
     * Must be called before loadAd, because setupWebView and loadAd read this flag to choose the
     * bridge and the page to load.
     */
    public void setInteract(boolean interactive) {
        this.interactive = interactive;
    }
    /**
     * Does nothing outside interactive mode; builds a two-key JSON message, wraps it between a
     * script prefix and suffix, and hands it to loadUrl so the page receives it. If a put throws,
     * the trace is printed and whatever was already added is still sent.
     */
    public void setMute(boolean mute) {
        if(!interactive) return;
        JSONObject object = new JSONObject();
        try {
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 8), Base64DecryptUtils.decrypt(new byte[]{}, 100));
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 111), mute);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String msgBody = object.toString();
        String script = HexDecryptUtils.decrypt(new byte[]{}, 242) + msgBody +  HexDecryptUtils.decrypt(new byte[]{}, 102);
        loadUrl(script);
    }

    public void setSmartH5(boolean smartH5) {
        this.smartH5 = smartH5;
    }

    public void setPreloadFlag(int step) {
        if (smartH5) {
            preloader.setStep(step);
        }
    }

    /**
     * The local sourceType shadows the field and falls back to 1 when the model or its item is
     * missing; it feeds only the JsBridge. If neither mode flag is set, no JS interface is added.
     */
    private void setupWebView(Context context, final AdModel adModel) {
        // On API levels 11 through 18, three named interfaces are removed before this view's own
        // bridges are added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            removeJavascriptInterface(HexDecryptUtils.decrypt(new byte[]{}, 58));
            removeJavascriptInterface(Base64DecryptUtils.decrypt(new byte[]{}, 6));
            removeJavascriptInterface(HexDecryptUtils.decrypt(new byte[]{}, 251));
        }

        int sourceType = 1;
        if (adModel != null && adModel.getAdItem() != null) {
            sourceType = adModel.getAdItem().getSourceType();
        }

        if (interactive) {
            // 交互 H5 的 jsBridge
            addJavascriptInterface(adJsBridge, HexDecryptUtils.decrypt(new byte[]{}, 35));
        } else if (smartH5) {
            // smartH5 的 jsBridge
            addJavascriptInterface(new JsBridge(this, sourceType), Base64DecryptUtils.decrypt(new byte[]{}, 249));
            addJavascriptInterface(preloader, HexDecryptUtils.decrypt(new byte[]{}, 13));
        }

        setWebChromeClient(new HtmlWebChromeClient(context));
        // The listener starts no download; it only reports an event, passing 0 when isClick() is
        // true and 1 otherwise.
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                ReportUtil.reportEvent(adModel, posId, isClick() ? 0 : 1);
            }
        });
        setWebViewClient(new AdWebViewClient(context, this, this, false, false, adModel) {
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                // Once the page is first drawn in smartH5 mode, a script built from the ad item's
                // picture URL and description is injected; nothing is injected when the model or
                // item is null.
                if (smartH5 && adModel != null && adModel.getAdItem() != null) {
                    String picUrl = adModel.getAdItem().getPicUrl();
                    String picDesc = adModel.getAdItem().getPicDesc();
                    String script = JsScriptUtils.buildJsScript(context,  picUrl, picDesc);
                    view.evaluateJavascript(script, null);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The base client runs first, then the callback gets the URL.
                super.onPageFinished(view, url);
                if (webCallback != null) {
                    webCallback.onPageLoaded(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (webCallback != null) {
                    webCallback.onLoadError();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The base client decides how the SSL handler is resolved; the callback is told of
                // a load error in every case.
                super.onReceivedSslError(view, handler, error);
                if (webCallback != null) {
                    webCallback.onLoadError();
                }
            }
        });
    }

    /**
     * adInfoModel must be non-null, since getWebInfo and getH5Url are called on it without a
     * check. setupWebView runs on every call, so calling loadAd again registers the clients and
     * bridges again.
     */
    public void loadAd(AdModel adInfoModel, String posId, BackUrlInfo backUrlInfo, int clickType, int sourceType) {
        this.adModel = adInfoModel;
        this.backUrlInfo = backUrlInfo;
        this.posId = posId;
        this.sourceType = sourceType;
        this.clickType = clickType;

        setupWebView(getContext(), adInfoModel);
            if(interactive) {
                if (adInfoModel.getWebInfo()!=null && !TextUtils.isEmpty(adInfoModel.getWebInfo().getUrl())) {
                    loadUrl(adInfoModel.getWebInfo().getUrl());
                    // Right after loading, pause clears pending handler work and tells the page it
                    // is hidden, then mute is sent as false; the page stays paused until resume is
                    // called.
                    pause();
                    setMute(false);
                }
            } else if (smartH5) {
                String url = adInfoModel.getH5Url();
                if (!TextUtils.isEmpty(url)) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    // Portrait and landscape each put a different key and value pair, which
                    // RequestParams.replaceParams then applies to the URL.
                    if (DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
                        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 251), Base64DecryptUtils.decrypt(new byte[]{}, 108));
                    } else {
                        params.put(HexDecryptUtils.decrypt(new byte[]{}, 127), HexDecryptUtils.decrypt(new byte[]{}, 55));
                    }
                    url = RequestParams.replaceParams(url, params);
                }
                // An empty URL skips loading. Otherwise the order is fixed: preload step 1, then
                // the placeholder page, then the real URL.
                if (!TextUtils.isEmpty(url)) {
                    setPreloadFlag(1);
                    loadPlaceholder();
                    loadUrl(url);
                }
            }
    }

    /**
     * Loads a fixed placeholder URL, and only in smartH5 mode.
     */
    public void loadPlaceholder() {
        if (smartH5) {
            loadUrl(HexDecryptUtils.decrypt(new byte[]{}, 14));
        }
    }

    /**
     * Clears all pending tasks before posting, so repeated resume calls leave one tick chain
     * instead of stacking several; the first tick fires after 1000 ms, but the page is told it is
     * shown right away.
     */
    public void resume() {
        if (interactive) {
            if (null != handler) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(resumeTask, 1000);
            }
            sendInteractState(true);
        }
    }

    /**
     * Clearing the handler stops the resumeTask chain; the page is then told it is hidden. Both
     * steps happen only in interactive mode.
     */
    public void pause() {
        if (interactive) {
            if (null != handler) {
                handler.removeCallbacksAndMessages(null);
            }
            sendInteractState(false);
        }
    }

    /**
     * Uses the same script-wrapping pattern as setMute, with a boolean show field; a no-op outside
     * interactive mode.
     */
    public void sendInteractState(boolean show) {
        if (!interactive) return;
        JSONObject object = new JSONObject();
        try {
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 123), Base64DecryptUtils.decrypt(new byte[]{}, 130));
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 230), show);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String msgBody = object.toString();
        String script = HexDecryptUtils.decrypt(new byte[]{}, 87) + msgBody +  HexDecryptUtils.decrypt(new byte[]{}, 59);
        loadUrl(script);
    }

    // 每隔 1 秒回调一次，直到 handler 被清空
    private SafeRunnable resumeTask = new SafeRunnable() {
        // Each run reschedules itself, so the chain ends only when the handler's queue is cleared
        // by pause, resume or destroy, or when destroy nulls the handler.
        @Override
        public void safelyRun() {
            if (null != webCallback) {
                webCallback.onResumedTick();
            }
            if (null != handler) {
                handler.postDelayed(resumeTask, 1000);
            }
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.addOnWindowFocusChangeListener(windowFocusListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterFocusListener();
    }

    @Override
    public void destroy() {
        // Removes three named JS interfaces, detaches from any parent ViewGroup, and removes the
        // focus listener. Nulling the handler makes later resume and pause calls skip scheduling
        // and stops resumeTask from rescheduling.
        removeJavascriptInterface(HexDecryptUtils.decrypt(new byte[]{}, 75));
        removeJavascriptInterface(Base64DecryptUtils.decrypt(new byte[]{}, 184));
        removeJavascriptInterface(HexDecryptUtils.decrypt(new byte[]{}, 14));
        if ((getParent() instanceof ViewGroup)) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        unregisterFocusListener();
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.destroy();
    }

    private void unregisterFocusListener() {
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.removeOnWindowFocusChangeListener(windowFocusListener);
        }
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    /**
     * The IView measure and layout methods delegate straight to the View's own measure, onMeasure,
     * layout and onLayout.
     */
    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        this.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public void comLayout(int left, int top, int right, int bottom) {
        this.layout(left, top, right, bottom);
    }

    @Override
    public void onComLayout(boolean changed, int left, int top, int right, int bottom) {
        this.onLayout(changed, left, top, right, bottom);
    }

    public void setWebCallback(final WebCallback webCallback) {
        this.webCallback = webCallback;
    }

    public final class JsBridge {
        private CommonWebView webView;
        private int sourceType;

        public JsBridge(CommonWebView webView, int sourceType) {
            this.webView = webView;
            this.sourceType = sourceType;
        }

        @JavascriptInterface
        public String getDownloadBtnStr() {
            try {
                // Any exception is logged and reported to the page as an empty string.
                return AdInfoUtils.getDownloadText(context, adModel);
            } catch (Exception e) {
                VOpenLog.w(Base64DecryptUtils.decrypt(new byte[]{}, 250), Base64DecryptUtils.decrypt(new byte[]{}, 98) + e.getMessage());
            }
            return "";
        }

        @JavascriptInterface
        public void streamDownloadApp() {
            // A click that ClickValidator rejects for this view ends the call before any
            // registration, download or report.
            if (!ClickValidator.isValidClick(sourceType, webView)) {
                return;
            }

            // Registers intentCallback so later broadcast events for this ad reach
            // AdExposureReporter.
            AdExposureReporter.register(adModel, intentCallback);

            downloadState = -1;
            boolean isInstalled = AppUtils.isInstalled(adModel);
            AdItem adItem = new AdItem();
            adItem.setPosId(posId).setSourceType(AdWebView2.this.sourceType).setClickType(clickType).setView(AdWebView2.this);
            // Direct-download ads go to startDirectDownload, whose return becomes the state;
            // otherwise the locally checked install flag is set and handleDownloadClick decides.
            // The from-type is fixed at 2 here.
            if(AdDownloadUtils.isDirectDownload(adModel)) {
                downloadState = AdDownloadUtils.startDirectDownload(context, adModel, from, adItem);
            }else {
                adItem.setInstalled(isInstalled);
                downloadState = handleDownloadClick(adItem);
            }
            adItem.setDownloadState(downloadState).setResultType(-1).setFromType(2).setActionType(ApiConstants.AdActionType.DOWNLOAD);
            reportDownloadEvent(adItem, Base64DecryptUtils.decrypt(new byte[]{}, 252));
        }

        @JavascriptInterface
        public void streamDownloadApp(int resultType, boolean isInstalled) {
            if (!ClickValidator.isValidClick(sourceType, webView)) {
                return;
            }

            AdExposureReporter.register(adModel, intentCallback);

            downloadState = -1;
            AdItem adItem = new AdItem();
            adItem.setPosId(posId).setSourceType(AdWebView2.this.sourceType).setClickType(clickType).setView(AdWebView2.this);
            if(AdDownloadUtils.isDirectDownload(adModel)) {
               downloadState = AdDownloadUtils.startDirectDownload(context, adModel, from, adItem);
            }else {
                adItem.setInstalled(isInstalled);
                downloadState = handleDownloadClick(adItem);
            }
            adItem.setDownloadState(downloadState).setActionType(ApiConstants.AdActionType.DOWNLOAD).setResultType(-1).setFromType(resultType);
            reportDownloadEvent(adItem, Base64DecryptUtils.decrypt(new byte[]{}, 216));
        }
    }

    /**
     * 处理下载点击
     *
     * @param item AdItem
     * @return 点击处理结果
     */
    private int handleDownloadClick(AdItem item) {
        // Returns 1 when a click or app launch succeeded, 2 when it fell back to
        // AdClickUtils.handleClick, and -1 when neither path applies. adModel must be non-null.
        AdPackageInfo packageInfo = adModel.getPackageInfo();
        AdInteractInfo interactInfo = adModel.getInteractInfo();
        String adId = adModel.getAdId();
        item.setPosId(posId).setClickType(clickType);

        // type == 1 时，直接执行点击
        if (null != interactInfo && 1 == interactInfo.getType()) {
            ClickResult result = AdClickUtils.performClick(context, adModel, backUrlInfo, clickType);
            if (result.success) {
                ReportUtil.reportAction(adModel, 0, 0, "", posId, -1, -1, adId);
                return 1;
            } else {
                AdClickUtils.handleClick(getContext(), adModel, item);
                ReportUtil.reportAction(adModel, 1, result.code, result.message, posId, -1, -1, adId);
                return 2;
            }
        }
        // An installed package is opened directly and reported with the click type; otherwise the
        // generic click handling runs.
        if(packageInfo != null) {
            if (AdClickUtils.isAppAvailable(getContext(), packageInfo.getPackageName())) {
                AdStatReporter.report(adModel, HexDecryptUtils.decrypt(new byte[]{}, 167), String.valueOf(clickType));
                AdClickUtils.openApp(getContext(), packageInfo.getPackageName(), adModel, posId, String.valueOf(sourceType), String.valueOf(clickType));
                return 1;
            } else {
                AdClickUtils.handleClick(getContext(), adModel, item);
                return 2;
            }
        }

        // Reached only when the interact type is not 1 and there is no package info, so nothing is
        // clicked or reported.
        return -1;
    }

    /**
     * 上报下载状态
     */
    private void reportDownloadEvent(AdItem item, String scene) {
        // No-op without a model. An exposure is tracked with -999 in every coordinate slot and the
        // item's extra info, then the item's coordinates are set to -999, its state is taken from
        // the downloadState field, and its click type is forced to 1 whatever the clickType field
        // holds.
        if (adModel == null) return;
        AdEventTracker.track(adModel, ApiConstants.EventType.EXPOSURE, -999, -999, -999, -999, -999, -999, -999, -999, posId, item.extraInfo);
        item.setDownX(-999)
                .setDownY(-999)
                .setUpX(-999)
                .setUpY(-999)
                .setDownloadState(downloadState)
                .setPosId(posId)
                .setAdId(adModel.getAdId())
                .setClickType(1);

        ReportUtil.reportAction(adModel, AdInfoUtils.getReportType(context, adModel), item, String.valueOf(ResponseParser.ResultCode.SUCCESS), false, scene);
    }

    /**
     * Bridge registered only in interactive mode; it reports results through webCallback instead
     * of reportDownloadEvent.
     */
    private AdJsBridge adJsBridge = new AdJsBridge() {
        @JavascriptInterface
        public void downloadApp() {
            // Install state is read before the download starts, so the callback gets the state
            // from before the click.
            boolean isInstalled = AppUtils.isInstalled(adModel);
            AdItem adItem = new AdItem();
            adItem.setFlag(false).setPosId(posId).setAdId(adModel.getAdId()).setBackUrlInfo(backUrlInfo).setClickType(clickType).setSourceType(sourceType).setView(AdWebView2.this);
            int downloadState = AdDownloadUtils.startDownload(getContext(), adModel, adItem);
            if (webCallback != null) {
                webCallback.onDownloadResult(downloadState, isInstalled, ApiConstants.AdActionType.DOWNLOAD);
            }
        }

        @JavascriptInterface
        public Boolean isViewable() {
            // True only when the view is VISIBLE and its window last reported focus.
            return getVisibility() == VISIBLE && visible;
        }

        @JavascriptInterface
        public void reportAdEvent(String eventType, String extraData) {
            ReportUtil.reportEvent(adModel, eventType, extraData);
        }
    };

    /**
     * Keeps visible in step with window focus while the view is attached.
     */
    private ViewTreeObserver.OnWindowFocusChangeListener windowFocusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
        @Override
        public void onWindowFocusChanged(boolean hasWindowFocus) {
            visible = hasWindowFocus;
        }
    };
    /**
     * Forwards broadcast events to AdExposureReporter only when the view's context is an Activity;
     * other events are dropped.
     */
    private EventListener intentCallback = new EventListener() {
        @Override
        public void onEvent(BroadcastEvent event) {
            Context context = getContext();
            if (context instanceof Activity) {
                AdExposureReporter.reportBroadcast(event, adModel, (Activity) context);
            }
        }
    };
}
