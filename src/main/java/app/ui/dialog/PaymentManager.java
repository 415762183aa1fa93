/*
 * Routes in-app payment orders to payment channel agents and reports their results. loadConfig
 * reads XML asset entries that name agent and plugin classes and map config keys to pay types, and
 * updateMarketType then picks a market type from them. init creates BasePayAgent channels by
 * reflection, and handleOrder sends each order to the channel whose pay type matches. Results pass
 * through notifyOrderResult to analytics, to the payListener on the main thread and to the quota
 * notifier; queued orders wait in pendingOrders until a PayResultListener registers. Call
 * applicationAttachBaseContext, which runs startup and then loadPlugins, before init, because init
 * and loadPlugins read the class lists that startup fills; startup, loadPlugins and init each do
 * their work only once, guarded by a flag under the instance lock.
 */
package app.ui.dialog;

import app.util.AssetCache;
import app.util.AppLogger;
import app.util.DeviceUtils;
import app.util.MainThreadPoster;
import app.util.MainThreadRunner;
import app.util.MmkvStore;
import app.util.PrefsUtils;
import app.ui.view.TextViewHelper;
import app.thread.ThreadPoolManager;
import app.report.api.ReportClient;
import app.lifecycle.bootstrap.SdkManager;
import app.core.registry.InstanceRegistry;
import app.core.device.AdConfigManager;
import app.dispatch.registry.ServiceRegistry;
import app.net.model.Request2;
import app.net.model.ServiceConfig;
import analytics.cache.AnalyticsManager;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.plugin.api.PayPlugin;
import com.android.hgj.inapp.IInApp;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.pay.base.BasePayAgent;
import com.pelvotor.GameSdkBridge;
import com.environment.Environment2;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.yysg.bbgjj.vivo.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Callers normally reach the shared instance through getInstance4, which looks it up in
 * InstanceRegistry by class; most state is public and read from both the main thread and the
 * caller's thread.
 */
public class PaymentManager extends InstanceRegistry {

    /**
     * Plugin class names collected by loadConfig and instantiated by loadPlugins; static, so they
     * are shared by every instance and cleared on each loadConfig.
     */
    public static final List<String> extraClassNames = new ArrayList<String>();
    /**
     * Agent class names collected by loadConfig and instantiated by init; cleared on each
     * loadConfig.
     */
    public static final List<String> payClassNames = new ArrayList<String>();

    /**
     * Maps the text of one config element to an integer (default 1); updateMarketType reads the
     * values as pay types, and the keys are only used to keep one value per key.
     */
    public final HashMap<String, Integer> payTypeCounts;
    /**
     * 0 means not yet read; getStoredPayType fills it lazily from MmkvStore and saveMarketType
     * overwrites it.
     */
    public int cachedPayType;
    /**
     * Set only by updateMarketType; 0 when no config entry was found.
     */
    public int marketType;
    public boolean inited;
    public boolean pluginsLoaded;
    public boolean startupDone;
    public String downloadUrl;
    /**
     * 0 means unset; getDefaultPayType fills it lazily from requestedPayType.
     */
    public int defaultPayType;
    /**
     * Starts at -1 so that the first setPayType call, even with 0, counts as a change and triggers
     * mapping.
     */
    public int requestedPayType;
    public String logTag;
    public Runnable moreGameAction;
    public Runnable exitGameAction;
    /**
     * Set through setCertificationCallback; run by runCertificationCallback and by the exit
     * dialog's left button when leftButtonAction is null.
     */
    public Runnable cancelCallback;
    /**
     * While this is null, isCertificationed reports true.
     */
    public Runnable certificationAction;
    public Runnable vivoPrivilegeAction;
    public Runnable pendingPrivilegeAction;
    public Runnable openExitGameCallback;
    public Runnable leftButtonAction;
    public ProgressDialog progressDialog;
    public final List<BasePayAgent> payChannels;
    public final List<PayPlugin> plugins;
    /**
     * Orders from queueOrder that arrived before any PayResultListener registered;
     * addResultListener flushes and clears them.
     */
    public final List<ChannelConfig> pendingOrders;
    public PayEventListener payListener;
    public List<PayResultListener> resultListeners;
    public QuotaNotifier quotaNotifier;
    /**
     * Once this is 2, setCertificationStatus ignores further changes; any positive value counts as
     * passed.
     */
    public int certificationStatus;
    public PayCallback payCallback;

    public PaymentManager() {
        payTypeCounts = new HashMap<String, Integer>();
        marketType = 0;
        payChannels = new ArrayList<BasePayAgent>();
        plugins = new ArrayList<PayPlugin>();
        pendingOrders = new ArrayList<ChannelConfig>();
        exitGameAction = null;
        openExitGameCallback = null;
        moreGameAction = null;
        certificationAction = null;
        cancelCallback = null;
        leftButtonAction = null;
        vivoPrivilegeAction = null;
        pendingPrivilegeAction = null;
        defaultPayType = 0;
        requestedPayType = -1;
        downloadUrl = "";
        inited = false;
        startupDone = false;
        pluginsLoaded = false;
        payListener = null;
        resultListeners = new ArrayList<PayResultListener>();
        certificationStatus = 0;
        logTag = Base64DecryptUtils.decrypt(new byte[]{}, 55);
        // Retries a failed order through the pay type 13 channel; notifyOrderResult calls it only
        // for type 1 results with a non-zero error code and pay attribute 1, after certification
        // has passed.
        payCallback = new PayCallback() {
            @Override
            public void onPay(final ChannelConfig order) {
                final BasePayAgent channel = PaymentManager.this.findChannel(13);
                // With no initialized type 13 channel the retry is dropped without any result
                // being reported.
                if (channel == null || !channel.isInited()) {
                    return;
                }
                AppLogger.logTagged(PaymentManager.this.logTag, HexDecryptUtils.decrypt(new byte[]{}, 206));
                channel.pay(SdkManager.getSharedInstance().getCurrentActivity(), order);
            }
        };
        quotaNotifier = new QuotaNotifier();
        progressDialog = null;
    }

