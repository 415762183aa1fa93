/*
 * Shows a full-screen WebView page and exposes JsBridge methods to page script for login, logout,
 * payment results, cookies and history control. onCreate builds the views, configures the WebView
 * and reads mode and a kill flag from args. loadUrl then admits the start URL only if isTrustedUrl
 * accepts it. Link navigation goes through shouldOverrideUrlLoading, which stores each network URL
 * that UrlWhitelist accepts in requestUrl, and every bridge method except close re-checks that
 * value before acting. On destroy, notifyAccountState closes out a login or payment flow depending
 * on mode, before the WebView is torn down.
 */
package com.vivo.unionsdk.cookie;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.AntiAddictionLauncher;
import com.vivo.sdkplugin.params.AdReportParams;
import com.vivo.sdkplugin.params.ParamsCache;
import com.vivo.unionsdk.config3.CookieSync;
import com.vivo.unionsdk.config3.VivoAccountManager;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.pay.AccountRecordStore;
import com.vivo.unionsdk.u.UrlWhitelist;
import com.vivo.unionsdk.ui.BasePage;
import com.vivo.unionsdk.utils.DensityUtil;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * 承载WebView的页面，对受信任的URL开放JS接口。
 */
public class WebPage extends BasePage {

	/**
	 * Thin 2dp horizontal bar across the top: shown when a page starts, filled by
	 * onProgressChanged and hidden when the page finishes.
	 */
	private ProgressBar progressBar;


	private WebView webView;

	/**
	 * Full-size white overlay over the WebView. It stays hidden until a main-frame load fails, and
	 * while it shows, a tap on the WebView hides it and reloads.
	 */
	private TextView errorView;


	/**
	 * Last URL accepted for the bridge. It is written by loadUrl and shouldOverrideUrlLoading on
	 * the UI thread and read by JsBridge methods, which WebView calls on a background thread,
	 * hence volatile.
	 */
	private volatile String requestUrl;


	public WebPage(Activity activity, Map<String, String> args) {
		super(activity, args);
	}

