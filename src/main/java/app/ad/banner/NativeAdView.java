/*
 * Renders a self-drawn native ad inside a frame view and sizes it to fit the screen. initView
 * picks one of seven layouts by index, measures the screen, inflates the layout, fills in text,
 * icon and app info, and hides the close button. isReady then reads width and margin values from
 * the ad config, fits them to the screen, sets per-layout sizes for the button and text, and
 * writes the final numbers back into adParam. The cover image or content view is placed over a
 * background image, loadAd later reveals the close button, and close frees the background bitmap.
 */
package app.ad.banner;

import app.image.cache.ImageLoader;
import app.util.AppLogger;
import app.ui.DensityUtils;
import ad.core.base.AdContainer;
import ad.nativead.view.AdData;
import ad.nativead.view.NativeAdData;
import ad.nativead.view.NativeViewBinder;
import ads.nativead.view.AbstractNativeAdView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.torbetix.RatioFrameLayout;
import com.yysg.bbgjj.vivo.R;

/**
 * 原生广告视图（自渲染）
 */
public class NativeAdView extends AbstractNativeAdView {
    /**
     * Set only by bindAdInfo when the ad has a non-empty app name; otherwise this and the other
     * app-info views stay null.
     */
    public TextView appNameView;

    public TextView companyView;

    public TextView versionView;

    public TextView privacyView;

    public TextView permissionView;

    public TextView introduceView;
    public NativeAdView(@NonNull Context context, @NonNull NativeAdData nativeADDataRef) {
        super(context, nativeADDataRef);
    }

    /**
     * Each of these three handlers forwards the tapped view to adInfo.onViewClick with its own
     * click type; bindAdInfo attaches them.
     */
    private void onPrivacyClick(View view) {
        adInfo.onViewClick(AdData.ClickEvent.ClickType.PRIVACY, view);
    }

    private void onPermissionClick(View view) {
        adInfo.onViewClick(AdData.ClickEvent.ClickType.PERMISSION, view);
    }

    private void onIntroduceClick(View view) {
        adInfo.onViewClick(AdData.ClickEvent.ClickType.INTRODUCE, view);
    }

    /**
     * All found in the inflated layout by initView; titleView, descView, iconView and actionButton
     * are null-checked in some places because a layout may lack them, while closeButton and
     * mediaContainer are used directly and so must exist in every layout.
     */
    public ViewGroup rootView;
    public RatioFrameLayout mediaContainer;
    public TextView titleView;
    public TextView descView;
    public ImageView iconView;
    public TextView actionButton;
    public ImageView closeButton;
    public LinearLayout infoLayout;

    /**
     * Holds either the RGB_565 copy made in setCoverBitmap or the bitmap downloaded in
     * loadBackground; close recycles it and sets it to null.
     */
    public Bitmap backgroundBitmap;

