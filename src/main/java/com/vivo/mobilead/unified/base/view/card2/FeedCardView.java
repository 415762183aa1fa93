/*
 * Builds a rounded feed ad card and rebuilds its whole view tree on every bind. bindAdData first
 * creates the shared child views in initViews and then picks one of four layouts. Ads that are not
 * app, game or rpk ads get a text-only layout or an image-background layout; the others get a
 * detailed or a normal icon layout. Next it adds the close button, swaps in any configured ad-tag
 * and close resources, and notifies the base class. Clicks on the card, the icon, the widgets and
 * the close control each report the currently bound adData to eventListener. Images arrive through
 * loader or blur callbacks and are applied on the UI thread through post.
 */
package com.vivo.mobilead.unified.base.view.card2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.appinfo.DrawableFactory;
import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdNativeMaterial;
import com.vivo.ad.view.RoundAdImageView;
import com.vivo.ad.view.AdImageWidget;
import com.vivo.ad.view.ColorBarButton;
import com.vivo.mobilead.file.CacheManager;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.model.ApiConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clicks.AdClickBaseView;
import com.vivo.mobilead.unified.base.view.clicks.ClickGatedAdView;
import com.vivo.mobilead.unified.base.view.clicks.ExtraNativeClickAdView;
import com.vivo.mobilead.util.AdImageUrlUtils;
import com.vivo.mobilead.util.AdTextBinder;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.AdViewBinder;
import com.vivo.mobilead.util.BlurUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfoUtils;
import com.vivo.mobilead.util.DrawableUtils;
import com.vivo.mobilead.util.IdUtils;
import com.vivo.mobilead.util.loader.LoadManager;
import com.vivo.mobilead.util.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The card's size comes from getDefaultWidth and getDefaultHeight, which every layout uses for its
 * outer container.
 */
public class FeedCardView extends BaseAdView implements S8View {

    private String defaultLabel = HexDecryptUtils.decrypt(new byte[]{}, 42);
    private String defaultHint = HexDecryptUtils.decrypt(new byte[]{}, 85);
    private String defaultExtra = HexDecryptUtils.decrypt(new byte[]{}, 127);

    private TextView titleText;
    private TextView summaryText;
    private TextView sizeText;
    private RelativeLayout mainLayout;
    private ExtraNativeClickAdView iconView;

    private TextView countText;
    private ImageView adLogoIcon;
    private TextView subtitleText;
    private ImageView arrowIcon;
    private AdClickBaseView adTagView;
    private AdImageWidget extraView;

    private RelativeLayout closeLayout;
    private ImageView closeIcon;

    private TextView brandText;
    private TextView sourceText;
    private ColorBarButton downloadButton;
    private ClickGatedAdView actionButton;
    private RelativeLayout actionLayout;

    /**
     * The ad from the latest bindAdData call. All listeners read this field when a click happens,
     * so after a rebind they report the new ad rather than the one present when the listener was
     * made.
     */
    private AdModel adData;

    public FeedCardView(Context context) {
        this(context, null);
    }

    public FeedCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Rebuilds the card for adData, and the order of calls matters. initViews must run first,
     * because every layout method places the views it creates and relies on the ids it gives to
     * iconView and actionLayout. initCloseButton must run before bindCloseIcon, which reads
     * closeIcon and closeLayout.
     */
    @Override
    public void bindAdData(AdModel adData, int adPosition) {
        this.adData = adData;
        initViews(getContext());
        // Plain ads branch on their material images. A null material, a null list or an empty list
        // all lead to the text-only layout; otherwise the first image becomes the background.
        if (!adData.isAppAd() && !adData.isGameAd() && !adData.isRpkAd()) {
            AdMaterial material = adData.getMaterial();
            if (material == null || material.getImageUrls() == null || material.getImageUrls().size() <= 0) {
                // no picture available
                layoutTextOnly(adData);
            } else {
                // first picture is used as blurred background
                layoutWithImageBackground(adData);
            }
        } else {
            // App, game and rpk ads get the brand, size and download-bar layout in card mode, and
            // the icon, count and label layout otherwise.
            if (AdTypeUtils.isCardMode(adData)) {
                layoutWithDetails(adData);
            } else {
                layoutNormal(adData);
            }
        }
        // The close button is added after the main layout, so it comes later in child order and
        // draws over the card near its top-left corner.
        initCloseButton();
        bindAdTag(adData);
        // bindAdTag and bindCloseIcon run last because they change views that exist only once
        // initViews and initCloseButton have built them.
        bindCloseIcon(adData);

        this.renderedView = null;
        notifyBind(this, adData);
    }

