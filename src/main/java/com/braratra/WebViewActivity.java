/*
 * Hosts a WebView that shows either a local HTML page picked by the launching intent's page-type
 * extra or a URL from another extra, and reports outcomes to the caller through activity results.
 * onCreate sets up the views, WebView settings, zoom and text size, then loads content; the
 * clients, download listener and JS bridge are attached only when no local HTML was found.
 * PageClient and ChromeClient share loadingView, errorLayout and loadError with the retry listener
 * to drive the loading overlay and error screen. A file-chooser request stores its callback in
 * filePathCallback, which onActivityResult completes and then clears. JsBridge lets page scripts
 * set result code 2 or 3, go back, or open a link in another app.
 */
package com.braratra;

import app.lifecycle.bootstrap.SdkManager;
import app.sdk.lib.base.model.DownloadInfo;
import app.download.DownloadManager2;
import app.util.AppLogger;
import app.util.AssetCache;
import app.util.TextCodec;
import app.util.TranslationStore;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yysg.bbgjj.vivo.R;

import java.math.BigDecimal;
import java.util.List;

/**
 * WebViewActivity — hosts an in-app WebView.
 *
 * Capabilities:
 *   - Loads either a local HTML page from {@link AssetCache} or the URL passed
 *     in the launching intent.
 *   - Bridges JS to the host: giveReward(), goback(), openWeb(), jumpTo().
 *   - Routes file selection, JS dialogs, and downloads through the WebView
 *     clients.
 *   - Manages a small set of state slots (loading overlay, error layout and
 *     its retry view, ValueCallback for file chooser, progress and error flag).
 */

public class WebViewActivity extends Activity {
    /**
     * Set in onCreate and reused by the retry listener and the error callbacks, which load
     * follow-up URLs into it.
     */
    public WebView webView;

    /**
     * Loading overlay: hidden at once for local HTML, shown by onPageStarted and by retry, hidden
     * when a page finishes or a main-frame error arrives; every use is null-checked.
     */
    public View loadingView = null;
    /**
     * Error screen: hidden at start, on each page start and on each intercepted navigation; shown
     * by the error callbacks and again by onPageFinished while loadError is 1.
     */
    public RelativeLayout errorLayout;
    /**
     * Pending callback from ChromeClient.onShowFileChooser; onActivityResult hands it a value on
     * an OK or cancel result and then sets it back to null.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Tapping it fades itself in and reloads the intent URL, when one was given.
     */
    public TextView retryView;
    /**
     * Latest value passed to onProgressChanged, which WebChromeClient reports in the range 0 to
     * 100.
     */
    public int progress;

    /**
     * Either 0 or 1; the error callbacks set 1 so a later onPageFinished, including those for the
     * follow-up URLs they load, shows the error screen again, and the retry listener resets it to
     * 0 before reloading.
     */
    public int loadError = 0;
    /**
     * Page text for the local page; when it stays empty the URL extra is loaded instead, and the
     * clients and JS bridge are attached.
     */
    public String localHtml = "";