    public static interface PayStateListener {
        void onCancel();

        void onPayResult(final ChannelConfig p0);
    }

    public static interface PayCallback {
        void onPay(final ChannelConfig p0);
    }

    /**
     * Receives order results from dispatchPayResult and notifyOrderResult, and channel readiness
     * from notifyChannelReady and setPayListener.
     */
    public static interface PayEventListener {
        void onOrderResult(final ChannelConfig p0);

        void onChannelReady(final BasePayAgent p0);
    }

    /**
     * Notified of queued orders, either at once from queueOrder or later when addResultListener
     * flushes pendingOrders.
     */
    public static interface PayResultListener {
        void onResult(final ChannelConfig p0);
    }

    public static interface CertificationListener {
    }

    /**
     * Returns marketType only if a channel of that type is loaded and initialized; for example,
     * marketType 11 with no initialized type 11 agent gives 0.
     */
    public final int getValidMarketType() {
        return isInitialized(this.marketType) ? this.marketType : 0;
    }

    /**
     * Reads a manifest meta-data string; null, empty and values of three characters or fewer come
     * back unchanged, and longer values lose their first three characters, so "abcXYZ" becomes
     * "XYZ".
     */
    public String decryptConfig(final String str) {
        final String metaData = DeviceUtils.getMetaDataString(SdkManager.getSharedInstance().getContext(), str);
        if (TextUtils.isEmpty(metaData) || metaData.length() <= 3) {
            return metaData;
        }
        return metaData.substring(3);
    }

    // 该支付类型的渠道已加载并初始化
    public boolean isInitialized(final int payType) {
        final BasePayAgent channel = this.findChannel(payType);
        return channel != null && channel.isInited();
    }

    /**
     * Skips an agent already in the list, as judged by its equals method.
     */
    public void registerChannel(final BasePayAgent basePayAgent) {
        if (!this.payChannels.contains(basePayAgent)) {
            this.payChannels.add(basePayAgent);
        }
    }

    public void setGameExitCallback(final Runnable exitGameAction) {
        this.exitGameAction = exitGameAction;
    }

    /**
     * Calls the listener synchronously on the caller's thread, unlike notifyOrderResult, which
     * posts to the main thread and also records analytics and quota usage.
     */
    public void dispatchPayResult(final ChannelConfig order) {
        if (this.payListener != null) {
            this.payListener.onOrderResult(order);
        }
    }

    public void setPendingPrivilegeAction(final Runnable pendingPrivilegeAction) {
        this.pendingPrivilegeAction = pendingPrivilegeAction;
    }

    /**
     * Only the first call does any work; loadConfig must come before updateMarketType because the
     * market type is derived from the payTypeCounts that loadConfig fills.
     */
    public void startup(final Context context) {
        synchronized (this) {
            if (!this.startupDone) {
                this.startupDone = true;
                this.loadConfig(context);
                this.updateMarketType();
                AppLogger.logTagged(this.logTag, HexDecryptUtils.decrypt(new byte[]{}, 193) + this.marketType);
            }
        }
    }

    /**
     * For an already initialized agent, reports it to GameSdkBridge with its fee info once init
     * has finished, or an empty string before that, and returns true without initializing it
     * again. Otherwise it walks the plugins and returns false if an uninitialized plugin has the
     * same pay type, so the agent waits for its plugin. Only when no such plugin exists does it
     * initialize the agent with the SDK context and return that result.
     */
    public final boolean initChannel(final BasePayAgent basePayAgent) {
        if (basePayAgent.isInited()) {
            if (basePayAgent.isInitFinished()) {
                GameSdkBridge.notifyPayInit(basePayAgent.getPayType(), basePayAgent.getFeeInfoString());
            } else {
                GameSdkBridge.notifyPayInit(basePayAgent.getPayType(), "");
            }
            return true;
        }
        final Iterator<PayPlugin> iterator = this.plugins.iterator();
        while (iterator.hasNext()) {
            final PayPlugin previous = iterator.next();
            // Drops initialized plugins from the list so later calls do not check them again; this
            // also removes them from the set that applicationOnCreate iterates.
            if (previous.isInited()) {
                iterator.remove();
            } else {
                // Returns at the first matching uninitialized plugin, leaving the plugins after it
                // unchecked on this call.
                if (previous.getPayType() == basePayAgent.getPayType()) {
                    return false;
                }
                continue;
            }
        }
        return basePayAgent.init(SdkManager.getSharedInstance().getContext());
    }

    /**
     * Replays onChannelReady for each agent that is already initialized, so a listener set late
     * still hears about channels that became ready earlier; passing null just clears the listener.
     */
    public void setPayListener(final PayEventListener payListener) {
        this.payListener = payListener;
        if (this.payListener != null) {
            for (final BasePayAgent next : this.payChannels) {
                if (next != null && next.isInited()) {
                    this.payListener.onChannelReady(next);
                }
            }
        }
    }