    private void initCloseButton() {
        // The 16dp close icon is wrapped in its own RelativeLayout. This gives bindCloseIcon a
        // container into which it can add a replacement widget beside the icon.
        closeLayout = new RelativeLayout(getContext());
        closeIcon = new ImageView(getContext());
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(getContext(), 16),
                DensityUtils.dp2px(getContext(), 16));
        closeIcon.setLayoutParams(closeParams);
        closeIcon.setImageDrawable(DrawableUtils.getDrawable(getContext()
                , HexDecryptUtils.decrypt(new byte[]{}, 23)));
        closeIcon.setOnClickListener(closeClickListener);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT
                , FrameLayout.LayoutParams.WRAP_CONTENT);
        // The close wrapper sits 8dp from the left and 2.33dp from the top of the card.
        layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 8);
        layoutParams.topMargin = DensityUtils.dp2px(getContext(), 2.33f);

        closeLayout.addView(closeIcon);
        addView(closeLayout, layoutParams);
    }

    /**
     * Icon, title, brand/size row, source text and download bar.
     */
    private void layoutWithDetails(final AdModel adData) {

        // The centre column sits between the icon and the action area through RIGHT_OF and LEFT_OF
        // rules on ids assigned in initViews. It stacks the title, a brand and size row, and a
        // source and download row, 4dp apart.
        Context context = getContext();
        mainLayout = new RelativeLayout(context);
        addView(mainLayout, getDefaultWidth(), getDefaultHeight());

        LinearLayout centerLayout = new LinearLayout(context);
        centerLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams centerParams
                = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        centerParams.leftMargin = DensityUtils.dp2px(context, 10);
        centerParams.rightMargin = DensityUtils.dp2px(context, 11);
        centerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        centerParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        centerParams.addRule(RelativeLayout.LEFT_OF, actionLayout.getId());

        LinearLayout tagLayout = new LinearLayout(context);
        tagLayout.setGravity(Gravity.CENTER_VERTICAL);
        tagLayout.setOrientation(LinearLayout.HORIZONTAL);
        tagLayout.addView(brandText);

        // A 1 by 10dp divider with 7dp margins on each side separates the brand text from the size
        // text.
        View divideView = new View(context);
        LinearLayout.LayoutParams divideParams
                = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 1), DensityUtils.dp2px(context, 10));
        divideParams.leftMargin = DensityUtils.dp2px(context, 7);
        divideParams.rightMargin = DensityUtils.dp2px(context, 7);
        divideView.setLayoutParams(divideParams);
        divideView.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 157)));
        tagLayout.addView(divideView);
        tagLayout.addView(sizeText);

        LinearLayout bottomLayout = new LinearLayout(context);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams sourceParams
                = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // sourceText is the only weighted child in the bottom row, so it receives the leftover
        // width, and the END ellipsize set in initViews cuts long sources.
        sourceParams.weight = 1;
        bottomLayout.addView(sourceText, sourceParams);

        // A 1 by 8dp divider with 4dp margins separates the source text from the download bar.
        View lineHolder = new View(context);
        int margin = DensityUtils.dp2px(context, 4);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 1), DensityUtils.dp2px(context, 8));
        params.leftMargin = margin;
        params.rightMargin = margin;
        params.weight = 0;
        lineHolder.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 165)));
        bottomLayout.addView(lineHolder, params);

        LinearLayout.LayoutParams downloadParams
                = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        downloadParams.weight = 0;
        downloadButton = new ColorBarButton(getContext());
        downloadButton.setColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 226)), 9);
        downloadButton.setId(IdUtils.generateViewId());
        bottomLayout.addView(downloadButton, downloadParams);

        centerLayout.addView(titleText);

        int titleMarginTop = DensityUtils.dp2px(context, 4);
        LinearLayout.LayoutParams marginTopParams1
                = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        marginTopParams1.topMargin = titleMarginTop;
        centerLayout.addView(tagLayout, marginTopParams1);
        LinearLayout.LayoutParams marginTopParams2
                = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        marginTopParams2.topMargin = titleMarginTop;
        centerLayout.addView(bottomLayout, marginTopParams2);

        // AdViewBinder is handed the previous viewBinding, and its result is stored back, so the
        // field follows the column bound in this layout.
        viewBinding = AdViewBinder.bind(getContext(), centerLayout, adData, viewBinding, adWidgetClickListener);

        // RelativeLayout resolves the centre column's rules by id, so the rules hold whatever
        // order these three children are added in.
        mainLayout.addView(iconView);
        mainLayout.addView(centerLayout, centerParams);
        mainLayout.addView(actionLayout);

        bindIcon(iconView, AdImageUrlUtils.getIconUrl(adData));

        AdDetail detailData = adData.getAdDetail();
        if (detailData != null) {
            // Rpk ads hide the brand and size row. Other ads fill in brand, size, source and the
            // detail title. A missing detail also hides the row, and in that case the title stays
            // empty in this layout.
            if (adData.isRpkAd()) {
                tagLayout.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(detailData.getBrand())) {
                    String brand = detailData.getBrand();
                    // The prefix and the brand are joined and cut to 8 characters. For example, a
                    // 12-character joined string keeps its first 8 characters, while a 6-character
                    // one stays whole.
                    String brandShortText = HexDecryptUtils.decrypt(new byte[]{}, 30).concat(brand);
                    // keep at most 8 characters
                    if (brandShortText.length() > 8) {
                        brandShortText = brandShortText.substring(0, 8);
                    }
                    brandText.setText(brandShortText);
                }

                // getSize() is divided by 1024 and truncated, with a floor of 1. For example, 512
                // gives 0, which is raised to 1, and 3,145,728 gives 3072.
                int fileSizeInKb = (int) (detailData.getSize() / 1024);
                fileSizeInKb = fileSizeInKb > 0 ? fileSizeInKb : 1;
                String fileSizeText = fileSizeInKb + Base64DecryptUtils.decrypt(new byte[]{}, 55);
                sizeText.setText(fileSizeText);

                sourceText.setText(detailData.getSource());

                String title = detailData.getTitle();
                AdTextBinder.bindTitle(getContext(), adData, titleText, title);
            }
        } else {
            tagLayout.setVisibility(View.GONE);
        }
        // The download bar receives the ad and adSource on every path, including rpk ads and ads
        // with no detail.
        downloadButton.setData(adData, adSource);

        // Every layout ends with this same reset, refreshStyle and setText sequence on the action
        // button that initViews created.
        actionButton.reset();
        actionButton.refreshStyle();
        actionButton.setText(adData);
    }

    private void layoutWithImageBackground(final AdModel adData) {
        // The outer FrameLayout carries the rounded background at full card size. mainLayout is
        // only 52dp tall, is centred vertically inside it, and takes the image as its own
        // background.
        Context context = getContext();
        FrameLayout backupLayout = new FrameLayout(context);
        FrameLayout.LayoutParams backParams
                = new FrameLayout.LayoutParams(getDefaultWidth(), getDefaultHeight());
        Drawable bg = DrawableFactory.createRoundedDrawable(context, 16, HexDecryptUtils.decrypt(new byte[]{}, 204));
        backupLayout.setBackground(bg);

        addView(backupLayout, backParams);

        mainLayout = new RelativeLayout(context);

        LinearLayout centerLayout = new LinearLayout(context);
        centerLayout.setOrientation(LinearLayout.VERTICAL);

        // White bold text with a shadow of radius 4 offset 4 down is applied to both text views.
        // Summary alpha is raised back to 1 here, after initViews set it to 0.5.
        titleText.setTextColor(Color.WHITE);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setShadowLayer(4, 0, 4, Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 215)));
        summaryText.setTextColor(Color.WHITE);
        summaryText.setTypeface(Typeface.DEFAULT_BOLD);
        summaryText.setShadowLayer(4, 0, 4, Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 55)));
        summaryText.setAlpha(1f);


        centerLayout.addView(titleText);
        centerLayout.addView(summaryText);

        RelativeLayout.LayoutParams centerParams
                = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // These are the same 24dp left and 27dp top and bottom margins as the text-only layout,
        // and the text stays left of the action area by id.
        centerParams.leftMargin = DensityUtils.dp2px(context, 24);
        int verticalMargin = DensityUtils.dp2px(context, 27);
        centerParams.topMargin = verticalMargin;
        centerParams.bottomMargin = verticalMargin;
        centerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        centerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        centerParams.addRule(RelativeLayout.LEFT_OF, actionLayout.getId());
        mainLayout.addView(centerLayout, centerParams);

        // actionLayout gets fresh params here, which replace the ones from initViews but keep the
        // same right-aligned, centred, 15dp-margin rules.
        RelativeLayout.LayoutParams actionParam
                = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        actionParam.addRule(RelativeLayout.CENTER_VERTICAL);
        actionParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionParam.rightMargin = DensityUtils.dp2px(context, 15);
        mainLayout.addView(actionLayout, actionParam);

        actionButton.reset();
        actionButton.refreshStyle();
        actionButton.setText(adData);

        Bitmap bitmap;
        AdMaterial adMaterial = adData.getMaterial();
        if (adMaterial != null) {
            String title = adMaterial.getTitle();
            AdTextBinder.bindTitle(getContext(), adData, titleText, title);
            List<String> picList = adMaterial.getImageUrls();
            if (picList != null && !picList.isEmpty()) {
                String bgUrl = picList.get(0);
                // Only a bitmap already held by CacheManager is used. If the first URL is not
                // cached, the card shows no image and no blur starts.
                bitmap = CacheManager.getInstance().getBitmap(bgUrl);
                if (bitmap != null) {
                    // The raw bitmap is shown at once. The blur then runs on a bitmap scaled to
                    // the card's default width and height, and BlurCallback later replaces the
                    // background with that scaled bitmap rounded to 16dp.
                    mainLayout.setBackground(new BitmapDrawable(bitmap));
                    Bitmap bgImg = BlurUtil.scale(bitmap, getDefaultWidth(), getDefaultHeight());
                    BlurUtil.blur(bgImg, 1f, 50, new BlurCallback(this, context, bgImg));
                }
            }
        }

        // The summary comes from getAdDesc even when the material is null, and only the title
        // depends on material existing.
        summaryText.setText(getAdDesc(adData));

        FrameLayout.LayoutParams params
                = new FrameLayout.LayoutParams(getDefaultWidth(), DensityUtils.dp2px(context, 52));
        params.gravity = Gravity.CENTER_VERTICAL;
        // mainLayout joins the outer frame only after its children and its first background are in
        // place.
        backupLayout.addView(mainLayout, params);

        // Unlike the other layouts, the binding here covers the whole outer frame rather than only
        // the text column.
        viewBinding = AdViewBinder.bind(getContext(), backupLayout, adData, viewBinding, adWidgetClickListener);
    }


    /**
     * Title and description only, action button on the right.
     */
    private void layoutTextOnly(AdModel adData) {
        // This layout uses the card's own rounded background and no icon; the text column and the
        // action area share the card's full height.
        Context context = getContext();
        mainLayout = new RelativeLayout(context);
        addView(mainLayout, getDefaultWidth(), getDefaultHeight());

        LinearLayout centerLayout = new LinearLayout(context);
        centerLayout.setOrientation(LinearLayout.VERTICAL);

        centerLayout.addView(titleText);
        centerLayout.addView(summaryText);

        viewBinding = AdViewBinder.bind(getContext(), centerLayout, adData, viewBinding, adWidgetClickListener);

        RelativeLayout.LayoutParams centerParams
                = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        centerParams.leftMargin = DensityUtils.dp2px(context, 24);
        int verticalMargin = DensityUtils.dp2px(context, 27);
        centerParams.topMargin = verticalMargin;
        centerParams.bottomMargin = verticalMargin;
        centerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        centerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        centerParams.addRule(RelativeLayout.LEFT_OF, actionLayout.getId());

        mainLayout.addView(centerLayout, centerParams);

        RelativeLayout.LayoutParams actionParam
                = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        actionParam.addRule(RelativeLayout.CENTER_VERTICAL);
        actionParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionParam.rightMargin = DensityUtils.dp2px(context, 15);
        mainLayout.addView(actionLayout, actionParam);

        // The title is bound only when material exists, while the summary is always set from
        // getAdDesc.
        AdMaterial adMaterial = adData.getMaterial();
        if (adMaterial != null) {
            String title = adMaterial.getTitle();
            AdTextBinder.bindTitle(getContext(), adData, titleText, title);
        }

        summaryText.setText(getAdDesc(adData));

        actionButton.reset();
        actionButton.refreshStyle();
        actionButton.setText(adData);
    }

    /**
     * Replaces the ad tag next to the action button with the configured resource.
     */
    private void bindAdTag(AdModel adData) {
        // With no tag resource nothing changes. With one, the action button is bound to the ad
        // with argument 1 whether or not the resource is valid. Only a valid resource adds the tag
        // view and moves widget clicks from the action button to it, so they still reach
        // adWidgetClickListener through a single view.
        AdNativeMaterial extraResource = adData.getAdTagResource();
        if (extraResource != null) {
            if (adTagView != null) {
                // Any previous tag view is removed from actionLayout before a new one may be
                // added.
                actionLayout.removeView(adTagView);
            }
            actionButton.bindAd(adData, 1);
            if (extraResource.isValid()) {
                adTagView = new AdClickBaseView(getContext());
                actionButton.setOnAWClickListener(null);
                adTagView.setOnADWidgetClickListener(adWidgetClickListener);
                adTagView.setDataToView(extraResource);
                actionLayout.addView(adTagView);
            }
        }
    }

    /**
     * Replaces the close icon with the configured resource.
     */
    private void bindCloseIcon(AdModel adData) {
        // A close resource always creates an AdImageWidget and resizes closeIcon. closeIcon's
        // params are RelativeLayout params at this point, because adding it to the RelativeLayout
        // closeLayout converted them, so the resize branch applies. Width and height come from the
        // resource, with 16 passed as the default.
        AdNativeMaterial extraResourceForClose = adData.getCloseResource();
        if (extraResourceForClose != null) {
            extraView = new AdImageWidget(getContext());
            ViewGroup.LayoutParams params = closeIcon.getLayoutParams();
            closeIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            if (params instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) params;
                relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                int closeIconW = extraResourceForClose.getWidth(getContext(), 16);
                int closeIconH = extraResourceForClose.getHeight(getContext(), 16);
                relativeLayoutParams.width = closeIconW;
                relativeLayoutParams.height = closeIconH;
                closeIcon.setLayoutParams(relativeLayoutParams);
            }
            // Only a valid resource moves the close click from the icon to the widget that is
            // added inside closeLayout. An invalid one leaves the resized icon clickable.
            if (extraResourceForClose.isValid()) {
                closeIcon.setOnClickListener(null);
                extraView.setDataToView(extraResourceForClose);
                extraView.setOnClickListener(closeClickListener);
                closeLayout.addView(extraView);
            }
        }
    }


    private void layoutNormal(final AdModel adData) {
        // The icon sits on the left and the action area on the right. The centre column holds the
        // title, a row of logo, count, divider, label and arrow, and the summary, each 4dp apart.
        Context context = getContext();
        mainLayout = new RelativeLayout(context);
        addView(mainLayout, getDefaultWidth(), getDefaultHeight());

        LinearLayout centerTextLayout = new LinearLayout(context);
        centerTextLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout.LayoutParams centerLayoutParams
                = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        centerLayoutParams.leftMargin = DensityUtils.dp2px(context, 10);
        centerLayoutParams.rightMargin = DensityUtils.dp2px(context, 11);
        centerLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        centerLayoutParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        centerLayoutParams.addRule(RelativeLayout.LEFT_OF, actionLayout.getId());

        LinearLayout sourceLayout = new LinearLayout(context);
        sourceLayout.setGravity(Gravity.CENTER_VERTICAL);
        sourceLayout.setOrientation(LinearLayout.HORIZONTAL);
        sourceLayout.addView(adLogoIcon);
        sourceLayout.addView(countText);


        // This divider is 1 by 8dp at 70% alpha, with 7dp side margins and a 0.33dp top margin.
        View view = new View(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 1)
                , DensityUtils.dp2px(context, 8));
        params.leftMargin = DensityUtils.dp2px(context, 7);
        params.rightMargin = DensityUtils.dp2px(context, 7);
        params.topMargin = DensityUtils.dp2px(context, 0.33f);
        view.setLayoutParams(params);
        view.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 151)));
        view.setAlpha(0.7f);

        sourceLayout.addView(view);
        sourceLayout.addView(subtitleText);
        sourceLayout.addView(arrowIcon);

        centerTextLayout.addView(titleText);

        int marginVal = DensityUtils.dp2px(context, 4);

        LinearLayout.LayoutParams params2
                = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.topMargin = marginVal;
        centerTextLayout.addView(sourceLayout, params2);

        LinearLayout.LayoutParams params3
                = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params3.topMargin = marginVal;
        centerTextLayout.addView(summaryText, params3);

        viewBinding = AdViewBinder.bind(getContext(), centerTextLayout, adData, viewBinding, adWidgetClickListener);

        mainLayout.addView(iconView);
        mainLayout.addView(centerTextLayout, centerLayoutParams);
        mainLayout.addView(actionLayout);

        bindIcon(iconView, AdImageUrlUtils.getIconUrl(adData));

        AdMaterial adMaterial = adData.getMaterial();
        if (adMaterial != null) {
            String title = adMaterial.getTitle();
            AdTextBinder.bindTitle(getContext(), adData, titleText, title);
        }
        // Rpk ads and ads without detail hide the whole source row. Other ads show the count as
        // plain digits and the label from formatTitle.
        AdDetail detailData = adData.getAdDetail();
        if (detailData != null) {
            if (adData.isRpkAd()) {
                sourceLayout.setVisibility(View.GONE);
            } else {
                countText.setText(String.valueOf(detailData.getCount()));
                subtitleText.setText(formatTitle(detailData));
            }
        } else {
            sourceLayout.setVisibility(View.GONE);
        }
        summaryText.setText(getAdDesc(adData));

        actionButton.reset();
        actionButton.refreshStyle();
        actionButton.setText(adData);
    }


    private void initViews(Context context) {
        // Every bind starts from an empty view group, so repeated binds never stack old children.
        // All shared views are created fresh below, and their ids are what the layouts' RIGHT_OF
        // and LEFT_OF rules refer to.
        removeAllViews();
        // A click on the card body builds an AdItem from the touch coordinates held by the base
        // class, plus jump and area data for the clicked view. If building it throws, the click
        // still fires with a blank AdItem.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    AdItem item = new AdItem();
                    try {
                        item = AdItem.create(rawX, rawY, clickX, clickY, false, ApiConstants.AdActionType.CLICK)
                                .setHandlerJump(NativeManager.getInstance().handlerJump(v))
                                .setArea(NativeManager.getInstance().getArea(v));
                    } catch (Throwable e) {
                    }
                    eventListener.onAdClick(adData, item);
                }
            }
        });
        setBackground(DrawableFactory.createRoundedDrawable(getContext(), 16
                , HexDecryptUtils.decrypt(new byte[]{}, 38)));

        // The icon is 60dp square with a 15dp left margin and 14dp top and bottom margins, which
        // sets the card's content height in the icon layouts.
        iconView = new ExtraNativeClickAdView(context, DensityUtils.dp2px(context, 15));
        RelativeLayout.LayoutParams iconViewLayoutParams
                = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 60), DensityUtils.dp2px(context, 60));
        int iconVerticalMargin = DensityUtils.dp2px(context, 14);
        iconViewLayoutParams.leftMargin = DensityUtils.dp2px(context, 15);
        iconViewLayoutParams.topMargin = iconVerticalMargin;
        iconViewLayoutParams.bottomMargin = iconVerticalMargin;
        iconView.setLayoutParams(iconViewLayoutParams);
        iconView.setId(IdUtils.generateViewId());
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Icon clicks report onAdClick, the same event as the card body, rather than
        // onAdWidgetClick.
        iconView.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onClick(View view, AdItem item) {
                if (eventListener != null) {
                    eventListener.onAdClick(adData, item);
                }
            }
        });


        // Title and summary are single-line with end ellipsis, so long text is cut instead of
        // wrapping into the action area.
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleText.setTextColor(Color.BLACK);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setSingleLine();
        titleText.setEllipsize(TextUtils.TruncateAt.END);

        adLogoIcon = new ImageView(context);
        LinearLayout.LayoutParams paramsAdLogo
                = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 8), DensityUtils.dp2px(context, 9));
        paramsAdLogo.rightMargin = DensityUtils.dp2px(context, 3);
        adLogoIcon.setImageDrawable(DrawableUtils.getDrawable(context
                , HexDecryptUtils.decrypt(new byte[]{}, 23)));
        adLogoIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        adLogoIcon.setLayoutParams(paramsAdLogo);

        countText = new TextView(context);
        countText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        countText.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 187)));
        countText.setSingleLine();
        countText.setIncludeFontPadding(false);

        subtitleText = new TextView(context);
        subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        subtitleText.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 20)));
        subtitleText.setSingleLine();
        subtitleText.setAlpha(0.7f);
        subtitleText.setIncludeFontPadding(false);

        arrowIcon = new ImageView(context);
        arrowIcon.setImageDrawable(DrawableUtils.getDrawable(context
                , HexDecryptUtils.decrypt(new byte[]{}, 10)));
        LinearLayout.LayoutParams paramsArrow
                = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 7.42f), DensityUtils.dp2px(context, 7.4f));
        paramsArrow.leftMargin = DensityUtils.dp2px(context, 4.3f);
        arrowIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        arrowIcon.setLayoutParams(paramsArrow);


        summaryText = new TextView(context);
        summaryText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        summaryText.setTextColor(Color.BLACK);
        summaryText.setAlpha(0.5f);
        summaryText.setSingleLine();
        summaryText.setEllipsize(TextUtils.TruncateAt.END);

        brandText = new TextView(context);
        brandText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        brandText.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 208)));
        brandText.setSingleLine();
        brandText.setAlpha(0.5f);

        sizeText = new TextView(context);
        sizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        sizeText.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 166)));
        sizeText.setSingleLine();
        sizeText.setAlpha(0.5f);

        sourceText = new TextView(context);
        sourceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        sourceText.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 3)));
        sourceText.setSingleLine();
        sourceText.setEllipsize(TextUtils.TruncateAt.END);

        // actionLayout fills the card's height and keeps the action button vertically centred. Its
        // generated id anchors the LEFT_OF rules in every layout.
        actionLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams actionLayoutParams
                = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        actionButton = new ClickGatedAdView(context);
        RelativeLayout.LayoutParams actionButtonLayoutParams
                = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        actionButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        actionButton.setLayoutParams(actionButtonLayoutParams);

        actionLayout.setId(IdUtils.generateViewId());
        actionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        actionLayoutParams.rightMargin = DensityUtils.dp2px(context, 15);
        actionLayout.setLayoutParams(actionLayoutParams);

        actionLayout.addView(actionButton);
        // Widget clicks on the action button go to adWidgetClickListener, unless bindAdTag later
        // clears this listener for a valid tag resource.
        actionButton.setOnAWClickListener(adWidgetClickListener);
    }

    /**
     * A non-empty label gets a fixed suffix appended. A null detail or an empty label yields a
     * fixed fallback string instead.
     */
    private String formatTitle(AdDetail info) {
        if (info != null && !TextUtils.isEmpty(info.getLabel())) {
            return info.getLabel() + HexDecryptUtils.decrypt(new byte[]{}, 233);
        }
        return Base64DecryptUtils.decrypt(new byte[]{}, 73);
    }

    @Override
    public int getDefaultWidth() {
        // Card width is the smaller of 360dp and the screen's shorter side, minus 15dp on each
        // side. For example, at density 3 on a 1080 by 2400 screen, min(1080, 1080) minus 90 gives
        // 990px.
        return Math.min(DensityUtils.dp2px(getContext(), 360)
                , Math.min(DeviceInfoUtils.getScreenWidth(), DeviceInfoUtils.getScreenHeight())) - DensityUtils.dp2px(getContext(), 15) * 2;
    }

    @Override
    public int getDefaultHeight() {
        // The card height is a fixed 90dp, and the image layout's inner strip is 52dp inside it.
        return DensityUtils.dp2px(getContext(), 90);
    }


    /**
     * This listener is created with the instance, before any bind, so initViews and the binders
     * can hand it out. It reads adData only when a click happens.
     */
    private final AdWidgetClickListener adWidgetClickListener = new AdWidgetClickListener() {
        @Override
        public void onClick(View view, AdItem item) {
            if (eventListener != null) {
                eventListener.onAdWidgetClick(adData, item);
            }
        }
    };

    /**
     * One listener serves both the default close icon and any replacement widget, and it sends
     * onAdClose without the ad.
     */
    private final OnClickListener closeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (eventListener != null) {
                eventListener.onAdClose();
            }
        }
    };

    /**
     * Sets the rounded background once blurring has finished.
     */
    class BlurCallback implements BlurUtil.BlurListener {
        /**
         * The card and the target bitmap are held weakly, so a pending blur keeps neither alive.
         * If either has been collected, nothing is applied.
         */
        private WeakReference<FeedCardView> mView;
        private Context mContext;
        private WeakReference<Bitmap> mBmp;

        public BlurCallback(FeedCardView view, Context context, Bitmap bmp) {
            mView = new WeakReference<>(view);
            mContext = context;
            mBmp = new WeakReference<>(bmp);
        }

        @Override
        public void blurSuccess(Bitmap bitmap) {
            // The change is posted to the card so it runs on the UI thread. The bitmap passed in
            // is not used; the weakly held scaled bitmap is rounded instead and set on the
            // enclosing instance's mainLayout.
            FeedCardView cardView = mView.get();
            Context context = mContext;
            if (cardView != null && context != null) {
                cardView.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (context != null) {
                            Bitmap target = mBmp.get();
                            if (target != null) {
                                Bitmap bmpTarget = toRoundedBitmap(target, DensityUtils.dp2px(context, 16));
                                mainLayout.setBackground(new BitmapDrawable(bmpTarget));
                            }
                        }
                    }
                });
            }
        }

        /**
         * A failed blur leaves the unblurred cached bitmap as mainLayout's background.
         */
        @Override
        public void blurFail(Exception exception) {
        }
    }

    private Bitmap toRoundedBitmap(Bitmap bitmap, float pixels) {
        // The output has the input's size in ARGB_4444, which stores 2 bytes per pixel, so a 100
        // by 50 input becomes a 10,000-byte bitmap.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        canvas.drawARGB(0, 0, 0, 0);
        // The anti-aliased rounded rectangle is drawn first. SRC_IN then keeps source pixels only
        // where that shape is opaque, so the corners outside the arcs stay transparent.
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rectF, paint);
        return output;
    }

    /**
     * Loads the icon (bitmap or gif) into the given view.
     */
    private void bindIcon(final RoundAdImageView imageView, String url) {
        // Both results are posted to this view, so image changes run on the UI thread whatever
        // thread the loader calls back on.
        LoadManager.getInstance().load(url, new ImageLoadCallback() {
            @Override
            public void onFileLoaded(String url, byte[] gifArray, File gifFile) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (imageView != null) {
                            // The GIF path sets the overlay colour before the GIF data, so the
                            // data is shown with that rounding overlay already in place.
                            imageView.setGifRoundWithOverlayColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 100)));
                            imageView.setGifData(gifArray, gifFile);
                        }
                    }
                });
            }

            @Override
            public void onBitmapLoaded(String url, final Bitmap bmp) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (imageView != null) {
                            // The static bitmap path sets only the bitmap and applies no overlay
                            // colour.
                            imageView.setImageBitmap(bmp);
                        }
                    }
                });
            }
        });
    }

}