    /**
     * Reads three string extras (a URL, a page type and a title): the page type picks the portrait
     * lock and the local asset, the title picks zoom controls and the portrait text zoom. It ends
     * by loading content, or by showing a toast and finishing when neither source is available.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //封装访问页面
        super.onCreate(savedInstanceState);
        getPackageName();

        // The views are looked up right after setContentView; errorLayout and retryView are used
        // here without null checks, so the layout must contain those ids.
        setContentView(R.layout.gfa);
        loadingView = findViewById(R.id.y3c);
        errorLayout = findViewById(R.id.xih);
        retryView = findViewById(R.id.adj);
        errorLayout.setVisibility(View.GONE);
        // 本地化 loading 文字
        TextView loadingText = findViewById(R.id.loading_text_id);
        // The layout's loading text is kept when the device language matches one code and replaced
        // for every other language.
        if (loadingText != null) {
            String loc = getResources().getConfiguration().locale.getLanguage();
            if (!loc.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 219))) {
                loadingText.setText(Base64DecryptUtils.decrypt(new byte[]{}, 7));
            }
        }

        webView = findViewById(R.id.un_);
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);                                                 // 1. 必须开启 JS（核心）
        webSettings.setDomStorageEnabled(true);                                                 // 2. 开启 DOM 存储（Web 页面如果有需要缓存或跨页面数据传递，需要开启）
        // These let the page load file: and content: URLs, including from pages that were
        // themselves loaded from file URLs.
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);



        // Wide viewport together with overview mode below makes the page honour its viewport width
        // and then zoom out to fit the screen.
        webSettings.setUseWideViewPort(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口

        webSettings.setLoadWithOverviewMode(true);                                              // 7. 适配屏幕：宽度超过屏幕时自动缩小到屏幕宽度（适配不同分辨率）
        // The on-screen zoom buttons stay hidden even when built-in zoom is turned on below, so
        // only pinch zoom is offered.
        webSettings.setDisplayZoomControls(false);

        // 9. 适配 Android 5.0+ 的混合内容（HTTP + HTTPS）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW); // 允许加载 HTTP 资源
        }

        // 10. 适配 Android 8.0+ 的安全浏览（必须开启，防止恶意网页攻击）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(true); // 开启安全浏览
        }

        // Each extra can be absent and come back null; the later checks call equals on the
        // constant or use TextUtils, so a null extra never throws there.
        Intent intent = getIntent();
        String wakeUrl = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 112));
        String dialogType = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 138));
        String viewTitle = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 5));

        // For one page type the activity asks for portrait; any exception from
        // setRequestedOrientation is swallowed so loading still goes ahead.
        if (Base64DecryptUtils.decrypt(new byte[]{}, 249).equals(dialogType)) {
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Exception e) {
                // ignore
            }
        }

        // 统一根据页面类型决定是否启用缩放控件。
        if (!TextUtils.isEmpty(viewTitle) && (viewTitle.equals(Base64DecryptUtils.decrypt(new byte[]{}, 54)) || viewTitle.equals(Base64DecryptUtils.decrypt(new byte[]{}, 170)))) {
            // Built-in zoom is turned on for only two title values; a null, empty or other title
            // turns it off.
            webSettings.setBuiltInZoomControls(true);
        } else {
            webSettings.setBuiltInZoomControls(false);
        }

        // Text zoom is changed only in portrait and only for one title value; landscape keeps the
        // default zoom.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {

            if(!TextUtils.isEmpty(viewTitle) && viewTitle.equals(Base64DecryptUtils.decrypt(new byte[]{}, 8))) {
                float width = getResources().getDisplayMetrics().widthPixels;
                // Scale is screen width over 860, rounded half-up to two decimals, capped at 1.0
                // and applied to 230 percent. Example: 720 px gives 0.8372, rounded to 0.84, so
                // 230 × 0.84 = 193.2 and the int cast gives 193; 1080 px gives 1.2558, capped to
                // 1.0, so 230.
                float scaleFactor = width / 860f;
                BigDecimal bd = new BigDecimal(scaleFactor);
                double rounded = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                rounded = Math.min(rounded, 1.0);
                webSettings.setTextZoom((int) (230 * rounded));
            }
        }

        // 根据页面类型选择对应的本地 HTML；没有则走网络。
        localHtml = "";
        // Any Throwable from lookup, translation or decoding is printed and swallowed, leaving
        // localHtml as it stood at that point: empty if no asset was taken yet, or the raw first
        // entry if decoding failed.
        try {
            String localAssetName;
            // Two page-type values map to asset names; any other value, null included, gives an
            // empty name and skips the lookup.
            if (TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 176), dialogType)) {
                localAssetName = HexDecryptUtils.decrypt(new byte[]{}, 187);
            } else if (TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 36), dialogType)) {
                localAssetName = HexDecryptUtils.decrypt(new byte[]{}, 141);
            } else {
                localAssetName = "";
            }
            AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 76),
                    Base64DecryptUtils.decrypt(new byte[]{}, 129) + localAssetName);
            if (!TextUtils.isEmpty(localAssetName)) {
                // The name goes through TranslationStore before searching, and the search uses the
                // SdkManager context rather than this activity.
                String translatedName = (TranslationStore.getInstance(this)).translate(localAssetName);
                AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 26),
                        Base64DecryptUtils.decrypt(new byte[]{}, 51) + translatedName);

                List<String> assetList = AssetCache.listResourcesFiltered(
                        SdkManager.getInstance().getContext(), "", translatedName);
                // Only the first entry is used, and it is taken directly as page text; a null or
                // empty list leaves localHtml empty.
                if (assetList != null && assetList.size() > 0) {
                    localHtml = assetList.get(0);
                    // In load mode 3 the entry is used as it is; in any other mode it is passed
                    // through TextCodec.decodeText twice, the second pass working on the first
                    // pass's output.
                    if (AssetCache.getLoadMode() != 3) {
                        String tmp = assetList.get(0);
                        tmp = TextCodec.decodeText(tmp);
                        tmp = TextCodec.decodeText(tmp);
                        localHtml = tmp;
                    }
                }
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }

        String logMsg = "" + localHtml.length();
        logMsg = HexDecryptUtils.decrypt(new byte[]{}, 181) + logMsg;
        AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 180), logMsg);
        // Source order: non-empty local HTML first, then the URL extra, otherwise a toast and
        // finish.
        if (!TextUtils.isEmpty(localHtml)) {
            // The overlay must be hidden here because no PageClient is attached for local HTML, so
            // no onPageFinished would ever hide it.
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            // Renders the string directly with an empty base URL, so the page itself needs no
            // network request.
            webView.loadDataWithBaseURL(
                    "",
                    localHtml,
                    Base64DecryptUtils.decrypt(new byte[]{}, 150),
                    HexDecryptUtils.decrypt(new byte[]{}, 219),
                    null
            );
        } else if (wakeUrl != null) {
            // Only null is checked here, so an empty URL extra is still passed to loadUrl.
            webView.loadUrl(wakeUrl);
        } else {
            // The toast has a default text and a replacement for one language code.
            String toastText = HexDecryptUtils.decrypt(new byte[]{}, 205);
            String currentLang = getResources().getConfiguration().locale.getLanguage();
            if (currentLang.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 120))) {
                toastText = HexDecryptUtils.decrypt(new byte[]{}, 132);
            }
            Toast toast = Toast.makeText(this, toastText,
                    Toast.LENGTH_SHORT);
            toast.show();
            // finish() does not end onCreate; the remaining setup below still runs before the
            // activity closes.
            finish();
        }

        // When wakeUrl is null, string concatenation writes the text null into the log line.
        String urlLog = wakeUrl;
        urlLog = HexDecryptUtils.decrypt(new byte[]{}, 53) + urlLog;
        AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 239), urlLog);

        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f)
                        .setDuration(300)
                        .start();

                if (webView != null) {
                    errorLayout.setVisibility(View.GONE);
                    // Retry reloads only the URL extra; with local HTML or no URL it just hides
                    // the error screen.
                    if (!TextUtils.isEmpty(wakeUrl)) {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.VISIBLE);
                        }
                        // Reset first so the new load's onPageFinished shows the error screen only
                        // if a new error sets the flag again.
                        loadError = 0;
                        webView.loadUrl(wakeUrl);
                    }
                }
            }
        });

        // With local HTML the WebView keeps its default clients, so that page's links, alerts,
        // file picker and downloads do not pass through these classes and it cannot call JsBridge.
        if (TextUtils.isEmpty(localHtml)) {
            webView.setWebViewClient(new PageClient());
            webView.setWebChromeClient(new ChromeClient());
            webView.setDownloadListener(new DownloadHandler());

            JsBridge bridge = new JsBridge();
            // Page scripts reach the bridge under this name, and only its @JavascriptInterface
            // methods are callable.
            webView.addJavascriptInterface(bridge, Base64DecryptUtils.decrypt(new byte[]{}, 90));
        }

        // The intent title is shown right away; ChromeClient.onReceivedTitle replaces it with the
        // page title only when the title extra it checks is empty.
        if (viewTitle != null) {
            ((TextView) findViewById(R.id.feq)).setText(viewTitle);
        }
        // With any page type given, the close button is removed and the WebView is laid out to
        // fill the space below another view in the layout.
        if (dialogType != null) {
            ImageButton closeBtn = findViewById(R.id.qt6);
            if (closeBtn != null) {
                ViewGroup parent = (ViewGroup) closeBtn.getParent();
                if (parent != null) {
                    parent.removeView(closeBtn);
                }

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.BELOW, R.id.h6e);

                params.setMargins(0, 0, 0, 0);

                // The BELOW rule takes effect only because these are RelativeLayout params, which
                // matches the WebView's parent in this layout.
                webView.setLayoutParams(params);
            }

        }
    }

    /**
     * The back key is consumed and routed to onBackPressed, which closes the activity rather than
     * stepping back through WebView history.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //手机的返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Finishes without calling super; the caller gets whatever result JsBridge or
     * onFreegetButtonClick set before this.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }


    /**
     * Wraps a content-picking intent in a system chooser and starts it with request code 0x9001,
     * which onActivityResult checks before using filePathCallback.
     */
    public final void startFileChooser() {
        Intent i = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 239));
        i.addCategory(Base64DecryptUtils.decrypt(new byte[]{}, 245));
        i.setType(Base64DecryptUtils.decrypt(new byte[]{}, 88));
        Intent chooser = Intent.createChooser(i, Base64DecryptUtils.decrypt(new byte[]{}, 43));
        startActivityForResult(chooser, 0x9001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String log = HexDecryptUtils.decrypt(new byte[]{}, 162) + requestCode + Base64DecryptUtils.decrypt(new byte[]{}, 175);
        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 161), log);
        // On OK, only request 0x9001 with a pending callback is handled; an OK for any other
        // request returns early and leaves filePathCallback untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode != 0x9001 || filePathCallback == null) {
                return;
            }
            Uri fileUri = data == null ? null : data.getData();
            // A missing URI still gives a one-element array holding null, not a null array.
            Uri[] uris = new Uri[]{fileUri};
            filePathCallback.onReceiveValue(uris);
        } else {
            // Result codes other than OK and cancel return without answering the callback; a
            // cancel answers with null for any request code, which tells WebView the chooser was
            // dismissed.
            if (resultCode != Activity.RESULT_CANCELED) {
                return;
            }
            if (filePathCallback == null) {
                return;
            }
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = null;
    }

    /**
     * Inner class, so it reads and writes the activity's fields and views directly.
     */
    public class ChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            String log = message;
            if (log == null) {
                log = "null";
            }
            log = HexDecryptUtils.decrypt(new byte[]{}, 217) + log;
            AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 75), log);
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            String title = HexDecryptUtils.decrypt(new byte[]{}, 146);
            String buttonText = Base64DecryptUtils.decrypt(new byte[]{}, 148);
            String currentLang = getResources().getConfiguration().locale.getLanguage();
            // Default title and button text are replaced when the device language differs from one
            // code.
            if (!currentLang.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 19))) {
                title = Base64DecryptUtils.decrypt(new byte[]{}, 74);
                buttonText = HexDecryptUtils.decrypt(new byte[]{}, 158);
            }
            builder.setTitle(title).setMessage(message).setPositiveButton(buttonText, null);
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    String keyLog = HexDecryptUtils.decrypt(new byte[]{}, 54) + keyCode + Base64DecryptUtils.decrypt(new byte[]{}, 217) + event;
                    AppLogger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 178), keyLog);
                    return true;
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            String log = title;
            if (log == null) {
                log = "null";
            }
            log = HexDecryptUtils.decrypt(new byte[]{}, 245) + log;
            AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 129), log);
            Intent intent = getIntent();
            String titleParam = intent.getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 147));
            TextView titleTv = findViewById(R.id.feq);
            if (titleParam == null || titleParam.length() == 0) {
                titleTv.setText(title);
            }

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            String logMsg = Base64DecryptUtils.decrypt(new byte[]{}, 137) + newProgress;
            AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 194), logMsg);

            progress = newProgress;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            String label = Base64DecryptUtils.decrypt(new byte[]{}, 58);
            AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 174), label);
            WebViewActivity.this.filePathCallback = filePathCallback;
            startFileChooser();
            return true;
        }
    }

    public class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 75), Base64DecryptUtils.decrypt(new byte[]{}, 130));
            errorLayout.setVisibility(View.GONE);
            if (url.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 254))
                    || url.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 119))) {
                //防止加载网页时调起系统浏览器
                return false;
            }
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 34), uri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            //这里只负责加载页面时显示新的进度圈圈;
            super.onPageStarted(view, url, favicon);
            AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 248), HexDecryptUtils.decrypt(new byte[]{}, 136));
            // loadError is not reset here, so after a failed load onPageFinished can show the
            // error screen again.
            errorLayout.setVisibility(View.GONE);
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }


        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            String log = HexDecryptUtils.decrypt(new byte[]{}, 91) + error;
            AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 25), log);
            if (!request.isForMainFrame()) {
                return;
            }
            loadError = 1;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (webView != null) {
                // Two further loads follow the error, the second from two joined strings; the
                // parameter and the activity field name the same WebView, since these clients are
                // set only on that one.
                webView.loadUrl(Base64DecryptUtils.decrypt(new byte[]{}, 234));
                WebViewActivity.this.webView.loadUrl(
                        HexDecryptUtils.decrypt(new byte[]{}, 96)
                                + Base64DecryptUtils.decrypt(new byte[]{}, 210));
            }
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            //这里负责处理网页出错时显示的页面
            String log = "null";
            if (description != null) {
                log = description;
            }
            log = Base64DecryptUtils.decrypt(new byte[]{}, 119) + log;
            AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 237), log);
            loadError = 1;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (webView != null) {
                webView.loadUrl(HexDecryptUtils.decrypt(new byte[]{}, 57));
                WebViewActivity.this.webView.loadUrl(
                        HexDecryptUtils.decrypt(new byte[]{}, 103)
                                + HexDecryptUtils.decrypt(new byte[]{}, 49));
            }
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            //加载完成;
            AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 27), HexDecryptUtils.decrypt(new byte[]{}, 62));
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (loadError == 1 && errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Asks for confirmation before each WebView download and passes confirmed URLs to
     * DownloadManager2; only the URL argument is used.
     */
    public class DownloadHandler implements DownloadListener {
        // 缓存下载URL
        public String mPendingDownloadUrl;
        /**
         * Non-null while a confirm dialog exists; OK, Cancel and back-cancel all reset it to null
         * so the next request builds a fresh dialog.
         */
        public Dialog confirmDialog;

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            showDownloadConfirm(url);
        }

        public final void showDownloadConfirm(String downloadUrl) {
            mPendingDownloadUrl = downloadUrl;
            // While a dialog is open no second one is built; only the pending URL changes.
            if (confirmDialog == null) {
                String title = Base64DecryptUtils.decrypt(new byte[]{}, 156);
                String message = Base64DecryptUtils.decrypt(new byte[]{}, 88);
                String okText = HexDecryptUtils.decrypt(new byte[]{}, 55);
                String cancelText = Base64DecryptUtils.decrypt(new byte[]{}, 213);
                String currentLang = getResources().getConfiguration().locale.getLanguage();
                // Dialog texts are replaced when the device language differs from one code.
                if (!currentLang.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 119))) {
                    title = HexDecryptUtils.decrypt(new byte[]{}, 63);
                    message = HexDecryptUtils.decrypt(new byte[]{}, 129);
                    okText = Base64DecryptUtils.decrypt(new byte[]{}, 125);
                    cancelText = Base64DecryptUtils.decrypt(new byte[]{}, 209);
                }
                confirmDialog = new AlertDialog.Builder(WebViewActivity.this)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startDownload(mPendingDownloadUrl);
                                confirmDialog = null;
                            }
                        })
                        .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                confirmDialog = null;
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                confirmDialog = null;
                            }
                        })
                        .show();
                // show() returns the dialog, so the outside-touch rule is applied after it is
                // already visible.
                confirmDialog.setCanceledOnTouchOutside(false);
            }
        }

        /**
         * Fills a DownloadInfo with fixed state, progress, type and flags, but only its url and
         * fileName go into the DownloadManager2 task. The tag is a fixed prefix plus the current
         * millisecond time, so two downloads started in the same millisecond share a tag.
         */
        public final void startDownload(String url) {
            DownloadInfo task = new DownloadInfo();
            task.state = 0;
            task.progress = 0;
            task.type = 1;

            String currentLang = getResources().getConfiguration().locale.getLanguage();
            if (currentLang.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 33))) {
                task.fileName = HexDecryptUtils.decrypt(new byte[]{}, 73);
            } else {
                task.fileName = HexDecryptUtils.decrypt(new byte[]{}, 74);
            }
            task.url = url;
            task.flags = 0;

            DownloadManager2 downloadManager = DownloadManager2.getInstance(WebViewActivity.this);
            DownloadManager2.DownloadTask downloadTask = new DownloadManager2.DownloadTask(task.url);
            downloadTask.setFileName(task.fileName);
            downloadTask.setTag(Base64DecryptUtils.decrypt(new byte[]{}, 110) + System.currentTimeMillis());
            downloadManager.enqueue(downloadTask);
        }
    }

    /**
     * Methods are called from page scripts on a WebView background thread; giveReward and jumpTo
     * only set the result, and the activity stays open until something finishes it.
     */
    public final class JsBridge {
        @JavascriptInterface
        public void goback() {
            onBackPressed();
        }

        @JavascriptInterface
        public void giveReward(String str) {
            // Result code 2 carries the script's string; a later setResult, for example from
            // jumpTo, replaces it before the activity finishes.
            Intent data = new Intent();
            data.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 192), str);
            setResult(2, data);
        }

        @JavascriptInterface
        public void jumpTo(String str) {
            // Result code 3 carries the script's string under its own extra key.
            Intent data = new Intent();
            data.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 152), str);
            setResult(3, data);
        }

        @JavascriptInterface
        public void openWeb(String link) {
            // Opens the link in another app; parse errors, a null link and a missing handler
            // activity are all swallowed.
            String action = Base64DecryptUtils.decrypt(new byte[]{}, 164);
            try {
                Uri uri = Uri.parse(link);
                Intent intent = new Intent(action, uri);
                startActivity(intent);
            } catch (Exception e) {

            }
        }
    }

    public void onCloseButtonClick(View v) {

        // Closes through onBackPressed, keeping any result set before.
        onBackPressed();
    }

    public void onFreegetButtonClick(View v) {
        // setResult(int) sets result code 2 with no data, dropping any extras giveReward attached,
        // and the activity then finishes.
        setResult(2);
        finish();
    }
}