	/**
	 * Builds the view tree and must run before configureWebView, which dereferences webView.
	 * RelativeLayout stacks children in add order, so the error view sits over the WebView and the
	 * progress bar over both.
	 */
	private void initViews() {
		// ADJUST_RESIZE shrinks the window when the soft keyboard opens, so focused inputs in the
		// page stay visible.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		RelativeLayout rootView = new RelativeLayout(activity);

		webView = new WebView(activity);
		RelativeLayout.LayoutParams layoutParams =
				new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
		rootView.addView(webView, layoutParams);

		errorView = new TextView(activity);
		RelativeLayout.LayoutParams errorLayoutParams =
				new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
		//居中
		errorLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		rootView.addView(errorView,errorLayoutParams);
		errorView.setText(HexDecryptUtils.decrypt(new byte[]{}, 126));
		errorView.setBackgroundColor(Color.WHITE);
		errorView.setGravity(Gravity.CENTER);
		errorView.setVisibility(View.GONE);

		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches pass straight to the page unless the error overlay is showing.
				if(WebPage.this.getErrorView().getVisibility() != View.VISIBLE){
					return false;
				}
				// While the overlay shows, every touch event is consumed and only the lift acts,
				// so one tap hides the overlay and retries the load once.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					WebPage.this.getErrorView().setVisibility(View.GONE);
					if(WebPage.this.getWebView() != null){
						WebPage.this.getWebView().reload();
					}
				}
				return true;
			}
		});

		progressBar = new ProgressBar(activity, null,
				android.R.attr.progressBarStyleHorizontal);
		RelativeLayout.LayoutParams progressLayoutParams =
				new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						DensityUtil.dip2px(activity, 2f));
		rootView.addView(progressBar, progressLayoutParams);

		// setContentView replaces the activity content, which is why onCreate calls
		// requestWindowFeature before initViews.
		activity.setContentView(rootView);
	}

	/**
	 * Sets up the WebView that initViews created and installs the callbacks that route navigation,
	 * progress, errors and downloads.
	 */
	private void configureWebView() {
		// 常规配置
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setDefaultTextEncodingName(Base64DecryptUtils.decrypt(new byte[]{}, 128));
		// the app cache API is gone from API 33
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
			webSettings.setAppCachePath(activity.getCacheDir().getAbsolutePath());
		}
		webSettings.setDomStorageEnabled(true);
		webSettings.setSavePassword(false);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
			webSettings.setAppCacheEnabled(true);
		}
		// This later call overrides the LOAD_DEFAULT set above, so pages are fetched with
		// LOAD_NO_CACHE.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);

		// Three interface names are removed before loadUrl attaches JsBridge, so none of them
		// stays reachable from page script.
		webView.removeJavascriptInterface(Base64DecryptUtils.decrypt(new byte[]{}, 79));
		webView.removeJavascriptInterface(Base64DecryptUtils.decrypt(new byte[]{}, 29));
		webView.removeJavascriptInterface(Base64DecryptUtils.decrypt(new byte[]{}, 133));

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A null URL returns false, leaving WebView to handle it in its usual way.
				if (null == url) {
					return false;
				}
				LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 114), Base64DecryptUtils.decrypt(new byte[]{}, 76) + url);
				// A network URL loads in place only when UrlWhitelist accepts it. A rejected one
				// returns true, so nothing loads and requestUrl keeps its old value.
				if (URLUtil.isNetworkUrl(url)) {
					if (!UrlWhitelist.isTrustedUrl(url)) {
						LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 38), Base64DecryptUtils.decrypt(new byte[]{}, 32));
						return true;
					} else {
						// Storing the URL here lets bridge calls from the page about to load pass
						// the isTrustedUrl check.
						requestUrl = url;
					}
				} else {
					// Any other scheme is wrapped in an Intent with the URI as data and started
					// from the activity. True is returned whether or not that succeeds, so the
					// WebView never tries to load it.
					try {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 79), uri);
						getWindowActivity().startActivity(intent);
					} catch (Exception e) {
						LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 234), e.getMessage());
					}
					return true;
				}

				String pageUrl = view.getUrl();
				LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 38), HexDecryptUtils.decrypt(new byte[]{}, 208) + pageUrl);
				// On a first load, with no current page, the URL loads without extra headers.
				// Otherwise the current page URL, reduced by UrlHelpers.getPureUrl, goes out as a
				// request header, e.g. a link clicked on page A carries A's reduced URL.
				if (TextUtils.isEmpty(pageUrl)) {
					view.loadUrl(url);
				} else {
					HashMap<String, String> reqHeader = new HashMap<String, String>();
					try {
						String purePageUrl = UrlHelpers.getPureUrl(view.getUrl());
						reqHeader.put(HexDecryptUtils.decrypt(new byte[]{}, 1), purePageUrl);
						view.loadUrl(url, reqHeader);
					} catch (Exception e) {
						// 只要有异常发生，使用reqHeader:null来加载页面
						LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 221), HexDecryptUtils.decrypt(new byte[]{}, 207), e);
						view.loadUrl(url);
					}
				}
				// Returns true because the load was already issued by hand above; false would make
				// WebView load the same URL again.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				getProgressBar().setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 162), HexDecryptUtils.decrypt(new byte[]{}, 44) + url);
				getProgressBar().setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				// Failed images, scripts and other sub-resources are ignored. Only a failed
				// main-frame load replaces the page and shows the overlay.
				if (!request.isForMainFrame()) {
					return;
				}
				view.loadUrl(HexDecryptUtils.decrypt(new byte[]{}, 239));
				getErrorView().setVisibility(View.VISIBLE);
			}

			@Override
			public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
				super.doUpdateVisitedHistory(view, url, isReload);
				// A clear deferred by clearHistory runs once, at the next history update, after
				// the new entry is recorded. Since WebView.clearHistory keeps the current entry,
				// only pages before it are dropped.
				if (isHistoryClearPending() && null != WebPage.this.getWebView()) {
					// The flag is reset first, so later navigations keep their history.
					setHistoryClearPending(false);

					WebPage.this.getWebView().clearHistory();
				}
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// newProgress runs from 0 to 100, matching the ProgressBar's default maximum of
				// 100.
				getProgressBar().setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}
		});


		webView.setDownloadListener(
				new DownloadListener() {
					@Override
					public void onDownloadStart(
							String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
						// Downloads are handed to the browser instead of being handled in the
						// WebView.
						Helpers.openByBrowser(getLaunchActivity(), url);
						// If the WebView itself navigated to the download URL, stepping back
						// returns it to the page that linked there.
						if (TextUtils.equals(url, getWebView().getUrl())) {
							getWebView().goBack();
						}
					}
				});
	}

	/**
	 * Start URL after loadUrl appended its fixed parameter; getUrl returns it, and
	 * onVivoAccountLogout refreshes cookies for it.
	 */
	private String currentUrl;

	/**
	 * Page script can call these methods once loadUrl adds the bridge. Each except close returns
	 * early, or with "", unless requestUrl passes isTrustedUrl, and any Throwable goes to
	 * CrashReporter instead of reaching the page.
	 */
	public class JsBridge {

		/**
		 * 关闭当前View
		 */
		@JavascriptInterface
		public void close() {
			closePage();
		}

		/**
		 * 清除cookie Clear cookies set before
		 */
		@JavascriptInterface
		public void clearAllCookie() {
			try {
				// The log is written before the URL check, so rejected calls are logged too.
				LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 217), Base64DecryptUtils.decrypt(new byte[]{}, 176));
				if (!isTrustedUrl(getRequestUrl())) {
					return;
				}
				CookieHelper.clearAllCookies();
			} catch (Throwable t) {
				CrashReporter.getInstance().report(t, true);
			}
		}

		@JavascriptInterface
		public void forceKillGame() {
			try {
				if (!isTrustedUrl(getRequestUrl())) {
					return;
				}
				Helpers.killCurrentProcess();
			} catch (Throwable t) {
				CrashReporter.getInstance().report(t, true);
			}
		}

		@JavascriptInterface
		public void clearHistory(int isOnlyInitPage) {
			try {
				if (!isTrustedUrl(getRequestUrl())) {
					return;
				}
				// 0 clears history now, posted to the WebView because its methods must run on the
				// UI thread. Any other value defers the clear to doUpdateVisitedHistory, e.g. 1
				// drops the entries before whichever page loads next.
				if (isOnlyInitPage == 0) {
					if (null != getWebView()) {
						getWebView().post(new Runnable() {
							@Override
							public void run() {
								getWebView().clearHistory();
							}
						});
					}
				} else {
					setHistoryClearPending(true);
				}
			} catch (Throwable t) {
				CrashReporter.getInstance().report(t, true);
			}
		}

		@JavascriptInterface
		public String getFingerCode() {
			try {
				if (!isTrustedUrl(getRequestUrl())) {
					// An empty string rather than null comes back on rejection or failure.
					return "";
				}
				return com.vivo.unionsdk.config3.UnionSdkManager.getInstance().getUnionUserId();
			} catch (Throwable t) {
				CrashReporter.getInstance().report(t, true);
				return "";
			}
		}

		@JavascriptInterface
		public void addAccountSecretParam(String urlWithSecretParam) {
			try {
				if (!isTrustedUrl(getRequestUrl())) {
					return;
				}
				CookieHelper.addSecretParam(getOwnerActivity(), urlWithSecretParam);
			} catch (Throwable t) {
				CrashReporter.getInstance().report(t, true);
			}
		}

		@JavascriptInterface
		public void onVivoAccountLogin(final String accountInfoUrl) {
			try {
				if (!isTrustedUrl(getRequestUrl())) {
					return;
				}
				// Set before anything else, so notifyAccountState does not report a failed login
				// for mode 0 on destroy, even if a later step throws.
				setAccountLoggedIn(true);

				final String cookie = CookieHelper.getCookie(accountInfoUrl);
				final AdReportParams adParams = CookieHelper.parseCookieInfo(accountInfoUrl);
				VivoAccountManager.getInstance().setLoginInfo(adParams);
				ParamsCache.getInstance().register(getAppId(), adParams, null);
				// The UI and worker tasks are posted independently, so the encrypted cookie save
				// may finish before or after the page closes.
				ThreadUtils.runOnUiThread(new SafetyTask() {
					@Override
					public void doTask() {
						// 主线程回调登录结果
						VivoAccountManager.getInstance().notifyLoginResult(0,
								adParams, -1);

						// 保存account_info
						AccountRecordStore.getInstance().loadUserCookie(accountInfoUrl);

						// 关闭本页面
						closePage();
					}
				});
				ThreadUtils.runOnWorkerThread(new SafetyTask() {
					@Override
					public void doTask() {
						// 保存cookie
						CookieSync.getInstance(getActivity()).encryptAndSaveAccount(adParams, cookie);
					}
				});
			} catch (Throwable t) {
				CrashReporter.getInstance().report(t, true);
			}
		}

		@JavascriptInterface
		public void onPayResult(int webPayResult, String OpenId, String rawMessage) {
			try {
				if (!isTrustedUrl(getRequestUrl())) {
					return;
				}
				AccountRecordStore.getInstance().recordOrderResult(webPayResult, OpenId, rawMessage);
			} catch (Throwable t) {
				CrashReporter.getInstance().report(t, true);
			}
		}

		@JavascriptInterface
		public void restartPay(String goodsInfo, String accountInfo) {
			try {
				if (!isTrustedUrl(getRequestUrl())) {
					return;
				}
				LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 254), Base64DecryptUtils.decrypt(new byte[]{}, 133) + goodsInfo + HexDecryptUtils.decrypt(new byte[]{}, 24) + accountInfo);
				AccountRecordStore.getInstance().resumePay(getPageActivity());
			} catch (Throwable t) {
				CrashReporter.getInstance().report(t, true);
			}
		}

		@JavascriptInterface
		public void doAntiAddiction(String antiAddInfoStr, boolean miniGame) {
			// Logged before the URL check, so rejected calls also appear in the log.
			LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 203), HexDecryptUtils.decrypt(new byte[]{}, 49));
			try {
				if (!isTrustedUrl(getRequestUrl())) {
					return;
				}
				AntiAddictionLauncher.getInstance().doAntiAddiction(getContextActivity().getApplicationContext(), antiAddInfoStr, miniGame);
			} catch (Throwable t) {
				CrashReporter.getInstance().report(t, true);
			}
		}


		@JavascriptInterface
		public void onVivoAccountLogout(int isOnlyInitPage) {
			try {
				if (!isTrustedUrl(getRequestUrl())) {
					return;
				}
				// Only 1 does any work: cookies are cleared (clearAllCookie repeats the URL
				// check), then refreshed for currentUrl. Any other value does nothing.
				if (isOnlyInitPage == 1) {
					clearAllCookie();
					if (null != getWebView()) {
						CookieHelper.refreshCookie(getHostActivity(), getUrl());
					}
				}
			} catch (Throwable t) {
				CrashReporter.getInstance().report(t, true);
			}
		}
	}


	/**
	 * Set by onVivoAccountLogin and read by notifyAccountState on destroy.
	 */
	private boolean accountLoggedIn;

	/**
	 * Set by clearHistory for a deferred clear, then consumed and reset in doUpdateVisitedHistory.
	 */
	private boolean historyClearPending;

	private static final int REQUEST_PERMISSIONS_CODE = 9527;

	/**
	 * When true, pressing back on the first history entry kills the process.
	 */
	private boolean killProcessOnExit = false;

	/**
	 * Stays -1 until setMode parses an argument; only 0 and 1 have any effect, in
	 * notifyAccountState.
	 */
	private int mode = -1;

	public void loadUrl(String url) {
		// 非合法连接不load，但webView可以正常显示
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// A rejected URL is never loaded and the bridge is not added, so the WebView stays blank.
		if (!isTrustedUrl(url)) {
			if (webView != null) {
				webView.removeJavascriptInterface(HexDecryptUtils.decrypt(new byte[]{}, 32));
			}
			return;
		}

		if (webView != null) {
			// 增加JS接口
			webView.addJavascriptInterface(
					new JsBridge(),
					HexDecryptUtils.decrypt(new byte[]{}, 82));
			HashMap<String, String> args = new HashMap<String, String>();
			args.put(Base64DecryptUtils.decrypt(new byte[]{}, 38), HexDecryptUtils.decrypt(new byte[]{}, 243));
			// currentUrl is the given URL with one fixed parameter appended; cookies are refreshed
			// for this final URL before it loads.
			currentUrl = UrlHelpers.appendParams(url, args);

			// 刷新cookie
			CookieHelper.refreshCookie(activity, currentUrl);

			// Set before loading, so bridge calls from the first page pass the URL check.
			requestUrl = currentUrl;
			webView.loadUrl(currentUrl);
		}
	}


	@Override
	public void onCreate() {
		super.onCreate();

		// 去标题
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// initViews calls setContentView, so it must follow requestWindowFeature. configureWebView
		// then needs the WebView initViews creates, and only after that do setMode and loadUrl
		// read args.
		initViews();

		configureWebView();

		setMode(args.get(HexDecryptUtils.decrypt(new byte[]{}, 2)));

		loadUrl(args.get(HexDecryptUtils.decrypt(new byte[]{}, 54)));

		// The flag stays false unless the checked argument is non-empty. Boolean.parseBoolean
		// yields true only for "true" in any case; null or other text gives false.
		if (!TextUtils.isEmpty(args.get(Base64DecryptUtils.decrypt(new byte[]{}, 241)))) {
			killProcessOnExit = Boolean.parseBoolean(args.get(HexDecryptUtils.decrypt(new byte[]{}, 255)));
		}
	}

	@Override
	public boolean onBackPressed() {
		// Back first walks the WebView history. Only on the first entry does it optionally kill
		// the process and defer to the base class.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			if (killProcessOnExit) {
				Helpers.killCurrentProcess();
			}
			return super.onBackPressed();
		}
	}

	@Override
	public void onDestroy() {
		// Runs first, while mode and the login flag still describe this page.
		notifyAccountState();
		if (webView != null) {
			webView.clearHistory();
			webView.removeAllViews();
			((ViewGroup) webView.getParent()).removeView(webView);
			webView.destroy();
			// Nulling the field makes the null checks in callbacks and bridge methods skip the
			// destroyed view.
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public void lockPortrait() {
		try {
			// Portrait is requested only when the current request differs, and any exception is
			// logged instead of thrown.
			if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} catch (Exception ex) {
			LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 27), HexDecryptUtils.decrypt(new byte[]{}, 173) + ex.getMessage());
		}
	}

	public Activity getActivity() {
		return this.activity;
	}

	/**
	 * Empty input leaves mode unchanged at -1. Text such as "x" throws NumberFormatException,
	 * which is logged and also leaves mode as it was, while "1" gives mode 1.
	 */
	private void setMode(String modeStr) {
		try {
			if (!TextUtils.isEmpty(modeStr)) {
				mode = Integer.valueOf(modeStr);
			}
		} catch (NumberFormatException ex) {
			LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 13), ex.toString());
		}
	}

	@Override
	public void onRequestPermissionsResult(
			int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_PERMISSIONS_CODE && grantResults.length > 0) {
			if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			}
		}
	}

	/**
	 * Mode 0 reports result 1 with null params unless onVivoAccountLogin ran. Mode 1 finishes a
	 * payment still in progress, and any other mode does nothing.
	 */
	private void notifyAccountState() {
		if (mode == 0) {
			if (!accountLoggedIn) {
				VivoAccountManager.getInstance().notifyLoginResult(1,
						null, -1);
			}
		} else if (mode == 1) {
			if (AccountRecordStore.getInstance().isPayInProgress()) {
				AccountRecordStore.getInstance().finishPay(activity);
			}
		}
	}

	/**
	 * Rejects empty text, URLs that are not http or https, and URLs carrying user info. A host
	 * containing one fixed substring is then refused, and any other host passes only if it ends
	 * with an entry of trustedDomains.
	 */
	private boolean isTrustedUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		if (!URLUtil.isNetworkUrl(url)) {
			return false;
		}

		String[] trustedDomains = {};

		Uri uri = Uri.parse(url);
		if (uri.getUserInfo() != null) {
			return false;
		}

		String host = uri.getHost();
		LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 125), HexDecryptUtils.decrypt(new byte[]{}, 254) + host);

		boolean trusted;
		if (host.contains(HexDecryptUtils.decrypt(new byte[]{}, 15))) {
			trusted = false;
		} else {
			trusted = false;
			for (int index = 0; index < trustedDomains.length; index++) {
				// Suffix match, e.g. host m.example.com passes for the entry example.com.
				if (host.endsWith(trustedDomains[index])) {
					trusted = true;
					break;
				}
			}
		}
		return trusted;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public TextView getErrorView() {
		return errorView;
	}

	public WebView getWebView() {
		return webView;
	}

	public String getUrl() {
		return currentUrl;
	}

	public Activity getOwnerActivity() {
		return activity;
	}

	public Activity getPageActivity() {
		return activity;
	}

	public Activity getContextActivity() {
		return activity;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public Activity getWindowActivity() {
		return activity;
	}

	public boolean isHistoryClearPending() {
		return historyClearPending;
	}

	public String getAppId() {
		return appId;
	}

	protected Activity getLaunchActivity() {
		return activity;
	}

	protected Activity getHostActivity() {
		return activity;
	}

	/**
	 * Returns the value just assigned.
	 */
	protected boolean setHistoryClearPending(boolean historyClearPending) {
		return this.historyClearPending = historyClearPending;
	}

	protected boolean setAccountLoggedIn(boolean accountLoggedIn) {
		return this.accountLoggedIn = accountLoggedIn;
	}

}
