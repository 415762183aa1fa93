/*
 * Loads key/value settings from an XML asset into a shared instance, copies them into typed
 * fields, and uses them to build a splash-style view and to switch activity windows to fullscreen.
 * getInstance lazily creates the instance, and loadConfig must run on it before the fields hold
 * configured values; until then the field initializers apply. loadConfig picks the asset name
 * through ReportClient and unwraps text that is Base64-encoded twice. It stores each direct child
 * of the XML root by tag name, then converts chosen entries through parseBoolOr, parseDecimal or
 * parseHex, passing the current field value as the fallback. buildView reads the fields back
 * through getInstance() to choose the image, the text rows and their colour. resolveLabel and
 * showDetailDialog serve the tip icon, and LinkClickSpan opens the link row.
 */
package app.core.device;

import app.net.client.ConfigManager;
import app.report.api.ReportClient;
import app.lifecycle.bootstrap.SdkManager;
import app.launch.LaunchHelper;
import app.ui.DensityUtils;
import app.ui.view.AutoSizeTextView;
import app.ui.view.TextViewHelper;
import app.util.AppLogger;
import app.util.AssetCache;
import app.util.Base64Util;
import app.util.DeviceUtils;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.ArrayMap;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.environment.Environment2;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.yysg.bbgjj.vivo.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AdConfigManager {

    /**
     * Created by the first getInstance call. buildView, applyFullscreen and resolveLabel read
     * settings through getInstance(), so an instance made with new is not the one those methods
     * consult.
     */
    public static AdConfigManager instance;

    /**
     * Holds the text of every direct child element of the XML root, keyed by tag name. A repeated
     * tag keeps the last value read. android.util.ArrayMap needs API 19, which is why getProperty
     * checks the SDK level before reading it.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public ArrayMap<String, String> properties = new ArrayMap<>();

    /**
     * 配置属性
     */
    public boolean showSplash = false;
    /**
     * These initializers double as defaults. loadConfig passes each current value to parseBoolOr,
     * so a key that is missing or has empty text leaves the value unchanged.
     */
    public boolean showBanner = true;
    public boolean showInterstitial = true;
    public boolean showNative = true;
    public boolean showReward = false;
    public boolean showPopup = false;
    public boolean showOffer = true;
    public boolean showIcon = false;
    public boolean showLogo = true;

    /**
     * loadConfig uses the current value, read back through getInstance().getTimeoutMs(), as the
     * default for its timeout key.
     */
    public int timeoutMs = 1000;
    public boolean logEnabled = false;
    public boolean adsEnabled = true;
    public boolean showWelcome = false;
    public boolean sdkReady = false;
    public String appName = "";
    public String summaryText = "";

    public boolean startupEnabled = false;

    public boolean showTips = false;
    public String tipText = "";

    /**
     * buildView uses any value other than -1 directly as the bottom margin, in raw pixels, of the
     * text column. loadConfig sets -1 when the key is absent, which selects the 30 dp default
     * margin.
     */
    public int cacheDays;

    public String brandName;
    public String subtitle;
    public String footerText;
    public String titleText;
    public String descText;
    /**
     * Split from one property by loadConfig. It becomes an empty array when the key loadConfig
     * tests is absent, and stays null if no load has set it.
     */
    public String[] keywords;
    public String hintText;

    public List<String> extraKeys;

    /**
     * getAdType, getLayoutType and getLayoutStyle all return this same value. loadConfig defaults
     * it to 0.
     */
    public int adType;
    public String bannerUrl;
    /**
     * loadConfig sets 0 when one property equals a fixed string, ignoring case, and sets 1
     * otherwise, including when the key is missing.
     */
    public int onlineFlag;
    /**
     * loadConfig defaults this to -1 when the key is absent.
     */
    public int screenMode;
    public String configUrl;
    /**
     * ARGB colour from parseHex, or Color.BLACK when absent. buildView applies it to every text
     * row and to the link span.
     */
    public int textColor;
    public String linkUrl;

    /**
     * loadConfig defaults this to 3000 when the key is absent or empty.
     */
    public int retryLimit;

    public boolean remoteEnabled;

    /**
     * Builds an intent whose action is a fixed string and whose data is the parsed link, then
     * starts it from the given activity. A null activity means nothing is started. If no installed
     * app handles the intent, startActivity throws ActivityNotFoundException, and this method does
     * not catch it.
     */
    public static void startUriIntent(Activity context, String link) {
        Uri adWhirlUrl = Uri.parse(link);
        Intent i = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 13), adWhirlUrl);
        i.setData(Uri.parse(link));
        if(null!= context)
            context.startActivity(i);
    }

    /**
     * Called by LinkClickSpan. It only forwards, so the rules of startUriIntent apply, including
     * doing nothing for a null activity.
     */
    public static void openLink(Activity context, String url) {
        startUriIntent(context, url);
    }

    /**
     * Lazy creation only. loadConfig is not called here, so a caller that needs configured values
     * must call loadConfig on the returned instance.
     */
    public static AdConfigManager getInstance() {
        if (instance == null) {
            instance = new AdConfigManager();
        }
        return instance;
    }

    public void setSdkReady(boolean sdkReady) {
        this.sdkReady = sdkReady;
    }

    public void setShowWelcome(boolean showWelcome) {
        this.showWelcome = showWelcome;
    }

    public int getOnlineFlag() {
        return onlineFlag;
    }

    public void setTitleText(String config) {
        this.titleText = config;
    }

    public void setTextColor(int config) {
        this.textColor = config;
    }

    public void setFooterText(String config) {
        this.footerText = config;
    }

    public int getScreenMode() {
        return screenMode;
    }

    public void setConfigUrl(String config) {
        this.configUrl = config;
    }

    public void setSubtitle(String config) {
        this.subtitle = config;
    }

    public boolean isShowWelcome() {
        return showWelcome;
    }

    public void setCacheDays(int config) {
        this.cacheDays = config;
    }

    public void setShowReward(boolean config) {
        this.showReward = config;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public void setRetryLimit(int config) {
        this.retryLimit = config;
    }

    /**
     * Makes the tail of text clickable. The span starts 8 characters after the first occurrence of
     * a fixed marker and runs to the end, and tapping it opens targetStr, not a value read from
     * text. For example, with the marker at index 0, characters 8 to the end are tappable. If the
     * marker is absent, indexOf gives -1 and the span starts at 7. setSpan throws when that start
     * is past the end of text.
     */
    public final void setLinkText(AutoSizeTextView autoSizeTextView, String text, String targetStr, int textColor) {
        final SpannableStringBuilder text1 = new SpannableStringBuilder();

        text1.append(text);
        ClickableSpan clickableSpan1 = new LinkClickSpan(this, targetStr, textColor);

        // ClickableSpan receives taps only when the TextView uses LinkMovementMethod. Without this
        // line the link text would render but not respond.
        autoSizeTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // The offset of 8 assumes a fixed-length marker sits before the link. Changing the link
        // prefix that buildView builds means revisiting this number.
        final int start = text.indexOf(HexDecryptUtils.decrypt(new byte[]{}, 117)) + 8;

        text1.setSpan(clickableSpan1, start, text.length(), 0);

        autoSizeTextView.setText(text1, TextView.BufferType.SPANNABLE);
    }

    public boolean isShowOffer() {
        return showOffer;
    }

    public void setShowTips(boolean config) {
        this.showTips = config;
    }

    public void setLinkUrl(String config) {
        this.linkUrl = config;
    }

    public void setKeywords(String[] config) {
        this.keywords = config;
    }

    public boolean isStartupEnabled() {
        return startupEnabled;
    }

    public void applyLegacyCode(int code) {
        // intentionally empty
    }

    public void setSummaryText(String config) {
        this.summaryText = config;
    }

    public void setScreenMode(int config) {
        this.screenMode = config;
    }

    public void setAdsEnabled(boolean config) {
        this.adsEnabled = config;
    }

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    public String getTipText() {
        return tipText;
    }

    public void setShowIcon(boolean config) {
        this.showIcon = config;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setShowPopup(boolean config) {
        this.showPopup = config;
    }

    public boolean isShowTips() {
        return showTips;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public void applyLegacyValue(String value) {
        // intentionally empty
    }

    /**
     * Parses as base-16 through Long, so values above 7FFFFFFF fit, then casts to int, which keeps
     * the low 32 bits. For example, FF000000 becomes -16777216, the value of Color.BLACK. Null or
     * empty input returns defaultVal. A leading '#' or any other non-hex character throws
     * NumberFormatException.
     */
    public final int parseHex(String hexValue, int defaultVal) {
        int ret = defaultVal;
        if (!TextUtils.isEmpty(hexValue)) {
            ret = (int) Long.parseLong(hexValue, 16);
        }
        return ret;
    }

    /**
     * Builds the non-fullscreen splash with the tip icon allowed to show, that is, with
     * showtTiplay set to true.
     */
    public View createAdView(Context context, boolean isFullscreen) {
        return buildView(context, isFullscreen, true);
    }

    /**
     * Set before any loading work begins, so loadConfig runs at most once per instance, even when
     * the load throws partway through.
     */
    public boolean loaded = false;

    /**
     * 载入配置文件
     * @param context 上下文
     */
    public void loadConfig(Context context) {
        // Because the guard is set first, a failed load is not retried on later calls. Any
        // exception thrown below is swallowed by the outer catch, leaving every field not yet
        // assigned at its earlier value.
        if (loaded) return;
        loaded = true;

        InputStream inputStream = null;
        try {

            // The asset name comes from ReportClient under a fixed key, and it may be empty.
            String file = ReportClient.shared().queryValue(HexDecryptUtils.decrypt(new byte[]{}, 67));

            // When AssetCache returns text for the name, that text is used and the asset is not
            // opened directly.
            String contenet = AssetCache.readAssetText(context, file);
            if (!TextUtils.isEmpty(contenet)) {
                try {
                    // The outer Base64 decode yields Base64 text, which is decoded again to get
                    // the XML. If either step throws, the cached text is parsed as plain XML
                    // instead.
                    String decodedXml = new String(Base64Util.decode(new String(Base64Util.decode(contenet))));
                    inputStream = new ByteArrayInputStream(decodedXml.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 64)));
                } catch (Throwable e) {
                    // 兜底使用原文
                    inputStream = new ByteArrayInputStream(contenet.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 68)));
                }
            } else {
                // With no cached text, an empty name or one equal to a fixed name opens a fixed
                // asset. That asset is parsed as it is, with no Base64 decoding.
                if (TextUtils.isEmpty(file) || file.equals(Base64DecryptUtils.decrypt(new byte[]{}, 28))) {
                    inputStream = context.getAssets().open(Base64DecryptUtils.decrypt(new byte[]{}, 85));

                } else {
                    // Any other name is read line by line and the lines are joined with their line
                    // breaks dropped, then decoded twice. Unlike the cached path, a decode failure
                    // here is not caught locally, so it ends the whole load.
                    InputStreamReader in = new InputStreamReader(context.getAssets().open(file));
                    BufferedReader bufReader = new BufferedReader(in);
                    String line = "";
                    StringBuffer result = new StringBuffer();
                    while ((line = bufReader.readLine()) != null)
                        result.append(line);

                    // Closing the BufferedReader also closes the InputStreamReader and the asset
                    // stream beneath it.
                    bufReader.close();

                    String xml = new String(Base64Util.decode(new String(Base64Util.decode(result.toString()))));

                    String tag = Base64DecryptUtils.decrypt(new byte[]{}, 218);
                    // Logs the full decoded XML at warning level.
                    AppLogger.logWarning(tag, (HexDecryptUtils.decrypt(new byte[]{}, 80)) + xml);

                    inputStream = new ByteArrayInputStream(xml.getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 81)));

                }
            }


            // Uses the factory's default settings. A malformed document throws here, and no field
            // is changed.
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(inputStream);
            Element root = document.getDocumentElement();

            if (null != root) {
                // Only direct children of the root are read. A nested element contributes its
                // concatenated descendant text, so <r><a>1</a><b><c>x</c></b></r> stores a=1 and
                // b=x.
                NodeList list = root.getChildNodes();
                if (null != list) {
                    for (int i = 0; i < list.getLength(); i++) {
                        // Skips whitespace text nodes and comments that lie between the elements.
                        if (list.item(i).getNodeType() == Node.ELEMENT_NODE) {
                            getPropertyMap().put(list.item(i).getNodeName(), list.item(i).getTextContent());
                        }
                    }
                }

                // Sets showIcon before its own key is read below. That key, when present and
                // non-empty, still decides the final value, because parseBoolOr only falls back to
                // this when the value is empty.
                if (Utils.getChannel().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 109))) {
                    showIcon = true;
                }

                // Example: when the property's value equals the fixed string, ignoring case,
                // onlineFlag is 0. When the value is anything else or the key is absent, which
                // makes getProperty return empty, onlineFlag is 1.
                setOnlineFlag(!getProperty(HexDecryptUtils.decrypt(new byte[]{}, 177), "").equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 36)) ? 1 : 0);
                // Boolean rule for every key here: a missing or empty value keeps the current
                // field. "true" in any case gives true. Any other non-empty text, such as "1" or
                // "yes", gives false.
                setShowSplash(parseBoolOr(getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 27), ""), showSplash));

                setBrandName(getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 223), ""));

                setBannerUrl(getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 133), ""));

                applyLegacyText(getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 194), ""));

                setShowBanner(parseBoolOr(getProperty(HexDecryptUtils.decrypt(new byte[]{}, 26), ""), showBanner));

                setShowInterstitial(parseBoolOr(getProperty(HexDecryptUtils.decrypt(new byte[]{}, 4), ""), showInterstitial));

                setShowNative(parseBoolOr(getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 97), ""), showNative));

                setShowReward(parseBoolOr(getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 105), ""), showReward));

                setShowPopup(parseBoolOr(getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 128), ""), showPopup));

                setShowOffer(parseBoolOr(getProperty(HexDecryptUtils.decrypt(new byte[]{}, 97), ""), showOffer));

                setShowIcon(parseBoolOr(getProperty(HexDecryptUtils.decrypt(new byte[]{}, 91), ""), showIcon));

                setShowLogo(parseBoolOr(getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 102), ""), showLogo));

                // Numeric rule: an empty value gives the default, here 3000. Non-numeric text such
                // as "3s" throws NumberFormatException, and the outer catch then skips every key
                // after this one.
                setRetryLimit(parseDecimal(getProperty(HexDecryptUtils.decrypt(new byte[]{}, 63), ""), 3000));

                setTimeoutMs(parseDecimal(getProperty(HexDecryptUtils.decrypt(new byte[]{}, 41), ""), getInstance().getTimeoutMs()));

                applyLegacyInt(parseDecimal(getProperty(HexDecryptUtils.decrypt(new byte[]{}, 194), ""), 0));

                setAdType(parseDecimal(getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 5), ""), 0));

                // -1 is kept when the key is absent.
                setScreenMode(parseDecimal(getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 17), ""), -1));

                // Unlike the other booleans, the fallback here is false, not the current field
                // value.
                setRemoteEnabled(parseBoolOr(getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 201), ""), false));

                setLogEnabled(parseBoolOr(getProperty(HexDecryptUtils.decrypt(new byte[]{}, 253), ""), logEnabled));

                setAdsEnabled(parseBoolOr(getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 155), ""), adsEnabled));

                // String settings default to an empty string. After a successful load their
                // getters return empty text instead of null, which matters for the concatenations
                // in buildView.
                setTitleText(getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 35), ""));

                setFooterText(getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 95), ""));

                setDescText(getProperty(HexDecryptUtils.decrypt(new byte[]{}, 227), ""));


                setHintText(getProperty(HexDecryptUtils.decrypt(new byte[]{}, 25), ""));

                setConfigUrl(getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 137), ""));

                setSubtitle(getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 209), ""));

                setLinkUrl(getProperty(HexDecryptUtils.decrypt(new byte[]{}, 238), ""));

                // Example: "FF336699" gives an opaque blue-grey. An empty value gives black. A
                // value such as "#336699" throws and ends the load.
                setTextColor(parseHex(getProperty(HexDecryptUtils.decrypt(new byte[]{}, 111), ""), Color.BLACK));


                // -1 is kept when the key is absent, which selects the default bottom margin in
                // buildView.
                setCacheDays(parseDecimal(getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 159), ""), -1));

                setSdkReady(parseBoolOr(getProperty(HexDecryptUtils.decrypt(new byte[]{}, 39), ""), sdkReady));

                setStartupEnabled(parseBoolOr(getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 195), ""), startupEnabled));

                setShowWelcome(parseBoolOr(getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 65), ""), showWelcome));

                setShowTips(parseBoolOr(getProperty(HexDecryptUtils.decrypt(new byte[]{}, 185), ""), showTips));

                setAppName(getProperty(HexDecryptUtils.decrypt(new byte[]{}, 108), ""));

                setSummaryText(getProperty(HexDecryptUtils.decrypt(new byte[]{}, 86), ""));

                applyLegacyCode(parseDecimal(getProperty(HexDecryptUtils.decrypt(new byte[]{}, 79), ""), 0));

                applyLegacyValue(getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 198), ""));

                setTipText(getProperty(HexDecryptUtils.decrypt(new byte[]{}, 107), ""));

                applyLegacyName(getProperty(HexDecryptUtils.decrypt(new byte[]{}, 99), ""));

                if (null != getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 126), "")) {
                    // The list is built from a different key than the one tested above. split
                    // treats its argument as a regular expression, and an empty value splits into
                    // one empty string, so extraKeys then holds a single empty element.
                    String keys = getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 157), "");
                    String[] array = keys.split(HexDecryptUtils.decrypt(new byte[]{}, 209));
                    if (null != array && array.length > 0) {
                        List<String> list1 = new ArrayList<String>();
                        for (int i = 0; i < array.length; i++) {
                            list1.add(array[i]);
                        }
                        setExtraKeys(list1);
                    }
                }

                // The null default means this test checks that the key exists with a value. When
                // the key is absent, keywords becomes an empty array. When it is present but the
                // second key's value is empty, keywords keeps its previous value, which is null on
                // the first load.
                if (null != getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 95), null)) {
                    String str = getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 6), "");
                    if (!TextUtils.isEmpty(str)) {
                        setKeywords(str.split(Base64DecryptUtils.decrypt(new byte[]{}, 254)));
                    }
                } else
                    setKeywords(new String[]{});

            }

        } catch (Exception e) {
        }
    }

    public void setBannerUrl(String config) {
        this.bannerUrl = config;
    }

    public void setRemoteEnabled(boolean config) {
        this.remoteEnabled = config;
    }

    public void setHintText(String config) {
        this.hintText = config;
    }

    /**
     * Forwards to ConfigManager's age tip text. resolveLabel falls back to this when the
     * Environment2 value is empty.
     */
    public String getExtraInfo() {

        return ConfigManager.shared().getAgeTipText();
    }

    /**
     * Sticky immersive mode hides both the status bar and the navigation bar. The bars reappear
     * briefly on an edge swipe and then hide again by themselves. The LAYOUT_* flags let content
     * extend under the bars, so the layout does not jump when they appear.
     */
    public void applyImmersiveUi(Activity act) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            act.getWindow().getDecorView().setSystemUiVisibility(   View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    /**
     * Fullscreen is gated on showLogo, read from the shared instance. Cutout handling also needs
     * showOffer. Immersive flags are applied after the window flag, whichever way showOffer goes.
     */
    public void applyFullscreen(Activity activity) {
        if (AdConfigManager.getInstance().isShowLogo()) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (AdConfigManager.getInstance().isShowOffer()) {
                this.applyCutoutMode(activity);
            }
            this.applyImmersiveUi(activity);
        }
    }

    public void setAdType(int config) {
        this.adType = config;
    }

    public boolean isShowLogo() {
        return this.showLogo;
    }

    public void setShowInterstitial(boolean config) {
        this.showInterstitial = config;
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    /**
     * For iconType 2 when the configured icon value differs, returns a built-in string resource.
     * Otherwise it tries an Environment2 value, then getExtraInfo, and for iconType 2 alone falls
     * back to the same resource. Example: iconType 2 with configured value 1 gives the resource.
     * iconType 1 with both sources empty gives empty text, and the click handler in buildView then
     * shows no dialog.
     */
    public String resolveLabel(Context context, int iconType) {
        String name = null;
        // readAgeTipIcon throws NumberFormatException when its environment value is non-numeric,
        // and this method does not catch it.
        int hitNum = AdConfigManager.getInstance().readAgeTipIcon();
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 213)  + iconType + HexDecryptUtils.decrypt(new byte[]{}, 217)  + hitNum;
        AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 123), msg);
        if ((iconType == 2) && (hitNum != iconType)) {
            name = context.getResources().getString(R.string.x3c);
        } else {
            name = Environment2.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 144));
            String msgType = Base64DecryptUtils.decrypt(new byte[]{}, 164)  + name;
            AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 22), msgType);

            if (TextUtils.isEmpty(name)) {
                name = AdConfigManager.getInstance().getExtraInfo();
            }
            String name_type = Base64DecryptUtils.decrypt(new byte[]{}, 211)  + name;
            AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 223)  , name_type);
            if ((iconType == 2) && (TextUtils.isEmpty(name))) name = context.getResources().getString(R.string.x3c);
        }

        String msgTag = Base64DecryptUtils.decrypt(new byte[]{}, 189)  + name;
        AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 138), msgTag);
        return name;
    }

    public boolean isShowBanner() {
        return showBanner;
    }

    public boolean isRemoteEnabled() {
        return remoteEnabled;
    }

    /**
     * There are three outcomes. When isFullscreen is true, the result is a black ImageView
     * stretched to fill, with no image set here. When isFullscreen is false and showReward is
     * true, view stays null and null is returned. Otherwise a splash layout is built. Any non-null
     * result gets the corner-tap touch listener.
     */
    public View buildView(final Context context, boolean isFullscreen, boolean showtTiplay) {

        AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 153), HexDecryptUtils.decrypt(new byte[]{}, 116));
        View view = null;
        if (isFullscreen) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, //
                    ViewGroup.LayoutParams.MATCH_PARENT);
            view = new ImageView(context);
            ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
            view.setLayoutParams(params);
            view.setBackgroundColor(Color.BLACK);
        } else if (!AdConfigManager.getInstance().isShowReward()) {
            // An app meta-data string picks the scale type for the built-in layout. A value
            // matching none of the three strings keeps FIT_XY.
            String value = DeviceUtils.getMetaDataString(context, Base64DecryptUtils.decrypt(new byte[]{}, 10));

            ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
            if (value.equals(HexDecryptUtils.decrypt(new byte[]{}, 95))) {
                scaleType = ImageView.ScaleType.FIT_CENTER;
            } else if (value.equals(Base64DecryptUtils.decrypt(new byte[]{}, 212))) {
                scaleType = ImageView.ScaleType.FIT_XY;
            } else if (value.equals(HexDecryptUtils.decrypt(new byte[]{}, 238) )) {
                scaleType = ImageView.ScaleType.CENTER_CROP;
            }

            Resources resources = context.getResources();
            // When a layout of this fixed name exists in the package, it is returned with none of
            // the image, text or version setup below.
            int resId = resources.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 87), HexDecryptUtils.decrypt(new byte[]{}, 118), context.getPackageName());
            // a layout found by name in the app's resources replaces the built-in one
            if (resId > 0) {
                view = View.inflate(context, resId, null);
            } else {

                view = View.inflate(context, R.layout.zf3, null);

                ImageView logoImg = (ImageView) view.findViewById(R.id.o_l);
                logoImg.setScaleType(scaleType);

                // FIT_XY stretches the image only across the ImageView's own bounds, so the view
                // is made to fill its frame for the image to cover the screen.
                if (scaleType == ImageView.ScaleType.FIT_XY) {
                    logoImg.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }

                //set image
                if (!TextUtils.isEmpty(AdConfigManager.getInstance().getBannerUrl())) {
                    // bannerUrl is an asset path. If the asset is missing, the IOException is
                    // printed and the image stays unset. If the file cannot be decoded,
                    // BitmapFactory returns null, which clears the image.
                    InputStream bm = null;
                    try {
                        bm = context.getAssets().open(AdConfigManager.getInstance().getBannerUrl());
                        Bitmap mybitmap = BitmapFactory.decodeStream(bm);

                        bm.close();
                        logoImg.setImageBitmap(mybitmap);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // With no banner, a drawable is chosen by shape. The ratio is the shorter side
                    // divided by the longer side, so it is at most 1 in either orientation.
                    // Example: 1080x2340 gives about 0.46, below 0.8, which picks the first
                    // drawable. 1800x2000 gives 0.9, which picks the second.
                    int screenW = context.getResources().getDisplayMetrics().widthPixels;
                    int screenH = context.getResources().getDisplayMetrics().heightPixels;
                    String msg = Base64DecryptUtils.decrypt(new byte[]{}, 175) + screenW + HexDecryptUtils.decrypt(new byte[]{}, 77) + screenH;

                    AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 46), msg);
                    double dPercent = 0;
                    if (screenW < screenH) {
                        dPercent = DeviceUtils.divide(screenW, screenH, 1);
                    } else {
                        dPercent = DeviceUtils.divide(screenH, screenW, 1);
                    }
                    String precent = Base64DecryptUtils.decrypt(new byte[]{}, 128)  + dPercent;
                    AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 236), precent);
                    if (dPercent < 0.8) {
                        resId = R.drawable.oq7;
                    } else {
                        resId = R.drawable.jf6;
                    }

                    if (resId > 0)

                    {
                        logoImg.setImageResource(resId);
                    }
                }
                // Sizes are in dp: 6 dp side margins, a 30 dp default bottom margin, and a 12 sp
                // base text size.
                int margin = 6, minMargin = 30;
                final int textSize = 12;
                final LinearLayout linear_click = (LinearLayout) view.findViewById(R.id.lpb);
                FrameLayout.LayoutParams linear_params = null;
                int px = DensityUtils.toPx(context, margin);
                int px1 = DensityUtils.toPx(context, minMargin);
                // Landscape uses a 14 sp text size and portrait uses 12 sp. Any other orientation
                // value keeps 12 sp.
                int currentOrientation = context.getResources().getConfiguration().orientation;
                int title_size = textSize;
                if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    title_size = textSize;
                } else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    title_size = textSize + 2;
                }


                final TextView titleLabel;
                final AutoSizeTextView recommendLabel, subLabel, subLabel1, subLabel2, titlebarLabel, hintView;
                Pair<AutoSizeTextView, String> textSide2 = null;

                // The text column is rebuilt only when logEnabled is true. Otherwise linear_click
                // keeps the children inflated from the layout, and only the version row below is
                // set.
                if (AdConfigManager.getInstance().isLogEnabled()) {
                    // Example: cacheDays 120 gives a 120 px bottom margin. -1 gives the 30 dp
                    // value converted to pixels.
                    if (AdConfigManager.getInstance().getCacheDays() != -1) {
                        // The cast requires linear_click to sit directly inside a FrameLayout in
                        // the inflated layout. Otherwise it throws ClassCastException.
                        linear_params = (FrameLayout.LayoutParams) linear_click.getLayoutParams();
                        linear_params.setMargins(px, 0, px, AdConfigManager.getInstance().getCacheDays());
                        linear_click.setLayoutParams(linear_params);
                    } else {
                        linear_params = (FrameLayout.LayoutParams) linear_click.getLayoutParams();
                        linear_params.setMargins(px, 0, px, px1);
                        linear_click.setLayoutParams(linear_params);
                    }

                    titleLabel = new TextView(context);
                    recommendLabel = new AutoSizeTextView(context);
                    subLabel = new AutoSizeTextView(context);

                    subLabel1 = new AutoSizeTextView(context);
                    subLabel2 = new AutoSizeTextView(context);

                    titlebarLabel = new AutoSizeTextView(context);

                    hintView = new AutoSizeTextView(context);

                    titleLabel.setMaxLines(1);
                    titleLabel.setGravity(Gravity.CENTER);
                    titleLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    titleLabel.setTextColor(context.getResources().getColor(android.R.color.black));
                    titleLabel.setText(context.getResources().getString(R.string.hhe));
                    titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);


                    recommendLabel.setMaxLines(1);
                    recommendLabel.setGravity(Gravity.CENTER);
                    recommendLabel.setTextColor(context.getResources().getColor(android.R.color.black));
                    recommendLabel.setMaxTextSize(DensityUtils.toPx(context, 14));
                    recommendLabel.setMinTextSize(DensityUtils.toPx(context, 8));
                    recommendLabel.setMargin(DensityUtils.toPx(context, 6));
                    // Each label posts a runnable that sets it VISIBLE 100 ms later. A View queues
                    // posted runnables until it is attached, so the runnable runs after every
                    // visibility choice made later in this method.
                    recommendLabel.setVisibility(View.GONE);
                    recommendLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, title_size);
                    recommendLabel.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recommendLabel.setVisibility(View.VISIBLE);
                        }
                    }, 100);


                    subLabel2.setMaxLines(1);
                    subLabel2.setGravity(Gravity.CENTER);
                    subLabel2.setTextColor(context.getResources().getColor(android.R.color.black));
                    subLabel2.setMaxTextSize(DensityUtils.toPx(context, 14));
                    subLabel2.setMinTextSize(DensityUtils.toPx(context, 8));
                    subLabel2.setMargin(DensityUtils.toPx(context, 6));
                    subLabel2.setTextSize(TypedValue.COMPLEX_UNIT_SP, title_size);
                    subLabel2.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            subLabel2.setVisibility(View.VISIBLE);
                        }
                    }, 100);

                    subLabel1.setMaxLines(1);
                    subLabel1.setGravity(Gravity.CENTER);
                    subLabel1.setTextColor(context.getResources().getColor(android.R.color.black));
                    subLabel1.setMaxTextSize(DensityUtils.toPx(context, 14));
                    subLabel1.setMinTextSize(DensityUtils.toPx(context, 8));
                    subLabel1.setMargin(DensityUtils.toPx(context, 6));
                    subLabel1.setTextSize(TypedValue.COMPLEX_UNIT_SP, title_size);
                    subLabel1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            subLabel1.setVisibility(View.VISIBLE);
                        }
                    }, 100);

                    subLabel.setMaxLines(1);
                    subLabel.setGravity(Gravity.CENTER);
                    subLabel.setTextColor(context.getResources().getColor(android.R.color.black));
                    subLabel.setMaxTextSize(DensityUtils.toPx(context, 14));
                    subLabel.setMinTextSize(DensityUtils.toPx(context, 8));
                    subLabel.setMargin(DensityUtils.toPx(context, 6));
                    subLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, title_size);
                    subLabel.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            subLabel.setVisibility(View.VISIBLE);
                        }
                    }, 100);

                    titlebarLabel.setMaxLines(1);
                    titlebarLabel.setGravity(Gravity.CENTER);
                    titlebarLabel.setTextColor(context.getResources().getColor(android.R.color.black));
                    titlebarLabel.setMaxTextSize(DensityUtils.toPx(context, 14));
                    titlebarLabel.setMinTextSize(DensityUtils.toPx(context, 8));
                    titlebarLabel.setMargin(DensityUtils.toPx(context, 6));
                    titlebarLabel.setVisibility(View.GONE);
                    titlebarLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, title_size);
                    titlebarLabel.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            titlebarLabel.setVisibility(View.VISIBLE);
                        }
                    }, 100);

                    hintView.setMaxLines(1);
                    hintView.setGravity(Gravity.CENTER);
                    hintView.setTextColor(context.getResources().getColor(android.R.color.black));
                    hintView.setMaxTextSize(DensityUtils.toPx(context, 14));
                    hintView.setMinTextSize(DensityUtils.toPx(context, 8));
                    hintView.setMargin(DensityUtils.toPx(context, 6));
                    hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, title_size);
                    hintView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hintView.setVisibility(View.VISIBLE);
                        }
                    }, 100);
                    // The length of this resource string is the target width that the padding
                    // below measures each row against.
                    final String tite_text = context.getResources().getString(R.string.nx3);
                    recommendLabel.setText(tite_text);
                    titlebarLabel.setText(R.string.cs);

                    // width estimate: letters and digits count half, other characters count one
                    float def_count = 0;
                    // A null title or footer appears as the text "null" in this concatenation,
                    // which happens when buildView runs before loadConfig has set them.
                    String str2 = AdConfigManager.getInstance().getTitleText() + Base64DecryptUtils.decrypt(new byte[]{}, 55) + AdConfigManager.getInstance().getFooterText();
                    if (!TextUtils.isEmpty(str2)) {
                        for (int i = str2.length() - 1; i >= 0; i--) {
                            final char word = str2.charAt(i);
                            // Only ASCII letters count as half. Character.isDigit also counts
                            // non-ASCII digits as half, and every other character, including
                            // spaces and CJK text, counts as one.
                            if (Character.isDigit(word) || (word >= 'A') && (word <= 'Z') || ((word >= 'a') && (word <= 'z'))) {
                                def_count += 0.5;
                            } else {
                                def_count += 1;
                            }
                        }
                        if (tite_text.length() > def_count) {
                            // The filler count is half the shortfall plus one, truncated. Example:
                            // target length 10 and row "AB12", which counts 2, gives
                            // (int)((10-2)/2+1) = 5 filler strings on each side. When the row
                            // already counts 10 or more, no padding is added.
                            int tmp_count = (int) ((tite_text.length() - def_count) / 2 + 1);

                            if (tmp_count > 0) {
                                StringBuffer tmp_text = new StringBuffer();
                                for (int j = 0; j < tmp_count; j++) {
                                    tmp_text.append(HexDecryptUtils.decrypt(new byte[]{}, 71));
                                }
                                subLabel1.setText(tmp_text.toString() + str2 + tmp_text.toString());
                            } else
                                subLabel1.setText(str2);
                        } else
                            subLabel1.setText(str2);
                    }

                    def_count = 0;
                    // The same padding rule applies to the description and hint joined by a
                    // separator, with a different filler string, and the result is shown in
                    // subLabel2.
                    str2 = AdConfigManager.getInstance().getDescText() + HexDecryptUtils.decrypt(new byte[]{}, 252) + AdConfigManager.getInstance().getHintText();

                    if (!TextUtils.isEmpty(str2)) {
                        for (int i = str2.length() - 1; i >= 0; i--) {
                            final char word = str2.charAt(i);
                            if (Character.isDigit(word) || (word >= 'A') && (word <= 'Z') || ((word >= 'a') && (word <= 'z'))) {
                                def_count += 0.5;
                            } else {
                                def_count += 1;
                            }
                        }

                        if (tite_text.length() > def_count) {
                            int tmp_count = (int) ((tite_text.length() - def_count) / 2 + 1);

                            if (tmp_count > 0) {
                                StringBuffer tmp_text = new StringBuffer();
                                for (int j = 0; j < tmp_count; j++) {
                                    tmp_text.append(Base64DecryptUtils.decrypt(new byte[]{}, 67));
                                }
                                str2 = tmp_text.toString() + str2 + tmp_text.toString();
                            }
                        }
                        subLabel2.setText(str2);
                    }


                    def_count = 0;
                    // The same rule applies to the subtitle alone, and the result is shown in
                    // subLabel.
                    str2 = AdConfigManager.getInstance().getSubtitle();

                    if (!TextUtils.isEmpty(str2)) {
                        for (int i = str2.length() - 1; i >= 0; i--) {
                            final char word = str2.charAt(i);
                            if (Character.isDigit(word) || (word >= 'A') && (word <= 'Z') || ((word >= 'a') && (word <= 'z'))) {
                                def_count += 0.5;
                            } else {
                                def_count += 1;
                            }
                        }
                        if (tite_text.length() > def_count) {
                            int tmp_count = (int) ((tite_text.length() - def_count) / 2 + 1);
                            String temp = HexDecryptUtils.decrypt(new byte[]{}, 56) + tmp_count;
                            AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 80), temp);
                            if (tmp_count > 0) {
                                StringBuffer tmp_text = new StringBuffer();
                                for (int j = 0; j < tmp_count; j++) {
                                    tmp_text.append(Base64DecryptUtils.decrypt(new byte[]{}, 254));
                                }
                                str2 = tmp_text.toString() + str2 + tmp_text.toString();
                            }
                        }
                        subLabel.setText(str2);
                    }

                    def_count = 0;
                    // The same rule applies to configUrl, whose value itself becomes the text of
                    // hintView.
                    str2 = AdConfigManager.getInstance().getConfigUrl();

                    if (!TextUtils.isEmpty(str2)) {
                        for (int i = str2.length() - 1; i >= 0; i--) {
                            final char word = str2.charAt(i);
                            if (Character.isDigit(word) || (word >= 'A') && (word <= 'Z') || ((word >= 'a') && (word <= 'z'))) {
                                def_count += 0.5;
                            } else {
                                def_count += 1;
                            }
                        }
                        if (tite_text.length() > def_count) {
                            int tmp_count = (int) ((tite_text.length() - def_count) / 2 + 1);
                            String temp = HexDecryptUtils.decrypt(new byte[]{}, 61) + tmp_count;
                            AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 13), temp);
                            if (tmp_count > 0) {
                                StringBuffer tmp_text = new StringBuffer();
                                for (int j = 0; j < tmp_count; j++) {
                                    tmp_text.append(HexDecryptUtils.decrypt(new byte[]{}, 185));
                                }
                                str2 = tmp_text.toString() + str2 + tmp_text.toString();
                            }
                        }
                        hintView.setText(str2);
                    }

                    int color = AdConfigManager.getInstance().getTextColor();
                    // The link row shows a fixed prefix followed by linkUrl. The padded text that
                    // createTextPair returns in second is not used, because setLinkText sets the
                    // unpadded str2. The span's target is a fixed string.
                    if (!TextUtils.isEmpty(getLinkUrl())) {
                        str2 = HexDecryptUtils.decrypt(new byte[]{}, 24) + getLinkUrl();
                        textSide2 = createTextPair(context, str2, tite_text, title_size);
                        textSide2.first.setTextColor(color);
                        setLinkText(textSide2.first, str2, Base64DecryptUtils.decrypt(new byte[]{}, 74), color);
                    }

                    // The configured colour replaces the black set on each label above. The link
                    // row got the same colour when it was created.
                    titleLabel.setTextColor(color);
                    recommendLabel.setTextColor(color);
                    titlebarLabel.setTextColor(color);
                    subLabel1.setTextColor(color);
                    subLabel2.setTextColor(color);
                    subLabel.setTextColor(color);
                    hintView.setTextColor(color);

                    // The three title rows are marked visible only when the recommend text is
                    // non-empty and adsEnabled is true. Otherwise they are marked GONE.
                    if ((recommendLabel.getText().length() > 0) && (AdConfigManager.getInstance().isAdsEnabled())) {
                        titleLabel.setVisibility(View.VISIBLE);
                        titlebarLabel.setVisibility(View.VISIBLE);
                        recommendLabel.setVisibility(View.VISIBLE);
                    } else {

                        titleLabel.setVisibility(View.GONE);
                        titlebarLabel.setVisibility(View.GONE);
                        recommendLabel.setVisibility(View.GONE);
                    }


                    // Every text row is full width and as tall as its text, so the column stacks
                    // them vertically.
                    LinearLayout.LayoutParams of = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    // Clears the inflated children so that only the views added below appear, in
                    // the order they are added.
                    linear_click.removeAllViews();

                    ImageView imageview2;

                    // Icon values 1, 2 and 3 select one of three drawables, and any other value
                    // hides the icon. A non-numeric environment value throws here, before anything
                    // has been added to the column.
                    int ageTipIcon = getInstance().readAgeTipIcon();
                    imageview2 = new ImageView(context);

                    switch (ageTipIcon) {
                        case 1:
                            imageview2.setVisibility(View.VISIBLE);
                            imageview2.setImageDrawable(context.getResources().getDrawable(R.drawable.ew0));

                            break;
                        case 2:
                            imageview2.setVisibility(View.VISIBLE);
                            imageview2.setImageDrawable(context.getResources().getDrawable(R.drawable.lhe));

                            break;
                        case 3:
                            imageview2.setVisibility(View.VISIBLE);
                            imageview2.setImageDrawable(context.getResources().getDrawable(R.drawable.p4v));

                            break;
                        default:
                            imageview2.setVisibility(View.GONE);
                            break;
                    }

                    // createAdView passes true here. Passing false hides the icon whatever its
                    // value.
                    if (!showtTiplay) {
                        imageview2.setVisibility(View.GONE);
                    }

                    imageview2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View p2) {
                            // Resolves the text with the same icon value that chose the drawable,
                            // and shows the dialog only when that text is non-empty.
                            String hint_text = resolveLabel(context, ageTipIcon);

                            if (!TextUtils.isEmpty(hint_text)) {
                                showDetailDialog(context, hint_text);
                            }
                        }
                    });

                    // The icon is 40 by 50 dp, centred horizontally, with 20 dp of space below it.
                    final int h_px = DensityUtils.toPx(context, 40);
                    final int v_px = DensityUtils.toPx(context, 50);
                    final LinearLayout.LayoutParams sharelink_layout_params = new LinearLayout.LayoutParams(h_px, v_px);
                    sharelink_layout_params.bottomMargin = DensityUtils.toPx(context, 20);
                    sharelink_layout_params.gravity = Gravity.CENTER_HORIZONTAL;

                    linear_click.addView(imageview2, sharelink_layout_params);
                    linear_click.addView(titleLabel, of);
                    linear_click.addView(recommendLabel, of);
                    linear_click.addView(titlebarLabel, of);

                    // A row whose source field is empty is never added to the column. Its GONE
                    // setting applies to a detached view.
                    if ((!TextUtils.isEmpty(AdConfigManager.getInstance().getTitleText()) || (!TextUtils.isEmpty(AdConfigManager.getInstance().getFooterText())))) {
                        AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 202), HexDecryptUtils.decrypt(new byte[]{}, 161));
                        linear_click.addView(subLabel1, of);
                    } else {
                        subLabel1.setVisibility(View.GONE);
                    }

                    if ((!TextUtils.isEmpty(AdConfigManager.getInstance().getDescText()) || (!TextUtils.isEmpty(AdConfigManager.getInstance().getHintText())))) {
                        linear_click.addView(subLabel2, of);
                    } else {
                        subLabel2.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(AdConfigManager.getInstance().getSubtitle())) {
                        linear_click.addView(subLabel, of);
                    } else {
                        subLabel.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(AdConfigManager.getInstance().getLinkUrl())) {
                        // textSide2 exists only when linkUrl was non-empty at creation, so this
                        // null check covers a shared instance whose link differs from this one's.
                        if (null != textSide2) {
                            linear_click.addView(textSide2.first, of);
                        }
                    } else {
                        if (null != textSide2)
                            textSide2.first.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(AdConfigManager.getInstance().getConfigUrl())) {
                        linear_click.addView(hintView, of);
                    } else {
                        hintView.setVisibility(View.GONE);
                    }
                }

                // The version row belongs to the built-in layout and is set whether or not
                // logEnabled is true. The layout must contain this id, or findViewById returns
                // null.
                String version = HexDecryptUtils.decrypt(new byte[]{}, 115) + Utils.getVersion();
                TextView versionTextView = (TextView) view.findViewById(R.id.oiz);
                if (!TextUtils.isEmpty(version)) {
                    versionTextView.setText(version);
                    versionTextView.setVisibility(View.VISIBLE);
                } else {
                    versionTextView.setVisibility(View.GONE);
                }
            }
        }

        if (null != view)

        {
            // Returning true consumes every event that reaches this view, so it receives whole
            // gestures. Children such as the tip icon still get their own touches first.
            view.setOnTouchListener(new View.OnTouchListener() {
                public int number = 0;

                @Override
                public boolean onTouch(View p1, MotionEvent p2) {
                    int action = p2.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        final float x = p2.getX();
                        final float y = p2.getY();
                        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 110) + number;

                        AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 74), msg);
                        // three taps in the top-left corner
                        if ((x < 200) && (y < 200)) {
                            number += 1;
                            if (number >= 3) {
                                // -1000 stops the panel from reopening. Reaching 3 again would
                                // take 1003 more corner taps.
                                number = -1000;
                                try {
                                    // Uses the SDK's stored context, not this view's. Failures are
                                    // printed, and the debug info is logged either way.
                                    LaunchHelper.openDebugPanel(SdkManager.getSharedInstance().getContext());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                msg = Base64DecryptUtils.decrypt(new byte[]{}, 180) + Utils.getDebugInfo();
                                AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 51), msg);
                            }
                        }
                    }
                    return true;
                }
            });
        }
        return view;

    }


    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Acts only on API 28 and above. With a ratio below 0.8, for example 1080x2340 at about 0.46,
     * the window may draw into the cutout on the short edges. Squarer screens keep the default
     * cutout mode.
     */
    public void applyCutoutMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int screenW = activity.getResources().getDisplayMetrics().widthPixels;
            int screenH = activity.getResources().getDisplayMetrics().heightPixels;
            String msg = HexDecryptUtils.decrypt(new byte[]{}, 199) + screenW + Base64DecryptUtils.decrypt(new byte[]{}, 178) + screenH;
            AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 168), msg);

            double dPercent = 0;
            if (screenW < screenH) {
                dPercent = DeviceUtils.divide(screenW, screenH, 1);
            } else {
                dPercent = DeviceUtils.divide(screenH, screenW, 1);
            }
            String precent = Base64DecryptUtils.decrypt(new byte[]{}, 90) + dPercent;
            AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 90), precent);
            if (dPercent < 0.8) {
                final WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                activity.getWindow().setAttributes(layoutParams);
            }
        }
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public void setTipText(String config) {
        tipText = config;
    }

    public void setShowBanner(boolean config) {
        this.showBanner = config;
    }


    public void applyLegacyInt(int i) {
        // intentionally empty
    }


    public String getBrandName() {
        return brandName;
    }


    public String getHintText() {
        return hintText;
    }


    public int getAdType() {
        return adType;
    }

    public boolean isShowReward() {
        return showReward;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public void setOnlineFlag(int config) {
        this.onlineFlag = config;
    }

    public void setDescText(String config) {
        this.descText = config;
    }


    public String getSummaryText() {
        return summaryText;
    }

    /**
     * Null or empty input returns defaultVal, and "12" gives 12. " 12", "12.5" or a value beyond
     * the int range throws NumberFormatException. loadConfig relies on its outer catch for these.
     */
    public final int parseDecimal(String value, int defaultVal) {
        int ret = defaultVal;
        if (!TextUtils.isEmpty(value)) {
            ret = Integer.parseInt(value);
        }

        return ret;
    }

    /**
     * Returns the live map itself, so changes made through it affect every later getProperty call.
     */
    public ArrayMap<String, String> getPropertyMap() {
        return properties;
    }

    public void setShowOffer(boolean config) {
        this.showOffer = config;
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    public void setAppName(String config) {
        this.appName = config;
    }

    /**
     * Returns defaultVal below API 19, for a missing key, or for a key mapped to null. A stored
     * empty string is returned as it is, and the parse helpers then treat it as missing.
     */
    public final String getProperty(String key, String defaultVal) {
        String ret = defaultVal;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (getPropertyMap().containsKey(key) && (getPropertyMap().get(key) != null)) {
                ret = getPropertyMap().get(key);
            }
        }

        return ret;
    }

    /**
     * Unlike getProperty, this does no SDK check. A missing key gives empty text, and a key mapped
     * to null returns null.
     */
    public String lookupProperty(String k) {
        if (properties != null && properties.containsKey(k)) {
            return properties.get(k);
        }

        return "";
    }

    /**
     * Example: "TRUE" gives true, "no" gives false, and empty or null gives defaultVal.
     */
    public final boolean parseBoolOr(String value, boolean defaultVal) {
        boolean ret = defaultVal;
        if (!TextUtils.isEmpty(value)) {
            ret = Boolean.parseBoolean(value);
        }
        return ret;
    }

    public boolean isSdkReady() {
        return sdkReady;
    }

    /**
     * Also logs the whole list through AppLogger each time it is set.
     */
    public void setExtraKeys(List<String> config) {
        this.extraKeys = config;
        AppLogger.logAll(config);
    }

    public void setStartupEnabled(boolean config) {
        this.startupEnabled = config;
    }

    public String getDescText() {
        return descText;
    }

    public String[] getKeywords() {
        return keywords;
    }

    public void applyLegacyText(String text) {
        // intentionally empty
    }


    /**
     * A non-empty Environment2 value takes precedence over ConfigManager's value. When that value
     * is non-numeric, Integer.parseInt throws NumberFormatException to the caller.
     */
    public int readAgeTipIcon() {
        String style = Environment2.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 193));

        if (TextUtils.isEmpty(style)) {
            return ConfigManager.shared().getAgeTipIcon();
        } else {
            return Integer.parseInt(style);
        }
    }

    public void setShowLogo(boolean config) {
        this.showLogo = config;
    }

    public String getFooterText() {
        return footerText;
    }

    public String getAppName() {
        return appName;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public void applyLegacyFlag(boolean flag) {
        // intentionally empty
    }



    public String getTitleText() {
        return titleText;
    }

    /**
     * Creates a styled label whose text the caller must set. It returns the padded text in second,
     * using the same half-width rule as buildView. Example: recommend of length 8 and str "OK",
     * which counts 1, gives (int)((8-1)/2+1) = 4 fillers on each side. The label becomes VISIBLE
     * 100 ms after posting, or once it is attached if that comes later.
     */
    public final Pair<AutoSizeTextView, String> createTextPair(Context c, String str, String recommend, int title_size) {
        final AutoSizeTextView textView = new AutoSizeTextView(c);
        textView.setMaxLines(1);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(c.getResources().getColor(android.R.color.black));
        textView.setMaxTextSize(DensityUtils.toPx(c, 14));
        textView.setMinTextSize(DensityUtils.toPx(c, 8));
        textView.setMargin(DensityUtils.toPx(c, 6));

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, title_size);
        textView.postDelayed(new Runnable() {
            @Override
            public void run() {
                textView.setVisibility(View.VISIBLE);
            }
        }, 100);


        float def_count = 0;
        final String tite_text = recommend;
        String str2 = str;
        if (!TextUtils.isEmpty(str)) {
            for (int i = str.length() - 1; i >= 0; i--) {
                final char word = str.charAt(i);
                if (Character.isDigit(word) || (word >= 'A') && (word <= 'Z') || ((word >= 'a') && (word <= 'z'))) {
                    def_count += 0.5;
                } else {
                    def_count += 1;
                }
            }

            if (tite_text.length() > def_count) {
                int tmp_count = (int) ((tite_text.length() - def_count) / 2 + 1);

                if (tmp_count > 0) {
                    StringBuffer tmp_text = new StringBuffer();
                    for (int j = 0; j < tmp_count; j++) {
                        tmp_text.append(HexDecryptUtils.decrypt(new byte[]{}, 90));
                    }
                    str2 = tmp_text.toString() + str + tmp_text.toString();
                }
            }
        }

        return new Pair<AutoSizeTextView, String>(textView, str2);
    }

    /**
     * Shows a modal dialog with a fixed title and the given content wrapped into the layout's
     * container. It can be closed only through its close button.
     */
    public void showDetailDialog(Context context, String content) {
        String tag = Base64DecryptUtils.decrypt(new byte[]{}, 47);
        AppLogger.logTagged(tag, HexDecryptUtils.decrypt(new byte[]{}, 159));

        final Dialog dialog = new Dialog(context, R.style.wdt);

        LayoutInflater factory = LayoutInflater.from(context);
        View text_hint_view = factory.inflate(R.layout.i7j, null);
        ((TextView) text_hint_view.findViewById(R.id.dgz)).setText(context.getResources().getString(R.string.o2a));
        TextViewHelper.setWrappedText(content, (LinearLayout) text_hint_view.findViewById(R.id.q_1));

        text_hint_view.findViewById(R.id.own).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p1) {
                ObjectAnimator.ofFloat(p1, View.ALPHA, new float[]{0, 1, 300}).start();
                dialog.dismiss();
            }
        });

        dialog.setContentView(text_hint_view);
        // Both lines together make back presses and taps outside the dialog leave it open.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Attributes are changed after show() so they apply to the window as it is displayed. The
        // width is 80% of the screen, so 1080 px gives 864 px.
        final Window window = dialog.getWindow();

        WindowManager.LayoutParams dialogParams = window.getAttributes();
        dialogParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(dialogParams);
    }


    public void setBrandName(String config) {
        this.brandName = config;
    }


    public void applyLegacyName(String name) {
        // intentionally empty
    }


    public void setShowNative(boolean config) {
        this.showNative = config;
    }

    public void setShowSplash(boolean config) {
        this.showSplash = config;
    }

    public boolean isShowPopup() {
        return showPopup;
    }

    public int getCacheDays() {
        return cacheDays;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    /**
     * Reads the map at call time by a literal key. Before loadConfig has run, this returns the
     * default false.
     */
    public boolean shouldHideUpdateWin() {
        return parseBoolOr(getProperty("hideUpdateWin", ""), false);
    }

    public boolean isForceUpdate() {
        return parseBoolOr(getProperty("forceUpdate", ""), false);
    }

    public boolean isEnabled() {
        return parseBoolOr(getProperty("enabled", ""), false);
    }

    /**
     * Returns empty text when the key is absent. getTargetActivityName returns the same value.
     */
    public String getMainActivityName() {
        return getProperty("mainActivity", "");
    }

    public String getTargetActivityName() {
        return getMainActivityName();
    }

    public AdConfigManager getSettings() {
        return this;
    }

    /**
     * applyTo and attachActivity both only apply the fullscreen setup.
     */
    public void applyTo(Activity activity) {
        applyFullscreen(activity);
    }

    public void attachActivity(Activity activity) {
        applyFullscreen(activity);
    }

    public int getLayoutType() {
        return adType;
    }

    public int getLayoutStyle() {
        return adType;
    }

    public String getCompanyName() {
        return brandName;
    }

    public String[] getHintTags() {
        return keywords;
    }

}
