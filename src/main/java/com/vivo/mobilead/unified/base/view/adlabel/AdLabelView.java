/*
 * Builds a horizontal ad badge with a fixed-size icon on the left and, to its right, a framed
 * two-line caption that bindAd fills with a download-count text or hides. The constructors chain
 * from one argument to two to three, so the three-argument body (the super call and the click
 * handler) runs before the two-argument body creates the child views. onTouchEvent records each
 * finger release, and the click handler turns those stored coordinates into an AdItem that it
 * passes to the listener set with setDownloadListener.
 */
package com.vivo.mobilead.unified.base.view.adlabel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdSetting;
import com.vivo.ad.model.AppInfo;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.model.ApiConstants;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.util.AdInfoUtils;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DrawableUtils;
import com.vivo.mobilead.util.PackageUtils;

/**
 * 广告标识view
 *
 */
public class AdLabelView extends LinearLayout implements S4View {
    private String hexKey = HexDecryptUtils.decrypt(new byte[]{}, 0xd6);
    private String secondHexKey = HexDecryptUtils.decrypt(new byte[]{}, 0xbd);
    private String base64Key = Base64DecryptUtils.decrypt(new byte[]{}, 0x8c);
    private TextView descText;
    private ImageView iconView;
    private ViewGroup contentLayout;
    /**
     * Receives each click on the whole badge; while it is null, clicks are ignored.
     */
    private AdWidgetClickListener downloadListener;

    /**
     * Raw screen coordinates and view-local coordinates of the last finger release, which the
     * click handler reads to build the AdItem.
     */
    private float touchRawX;
    private float touchRawY;
    private float touchX;
    private float touchY;

    public AdLabelView(Context context) {
        this(context, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are stored before super.onTouchEvent because the framework triggers the
        // click from its ACTION_UP handling, so the handler sees this gesture's position and not
        // the previous one.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchRawX = event.getRawX();
            touchRawY = event.getRawY();
            touchX = event.getX();
            touchY = event.getY();
        }

        return super.onTouchEvent(event);
    }

    public void setDownloadListener(AdWidgetClickListener listener) {
        this.downloadListener = listener;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        // Requires the two-argument constructor to have run, since iconView is created there.
        iconView.setScaleType(scaleType);
    }

    public AdLabelView(Context context, @Nullable AttributeSet attrs) {
        // Delegating first means the click listener is already installed when the children below
        // are built.
        this(context, attrs, 0);
        setOrientation(HORIZONTAL);
        iconView = new ImageView(context);
        Bitmap bgBitmap = DrawableUtils.getBitmap(context, HexDecryptUtils.decrypt(new byte[]{}, 0x55));
        iconView.setBackground(new BitmapDrawable(context.getResources(), bgBitmap));
        // The icon is fixed at 52 by 60 dp; the caption box matches the 60 dp height, wraps its
        // width and keeps 6 dp of right padding.
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(
                DensityUtils.dip2px(context, 52), DensityUtils.dip2px(context, 60));
        addView(iconView, iconLayoutParams);
        contentLayout = new FrameLayout(context);
        contentLayout.setPadding(0, 0, DensityUtils.dp2px(context, 6), 0);
        Bitmap contentBgBitmap = DrawableUtils.getBitmap(context, HexDecryptUtils.decrypt(new byte[]{}, 0x7a));
        contentLayout.setBackground(new BitmapDrawable(context.getResources(), contentBgBitmap));
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(context, 60));
        addView(contentLayout, contentLayoutParams);
        descText = new TextView(context);
        descText.setTextColor(ColorUtils.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 0xe7)));
        descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        descText.setGravity(Gravity.CENTER_VERTICAL);
        // Caps the caption at 36 dp wide and exactly two lines of 12 dp text, so a longer label
        // wraps or is cut off rather than widening the badge.
        descText.setMaxWidth(DensityUtils.dp2px(context, 36));
        descText.setLines(2);
        FrameLayout.LayoutParams contentTextParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        contentTextParams.gravity = Gravity.CENTER;
        contentLayout.addView(descText, contentTextParams);
    }

    /**
     * 绑定ad数据
     */
    public void bindAd(AdModel adModel, Context context) {
        // The caption is shown only on devices that pass SystemUtils.isVivoPhone; each other path
        // hides both the caption box and its text and leaves only the icon.
        if (SystemUtils.isVivoPhone()) {
            if (adModel != null) {
                boolean isInstalled = false; // 判断是否安装了应用
                boolean isWxAd = adModel.isWxCard() || adModel.isWxCardBackflow(); // 判断是否为微信广告

                // isWxCard and isWxCardBackflow ads skip the install lookup, so isInstalled stays
                // false for them; the check below excludes them anyway.
                if (!isWxAd) {
                    AppInfo appInfo = adModel.getAppInfo();
                    // A missing AppInfo is looked up as an empty package name.
                    String packageName = appInfo == null ? "" : appInfo.getPackageName();
                    isInstalled = PackageUtils.isInstalled(context, packageName);
                }

                // Example: an ad for an app that is not installed, and is neither a Wx card, its
                // backflow nor a mini program, gives true; an ad whose package is already
                // installed gives false, and its caption is hidden.
                boolean shouldUseCount = !isInstalled
                        && !adModel.isWxCard() // 非微信卡片
                        && !adModel.isWxCardBackflow() // 非微信卡片回流
                        && !adModel.isMiniProgram(); // 非小程序
                String adLabel = ""; // 广告标识文案
                if (shouldUseCount) {
                    // 根据配置，是否采用下载量
                    AdSetting config = adModel.getAdSetting();
                    // The label comes from the ad settings only when AdInfoUtils.useDownloadCount
                    // approves the config; otherwise it stays empty.
                    if (AdInfoUtils.useDownloadCount(config) && (config != null)) {
                        adLabel = config.getDownloadCountLabel();
                    }
                }
                // A null or empty label hides the caption box and its text instead of showing an
                // empty frame.
                if (!TextUtils.isEmpty(adLabel)) {
                    descText.setText(adLabel);
                } else {
                    contentLayout.setVisibility(GONE);
                    descText.setVisibility(GONE);
                }
            } else {
                contentLayout.setVisibility(GONE);
                descText.setVisibility(GONE);
            }
        } else {
            contentLayout.setVisibility(GONE);
            descText.setVisibility(GONE);
        }
    }

    public AdLabelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clicks on any part of the badge, the icon included, go through this handler.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (downloadListener != null) {
                    // Coordinates are truncated to int; before any release has been recorded they
                    // are 0.
                    AdItem item = AdItem.create(
                            (int) touchRawX,
                            (int) touchRawY,
                            (int) touchX,
                            (int) touchY,
                            true,
                            ApiConstants.AdActionType.CLICK)
                            .withView(view);
                    downloadListener.onClick(view, item);
                }
            }
        });
    }
}
