/*
 * Builds and runs a dialog that shows one ad in one of two looks: a plain cover image, or a media
 * area with an icon, title, rating, app details and an action button laid over it. The subclass
 * hooks run in a fixed order: initViews builds every view once, and updateViews later picks which
 * ones to show from itemData, fills them in and binds them through AdViewBinder. Every clickable
 * view sends clicks to the shared widgetClickListener, either directly or through the two click
 * callbacks, which stamp the AdItem first. On dismiss, the tilt or distance values read from the
 * floating and distance views are sent to ReportUtil and AdExposureReporter.
 */
package com.vivo.ad.dialog;

import ad.view.helper.AdViewHelper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdDistanceConfig;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdDistanceView;
import com.vivo.ad.view.AdFloatingView;
import com.vivo.ad.view.AdRatingView;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.model.ApiConstants;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clicks.ClickGatedAdView;
import com.vivo.mobilead.unified.base.view.clicks.ExtraNativeClickAdView;
import com.vivo.mobilead.unified.base.view.clicks.NativeClickAdView;
import com.vivo.mobilead.unified.base.view.clicks.NativeFloatClickAdView;
import com.vivo.mobilead.unified.base.view.clicks.SimpleClickAdView;
import com.vivo.mobilead.unified.base.view.clicks.TouchTrackingInterstitialAdView;
import com.vivo.mobilead.unified.base.view.interact.AdViewClickListener;
import com.vivo.mobilead.unified.base.view.interact.AdViewIdResolver;
import com.vivo.mobilead.util.AdTextBinder;
import com.vivo.mobilead.util.AdTypeChecker;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.AdViewBinder;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DrawableUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.event.AdExposureReporter;
import com.vivo.mobilead.util.loader.LoadManager;
import com.vivo.mobilead.util.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.video.AdRequestParams;

import java.io.File;

/**
 * Implements AdViewClickListener so that AdFloatingView can call back into onAdClick and
 * onWidgetClick. The bottom*, secondary* and title* text views, rootView, rootContainer and
 * itemData it uses are not declared here.
 */
public class FullScreenAdDialog extends AdDialogBase implements DialogInterface.OnShowListener, AdViewClickListener {

    /**
     * Area at the top of contentLayout, 106.67dp tall, that holds the centered app icon and, when
     * displayMode is 1, an AdFloatingView.
     */
    public NativeClickAdView videoContainer;
    //icon
    public ExtraNativeClickAdView iconView;
    //标题
    public TextView titleView;
    //副标题
    public TextView subtitleView;
    //按钮
    public ClickGatedAdView actionButton;
    /**
     * Full-size image used by the plain-image look; it sits in rootView above mediaContainer, and
     * updateViews keeps only one of the two visible.
     */
    public NativeFloatClickAdView coverImage;
    /**
     * Vertical column laid over the media: video area, title, optional info rows, subtitle, rating
     * and action button, in the order initViews adds them.
     */
    private LinearLayout contentLayout;
    /**
     * Wraps mainImage, the optional fallback distance view and contentLayout; it is also the root
     * passed to AdViewBinder.bind.
     */
    private TouchTrackingInterstitialAdView mediaContainer;
    /**
     * Large image for the non-icon media look, 266.67dp tall to match rootView.
     */
    private NativeFloatClickAdView mainImage;

    private AdRatingView ratingView;
    private View closeView;
    private AdFloatingView floatingView;


