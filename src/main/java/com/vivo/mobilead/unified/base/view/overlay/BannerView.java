/*
 * Builds four views in code for a banner overlay: a white full-size background, a full-size web
 * view, a rounded tip text pinned top-right and an ad tag pinned top-left. It adds them to, or
 * removes them from, a RelativeLayout the caller supplies. attachViews adds only views that are
 * not already children, and in an order that puts the web view above the background and the tag
 * and tip on top. The tip text doubles as the close control and is attached only in dark mode.
 * Loading, pausing, resuming and destroying are passed on to the web view.
 */
package com.vivo.mobilead.unified.base.view.overlay;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdTagView;
import com.vivo.mobilead.file.CacheManager;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.util.DensityUtils;

public class BannerView {
    private AdWebView2 webView;
    private View background;
    private TextView tipText;
    private AdTagView tagView;
    /**
     * Set once in the constructor, before initViews, which shows it in tipText.
     */
    private String text ;

    public BannerView(Context context) {
        text = HexDecryptUtils.decrypt(new byte[]{}, 79);
        initViews(context);
    }

    private void initViews(Context context) {
        // 初始化 background
        RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        background = new View(context);
        background.setBackgroundColor(Color.WHITE);
        background.setLayoutParams(backgroundParams);

        // 初始化 AdWebView2
        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView = new AdWebView2(context);
        webView.setLayoutParams(webViewParams);

        // 初始化 tipText
        tipText = new TextView(context);
        GradientDrawable tipBackground = new GradientDrawable();
        tipBackground.setShape(GradientDrawable.RECTANGLE);
        tipBackground.setColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 188)));
        tipBackground.setStroke(1, Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 22)));
        tipBackground.setCornerRadius(DensityUtils.dp2px(context, 12.67f)); // 调整圆角半径
        tipText.setText(text);
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tipText.setGravity(Gravity.CENTER);
        tipText.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 236)));
        tipText.setBackground(tipBackground);
        // dp2px scales with screen density, so at density 3 the tip is about 164 by 76 pixels.
        int widthInPixels = DensityUtils.dp2px(context, 54.67f);
        int heightInPixels = DensityUtils.dp2px(context, 25.33f);

        RelativeLayout.LayoutParams tipTextParams = new RelativeLayout.LayoutParams(widthInPixels, heightInPixels);
        tipTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tipTextParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // 判断横屏竖屏，竖屏的时候right偏移为20

        if (DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
            tipTextParams.rightMargin = DensityUtils.dp2px(context, 20);
        } else {
            tipTextParams.rightMargin = DensityUtils.dp2px(context, 24.66f);
        }
        tipTextParams.topMargin = DensityUtils.dp2pxMargin(context, 19.33f);
        tipText.setLayoutParams(tipTextParams);

        // 初始化 tagView
        tagView = new AdTagView(context);
        GradientDrawable tagBackground = new GradientDrawable();
        tagBackground.setShape(GradientDrawable.RECTANGLE);
        tagBackground.setColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 213)));
        tagBackground.setStroke(1, Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 156)));
        tagBackground.setCornerRadius(DensityUtils.dp2px(context, 3));
        tagView.setTagBackground(tagBackground);
        tagView.setTextStyle(10, Color.WHITE);


        // 设置 tagView 的布局参数
        RelativeLayout.LayoutParams tagViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tagViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // 调整左侧偏移量
        tagViewParams.leftMargin = DensityUtils.dp2pxMargin(context, 20);

        // 调整顶部偏移量
        tagViewParams.topMargin = DensityUtils.dp2pxMargin(context, 25);
        tagView.setLayoutParams(tagViewParams);
    }

    /**
     * Only the web view is checked; the other three views are not.
     */
    public boolean isAttachedTo(RelativeLayout rootLayout) {
        if (rootLayout == null) {
            return false;
        }
        return webView != null && rootLayout.indexOfChild(webView) >= 0;
    }

    public void resumeWebView() {
        if (webView != null) {
            webView.resume();
        }
    }

    public void pauseWebView() {
        if (webView != null) {
            webView.pause();
        }
    }

    public void loadWebUrl(AdModel adModel, String posId, BackUrlInfo backUrlInfo,int clickType,int sourceType) {

        // The smart-H5 flag is set before loadAd so it applies to this load.
        webView.setSmartH5(true);
        webView.loadAd(adModel, posId, backUrlInfo,clickType,sourceType);
    }

    public void setFromType(int type) {
        if (webView != null) {
            webView.setFrom(type);
        }
    }

    public void attachViews(RelativeLayout rootLayout, boolean isDark) {
        if (rootLayout == null) return;

        // background
        if (rootLayout.indexOfChild(background) < 0) {
            rootLayout.addView(background);
        }

        // webView
        if (rootLayout.indexOfChild(webView) < 0) {
            rootLayout.addView(webView);
            // The placeholder loads only on the first attach; reattaching to the same layout does
            // not reload it.
            webView.setPreloadFlag(0);
            webView.loadPlaceholder();
        }

        // tagView
        if (rootLayout.indexOfChild(tagView) < 0) {
            rootLayout.addView(tagView);
        }

        // tipText
        if (isDark) {
            if (rootLayout.indexOfChild(tipText) < 0) {
                rootLayout.addView(tipText);
            }
        } else {
            // 否则移除
            if (rootLayout.indexOfChild(tipText) >= 0) {
                rootLayout.removeView(tipText);
            }
        }
    }

    public void detachViews(RelativeLayout rootLayout) {
        if (rootLayout == null) return;

        // Removing a view that is not a child does nothing, so detaching twice is harmless.
        rootLayout.removeView(background);
        rootLayout.removeView(webView);
        rootLayout.removeView(tagView);
        rootLayout.removeView(tipText);
    }

    public void setWebCallback(WebCallback callback) {
        webView.setWebCallback(callback);
    }

    public void setTagImage(String iconUrl, String title, String description) {
        if (tagView != null) {
            // The icon comes only from the cache; if it is not cached, a null bitmap is passed to
            // the tag.
            Bitmap bitmap = CacheManager.getInstance().getBitmap(iconUrl);
            tagView.setTagInfo(bitmap, title, description, false);
        }
    }

    public void setCloseClickListener(View.OnClickListener listener) {
        if (tipText != null) {
            // The listener can only fire while the tip is attached, which happens only in dark
            // mode.
            tipText.setOnClickListener(listener);
        }
    }

    public void destroyWebView() {
        if (webView != null) {
            webView.destroy();
        }
    }
}