    /**
     * Runs on the main thread. The pay type is saved first, so it is stored even when the order is
     * rejected. The checks run in this order: quota limit, non-positive count, then channel
     * lookup. Every rejection marks the order as type 1 with a message and goes through
     * notifyOrderResult.
     */
    public void handleOrder(final ChannelConfig order) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The count is in hundredths of the currency unit, since payOrder divides it by
                // 100 for analytics: 600 is reported as 6.0. A count of 0 or less fails the second
                // check.
                final int priceFen = order.getCount();
                final int payType = order.getPayType();
                PaymentManager.this.saveMarketType(payType);
                if (PaymentManager.this.quotaNotifier != null && PaymentManager.this.quotaNotifier.checkLimit(priceFen)) {
                    AppLogger.logTagged(PaymentManager.this.logTag, Base64DecryptUtils.decrypt(new byte[]{}, 122) + priceFen);
                    order.setType(1);
                    order.setMessage(Base64DecryptUtils.decrypt(new byte[]{}, 180));
                    PaymentManager.this.notifyOrderResult(order);
                    return;
                }
                if (priceFen <= 0) {
                    AppLogger.logTagged(PaymentManager.this.logTag, Base64DecryptUtils.decrypt(new byte[]{}, 170) + priceFen);
                    order.setType(1);
                    order.setMessage(Base64DecryptUtils.decrypt(new byte[]{}, 174));
                    PaymentManager.this.notifyOrderResult(order);
                    return;
                }
                final BasePayAgent channel = PaymentManager.this.findChannel(payType);
                // An agent whose pay type is 0 is treated the same as a missing agent.
                if (channel != null && channel.getPayType() != 0) {
                    order.applyPayInfo(channel);
                    // An uninitialized agent has init started, but this order still fails, so the
                    // caller must place the order again after init.
                    if (!channel.isInited()) {
                        AppLogger.logTagged(PaymentManager.this.logTag, HexDecryptUtils.decrypt(new byte[]{}, 87));
                        channel.init(SdkManager.getSharedInstance().getContext());
                        order.setType(1);
                        order.setMessage(Base64DecryptUtils.decrypt(new byte[]{}, 133));
                        PaymentManager.this.notifyOrderResult(order);
                        return;
                    }
                    AppLogger.logTagged(PaymentManager.this.logTag, HexDecryptUtils.decrypt(new byte[]{}, 206) + order.getChannelId());
                    AppLogger.logTagged(PaymentManager.this.logTag, Base64DecryptUtils.decrypt(new byte[]{}, 26) + channel.getPayType());
                    channel.pay(SdkManager.getSharedInstance().getCurrentActivity(), order);
                    return;
                }
                // The log suffix carries a pay type only when an agent was found, which here means
                // an agent of type 0.
                String string = "";
                if (channel != null) {
                    string = "" + channel.getPayType();
                }
                AppLogger.logTagged(PaymentManager.this.logTag, HexDecryptUtils.decrypt(new byte[]{}, 209) + string);
                order.setType(1);
                order.setMessage(Base64DecryptUtils.decrypt(new byte[]{}, 84));
                PaymentManager.this.notifyOrderResult(order);
            }
        });
    }

    public void setCertificationStatus(final int certificationStatus) {
        if (this.certificationStatus != 2) {
            this.certificationStatus = certificationStatus;
        }
    }

    /**
     * Has two independent parts. Pay type mapping runs only when the requested value changes, and
     * it is posted to the main thread because mapPayType may initialize a channel. The download
     * check runs on every call: a non-empty setting that differs from the last one is remembered
     * at once and downloaded on the thread pool into the app files directory, so a failed download
     * is not attempted again for the same value.
     */
    public void setPayType(final int payType) {
        if (this.requestedPayType != payType) {
            this.requestedPayType = payType;
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    final int mapped = PaymentManager.this.mapPayType(payType);
                    if (mapped != PaymentManager.this.getDefaultPayType()) {
                        PaymentManager.this.setDefaultPayType(mapped);
                    }
                }
            });
        }
        final String s = Environment2.readSetting(HexDecryptUtils.decrypt(new byte[]{}, 144));
        if (s.length() > 0 && !this.downloadUrl.equals(s)) {
            this.downloadUrl = s;
            ThreadPoolManager.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    PaymentManager.this.downloadFile(PaymentManager.this.getApplication().getFilesDir().getAbsolutePath(), s);
                }
            });
        }
    }

    /**
     * Renders the drawable at its intrinsic size. Drawables without an intrinsic size report -1,
     * which Bitmap.createBitmap rejects with an exception.
     */
    public final Bitmap drawableToBitmap(final Drawable drawable) {
        final Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Builds the fallback exit dialog that openExitGame shows when no exit callback is set.
     * Default texts are replaced for a Chinese locale. The app icon is hidden when a config
     * property matches a fixed value, and a logout view appears only for matching channel strings.
     */
    public void showExitDialog() {
        final LinearLayout inflate = (LinearLayout) LayoutInflater.from(SdkManager.getSharedInstance().getContext()).inflate(R.layout.dyj, null);
        final ImageView imageView = (ImageView) inflate.findViewById(R.id.dt_);
        final TextView textView = (TextView) inflate.findViewById(R.id.tv_tittle);
        final TextView textView2 = (TextView) inflate.findViewById(R.id.tv_desc);
        final TextView textView3 = (TextView) inflate.findViewById(R.id.tv_left_btn);
        final TextView textView4 = (TextView) inflate.findViewById(R.id.tv_right_btn);
        final Dialog dialog = new Dialog(SdkManager.getSharedInstance().getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside touches cannot close the dialog; only the right button dismisses it.
        dialog.setCancelable(false);
        final WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // Keeps the navigation bar hidden in sticky immersive mode while the dialog is up.
        attributes.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        dialog.getWindow().setAttributes(attributes);
        int dpToPx = TextViewHelper.dpToPx(SdkManager.getSharedInstance().getContext(), 300.0f);
        if (dialog.getWindow() != null) {
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Falls back to 90% of the screen width; for example, 300dp at density 3 is 900px,
            // which on a 720px wide screen becomes 648px.
            if (dpToPx > displayMetrics.widthPixels) {
                dpToPx = displayMetrics.widthPixels * 9 / 10;
            }
        }
        final LinearLayout.LayoutParams contentView = new LinearLayout.LayoutParams(dpToPx, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentView.gravity = Gravity.CENTER;
        dialog.setContentView(inflate, contentView);
        AppLogger.logTagged(this.logTag, Base64DecryptUtils.decrypt(new byte[]{}, 46));
        if (AdConfigManager.getInstance().lookupProperty(HexDecryptUtils.decrypt(new byte[]{}, 112)).equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 35))) {
            imageView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setImageBitmap(this.getAppIconBitmap());
        }
        textView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 195));
        textView2.setText(Base64DecryptUtils.decrypt(new byte[]{}, 37));
        textView3.setText(Base64DecryptUtils.decrypt(new byte[]{}, 195));
        textView4.setText(Base64DecryptUtils.decrypt(new byte[]{}, 232));
        if (Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage())) {
            textView.setText(HexDecryptUtils.decrypt(new byte[]{}, 93));
            textView2.setText(HexDecryptUtils.decrypt(new byte[]{}, 13));
            textView3.setText(Base64DecryptUtils.decrypt(new byte[]{}, 165));
            textView4.setText(HexDecryptUtils.decrypt(new byte[]{}, 234));
        }
        // The left button runs leftButtonAction, or else cancelCallback, but does not dismiss the
        // dialog itself.
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (PaymentManager.this.leftButtonAction != null) {
                    PaymentManager.this.leftButtonAction.run();
                    return;
                }
                if (PaymentManager.this.cancelCallback != null) {
                    PaymentManager.this.cancelCallback.run();
                }
            }
        });
        textView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                dialog.dismiss();
            }
        });
        if (Utils.getChannel().contains(HexDecryptUtils.decrypt(new byte[]{}, 13))) {
            final TextView textView5 = (TextView) inflate.findViewById(R.id.tv_logout);
            textView5.setVisibility(View.VISIBLE);
            textView5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The logout view only switches SdkManager activity tracking on and leaves the
                    // dialog open.
                    SdkManager.getSharedInstance().setActivityTracking(true);
                }
            });
        }
        dialog.show();
    }

    /**
     * Always calls payOrder first, which records analytics only for error code 0. Type 1 results
     * reach the listener on the main thread and may be retried through payCallback; type 2 results
     * only reach the listener; other types reach no listener. Quota usage is recorded for every
     * order on the caller's thread.
     */
    public void notifyOrderResult(final ChannelConfig order) {
        AppLogger.logWarning(this.logTag, HexDecryptUtils.decrypt(new byte[]{}, 246));
        this.payOrder(order);
        if (order.getType() == 1) {
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (PaymentManager.this.payListener != null) {
                        PaymentManager.this.payListener.onOrderResult(order);
                    }
                    if (PaymentManager.this.isCertificationPassed() && order.getErrorCode() != 0 && order.getPayAttribute() == 1) {
                        PaymentManager.this.payCallback.onPay(order);
                    }
                }
            });
        } else if (order.getType() == 2) {
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (PaymentManager.this.payListener != null) {
                        PaymentManager.this.payListener.onOrderResult(order);
                    }
                }
            });
        }
        if (this.quotaNotifier != null) {
            this.quotaNotifier.recordUsage(order);
        }
    }

    /**
     * Synchronous, on the caller's thread; null entries are skipped.
     */
    public final void notifyResultListeners(final ChannelConfig order) {
        if (this.resultListeners.isEmpty()) {
            return;
        }
        for (final PayResultListener next : this.resultListeners) {
            if (next == null) {
                continue;
            }
            next.onResult(order);
        }
    }

    /**
     * Runs once. Each class named in extraClassNames is loaded with this class's loader and
     * instantiated through its no-argument constructor. Classes that are not PayPlugins, or that
     * fail to load or construct, are skipped without a log, so extraClassNames must already be
     * filled by startup.
     */
    public void loadPlugins() {
        synchronized (this) {
            if (!this.pluginsLoaded) {
                this.pluginsLoaded = true;
                for (final String s : PaymentManager.extraClassNames) {
                    final ClassLoader classLoader = this.getClass().getClassLoader();
                    try {
                        final Class clazz = classLoader.loadClass(s);
                        if (PayPlugin.class.isAssignableFrom(clazz)) {
                            this.plugins.add((PayPlugin) clazz.newInstance());
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Clears the static class lists and the type map, then parses each listed asset resource as an
     * XML string. From each one it takes the first element of four tags: an agent class name, a
     * plugin class name, a key, and an integer value. Class names are kept without duplicates, and
     * the map keeps the last value seen for each key. An IO or XML error stops the remaining
     * resources but still runs logPendingInfo; a non-numeric value throws NumberFormatException,
     * which is not among the caught types.
     */
    public final void loadConfig(final Context context) {
        PaymentManager.extraClassNames.clear();
        PaymentManager.payClassNames.clear();
        this.payTypeCounts.clear();
        try {
            final List<String> resources = AssetCache.listResources(context, ReportClient.shared().queryValue(HexDecryptUtils.decrypt(new byte[]{}, 80)));
            if (resources == null || resources.size() == 0) {
                AppLogger.logTagged(this.logTag, Base64DecryptUtils.decrypt(new byte[]{}, 137));
                return;
            }
            AppLogger.logTagged(this.logTag, Base64DecryptUtils.decrypt(new byte[]{}, 53) + resources.size());
            for (final String s : resources) {
                // String.getBytes uses the platform default charset, so the parser reads bytes in
                // that encoding.
                final Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(s.getBytes())).getDocumentElement();
                if (documentElement == null) {
                    continue;
                }
                final Element element = (Element) documentElement.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 87)).item(0);
                if (element != null && !PaymentManager.payClassNames.contains(element.getTextContent())) {
                    PaymentManager.payClassNames.add(element.getTextContent());
                }
                final Element element2 = (Element) documentElement.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 192)).item(0);
                if (element2 != null && !PaymentManager.extraClassNames.contains(element2.getTextContent())) {
                    PaymentManager.extraClassNames.add(element2.getTextContent());
                }
                final Element element3 = (Element) documentElement.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 41)).item(0);
                String textContent = "";
                if (element3 != null) {
                    textContent = element3.getTextContent();
                }
                final Element element4 = (Element) documentElement.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 59)).item(0);
                // A missing or empty value element defaults to 1.
                int int1 = 1;
                if (element4 != null && element4.getTextContent() != null && element4.getTextContent().length() > 0) {
                    int1 = Integer.parseInt(element4.getTextContent());
                }
                // Entries with no key text still contribute their class names above but add
                // nothing to the type map.
                if (textContent.length() <= 0) {
                    continue;
                }
                this.payTypeCounts.put(textContent, int1);
            }
        } catch (IOException ex) {
            AppLogger.logInfo(this.logTag, Base64DecryptUtils.decrypt(new byte[]{}, 170) + ex.getMessage());
        } catch (ParserConfigurationException ex2) {
            AppLogger.logInfo(this.logTag, Base64DecryptUtils.decrypt(new byte[]{}, 23) + ex2.getMessage());
        } catch (SAXException ex3) {
            AppLogger.logInfo(this.logTag, Base64DecryptUtils.decrypt(new byte[]{}, 123) + ex3.getMessage());
        }
        this.logPendingInfo();
    }

    /**
     * Each lifecycle forwarder below reaches only agents that are already initialized, so agents
     * still waiting on a plugin miss these callbacks.
     */
    public void activityOnActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent intent) {
        for (final BasePayAgent next : this.payChannels) {
            if (next.isInited()) {
                next.onActivityResult(activity, requestCode, resultCode, intent);
            }
        }
    }

    /**
     * On the first call inited is false, so no intent is replayed and init runs. On later calls,
     * an IInApp activity's intent is forwarded as a new intent, and init then returns without
     * doing anything.
     */
    public void activityOnCreate(final Activity activity) {
        if (this.inited && activity.getIntent() != null && activity instanceof IInApp) {
            this.activityOnNewIntent(activity.getIntent());
        }
        this.init(activity);
    }

    public void activityOnDestroy(final Activity activity) {
        for (final BasePayAgent next : this.payChannels) {
            if (next.isInited()) {
                next.onDestroy(activity);
            }
        }
    }

    public void activityOnNewIntent(final Intent intent) {
        for (final BasePayAgent next : this.payChannels) {
            if (next.isInited()) {
                next.onNewIntent(intent);
            }
        }
    }

    public void activityOnPause(final Activity activity) {
        for (final BasePayAgent next : this.payChannels) {
            if (next.isInited()) {
                next.onPause(activity);
            }
        }
        // Pause also tells SessionManager to stop, paired with onRequestFinished on resume.
        SessionManager.getSharedInstance().onStop();
    }

    public void activityOnResume(final Activity activity) {
        for (final BasePayAgent next : this.payChannels) {
            if (next.isInited()) {
                next.onResume(activity);
            }
        }
        SessionManager.getSharedInstance().onRequestFinished();
    }

    public void activityOnStart(final Activity activity) {
        for (final BasePayAgent next : this.payChannels) {
            if (next.isInited()) {
                next.onStart(activity);
            }
        }
    }

    /**
     * Order matters: startup fills extraClassNames, loadPlugins instantiates them, and only then
     * do the plugins receive attachBaseContext.
     */
    public void applicationAttachBaseContext(final Application application, final Context context) {
        this.startup(application);
        this.loadPlugins();
        final Iterator<PayPlugin> iterator = this.plugins.iterator();
        while (iterator.hasNext()) {
            iterator.next().attachBaseContext(application, context);
        }
    }

    /**
     * Reaches only plugins still in the list; initChannel removes plugins once they report being
     * initialized.
     */
    public void applicationOnCreate(final Application application) {
        final Iterator<PayPlugin> iterator = this.plugins.iterator();
        while (iterator.hasNext()) {
            iterator.next().onCreate(application);
        }
    }

    public Application getApplication() {
        return SdkManager.getSharedInstance().getApplication();
    }

    /**
     * Lazily fills an unset default from the last requested type. A non-zero marketType then
     * overrides any default below 10: for example, default 3 with marketType 11 returns 11, while
     * default 13 returns 13. The override uses the raw marketType, without checking that its
     * channel is initialized.
     */
    public int getDefaultPayType() {
        if (this.defaultPayType == 0 && this.requestedPayType > 0) {
            this.setDefaultPayType(this.mapPayType(this.requestedPayType));
        }
        if (this.getMarketType() != 0 && this.defaultPayType < 10) {
            return this.getMarketType();
        }
        return this.defaultPayType;
    }

    public int getMarketType() {
        return this.marketType;
    }

    /**
     * Runs once: sets up quota preferences, instantiates the agents named in payClassNames, and
     * initializes each agent whose pay attribute is not 1. Agents with pay attribute 1 are left
     * for initChannelOfType, which mapPayType calls on demand. It then initializes SessionManager
     * and PrefsUtils and enables the image registry dialog when a special pay type is present.
     */
    public void init(final Context context) {
        synchronized (this) {
            if (!this.inited) {
                this.inited = true;
                quotaNotifier.initPreferences(Base64DecryptUtils.decrypt(new byte[]{50, 98, 68, 88, 116, 116, 117, 43, 52, 90, 72, 119, 105, 100, 97, 107, 119, 97, 76, 78, 118, 57, 115, 61, 10}, 175));
                for (final String s : PaymentManager.payClassNames) {
                    final ClassLoader classLoader = this.getClass().getClassLoader();
                    try {
                        final Class clazz = classLoader.loadClass(s);
                        if (BasePayAgent.class.isAssignableFrom(clazz)) {
                            this.payChannels.add((BasePayAgent) clazz.newInstance());
                        }
                    } catch (Exception ex) {
                    }
                }
                boolean b = false;
                for (final BasePayAgent next : this.payChannels) {
                    if (next.getPayAttribute() != 1) {
                        this.initChannel(next);
                    } else {
                        if (b) {
                            continue;
                        }
                        b = true;
                    }
                }
                SessionManager.getSharedInstance().init(context);
                PrefsUtils.init(this.getContext());
                if (ServiceRegistry.imageRegistry != null) {
                    ServiceRegistry.imageRegistry.setDialogEnabled(this.hasSpecialChannel(this.payChannels));
                }
            }
        }
    }

    public boolean isCertificationed() {
        return this.certificationAction == null;
    }

    /**
     * True for a matching channel string or when either exit callback is set.
     */
    public boolean isExitGame() {
        if (Utils.getChannel().contains(Base64DecryptUtils.decrypt(new byte[]{}, 170))) {
            return true;
        }
        int n = 0;
        if (this.openExitGameCallback != null) {
            n = 1;
        }
        return n != 0 || this.exitGameAction != null || this.openExitGameCallback != null;
    }

    public boolean isMoreGame() {
        return this.moreGameAction != null;
    }

    /**
     * Forwards the user's game info only to initialized agents.
     */
    public void reportGameInfo(final String s, final String s2, final int n, final String s3, final String s4, final String s5, final int n2, final int n3, final String s6) {
        for (final BasePayAgent next : this.payChannels) {
            if (next.isInited()) {
                next.reportUserGameInfo(s, s2, n, s3, s4, s5, n2, n3, s6);
            }
        }
    }

    public void runVivoPrivilegeAction() {
        if (this.vivoPrivilegeAction != null) {
            this.vivoPrivilegeAction.run();
        }
    }

    // Maps a requested pay type to the channel type to use; 0 when that channel is not available.
    public int mapPayType(final int n) {
        // Requested types 0 and 1 map to the market type, and only when its channel is
        // initialized. Otherwise 2→1, 4→5, 5→6, 6→7 and 8→2, while 3, 10 and 11 keep their number.
        // Each of these is returned only if initChannelOfType succeeds, which may initialize the
        // agent as a side effect. For example, setPayType(4) with a type 5 agent whose init
        // returns true gives 5.
        if (n != 0 && 1 != n) {
            if (2 == n) {
                if (this.initChannelOfType(1)) {
                    return 1;
                }
            } else if (3 == n) {
                if (this.initChannelOfType(3)) {
                    return 3;
                }
            } else if (4 == n) {
                if (this.initChannelOfType(5)) {
                    return 5;
                }
            } else if (5 == n) {
                if (this.initChannelOfType(6)) {
                    return 6;
                }
            } else if (6 == n) {
                if (this.initChannelOfType(7)) {
                    return 7;
                }
            } else if (8 == n) {
                if (this.initChannelOfType(2)) {
                    return 2;
                }
            } else if (10 == n) {
                if (this.initChannelOfType(10)) {
                    return 10;
                }
            } else if (11 == n) {
                if (this.initChannelOfType(11)) {
                    return 11;
                }
            } else if (12 == n) {
                // Type 12 uses the raw marketType when its agent initializes, otherwise the
                // checked market type.
                if (this.initChannelOfType(this.marketType)) {
                    return this.marketType;
                }
                return this.getValidMarketType();
            } else if (13 == n) {
                if (this.initChannelOfType(13)) {
                    return 13;
                }
                return this.getValidMarketType();
            } else if (14 == n) {
                // Type 14 maps to 10 without any channel check; 7, 9, values above 14 and negative
                // values reach the final return 0.
                return 10;
            }
            return 0;
        }
        return this.getValidMarketType();
    }

    /**
     * Returns early when a dialog is already showing. The dialog is created on the main thread
     * only if a current activity exists, and its texts depend on the region string.
     */
    public void showProgressDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            return;
        }
        AppLogger.logTagged(this.logTag, HexDecryptUtils.decrypt(new byte[]{}, 65));
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (SdkManager.getSharedInstance().getCurrentActivity() == null) {
                    return;
                }
                if (!Utils.getRegion().equals(HexDecryptUtils.decrypt(new byte[]{}, 3))) {
                    PaymentManager.this.progressDialog = ProgressDialog.show(SdkManager.getSharedInstance().getCurrentActivity(), Base64DecryptUtils.decrypt(new byte[]{}, 101), Base64DecryptUtils.decrypt(new byte[]{}, 216));
                } else {
                    PaymentManager.this.progressDialog = ProgressDialog.show(SdkManager.getSharedInstance().getCurrentActivity(), Base64DecryptUtils.decrypt(new byte[]{}, 224), HexDecryptUtils.decrypt(new byte[]{}, 238));
                }
            }
        });
    }

    /**
     * Only error code 0 counts as a paid order for analytics, with the amount as count/100;
     * anything thrown by analytics is caught and printed, so result delivery continues.
     */
    public void payOrder(final ChannelConfig order) {
        AppLogger.logWarning(this.logTag, Base64DecryptUtils.decrypt(new byte[]{}, 79) + order.getErrorCode());
        if (order.getErrorCode() == 0) {
            try {
                AnalyticsManager.getInstance().pay(order.getCount() / 100.0f, order.getChannelId(), 1, order.getCount(), order.getPayType());
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    // Takes the first configured type other than 10, 11 and 13; otherwise 10 and 11 together give 13.
    public final void updateMarketType() {
        // No config entries means no market type.
        if (this.payTypeCounts.isEmpty()) {
            this.marketType = 0;
            return;
        }
        // HashMap iteration order is unspecified, so with several values outside 10, 11 and 13 the
        // chosen one is arbitrary; for example, values {10, 3} give 3.
        final Iterator<String> iterator = this.payTypeCounts.keySet().iterator();
        while (iterator.hasNext()) {
            final Integer n = this.payTypeCounts.get(iterator.next());
            if (n != 13 && n != 11 && n != 10) {
                this.marketType = n;
                return;
            }
        }
        int n2 = 0;
        // With only 10, 11 and 13 values: {10, 11} gives 13, {11} gives 11, {10} gives 10, and
        // {13} alone gives 0.
        if (this.payTypeCounts.containsValue(10) && this.payTypeCounts.containsValue(11)) {
            n2 = 1;
        }
        if (n2 != 0) {
            this.marketType = 13;
        } else if (this.payTypeCounts.containsValue(11)) {
            this.marketType = 11;
        } else if (this.payTypeCounts.containsValue(10)) {
            this.marketType = 10;
        } else {
            this.marketType = 0;
        }
    }

    public Context getContext() {
        return SdkManager.getSharedInstance().getContext();
    }

    /**
     * If SessionManager does not hold this config's URL, a cacheable request is converted and
     * queued on the registry instance. If the URL is present, the entry is removed instead and
     * nothing is queued.
     */
    public void handlePayRequest(final Request2 request, final ServiceConfig config) {
        if (request == null || config == null) {
            return;
        }
        if (!SessionManager.getSharedInstance().containsValue(Base64DecryptUtils.decrypt(new byte[]{}, 118), config.getUrl())) {
            if (request.isCacheable()) {
                getInstance4().queueOrder(ReportHelper.convertConfig(config));
                AppLogger.logTagged(this.logTag, Base64DecryptUtils.decrypt(new byte[]{}, 60));
            }
        } else {
            SessionManager.getSharedInstance().removeValue(HexDecryptUtils.decrypt(new byte[]{}, 156), config.getUrl());
        }
    }

    public void setCertificationCallback(final Runnable cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    /**
     * Takes the file name from the URL after the last separator, or from group 1 of a regex match
     * on a response header when one is found. It streams the body in 1024-byte chunks into the
     * folder. Every exception is caught and ignored, so a failure leaves at most a partial file.
     */
    public void downloadFile(final String folder, final String url) {
        try {
            System.currentTimeMillis();
            final URLConnection openConnection = new URL(url).openConnection();
            openConnection.connect();
            openConnection.setConnectTimeout(15000);
            String fileName = url.substring(url.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{}, 10)) + 1);
            final String headerField = openConnection.getHeaderField(HexDecryptUtils.decrypt(new byte[]{}, 184));
            if (headerField != null) {
                final Matcher matcher = Pattern.compile(HexDecryptUtils.decrypt(new byte[]{}, 203)).matcher(headerField);
                if (matcher.find()) {
                    fileName = matcher.group(1);
                }
            }
            final File target = new File(folder + HexDecryptUtils.decrypt(new byte[]{}, 35) + fileName);
            // Stops when the resolved name escapes the folder, for example a name of "../x".
            if (!isInsideFolder(new File(folder), target)) {
                return;
            }
            final InputStream inputStream = openConnection.getInputStream();
            // Throws only when there is neither a positive content length nor a stream; the outer
            // catch swallows it.
            if (openConnection.getContentLength() <= 0 && inputStream == null) {
                throw new RuntimeException(HexDecryptUtils.decrypt(new byte[]{}, 211));
            }
            final File file = new File(folder);
            if (!file.exists()) {
                file.mkdirs();
            }
            final FileOutputStream fileOutputStream = new FileOutputStream(target);
            final byte[] b = new byte[1024];
            while (true) {
                final int read = inputStream.read(b);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(b, 0, read);
            }
            inputStream.close();
            fileOutputStream.close();
        } catch (Exception ex) {
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. Appending
     * the separator stops a sibling such as /data/files2/x from matching the base /data/files.
     */
    private static boolean isInsideFolder(final File folder, final File target) throws IOException {
        final String base = folder.getCanonicalPath();
        final String path = target.getCanonicalPath();
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * Null is ignored. The listener is added even if already present, and then every pending order
     * is delivered to all listeners, after which the buffer is emptied.
     */
    public void addResultListener(final PayResultListener e) {
        if (e == null) {
            return;
        }
        this.resultListeners.add(e);
        if (this.pendingOrders != null && this.pendingOrders.size() > 0) {
            final Iterator<ChannelConfig> iterator = this.pendingOrders.iterator();
            while (iterator.hasNext()) {
                this.notifyResultListeners(iterator.next());
            }
            this.pendingOrders.clear();
        }
    }

    /**
     * Because 0 means both "not read" and the store's default, a stored 0 causes a store read on
     * every call.
     */
    public int getStoredPayType() {
        if (this.cachedPayType == 0) {
            this.cachedPayType = MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 192), 0);
        }
        return this.cachedPayType;
    }

    /**
     * Analytics for the order run 4000 ms later. On the main thread the order is either buffered,
     * when no listener exists yet, or delivered, and it is reported to GameSdkBridge as JSON in
     * both cases.
     */
    public void queueOrder(final ChannelConfig order) {
        AppLogger.logWarning(this.logTag, HexDecryptUtils.decrypt(new byte[]{}, 18));
        MainThreadPoster.postDelayed2(new Runnable() {
            @Override
            public void run() {
                PaymentManager.this.payOrder(order);
            }
        }, 4000L);
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (PaymentManager.this.resultListeners == null || PaymentManager.this.resultListeners.isEmpty()) {
                    PaymentManager.this.pendingOrders.add(order);
                } else {
                    PaymentManager.this.notifyResultListeners(order);
                }
                GameSdkBridge.reportPendingOrder(ChannelConfig.toJson(order));
            }
        });
    }

    public void notifyChannelReady(final BasePayAgent basePayAgent) {
        if (this.payListener != null) {
            this.payListener.onChannelReady(basePayAgent);
        }
    }

    /**
     * True if any agent in the list has pay type 104, 106, 107 or 113; used by init to turn on the
     * image registry dialog.
     */
    public final boolean hasSpecialChannel(final List<BasePayAgent> list) {
        if (list == null || list.size() == 0) {
            return false;
        }
        for (int i = 0; i < list.size(); ++i) {
            final int payType = list.get(i).getPayType();
            if (payType == 104 || payType == 106 || payType == 107 || payType == 113) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes to the store when the stored value is 0 or differs from v, always updates
     * cachedPayType, and tells SessionManager a request started for types 10 and 11.
     */
    public void saveMarketType(final int v) {
        final int int1 = MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 212), 0);
        if (int1 == 0 || int1 != v) {
            MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 27), v);
        }
        this.cachedPayType = v;
        if (11 == v || 10 == v) {
            SessionManager.getSharedInstance().onRequestStarted();
        }
    }

    /**
     * Uses only the first agent with the requested type; returns false when there is none.
     */
    public boolean initChannelOfType(final int i) {
        for (final BasePayAgent next : this.payChannels) {
            if (next.getPayType() == i) {
                return this.initChannel(next);
            }
        }
        return false;
    }

    /**
     * Logs every collected agent and plugin class name, or a separate message when a list is
     * empty.
     */
    public final void logPendingInfo() {
        if (!PaymentManager.payClassNames.isEmpty()) {
            final Iterator<String> iterator = PaymentManager.payClassNames.iterator();
            while (iterator.hasNext()) {
                AppLogger.logTagged(this.logTag, HexDecryptUtils.decrypt(new byte[]{}, 87) + iterator.next());
            }
        } else {
            AppLogger.logTagged(this.logTag, Base64DecryptUtils.decrypt(new byte[]{}, 71));
        }
        if (!PaymentManager.extraClassNames.isEmpty()) {
            final Iterator<String> iterator2 = PaymentManager.extraClassNames.iterator();
            while (iterator2.hasNext()) {
                AppLogger.logTagged(this.logTag, HexDecryptUtils.decrypt(new byte[]{}, 194) + iterator2.next());
            }
        } else {
            AppLogger.logTagged(this.logTag, Base64DecryptUtils.decrypt(new byte[]{}, 72));
        }
    }

    public boolean isCertificationPassed() {
        return this.certificationStatus > 0;
    }

    /**
     * Returns a BitmapDrawable's own bitmap without copying; other drawables are rendered into a
     * new bitmap.
     */
    public final Bitmap getAppIconBitmap() {
        final Drawable applicationIcon = this.getApplication().getPackageManager().getApplicationIcon(this.getApplication().getApplicationInfo());
        AppLogger.logTagged(this.logTag, Base64DecryptUtils.decrypt(new byte[]{}, 16) + applicationIcon.getClass().getName());
        if (applicationIcon instanceof BitmapDrawable) {
            return ((BitmapDrawable) applicationIcon).getBitmap();
        }
        return this.drawableToBitmap(applicationIcon);
    }

    /**
     * Returns the first agent with the given pay type, or null.
     */
    public BasePayAgent findChannel(final int n) {
        for (final BasePayAgent next : this.payChannels) {
            if (next.getPayType() == n) {
                return next;
            }
        }
        return null;
    }

    public void setDefaultPayType(final int defaultPayType) {
        this.defaultPayType = defaultPayType;
    }

    /**
     * Returns early only when a dialog exists and is not showing; otherwise it posts a main-thread
     * dismissal that also clears the field, even when the field is already null.
     */
    public void dismissProgressDialog() {
        if (this.progressDialog != null && !this.progressDialog.isShowing()) {
            return;
        }
        AppLogger.logTagged(this.logTag, HexDecryptUtils.decrypt(new byte[]{}, 56));
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (PaymentManager.this.progressDialog != null) {
                    PaymentManager.this.progressDialog.dismiss();
                }
                PaymentManager.this.progressDialog = null;
            }
        });
    }

    public void runCertificationCallback() {
        if (this.cancelCallback != null) {
            this.cancelCallback.run();
        }
    }

    public boolean openAppraise() {
        return this.openMarket(Utils.getMarketTarget());
    }

    /**
     * Runs certificationAction on the main thread when one is set.
     */
    public void openCertification(final CertificationListener certListener) {
        this.setCCertificationListener(certListener);
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (PaymentManager.this.certificationAction != null) {
                    PaymentManager.this.certificationAction.run();
                }
            }
        });
    }

    /**
     * Priority on the main thread: openExitGameCallback first, then exitGameAction, then the
     * built-in exit dialog.
     */
    public void openExitGame() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (PaymentManager.this.openExitGameCallback != null) {
                    PaymentManager.this.openExitGameCallback.run();
                } else if (PaymentManager.this.exitGameAction != null) {
                    PaymentManager.this.exitGameAction.run();
                } else {
                    PaymentManager.this.showExitDialog();
                }
            }
        });
    }

    public boolean openMarket(final String s) {
        return Utils.openMarketPage(SdkManager.getSharedInstance().getCurrentActivity(), s);
    }

    public void openMoreGame() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (PaymentManager.this.moreGameAction != null) {
                    PaymentManager.this.moreGameAction.run();
                }
            }
        });
    }

    public void setCCertificationListener(final CertificationListener certificationListener) {
    }

    public void setOpenExitGameCallback(final Runnable openExitGameCallback) {
        this.openExitGameCallback = openExitGameCallback;
    }

    /**
     * Stores the action and runs pendingPrivilegeAction at once if set; the pending action is not
     * cleared, so each call runs it again.
     */
    public void setvivoPrivilegeGame(final Runnable vivoPrivilegeAction) {
        this.vivoPrivilegeAction = vivoPrivilegeAction;
        if (this.pendingPrivilegeAction != null) {
            this.pendingPrivilegeAction.run();
        }
    }

    public static PaymentManager getInstance4() {
        return (PaymentManager) InstanceRegistry.getInstance(PaymentManager.class);
    }

}