    /**
     * Created in updateViews only in the plain-image look when distance is enabled; dismiss reads
     * it before fallbackDistanceView.
     */
    private AdDistanceView distanceView;
    /**
     * Created in initViews when distance is enabled and given the same layout params as mainImage.
     */
    private AdDistanceView fallbackDistanceView;
    /**
     * The dialog is 260dp wide, or 276dp when the model uses the app-info style, so the extra
     * title and detail rows have more room.
     */
    public FullScreenAdDialog(Context context, AdModel model, AdDetail detail, AdAppInfo appInfo, String reportTag, AdWidgetClickListener widgetClickListener, AdRequestParams adRequestParams, int displayMode) {
        super(context, model, detail, appInfo, reportTag, widgetClickListener, adRequestParams, displayMode);
        int width = DensityUtils.dp2px(getContext(), 260);
        if (AdTypeUtils.isAppInfoStyle(model)) {
            width = DensityUtils.dp2px(getContext(), 276);
        }
        // Height is WRAP_CONTENT, so the content views decide it.
        setContentView(dialogContentView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }


    /**
     * 创建圆角背景
     *
     * @param bgColor 背景颜色
     */
    private Drawable createRoundedDrawable(int bgColor) {
        // The same 3.33dp radius is used for the corners of mainImage and coverImage, so the
        // background lines up with them.
        int radius = DensityUtils.dp2px(getContext(), 3.33f);
        // RoundRectShape expects eight values, an x and a y radius for each of the four corners,
        // so all corners get the same rounding. The null inner shape gives a solid fill.
        float[] outerRadius = {radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape roundRectShape = new RoundRectShape(outerRadius, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(bgColor);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        return shapeDrawable;
    }

    /**
     * Shows or hides the first and last text of the bottom info row; the null checks cover models
     * whose rows were never built.
     */
    private void setFirstRowVisibility(int visibility) {
        if (bottomFirstText != null) {
            bottomFirstText.setVisibility(visibility);
        }
        if (bottomLastText != null) {
            bottomLastText.setVisibility(visibility);
        }
    }

    /**
     * Pairs secondaryFirstText with titleFirstText (not their second-text siblings); updateViews
     * hides this pair in the plain media look.
     */
    private void setSecondRowVisibility(int visibility) {
        if (secondaryFirstText != null) {
            secondaryFirstText.setVisibility(visibility);
        }
        if (titleFirstText != null) {
            titleFirstText.setVisibility(visibility);
        }
    }

    /**
     * Builds the bottom app-info row: a horizontal line of three texts over a fourth text, all
     * 11dp with a 1dp shadow. It must run after contentLayout exists, and it is only called for
     * app-info models.
     */
    private void addBottomInfoRow() {
        SimpleClickAdView container1 = new SimpleClickAdView(getContext());
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        container1.setOrientation(LinearLayout.VERTICAL);
        LinearLayout linearLayout1 = new LinearLayout(getContext());
        linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
        bottomFirstText = new TextView(getContext());
        bottomFirstText.setGravity(Gravity.CENTER);
        bottomFirstText.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 2)));
        bottomFirstText.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1), Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 15)));
        bottomFirstText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        bottomFirstText.setSingleLine();
        bottomFirstText.setEllipsize(TextUtils.TruncateAt.END);

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.rightMargin = DensityUtils.dip2px(getContext(), 3);
        linearLayout1.addView(bottomFirstText, params1);

        bottomSecondText = new TextView(getContext());
        bottomSecondText.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 206)));
        bottomSecondText.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1), Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 150)));
        bottomSecondText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        bottomSecondText.setSingleLine();
        bottomSecondText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.rightMargin = DensityUtils.dip2px(getContext(), 3);
        linearLayout1.addView(bottomSecondText, params2);

        bottomThirdText = new TextView(getContext());
        bottomThirdText.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 249)));
        bottomThirdText.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1), Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 45)));
        bottomThirdText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        bottomThirdText.setSingleLine();
        bottomThirdText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        linearLayout1.addView(bottomThirdText);
        bottomLastText = new TextView(getContext());
        bottomLastText.setGravity(Gravity.CENTER);
        bottomLastText.setEllipsize(TextUtils.TruncateAt.END);
        bottomLastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        bottomLastText.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 194)));
        bottomLastText.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1), Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 120)));
        // The whole row is one SimpleClickAdView with the same tag 8 as the other area views, so a
        // click anywhere in it goes to widgetClickListener.
        container1.addView(linearLayout1);
        container1.addView(bottomLastText);
        container1.setTag(8);
        container1.setOnADWidgetClickListener(widgetClickListener);
        contentLayout.addView(container1, layoutParams1);
    }

    /**
     * Builds the row under the action button with two 11dp texts side by side; updateViews fills
     * only the first one with developer and size.
     */
    private void addSecondaryInfoRow() {
        SimpleClickAdView container2 = new SimpleClickAdView(getContext());
        container2.setOrientation(LinearLayout.HORIZONTAL);

        secondaryFirstText = new TextView(getContext());
        secondaryFirstText.setEllipsize(TextUtils.TruncateAt.END);
        secondaryFirstText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        secondaryFirstText.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 124)));
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // params3 is passed only to contentLayout.addView below, so its centering and 13dp/10dp
        // margins apply to the whole row, not to the first text.
        params3.gravity = Gravity.CENTER;
        params3.topMargin = DensityUtils.dp2px(getContext(), 13);
        params3.bottomMargin = DensityUtils.dp2px(getContext(), 10);
        container2.addView(secondaryFirstText);

        secondarySecondText = new TextView(getContext());
        secondarySecondText.setEllipsize(TextUtils.TruncateAt.END);
        secondarySecondText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        secondarySecondText.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 142)));
        container2.addView(secondarySecondText);
        container2.setTag(8);
        container2.setOnADWidgetClickListener(widgetClickListener);
        contentLayout.addView(container2, params3);
    }


    /**
     * Builds a centered row with two 20dp single-line texts; updateViews puts the app name in the
     * first and the version in the second in place of titleView.
     */
    private void addTitleRow() {
        SimpleClickAdView container = new SimpleClickAdView(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        titleFirstText = new TextView(getContext());
        titleFirstText.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 182)));
        titleFirstText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        titleFirstText.setSingleLine();
        titleFirstText.setEllipsize(TextUtils.TruncateAt.END);
        titleFirstText.setPadding(0, 0, DensityUtils.dp2px(getContext(), 3), 0);
        titleFirstText.setGravity(Gravity.CENTER);
        container.addView(titleFirstText);

        titleSecondText = new TextView(getContext());
        titleSecondText.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 55)));
        titleSecondText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        titleSecondText.setSingleLine();
        titleSecondText.setEllipsize(TextUtils.TruncateAt.END);
        titleSecondText.setGravity(Gravity.CENTER);
        container.addView(titleSecondText);
        container.setTag(8);
        container.setOnADWidgetClickListener(widgetClickListener);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The same 10dp margin goes above and below the row.
        layoutParams.bottomMargin = layoutParams.topMargin = DensityUtils.dip2px(getContext(), 10);
        contentLayout.addView(container, layoutParams);
    }

    /**
     * Callers only reach this after checking that model.getAdConfig() is not null. If the config
     * has no distance settings, the threshold is 10.0f.
     */
    private AdDistanceView createDistanceView() {
        AdDistanceView distance = new AdDistanceView(getContext());
        AdDistanceConfig distanceConfig = model.getAdConfig().getDistanceConfig();
        if (distanceConfig != null) {
            distance.setDistanceThreshold(distanceConfig.getDistanceThreshold());
        } else {
            distance.setDistanceThreshold(10.0f);
        }
        return distance;
    }

    /**
     * Callback from AdFloatingView for an interaction with no touch point: the AdItem gets -999
     * for every coordinate, click area 3 and action type INTERACTION.
     */
    @Override
    public void onAdClick(AdItem adItem) {
        if (widgetClickListener != null) {
            if (adItem != null) {
                adItem.setDownX(-999)
                        .setDownY(-999)
                        .setUpX(-999)
                        .setUpY(-999)
                        .setInDialog(true)
                        .setClickArea(3)
                        .setActionType(ApiConstants.AdActionType.INTERACTION);
            }
            // Runs even when adItem is null and always passes a null view, unlike onWidgetClick.
            widgetClickListener.onClick(null, adItem);
        }
    }

    /**
     * Base dismiss runs first, then the reported values are collected from views that still exist.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        double rx = 0;
        double ry = 0;
        // holds the angle, replaced by the distance when distance views are enabled
        double reportValue = 0;
        if (floatingView != null) {
            rx = floatingView.getRotateX();
            ry = floatingView.getRotateY();
            // With no floating view all three values stay 0. When it exists, the angle is the
            // default value to report.
            reportValue = floatingView.getAngle();
        }
        
        // When distance is enabled the distance replaces the angle: with angle 30 and distanceView
        // reporting 120, 120 is sent. distanceView wins over fallbackDistanceView when both exist.
        if (model != null && model.getAdConfig() != null && model.getAdConfig().isDistanceEnabled()) {
            if (distanceView != null) {
                reportValue = distanceView.getDistance();
            } else if (fallbackDistanceView != null) {
                reportValue = fallbackDistanceView.getDistance();
            }
        }
        
        // floatingView holds whichever AdFloatingView initViews or updateViews assigned last, so
        // rotation and angle come from that instance.
        ReportUtil.reportDismiss(model, reportTag, rx, ry, reportValue);
        AdExposureReporter.onDismiss(model);
    }

    /**
     * Builds the full view tree once, before any data is known; updateViews only changes
     * visibility, content and layout params, so every view it touches must be created here.
     */
    @Override
    public void initViews() {
        // rootView is a fixed 266.67dp tall, and mainImage uses the same height.
        int height = DensityUtils.dp2px(getContext(), 266.67f);
        rootView = new TouchTrackingInterstitialAdView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        rootView.setLayoutParams(lp);
        rootView.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 216)));
        rootContainer.addView(rootView);
        // mediaContainer fills rootView and stacks its children: mainImage, then the optional
        // distance view, then contentLayout on top.
        mediaContainer = new TouchTrackingInterstitialAdView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mediaContainer.setLayoutParams(params);
        rootView.addView(mediaContainer);
        mainImage = new NativeFloatClickAdView(getContext(), DensityUtils.dp2px(getContext(), 3.33f));
        mainImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 266.67f));
        mainImage.setLayoutParams(params2);
        mediaContainer.addView(mainImage);
        
        // The fallback distance view copies mainImage's params through a new object, so both cover
        // the same area without sharing one params instance.
        if (model != null && model.getAdConfig() != null && model.getAdConfig().isDistanceEnabled()) {
            fallbackDistanceView = createDistanceView();
            mediaContainer.addView(fallbackDistanceView, new RelativeLayout.LayoutParams(params2));
        }
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(params3);
        mediaContainer.addView(contentLayout);
        // Added to rootView after mediaContainer, so it is drawn above it. updateViews keeps
        // exactly one of the two visible.
        coverImage = new NativeFloatClickAdView(getContext(), DensityUtils.dp2px(getContext(), 3.33f));
        coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        coverImage.setLayoutParams(coverParams);
        rootView.addView(coverImage);
        // videoContainer gets its background from an asset whose name comes from
        // HexDecryptUtils.decrypt.
        videoContainer = new NativeClickAdView(getContext());
        videoContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 106.67f)));
        videoContainer.setBackgroundDrawable(DrawableUtils.fromAsset(getContext(), HexDecryptUtils.decrypt(new byte[]{}, 55)));
        // The icon is a fixed 65.33dp square centered in videoContainer, with 11dp passed to its
        // constructor.
        iconView = new ExtraNativeClickAdView(getContext(), DensityUtils.dp2px(getContext(), 11f));
        int iconSize = DensityUtils.dp2px(getContext(), 65.33f);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iconView.setLayoutParams(iconParams);
        videoContainer.addView(iconView);
        // In displayMode 1 the floating view's own view goes inside videoContainer above the icon;
        // it is only added when getView returns non-null.
        if (displayMode == 1) {
            floatingView = new AdFloatingView(getContext(), model, widgetClickListener, this);
            View compressView = floatingView.getView();
            if (compressView != null) {
                videoContainer.addView(compressView);
            }
        }
        // Children are added to contentLayout top to bottom, so the order of the addView calls
        // below is the order on screen.
        contentLayout.addView(videoContainer);
        titleView = new TextView(getContext());
        titleView.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 154)));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21.33f);
        titleView.setSingleLine();
        titleView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llparams.setMargins(0, DensityUtils.dp2px(getContext(), 20), 0, DensityUtils.dp2px(getContext(), 7));
        titleView.setLayoutParams(llparams);
        contentLayout.addView(titleView);

        // The optional app-info rows depend on the same isAppInfoStyle check here and at the two
        // later calls, so updateViews can rely on them existing for those models.
        if (AdTypeUtils.isAppInfoStyle(model)) {
            addTitleRow();
        }

        subtitleView = new TextView(getContext());
        subtitleView.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 157)));
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.67f);
        subtitleView.setSingleLine();
        subtitleView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subtitleView.setLayoutParams(subParams);
        contentLayout.addView(subtitleView);
        // The rating view is added with LinearLayout params; updateViews later casts its params
        // back to that type.
        ratingView = new AdRatingView(getContext());
        LinearLayout.LayoutParams ratingParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ratingParams.setMargins(0, DensityUtils.dp2px(getContext(), 5), 0, 0);
        contentLayout.addView(ratingView, ratingParams);

        // A second AdFloatingView replaces the first in floatingView. Its view is added to
        // contentLayout and kept in closeView so the icon look can remove it.
        if (displayMode == 1) {
            floatingView = new AdFloatingView(getContext(), model, widgetClickListener, this);
            closeView = floatingView.getView();
            if (closeView != null) {
                contentLayout.addView(closeView);
                // Looks up the view id chosen by AdViewIdResolver inside rootView. When found,
                // that view gets tag 8 and mainImage's size with a 56.33dp bottom margin.
                int id = AdViewIdResolver.resolve(this, -1, model, getContext(), rootView, floatingView);
                View curtainCloseButton = rootView.findViewById(id);
                if (curtainCloseButton != null) {
                    curtainCloseButton.setTag(8);
                    RelativeLayout.LayoutParams layParams = new RelativeLayout.LayoutParams(params2);
                    layParams.bottomMargin = DensityUtils.dip2px(getContext(), 56.33f);
                    curtainCloseButton.setLayoutParams(layParams);
                }
            }
        }
        if (AdTypeUtils.isAppInfoStyle(model)) {
            addBottomInfoRow();
        }
        // The action button is styled and its text set from the model before it is placed under
        // the bottom info row.
        actionButton = new ClickGatedAdView(getContext());
        AdViewHelper.bindActionView(actionButton);
        actionButton.applyStyle();
        actionButton.setText(model);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(0, DensityUtils.dp2px(getContext(), 6), 0, 0);
        layoutParams2.gravity = Gravity.CENTER;
        actionButton.setLayoutParams(layoutParams2);
        contentLayout.addView(actionButton);

        // Added after the action button, so this row sits below it.
        if (AdTypeUtils.isAppInfoStyle(model)) {
            addSecondaryInfoRow();
        }
        // Only the action button uses tag 9; every area view in this class uses tag 8.
        actionButton.setTag(9);
        actionButton.setOnAWClickListener(widgetClickListener);
        // When the whole area counts as clickable, each media and content view gets tag 8 and the
        // shared listener. distanceView is always null at this point; updateViews wires it when it
        // is created.
        if (AdTypeChecker.isWholeAreaClickable(model)) {
            if (mediaContainer != null) {
                mediaContainer.setTag(8);
                mediaContainer.setOnADWidgetClickListener(widgetClickListener);
            }
            if (mainImage != null) {
                mainImage.setTag(8);
                mainImage.setOnADWidgetClickListener(widgetClickListener);
            }
            if (coverImage != null) {
                coverImage.setTag(8);
                coverImage.setOnADWidgetClickListener(widgetClickListener);
            }
            if (distanceView != null) {
                distanceView.setTag(8);
                distanceView.setOnADWidgetClickListener(widgetClickListener);
            }
            if (fallbackDistanceView != null) {
                fallbackDistanceView.setTag(8);
                fallbackDistanceView.setOnADWidgetClickListener(widgetClickListener);
            }
            if (videoContainer != null) {
                if (videoContainer != null) {
                    videoContainer.setTag(8);
                    videoContainer.setOnADWidgetClickListener(widgetClickListener);
                }
            }
            if (iconView != null) {
                iconView.setTag(8);
                iconView.setOnADWidgetClickListener(widgetClickListener);
            }
        }
    }

    /**
     * Does nothing until itemData is set. It may run more than once: the icon look removes
     * closeView only while it is still a child.
     */
    @Override
    public void updateViews() {
        if (itemData == null) {
            return;
        }
        // prepareViews runs before any branch reads itemData.
        prepareViews();
        // Anything that is not a video, image or template style gets the plain look: a rounded
        // background, mediaContainer hidden and coverImage showing the item image.
        if (!itemData.isVideoStyle() && !itemData.isImageStyle()  && !itemData.isTemplateStyle()) {
            rootView.setBackgroundDrawable(createRoundedDrawable(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 220))));

            mediaContainer.setVisibility(View.GONE);
            coverImage.setVisibility(View.VISIBLE);
            coverImage.setImageBitmap(itemData.getImage());

            // 创建并添加距离视图
            if (model != null && model.getAdConfig() != null && model.getAdConfig().isDistanceEnabled()) {
                // The distance view reuses coverImage's layout params, so it covers exactly the
                // cover image. It is wired for clicks here because initViews ran before it
                // existed.
                distanceView = createDistanceView();
                rootView.addView(distanceView, coverImage.getLayoutParams());
                if (AdTypeChecker.isWholeAreaClickable(model)) {
                    distanceView.setTag(8);
                    distanceView.setOnADWidgetClickListener(widgetClickListener);
                }
            }

            // The distance view gets the same bitmap as coverImage.
            if (distanceView != null) {
                distanceView.setImageBitmap(itemData.getImage());
            }
            // In displayMode 1 a new floating view is pinned to the bottom of rootView. This only
            // happens when its params are RelativeLayout params, because addRule needs that type.
            if (displayMode == 1) {
                floatingView = new AdFloatingView(getContext(), model, widgetClickListener, this);
                View compressView = floatingView.getView();
                if (compressView != null && compressView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) compressView.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                    rootView.addView(compressView);


                    // The resolved view is given coverImage's size through a copied params object,
                    // so it overlaps the whole cover image.
                    int id = AdViewIdResolver.resolve(this, -1, model, getContext(), rootView, floatingView);
                    View curtainCloseButton = rootView.findViewById(id);
                    if (curtainCloseButton != null) {
                        curtainCloseButton.setTag(8);
                        RelativeLayout.LayoutParams layParams = new RelativeLayout.LayoutParams(coverImage.getLayoutParams());
                        curtainCloseButton.setLayoutParams(layParams);
                    }

                }
            }

        } else {
            // The media look uses a white rounded background and swaps visibility: mediaContainer
            // shown, coverImage hidden.
            rootView.setBackgroundDrawable(createRoundedDrawable(Color.WHITE));
            mediaContainer.setVisibility(View.VISIBLE);
            coverImage.setVisibility(View.GONE);
            // Material type 20 uses the icon layout (icon, title, subtitle, rating). Every other
            // type shows mainImage with the action row pinned to the bottom.
            if (itemData.getMaterialType() == 20) {
                videoContainer.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                subtitleView.setVisibility(View.VISIBLE);
                mainImage.setVisibility(View.GONE);
                // A static icon is set at once. A GIF icon is fetched by LoadManager and applied
                // when the file arrives.
                if (!itemData.isGifIcon()) {
                    iconView.setImageBitmap(itemData.getIcon());
                } else {
                    LoadManager.getInstance().load(itemData.getIconUrl(), new ImageLoadCallback() {
                        @Override
                        public void onFileLoaded(String link, final byte[] resource, final File result) {
                            // The GIF is applied through iconView.post, so setGif runs on the UI
                            // thread whichever thread delivered the file.
                            iconView.post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    iconView.setGifRoundWithOverlayColor(Color.WHITE);
                                    iconView.setGif(resource, result);
                                }
                            });
                        }
                    });
                }
                // The title goes through AdTextBinder, while the subtitle is plain setText.
                AdTextBinder.bindText(getContext(), model, titleView, itemData.getTitle());
                subtitleView.setText(itemData.getDescription());
                // The rating row needs both a positive score and a non-empty download count.
                // Otherwise it turns INVISIBLE, which keeps its space so the layout does not
                // shift.
                if (appInfo.getScore() > 0 && !TextUtils.isEmpty(appInfo.getDownloadCount())) {
                    ratingView.setDownloadStr(appInfo.getDownloadCount() + Base64DecryptUtils.decrypt(new byte[]{}, 41));
                    ratingView.setRating(appInfo.getScore());
                    // The top margin depends on orientation: 14dp in portrait, 9dp otherwise. The
                    // right margin stays 0.
                    int orientation = getContext().getResources().getConfiguration().orientation;
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ratingView.getLayoutParams();
                    int topMargin;
                    int rightMargin = 0;
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        topMargin = DensityUtils.dp2px(getContext(), 14.0f);
                        layoutParams.setMargins(0, topMargin, rightMargin, 0);
                    } else {
                        topMargin = DensityUtils.dp2px(getContext(), 9.0f);
                        layoutParams.setMargins(0, topMargin, rightMargin, 0);
                    }
                    ratingView.setLayoutParams(layoutParams);
                    ratingView.setVisibility(View.VISIBLE);
                } else {
                    ratingView.setVisibility(View.INVISIBLE);
                }

                //文本信息动态显示
                if (AdTypeUtils.isAppInfoStyle(model) && bottomLastText != null) {
                    // In the app-info icon layout, the title row built by addTitleRow replaces
                    // titleView and the rating. The bottomLastText check means that row was built,
                    // since the same style check creates it.
                    AdDetail detail = model.getAppDetail();
                    ratingView.setVisibility(View.GONE);
                    titleView.setVisibility(View.GONE);
                    titleFirstText.setMaxLines(1);
                    // The app name is capped at one line of about 6 ems, ending in an ellipsis.
                    titleFirstText.setMaxEms(6);
                    titleFirstText.setEllipsize(TextUtils.TruncateAt.END);
                    AdTextBinder.bindText(getContext(), model, titleFirstText, detail.getAppName());
                    titleSecondText.setMaxLines(1);
                    titleSecondText.setEllipsize(TextUtils.TruncateAt.END);
                    titleSecondText.setText(Base64DecryptUtils.decrypt(new byte[]{}, 144) + detail.getVersionName());

                    // Size uses integer division by 1024: 5,242,880 gives 5120, with any remainder
                    // dropped. The developer, size and two decoded strings are joined into one
                    // text.
                    secondaryFirstText.setText(model.getAppDetail().getDeveloper() + Base64DecryptUtils.decrypt(new byte[]{}, 129)
                            + model.getAppDetail().getSize() / 1024 + Base64DecryptUtils.decrypt(new byte[]{}, 71));
                    // The icon layout hides the first and last texts of the bottom row; the middle
                    // two stay visible.
                    setFirstRowVisibility(View.GONE);
                }
                // The indexOfChild check removes closeView only while it is still inside
                // contentLayout.
                if (displayMode == 1 && contentLayout.indexOfChild(closeView) >= 0) {
                    contentLayout.removeView(closeView);
                }
            } else {
                // The non-icon layout hides the icon area, both titles and the rating, and shows
                // the item image in mainImage.
                videoContainer.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                subtitleView.setVisibility(View.GONE);
                ratingView.setVisibility(View.GONE);
                mainImage.setVisibility(View.VISIBLE);
                mainImage.setImageBitmap(itemData.getImage());
                // The fallback distance view, when it exists, gets the same bitmap as mainImage.
                if (fallbackDistanceView != null) {
                    fallbackDistanceView.setImageBitmap(itemData.getImage());
                }
                // These params later make contentLayout wrap its content and sit at the bottom
                // center of mediaContainer instead of filling it.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);

                // Applied to the action button only for non-app-info models: 8dp above, 23.33dp
                // below, centered.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, DensityUtils.dip2px(getContext(), 8), 0, DensityUtils.dip2px(getContext(), 23.33f));
                layoutParams.gravity = Gravity.CENTER;

                // App-info models show the bottom row: name capped at 7 ems, version, size, and
                // developer on the line below.
                if (AdTypeUtils.isAppInfoStyle(model)) {
                    AdDetail detail = model.getAppDetail();
                    bottomFirstText.setMaxLines(1);
                    bottomFirstText.setMaxEms(7);
                    bottomFirstText.setEllipsize(TextUtils.TruncateAt.END);
                    AdTextBinder.bindText(getContext(), model, bottomFirstText, detail.getAppName());
                    bottomSecondText.setMaxLines(1);
                    bottomSecondText.setEllipsize(TextUtils.TruncateAt.END);
                    bottomSecondText.setText(Base64DecryptUtils.decrypt(new byte[]{}, 56) + detail.getVersionName());
                    // Same integer division as above: 2048 gives 2, and 1023 gives 0.
                    bottomThirdText.setText(detail.getSize() / 1024 + HexDecryptUtils.decrypt(new byte[]{}, 214));
                    bottomLastText.setText(detail.getDeveloper());
                    // Hides secondaryFirstText and titleFirstText, the app-info texts placed for
                    // the icon layout.
                    setSecondRowVisibility(View.GONE);
                } else {
                    actionButton.setLayoutParams(layoutParams);
                }

                // Replaces contentLayout's earlier fill-parent params, so the overlay shrinks to
                // the bottom strip.
                contentLayout.setLayoutParams(params);
            }
            // Style 6 hides the action button in both media layouts, but not in the plain cover
            // look.
            if (6 == itemData.getStyle()) {
                actionButton.setVisibility(View.GONE);
            }
        }
        // Runs for every look. The earlier binding is passed in and replaced by the returned one,
        // so repeated calls reuse or update it.
        viewBinding = AdViewBinder.bind(getContext(), mediaContainer, model, viewBinding, widgetClickListener);
    }

    /**
     * Click from a widget view: the AdItem gets -999 coordinates, touch position 0.0, click area 2
     * and action type CLICK.
     */
    @Override
    public void onWidgetClick(View clickView, AdItem adItem) {
        if (widgetClickListener != null) {
            if (adItem != null) {
                adItem.setDownX(-999).setDownY(-999)
                        .setUpX(-999)
                        .setUpY(-999)
                        .setTouchX(0.0D)
                        .setTouchY(0.0D)
                        .setInDialog(true)
                        .setClickArea(2)
                        .setActionType(ApiConstants.AdActionType.CLICK);
            }
            // Unlike onAdClick, the clicked view is passed on; adItem may still be null here.
            widgetClickListener.onClick(clickView, adItem);
        }
    }


}