    @Override
    public void loadAd(AdContainer adContainer, String placementId) {
        super.loadAd(adContainer, placementId);
        // initView hides the close button; here it is shown after timeout milliseconds via a
        // Handler on the calling thread's looper, or at once when timeout is zero or negative, so
        // a value of 3000 keeps it hidden for three seconds.
        int timeout = getTimeout(adParam);
        if (timeout > 0){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(VISIBLE);
                }
            }, timeout);
        }else {
            closeButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setCoverBitmap(Bitmap coverBitmap) {
        // The cover is shown FIT_CENTER and filled to the container, but a bitmap under 150 px on
        // either side keeps its own pixel size, centered, so a 120 x 400 image gets 120 x 400
        // params instead of being stretched.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(coverBitmap);
        imageView.setId(R.id.e18);
        int w = coverBitmap.getWidth(), h = coverBitmap.getHeight();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        if (w < 150f || h < 150f) {
            lp.width = w;
            lp.height = h;
        }

        AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 169),
                Base64DecryptUtils.decrypt(new byte[]{}, 213)
                        + layoutType + Base64DecryptUtils.decrypt(new byte[]{}, 189) + mediaContainer.getRatio());
        /***
         * 克隆 bitmap 并将 backgroundBitmap 绘制成背景图
         */
        this.backgroundBitmap = coverBitmap.copy(Bitmap.Config.RGB_565, true);
        // The background layers go in before the cover view, and a FrameLayout draws children in
        // the order added, so the cover sits on top.
        loadBackground(mediaContainer, backgroundBitmap);
        mediaContainer.addView(imageView, lp);
        addSourceAndLogo(infoLayout);
    }

    @Override
    public void addContentView(View contentView) {
        // Content spans the full width with its own height, centered over a background built from
        // the ad's big bitmap, or from the image URL when that bitmap is null.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        loadBackground(mediaContainer, adInfo.getBigBitmap());
        mediaContainer.addView(contentView, lp);
        addSourceAndLogo(infoLayout);
    }

    @Override
    public boolean isReady() {
        try {
            // Any failure below, such as parseInt on a missing or non-numeric config value or a
            // layout without a needed view, lands in the catch, which reports an error and returns
            // false.
            AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 88),
                    HexDecryptUtils.decrypt(new byte[]{}, 221) + adParam.getPlacementId());
            // 广告的宽
            contentWidth = Integer.parseInt(adParam.getConfig(HexDecryptUtils.decrypt(new byte[]{}, 151)));
            // 广告的左外边距
            leftMargin = Integer.parseInt(adParam.getConfig(Base64DecryptUtils.decrypt(new byte[]{}, 12)));
            // 广告的上边距
            topMargin = Integer.parseInt(adParam.getConfig(HexDecryptUtils.decrypt(new byte[]{}, 50)));
            // 处理超出屏幕尺寸的问题
            if (contentWidth + topMargin > screenHeight) {
                // 超出屏幕高度
                contentWidth = screenHeight - topMargin;
                // The ad is square, so width plus top margin is checked against screen height;
                // with a 1080 x 2340 screen, width 1000 and top 1500, 2500 exceeds 2340, so width
                // becomes 840 and the ad is centered with leftMargin (1080 - 840) / 2 = 120.
                leftMargin = (screenWidth - contentWidth) / 2;
            } else if (topMargin > screenHeight) {
                // 上部超出屏幕高度 - 直接舍弃广告
                adParam.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 18), HexDecryptUtils.decrypt(new byte[]{}, 188), "", "");
                contentReady = false;
                return false;
            }
            // 广告宽高相等
            contentHeight = contentWidth;

            // 1) 源码设定的广告尺寸.
            FrameLayout.LayoutParams lp;
            // Starts as a square at the config margins; layout 1 and layout 3 below change these
            // params, and the rest keep them.
            lp = new FrameLayout.LayoutParams(contentWidth, contentHeight);
            lp.topMargin = topMargin;
            lp.leftMargin = leftMargin;

            // 2) 选择不同布局后重置广告尺寸.
            if (layoutType > 3 && layoutType < 7) {
                ViewGroup.LayoutParams params = actionButton.getLayoutParams();
                int width = params.width, height = params.height;

                switch (layoutType) {
                    case 4:
                        if (layoutType == 4) {
                            width = contentWidth * 3 / 7;
                            height = width * 4 / 9;
                            if (params.height > height) {
                                params.height = height;
                            }
                        }
                    case 5:
                        if (layoutType == 5) {
                            // Layout 5 keeps the button's existing width and only caps its height
                            // at one sixth of the ad height.
                            height = contentHeight / 6;
                            if (params.height > height) {
                                params.height = height;
                            }
                        }
                    case 6:
                        if (layoutType == 6) {
                            try {
                                // Only works when mediaContainer sits in a RelativeLayout;
                                // otherwise the cast throws and is printed, and sizing goes on
                                // without the top offset.
                                RelativeLayout.LayoutParams lp_ = (RelativeLayout.LayoutParams) mediaContainer.getLayoutParams();
                                lp_.topMargin = contentHeight / 20;
                                mediaContainer.setLayoutParams(lp_);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            width = contentWidth * 3 / 7;
                            height = width * 4 / 9;
                            if (params.height > height) {
                                params.height = height;
                            }
                        }
                        params.width = width;
                        // Text size is derived from the capped button height with integer
                        // division, so a height of 133 gives dpToPx(53); the button text is capped
                        // at 18, the description uses the raw value, and the title is 5 larger.
                        float textSize = DensityUtils.dpToPx(getContext(), params.height * 2 / 5);
                        actionButton.setTextSize(textSize > 18 ? 18 : textSize);
                        actionButton.setLayoutParams(params);
                        descView.setTextSize(textSize);
                        TextView textView = rootView.findViewById(R.id.title_text);
                        if (textView != null){
                            textView.setTextSize(textSize + 5);
                        }
                        break;
                }
            } else {
                switch (layoutType) {
                    case 1:
                        // Layout 1 fills its parent with no margins and a 16:9 media ratio, so the
                        // reported values become the full screen size.
                        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        lp.topMargin = 0;
                        lp.leftMargin = 0;
                        contentWidth = screenWidth;
                        contentHeight = screenHeight;
                        leftMargin = 0;
                        topMargin = 0;
                        mediaContainer.setRatio(16f / 9f);
                        break;
                    case 2:
                        break;
                    case 3: {
                        // Layout 3 is 4:3 instead of square, so a width of 720 gives a height of
                        // 540, and the reported height changes with it. Sizes scale from a
                        // 720-wide design: title 40 px and description 33 px at width 720, with
                        // the button half the width and 110/598 of the width tall, about 132 px.
                        lp.height = contentHeight = lp.width * 3 / 4;
                        if (titleView != null) {
                            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentWidth * 40 / 720);
                        }
                        if (descView != null) {
                            descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentWidth * 33 / 720);
                        }
                        if (actionButton != null) {
                            ViewGroup.LayoutParams params_ = actionButton.getLayoutParams();
                            params_.width = contentWidth / 2;
                            params_.height = contentWidth * 110 / 598;
                            float textSize_ = DensityUtils.dpToPx(getContext(), contentWidth * 110f / 598f);
                            actionButton.setTextSize(textSize_ * 4 / 10);
                            actionButton.setLayoutParams(params_);
                        }
                        // Glide loads the border drawable into this view; the view must exist in
                        // the layout.
                        ImageView gifImageView = rootView.findViewById(R.id.o_q);
                        Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(gifImageView);
                        break;
                    }
                    default: {
                        // Layout 0 uses a 30/720 title and a square icon of 54/720 of the width,
                        // so a 720-wide ad gets a 30 px title and a 54 px icon.
                        if (titleView != null) {
                            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentWidth * 30 / 720);
                        }
                        if (descView != null) {
                            descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentWidth * 33 / 720);
                        }
                        if (iconView != null) {
                            ViewGroup.LayoutParams params_ = iconView.getLayoutParams();
                            params_.width = params_.height = contentWidth * 18 * 3 / 720;
                            iconView.setLayoutParams(params_);
                        }
                        if (actionButton != null) {
                            ViewGroup.LayoutParams params_ = actionButton.getLayoutParams();
                            params_.width = contentWidth / 2;
                            params_.height = contentWidth * 110 / 598;
                            float textSize_ = DensityUtils.dpToPx(getContext(), contentWidth * 110f / 598f);
                            actionButton.setTextSize(textSize_ * 4 / 10);
                            actionButton.setLayoutParams(params_);
                        }
                        ImageView gifImageView = rootView.findViewById(R.id.o_q);
                        Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(gifImageView);
                        break;
                    }
                }
            }
            // The final size and margins are written into adParam as strings after the params are
            // applied, so the values reported are the ones after fitting and per-layout changes.
            setLayoutParams(lp);
            adParam.putInfo(HexDecryptUtils.decrypt(new byte[]{}, 127), "" + contentWidth);
            adParam.putInfo(Base64DecryptUtils.decrypt(new byte[]{}, 192), "" + contentHeight);
            adParam.putInfo(HexDecryptUtils.decrypt(new byte[]{}, 46), "" + leftMargin);
            adParam.putInfo(HexDecryptUtils.decrypt(new byte[]{}, 183), "" + topMargin);
        } catch (Exception e) {
            adParam.reportError(HexDecryptUtils.decrypt(new byte[]{}, 140), HexDecryptUtils.decrypt(new byte[]{}, 238), "", "");
            AppLogger.logException(Base64DecryptUtils.decrypt(new byte[]{}, 56), HexDecryptUtils.decrypt(new byte[]{}, 81) + adParam.getPlacementId() + HexDecryptUtils.decrypt(new byte[]{}, 253), e);
            return false;
        }
        return true;
    }

    /**
     * Set by isReady, except that screenWidth and screenHeight come from initView, so initView
     * must run before isReady.
     */
    public int contentWidth;
    public int contentHeight;
    public int screenWidth, screenHeight;
    public int leftMargin;
    public int topMargin;

    /**
     * Both are set by chooseLayout; layoutType also drives the sizing branches in isReady.
     */
    public int layoutRes;
    public int layoutType;

    @Override
    public void initView() {
        // chooseLayout must come first because the inflate below needs layoutRes.
        chooseLayout();
        WindowManager wm = (WindowManager) getContext().getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 73));
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Inflating with a null parent means the root's XML layout params are not applied; the
        // view gets its params when added at the end of this method.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutRes, null);
        closeButton = rootView.findViewById(R.id.f0s);
        mediaContainer = rootView.findViewById(R.id.wq4);
        descView = rootView.findViewById(R.id.rnb);
        actionButton = rootView.findViewById(R.id.o_c);
        iconView = rootView.findViewById(R.id.lf4);
        titleView = rootView.findViewById(R.id.title_text);
        infoLayout = rootView.findViewById(R.id.oc3);
        View closeLayout = rootView.findViewById(R.id.enn);

        // bindAdInfo needs rootView, so it runs after inflation.
        bindAdInfo();
        // The binder builder is stored as adSource, and the title, description and button ids are
        // registered on it further down.
        NativeViewBinder.NativeViewBinderBuilder builder = new NativeViewBinder.NativeViewBinderBuilder(rootView);
        builder.setDescId(R.id.wq4);
        builder.setIconId(R.id.oc3);

        adSource = builder;

        if (iconView != null)
            builder.setCtaId(iconView.getId());

        mediaContainer.setOrientation(1);
        // These views go into the base class's childViews list, and the action button is added
        // later when present.
        childViews.add(closeLayout);
        childViews.add(mediaContainer);

        if (iconView != null && !TextUtils.isEmpty(adInfo.getIconUrl())) {
            // When the icon loads, it is stored as coverBitmap and shown; the result is dropped if
            // adParam is already null, and a failed load is ignored.
            loadImage(adInfo.getIconUrl(), new ImageLoader.ImageListener() {
                @Override
                public void onBitmapLoaded(String url,Bitmap bitmap) {
                    if (adParam == null){
                        AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 31), Base64DecryptUtils.decrypt(new byte[]{}, 153));
                        return;
                    }
                    coverBitmap = bitmap;
                    iconView.setImageBitmap(coverBitmap);
                }

                @Override
                public void onLoadFailed(String url,String error) {
                }
            });
        }
        // Title and button text fall back to built-in strings when empty, and the description
        // falls back to an empty string.
        String title = !TextUtils.isEmpty(adInfo.getTitle()) ? adInfo.getTitle() : HexDecryptUtils.decrypt(new byte[]{}, 80);
        String desc = !TextUtils.isEmpty(adInfo.getDesc()) ? adInfo.getDesc() : "";
        String actionText = !TextUtils.isEmpty(adInfo.getButtonText()) ? adInfo.getButtonText() : HexDecryptUtils.decrypt(new byte[]{}, 139);

        if (titleView != null) {
            titleView.setText(title);
            adSource.setPriceId(titleView.getId());
        }
        // The description view shows the description when there is one and the title otherwise, so
        // title "A" with an empty description shows "A" in both views.
        if (!TextUtils.isEmpty(desc) || !TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(desc)) {
                title = desc;
            }
            if (descView != null) {
                descView.setVisibility(VISIBLE);
                descView.setText(title);
                adSource.setMediaId(descView.getId());
            }
        }
        if (actionButton != null) {
            childViews.add(actionButton);
            actionButton.setText(actionText);
            // 自渲染 广告按钮
            adSource.setBodyId(R.id.o_c);
        }
        // Hidden until loadAd shows it, either at once or after the configured timeout.
        closeButton.setVisibility(View.INVISIBLE);
        bindListeners();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(rootView, params);
    }

    /**
     * Maps layout index 0 to 6 to a layout resource. Any other index enters default, is reset to 0
     * and falls through into case 0, so an index of 9 uses the layout-0 resource and the layout-0
     * sizing in isReady.
     */
    public final void chooseLayout() {
        layoutType = adParam.getLayoutIndex();
        switch (layoutType) {
            default:
                layoutType = 0;
            case 0:
                layoutRes = R.layout.uix;
                break;
            case 1:
                layoutRes = R.layout.y02;
                break;
            case 2:
                layoutRes = R.layout.obb;
                break;
            case 3:
                layoutRes = R.layout.f7r;
                break;
            case 4:
                layoutRes = R.layout.koy;
                break;
            case 5:
                layoutRes = R.layout.jzz;
                break;
            case 6:
                layoutRes = R.layout.ry9;
                break;
        }

    }

    public final void bindListeners() {
        // Registering a listener makes this view clickable, so taps on its own area are handled
        // here and do nothing.
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        };
        this.setOnClickListener(listener);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                close();

            }
        });
        if (actionButton != null) {
            bindDownloadButton(actionButton);
        }
    }

    @Override
    public String getPlacement() {
        // Returns a fixed constant, whatever placement id was passed to loadAd.
        return Base64DecryptUtils.decrypt(new byte[]{}, 68);
    }

    /**
     * Fills the container with a background plus an overlay drawable stretched over it. A given
     * bitmap is shown at once, center-cropped. Without one, an empty image view and the overlay
     * are added first, and the downloaded image is set later. A null result, a failed load or a
     * missing URL falls back to a solid background color.
     */
    public final void loadBackground(final RatioFrameLayout viewGroup, final Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.getWidth();
            bitmap.getHeight();
            ImageView imageView = createImageView(getContext(), bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewGroup.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            ImageView imageView2 = new ImageView(getContext());
            imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView2.setImageResource(R.drawable.w4y);
            viewGroup.addView(imageView2, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            final String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.CENTER;
                viewGroup.addView(imageView, lp);

                ImageView imageView2 = new ImageView(getContext());
                imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView2.setImageResource(R.drawable.w4y);
                viewGroup.addView(imageView2, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                loadImage(imageUrl, new ImageLoader.ImageListener() {
                    @Override
                    public void onBitmapLoaded(String url,Bitmap bitmap) {
                        if (adParam == null) {
                            AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 77), HexDecryptUtils.decrypt(new byte[]{}, 133));
                            return;
                        }
                        if (bitmap == null) {
                            AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 147), Base64DecryptUtils.decrypt(new byte[]{}, 122));
                            viewGroup.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 107)));
                            return;
                        }
                        AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 139), HexDecryptUtils.decrypt(new byte[]{}, 180));
                        // The downloaded bitmap becomes backgroundBitmap, so close will recycle
                        // it.
                        backgroundBitmap = bitmap;
                        imageView.setImageBitmap(backgroundBitmap);
                    }

                    @Override
                    public void onLoadFailed(String url,String error) {
                        if (adParam == null) {
                            AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 11), HexDecryptUtils.decrypt(new byte[]{}, 142));
                            return;
                        }
                        AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 133), Base64DecryptUtils.decrypt(new byte[]{}, 231) + error);
                        viewGroup.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 141)));
                    }
                });
            } else {
                viewGroup.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 127)));
            }
        }
        AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 251), Base64DecryptUtils.decrypt(new byte[]{}, 73));
    }

    @Override
    public void close() {
        AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 194), HexDecryptUtils.decrypt(new byte[]{}, 44) + adParam.getPlacementId());
        // The base close runs first; the background bitmap is then recycled and cleared, so a
        // repeated close skips it.
        super.close();
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    public final void bindAdInfo(){
        // Only a non-empty app name reveals the info block and sets its text and handlers. Any
        // Throwable, such as a layout lacking these views, is caught and logged so initView can go
        // on.
        try {
            String appName = adInfo.getAdName();
            if (!TextUtils.isEmpty(appName)) {
                RelativeLayout infoLayout = rootView.findViewById(R.id.kj8);
                appNameView = rootView.findViewById(R.id.ad_app_name);
                companyView = rootView.findViewById(R.id.ad_company);
                versionView = rootView.findViewById(R.id.ad_app_version);
                privacyView = rootView.findViewById(R.id.ad_privacy);
                permissionView = rootView.findViewById(R.id.ad_permission);
                introduceView = rootView.findViewById(R.id.ad_introduce);
                infoLayout.setVisibility(VISIBLE);

                String company = adInfo.getAdCompany();
                String version = adInfo.getAdVersion();
                appNameView.setText(appName);
                companyView.setText(company);
                versionView.setText(version);
                AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 61), HexDecryptUtils.decrypt(new byte[]{}, 197) + appName + HexDecryptUtils.decrypt(new byte[]{}, 210) + company + HexDecryptUtils.decrypt(new byte[]{}, 217) + version);
                // Each label gets a fixed text and a lambda that reports its own click type
                // through the matching handler.
                privacyView.setText(HexDecryptUtils.decrypt(new byte[]{}, 15));
                privacyView.setOnClickListener(view -> onPrivacyClick(view));
                permissionView.setText(HexDecryptUtils.decrypt(new byte[]{}, 36));
                permissionView.setOnClickListener(view -> onPermissionClick(view));
                introduceView.setText(HexDecryptUtils.decrypt(new byte[]{}, 108));
                introduceView.setOnClickListener(view -> onIntroduceClick(view));
            }else {
                AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 241), Base64DecryptUtils.decrypt(new byte[]{}, 47));
            }
        }catch (Throwable e){
            e.printStackTrace();
            AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 107), Base64DecryptUtils.decrypt(new byte[]{}, 146) + e);
        }
    }
}
