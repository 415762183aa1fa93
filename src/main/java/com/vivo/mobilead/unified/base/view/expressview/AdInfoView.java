/*
 * Builds the reusable parts of an ad's express view on top of AdBaseView: the privacy and info
 * bar, the close button, the rating and size detail row, the ad tag row, and the loading of ad
 * images. Run initSpacing before the builders, because several of them read the static spacing
 * fields it fills from the context and scale. Each of the privacy bar's three underlined links
 * stores a dialog type on the view, reports a click and then opens an AdDialogView with that type.
 * The tag view opens a feedback dialog instead. Images are fetched through LoadManager and applied
 * on the view's thread through post.
 */
package com.vivo.mobilead.unified.base.view.expressview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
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
import com.vivo.ad.feedback.FeedbackDialog;
import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdDialogView;
import com.vivo.ad.view.RoundAdImageView;
import com.vivo.ad.view.AdLinearContainer;
import com.vivo.ad.view.AdTagView;
import com.vivo.mobilead.file.CacheManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.clicks.IndexedSimpleClickAdView;
import com.vivo.mobilead.unified.base.view.clicks.SimpleClickAdView;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DrawableUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.loader.LoadManager;
import com.vivo.mobilead.util.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

/**
 * 本类用于创建用户真正需要的view的组装、图片获取等。
 */
public abstract class AdInfoView extends AdBaseView {

    /**
     * 用于缓存的供组件处理间距的变量
     */
    public static int spacing3Dp;
    /**
     * Each field holds the named dp size multiplied by scale and converted to pixels by
     * initSpacing. The fields are static, so every instance shares them and the most recent
     * initSpacing call decides their values. Until that first call they are zero.
     */
    public static int spacing4Dp;
    public static int spacing5Dp;
    public static int spacing6Dp;
    public static int spacing8Dp;
    public static int spacing8_67Dp;
    public static int spacing10Dp;
    public static int spacing12Dp;
    public static int spacing13Dp;
    public static int spacing37Dp;
    public static int spacing44Dp;
    public static int spacing53Dp;
    public static int spacing50Dp;
    public static int spacing66Dp;
    public static int spacing60Dp;
    public static int spacing71Dp;
    public static int spacing98Dp;
    public static int spacing100Dp;
    public static int spacing212Dp;
    public static int spacing144Dp;
    public static int spacing783Dp;

    /**
     * Selects the page of the AdDialogView. The three privacy bar links set it to 0, 1 or 2
     * through setDialogType just before showAdDialog reads it.
     */
    private int dialogType;
    /**
     * Holds the most recent dialog. It is replaced by a new AdDialogView on each showAdDialog
     * call.
     */
    private AdDialogView adDialog;

    public AdInfoView(Context context) {
        super(context);
    }

    public AdInfoView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
    }

    /**
     * Does nothing when no adModel is bound. Otherwise it builds a fresh dialog with the source
     * append from adParams, or an empty string when adParams is null, and shows it with the
     * dialogType stored at that moment.
     */
    private void showAdDialog(){
        if (adModel == null) {
            return;
        }

        adDialog = new AdDialogView(getContext(), adModel, adParams == null ? "" : adParams.getSourceAppend());
        if (!adDialog.isShowing()) {
            adDialog.show(dialogType);
        }
    }

    /**
     * Delegates with a null radius, so createTagRow falls back to createDefaultTagView and its 4dp
     * corners on every side.
     */
    public LinearLayout createTagLayout(AdModel ad, AdParams params, boolean showCloseBtn) {
        return createTagRow(ad, params, showCloseBtn, null);
    }

    @Override
    public void initSpacing(AdModel adModel, AdParams params) {
        // Each value is the dp size times scale, converted to pixels by DensityUtils. For example,
        // with scale 1.5, spacing4Dp is the pixel size of 6dp. Builders such as createPrivacyBar
        // and createDetailRow read these fields later, so this call has to come first.
        spacing3Dp = DensityUtils.dipToPx(context, 3 * scale);
        spacing4Dp = DensityUtils.dipToPx(context, 4 * scale);
        spacing5Dp = DensityUtils.dipToPx(context, 5 * scale);
        spacing6Dp = DensityUtils.dipToPx(context, 6 * scale);
        spacing8Dp = DensityUtils.dipToPx(context, 8 * scale);
        spacing8_67Dp = DensityUtils.dipToPx(context, 8.67f * scale);
        spacing10Dp = DensityUtils.dipToPx(context, 10 * scale);
        spacing12Dp = DensityUtils.dipToPx(context, 12 * scale);
        spacing13Dp = DensityUtils.dipToPx(context, 13 * scale);
        DensityUtils.dipToPx(context, 16 * scale);
        spacing37Dp = DensityUtils.dipToPx(context, 37 * scale);
        spacing44Dp = DensityUtils.dipToPx(context, 44 * scale);
        spacing50Dp = DensityUtils.dipToPx(context, 50 * scale);
        spacing53Dp = DensityUtils.dipToPx(context, 53 * scale);
        spacing60Dp = DensityUtils.dipToPx(context, 60 * scale);
        spacing66Dp = DensityUtils.dipToPx(context, 66 * scale);
        spacing71Dp = DensityUtils.dipToPx(context, 71 * scale);
        spacing98Dp = DensityUtils.dipToPx(context, 98 * scale);
        spacing100Dp = DensityUtils.dipToPx(context, 100 * scale);
        spacing144Dp = DensityUtils.dipToPx(context, 144 * scale);
        spacing212Dp = DensityUtils.dipToPx(context, 212 * scale);
        spacing783Dp = DensityUtils.dipToPx(context, 783 * scale);
    }

    /**
     * 要创建隐私栏以及里面的各种组件
     */
    public LinearLayout createPrivacyBar(final AdModel model, boolean showArrowAndLogo,
                                          final String adId, int authorMaxWidth, int versionMaxWidth, int color, boolean addShadow) {
        // Returns null without a model or its detail, so callers must handle a bar that was never
        // built.
        if (model == null || model.getDetail() == null) {
            return null;
        }
        AdLinearContainer privacyLayout;
        // Both container types are AdLinearContainer. That lets the widget click listener attached
        // at the end work with either choice.
        if (showArrowAndLogo) {
            privacyLayout = new IndexedSimpleClickAdView(context);
        } else {
            privacyLayout = new SimpleClickAdView(context);
        }
        privacyLayout.setOrientation(LinearLayout.HORIZONTAL);
        final AdDetail detail = model.getDetail();

        // A single params object is shared by every separator in the bar. Each separator is 10dp
        // tall (5 * 2) and 0.5dp wide, with spacing4Dp on both sides, so initSpacing must already
        // have run for those margins to be non-zero.
        LinearLayout.LayoutParams privacySplitLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        privacySplitLineParams.height = DensityUtils.dipToPx(context, 5 * 2);
        privacySplitLineParams.width = DensityUtils.dipToPx(context, 0.5f);
        privacySplitLineParams.leftMargin = spacing4Dp;
        privacySplitLineParams.rightMargin = spacing4Dp;

        // The app name and its trailing separator are added only when the name is non-empty. The
        // text is capped at authorMaxWidth and ellipsized at the end.
        if (!TextUtils.isEmpty(detail.getAppName())) {
            TextView nameTv = new TextView(context);
            nameTv.setIncludeFontPadding(false);
            nameTv.setSingleLine();
            nameTv.setEllipsize(TextUtils.TruncateAt.END);
            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            nameTv.setTextColor(color);
            nameTv.setMaxWidth(authorMaxWidth);
            nameTv.setText(detail.getAppName());
            privacyLayout.addView(nameTv);
            if (addShadow) {
                // The shadow has a 4px blur and a 4px downward offset, in black with alpha 0x4D.
                // The three links receive the same shadow near the end of the method.
                nameTv.setShadowLayer(4, 0, 4, 0x4D000000);
            }

            View privacySplitLineView = new View(context);
            privacySplitLineView.setBackgroundColor(color);
            privacyLayout.addView(privacySplitLineView, privacySplitLineParams);
        }

        // The version is shown only when non-empty, as a prefix string followed by the detail's
        // version. It is capped at versionMaxWidth and followed by its own separator.
        if (!TextUtils.isEmpty(detail.getAppVersion())) {
            TextView versionTv = new TextView(context);
            versionTv.setIncludeFontPadding(false);
            versionTv.setSingleLine();
            versionTv.setEllipsize(TextUtils.TruncateAt.END);
            versionTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            versionTv.setTextColor(color);
            versionTv.setMaxWidth(versionMaxWidth);
            String versionPrefix = Base64DecryptUtils.decrypt(new byte[]{}, 154);
            versionTv.setText(versionPrefix + detail.getAppVersion());
            privacyLayout.addView(versionTv);
            if (addShadow) {
                versionTv.setShadowLayer(4, 0, 4, 0x4D000000);
            }

            View privacySplitLineView = new View(context);
            privacySplitLineView.setBackgroundColor(color);
            privacyLayout.addView(privacySplitLineView, privacySplitLineParams);
        }

        // The privacy link and the two links after it are added whether or not the name or version
        // appeared, so the bar always holds at least these three links.
        final TextView privacyTv = new TextView(context);
        privacyTv.setIncludeFontPadding(false);
        privacyTv.setSingleLine();
        privacyTv.setEllipsize(TextUtils.TruncateAt.END);
        privacyTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        privacyTv.setTextColor(color);
        privacyTv.setText(HexDecryptUtils.decrypt(new byte[]{}, 194));
        privacyTv.setPaintFlags(privacyTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacyTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type must be stored before triggerShowDialog, because showAdDialog reads
                // dialogType when it shows the dialog. The click is reported in between.
                setDialogType(AdInfoView.this, 0);
                ReportUtil.reportClick(model, adId);
                triggerShowDialog(AdInfoView.this);
            }
        });
        privacyLayout.addView(privacyTv);

        // This separator divides the privacy link from the function link. It reuses the shared
        // separator params.
        View functionSplitLineView = new View(context);
        functionSplitLineView.setBackgroundColor(color);
        privacyLayout.addView(functionSplitLineView, privacySplitLineParams);


        final TextView functionTv = new TextView(context);
        functionTv.setIncludeFontPadding(false);
        functionTv.setSingleLine();
        functionTv.setEllipsize(TextUtils.TruncateAt.END);
        functionTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        functionTv.setTextColor(color);
        functionTv.setText(HexDecryptUtils.decrypt(new byte[]{}, 229));
        functionTv.setPaintFlags(functionTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        functionTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 picks the dialog page for the function link. It follows the same store,
                // report and show order as the privacy link.
                setDialogType(AdInfoView.this, 1);
                ReportUtil.reportClick(model, adId);
                triggerShowDialog(AdInfoView.this);
            }
        });
        privacyLayout.addView(functionTv);

        // A separator also goes before the last link, so each pair of adjacent items in the bar is
        // divided by one.
        View privacySplitLineView = new View(context);
        privacySplitLineView.setBackgroundColor(color);
        privacyLayout.addView(privacySplitLineView, privacySplitLineParams);

        final TextView advDescTv = new TextView(context);
        advDescTv.setIncludeFontPadding(false);
        advDescTv.setSingleLine();
        advDescTv.setEllipsize(TextUtils.TruncateAt.END);
        advDescTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        advDescTv.setTextColor(color);
        advDescTv.setText(HexDecryptUtils.decrypt(new byte[]{}, 82));
        advDescTv.setPaintFlags(advDescTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        advDescTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 picks the dialog page for the description link.
                setDialogType(AdInfoView.this, 2);
                ReportUtil.reportClick(model, adId);
                triggerShowDialog(AdInfoView.this);
            }
        });
        privacyLayout.addView(advDescTv);
        // Clicks on the container itself go to the base class's widget listener. The three links
        // keep their own listeners.
        privacyLayout.setOnADWidgetClickListener(widgetClickListener);
        // The three links receive their shadow only here, after they are all built. The name and
        // version got theirs when they were created.
        if (addShadow) {
            advDescTv.setShadowLayer(4, 0, 4, 0x4D000000);
            functionTv.setShadowLayer(4, 0, 4, 0x4D000000);
            privacyTv.setShadowLayer(4, 0, 4, 0x4D000000);
        }

        return privacyLayout;
    }

    /**
     * A detail ad takes its source name from the detail. Otherwise the source detail is used, then
     * the source info. The method returns an empty string for a null ad or when neither source
     * object is present.
     */
    public String getAdSourceName(AdModel ad) {
        if (ad != null) {
            if (AdTypeUtils.isDetailAd(ad)) {
                return ad.getDetail().getSourceName();
            } else if (null != ad.getSourceDetail()) {
                return ad.getSourceDetail().getSourceName();
            } else if (null != ad.getSourceInfo()) {
                return ad.getSourceInfo().getSourceName();
            }
        }
        return "";
    }

    /**
     * With a background, the button gets 2dp padding, a filled background rounded to 4dp and an
     * 11.3dp square icon. Without one, it gets 6dp padding, no background and an 8dp icon. The
     * choice also selects which icon drawable is loaded.
     */
    public RelativeLayout createCloseButton(boolean addBackground) {
        int space = DensityUtils.dipToPx(getContext(), addBackground ? 2 : 6);
        RelativeLayout closeAdButtonParent = new RelativeLayout(getContext());
        if (addBackground) {
            float cornerPx = DensityUtils.dipToPx(getContext(), 4);
            // GradientDrawable.setCornerRadii takes an x and a y radius for each of the four
            // corners, which is why the array holds eight equal values.
            float[] radiusArr = new float[]{cornerPx, cornerPx, cornerPx, cornerPx, cornerPx, cornerPx, cornerPx, cornerPx};
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 37)));
            drawable.setCornerRadii(radiusArr);
            closeAdButtonParent.setBackgroundDrawable(drawable);
        }
        closeAdButtonParent.setPadding(space, space, space, space);
        // Sets a content description so accessibility services can announce the button.
        closeAdButtonParent.setContentDescription(HexDecryptUtils.decrypt(new byte[]{}, 26));

        ImageView closeAdImage = new ImageView(getContext());
        Drawable closeAdDrawable;
        if (addBackground) {
            closeAdDrawable = DrawableUtils.getDrawable(getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 1));
        } else {
            closeAdDrawable = DrawableUtils.getDrawable(getContext(), HexDecryptUtils.decrypt(new byte[]{}, 161));
        }
        closeAdImage.setImageDrawable(closeAdDrawable);

        // The icon is a square of this pixel size, placed inside the padded RelativeLayout.
        int imageSpaceWidth = DensityUtils.dipToPxSize(getContext(), addBackground ? 11.3f : 8);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imageSpaceWidth, imageSpaceWidth);
        closeAdButtonParent.addView(closeAdImage, imageParams);

        closeAdButtonParent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // closeClickListener is read at click time rather than at build time, so the base
                // class's current listener is the one invoked.
                closeClickListener.onClick(v);
            }
        });
        return closeAdButtonParent;
    }

    @Override
    public LinearLayout createDetailRow(AdDetail detail) {
        if (detail == null) {
            return null;
        }
        LinearLayout spaceLayout = new LinearLayout(context);
        spaceLayout.setOrientation(LinearLayout.HORIZONTAL);
        spaceLayout.setGravity(Gravity.CENTER_VERTICAL);

        if (adModel.isShowRating() && detail != null) {
            String star = HexDecryptUtils.decrypt(new byte[]{}, 101);
            Bitmap starBitmap = DrawableUtils.getBitmap(context, star);
            ImageView starIv = new ImageView(context);
            int starSpaceWidth = DensityUtils.dipToPxSize(context, 9 * scale);
            LinearLayout.LayoutParams starParam = new LinearLayout.LayoutParams(starSpaceWidth, starSpaceWidth);
            starIv.setImageBitmap(starBitmap);
            spaceLayout.addView(starIv, starParam);

            TextView endStarTv = new TextView(getContext());
            int textColor = Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 126));
            endStarTv.setTextColor(textColor);
            endStarTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * scale);
            // Rounds the score to one decimal place. For example, 4.26 becomes 42.6, which rounds
            // to 43 and divides to 4.3.
            endStarTv.setText(String.valueOf(Math.round(detail.getScore() * 10) * 1.0f / 10));
            LinearLayout.LayoutParams endStarTvParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            endStarTvParam.setMargins(DensityUtils.dipToPx(getContext(), 1 * scale), 0, 0, 0);
            spaceLayout.addView(endStarTv, endStarTvParam);

            View starSplitLineView = new View(getContext());
            int splitTextColor = Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 215));
            starSplitLineView.setBackgroundColor(splitTextColor);
            // Each separator is 1dp wide and spacing6Dp tall, with spacing6Dp of margin on each
            // side.
            LinearLayout.LayoutParams starSplitLinePa = new LinearLayout.LayoutParams(DensityUtils.dipToPx(getContext(), 1), spacing6Dp);
            starSplitLinePa.setMargins(spacing6Dp, 0, spacing6Dp, 0);
            spaceLayout.addView(starSplitLineView, starSplitLinePa);
            TextView sourceNameTv = new TextView(getContext());
            int sourceNameTextColor = Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 178));
            sourceNameTv.setTextColor(sourceNameTextColor);
            sourceNameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * scale);

            sourceNameTv.setText(getDetailSourceName(detail));
            sourceNameTv.setLines(1);
            Drawable drawable = DrawableUtils.getDrawable(context, HexDecryptUtils.decrypt(new byte[]{}, 179));
            if (drawable != null) {
                // The drawable's minimum width and intrinsic height are treated as dp and
                // converted to pixels. setCompoundDrawables draws nothing unless bounds are set.
                drawable.setBounds(0, 0, DensityUtils.dipToPx(getContext(), drawable.getMinimumWidth()), DensityUtils.dipToPx(getContext(), drawable.getIntrinsicHeight()));
                sourceNameTv.setCompoundDrawables(drawable, null, null, null);
                sourceNameTv.setCompoundDrawablePadding(spacing4Dp);
            }
            spaceLayout.addView(sourceNameTv);


            View sourceNameSplitLineView = new View(getContext());
            int sourceNameSplitLineColor = Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 188));
            sourceNameSplitLineView.setBackgroundColor(sourceNameSplitLineColor);
            LinearLayout.LayoutParams sourceNameSplitLineP = new LinearLayout.LayoutParams(DensityUtils.dipToPx(getContext(), 1), spacing6Dp);
            sourceNameSplitLineP.setMargins(spacing6Dp, 0, spacing6Dp, 0);
            spaceLayout.addView(sourceNameSplitLineView, sourceNameSplitLineP);
        }

        TextView spaceAdTv = new TextView(context);
        int spaceColor = Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 130));
        spaceAdTv.setTextColor(spaceColor);
        spaceAdTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * scale);
        // The size is divided by 1024 with integer division and followed by a suffix string. For
        // example, 5,000,000 becomes 4882, since the fraction is dropped.
        spaceAdTv.setText(detail.getSize() / 1024L + HexDecryptUtils.decrypt(new byte[]{}, 58));
        spaceAdTv.setLines(1);
        spaceLayout.addView(spaceAdTv);

        return spaceLayout;
    }

    /**
     * @param showCloseButton 是否显示关闭按钮
     * @param radius          标签圆角半径
     */
    public LinearLayout createTagRow(AdModel ad, AdParams params, boolean showCloseButton, float[] radius) {

        // Places the tag, 15dp tall, in a row centered vertically. When requested, a close button
        // with a background follows it, with 7 * scale dp on the left and 13.67 * scale dp on the
        // right.
        LinearLayout tagRowLayout = new LinearLayout(getContext());
        tagRowLayout.setOrientation(LinearLayout.HORIZONTAL);
        tagRowLayout.setGravity(Gravity.CENTER_VERTICAL);
        int adViewHeight = DensityUtils.dipToPx(context, 15);
        LinearLayout.LayoutParams tagRowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, adViewHeight);
        tagRowLayoutParams.gravity = Gravity.CENTER;

        LinearLayout adTagContainer;

        // A null or empty radius array means the caller gave no corner shape, so the default tag
        // with 4dp corners is used.
        if (radius == null || radius.length == 0) {
            adTagContainer = createDefaultTagView(ad, params);
        } else {
            adTagContainer = createAdTagView(ad, params, radius);
        }

        tagRowLayout.addView(adTagContainer, tagRowLayoutParams);

        if (showCloseButton) {
            int leftCloseMargin = DensityUtils.dipToPx(getContext(), 7 * scale);
            int rightCloseMargin = DensityUtils.dipToPx(getContext(), 13.67f * scale);

            // The row always uses the close button's background style, with its smaller padding
            // and larger icon.
            RelativeLayout closeButton = createCloseButton(true);
            LinearLayout.LayoutParams closeButtonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            closeButtonLayoutParams.setMargins(leftCloseMargin, 0, rightCloseMargin, 0);
            tagRowLayout.addView(closeButton, closeButtonLayoutParams);
        }

        return tagRowLayout;
    }

    public LinearLayout createAdTagView(final AdModel ad, final AdParams params, float[] radius) {
        // setCornerRadii reads eight values, so a custom radius array must hold at least eight
        // entries.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 143)));
        drawable.setCornerRadii(radius);

        AdTagView adTagContainer = new AdTagView(getContext());
        float tagPaddingDp = 4 * scale;
        int adViewLayoutPadding = DensityUtils.dipToPx(getContext(), tagPaddingDp);
        adTagContainer.setTagTextStyle(10, Color.WHITE);
        adTagContainer.setPadding(adViewLayoutPadding, 0, adViewLayoutPadding, 0);
        adTagContainer.setTagBackground(drawable);
        if (ad != null) {

            // A non-empty tag list selects setTagInfoWithList. Otherwise setTagInfo is used. Both
            // take the bitmap that CacheManager returns for the ad's image URL, together with the
            // tag name and description.
            if (ad.getTagList() != null && !ad.getTagList().isEmpty()) {
                adTagContainer.setTagInfoWithList(CacheManager.getInstance().getBitmap(ad.getImageUrl()), ad.getTagName(), ad.getTagDesc(), true);
            } else {
                adTagContainer.setTagInfo(CacheManager.getInstance().getBitmap(ad.getImageUrl()), ad.getTagName(), ad.getTagDesc());
            }
            // The feedback dialog opens only for a real ad. It receives the ad, the source append
            // from params (or an empty string) and the base class's feedback and dismiss
            // listeners.
            adTagContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    new FeedbackDialog.Builder(getContext()).setAdInfo(ad).setSource(params == null ? "" : params.getSourceAppend()).setCallback(feedbackListener).setDismissListener(feedbackCloseListener).showDialog();
                }
            });

        } else {
            // Without an ad, the tag shows no image, an empty name and a fixed description, and
            // gets no click listener.
            adTagContainer.setTagInfo(null, "", HexDecryptUtils.decrypt(new byte[]{}, 57));
        }
        return adTagContainer;
    }

    @Override
    public LinearLayout createDefaultTagView(AdModel ad, AdParams params) {
        // Builds a single 4dp radius for all four corners and passes it to createAdTagView.
        float radius = DensityUtils.dipToPx(getContext(), 4);
        float[] radiusArr = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        return createAdTagView(ad, params, radiusArr);
    }

    public void loadImage(final RoundAdImageView imageView, String url) {
        // LoadManager reports either a decoded bitmap or raw file data for animated content. Both
        // paths post to this view's thread before touching the image view, and the null check runs
        // inside the posted runnable.
        LoadManager.getInstance().load(url, new ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(String url, final Bitmap bitmap) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (imageView != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }

            @Override
            public void onFileLoaded(String url, final byte[] data, final File file) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (imageView != null) {
                            // Before the animated data is set, the image view gets an overlay
                            // color for its rounded corners.
                            int bg = Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 52));
                            imageView.setGifRoundWithOverlayColor(bg);
                            imageView.setGifData(data, file);
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows the dialog of the given view. The privacy bar links call it after setDialogType.
     */
    public static void triggerShowDialog(AdInfoView adInfoView){
        adInfoView.showAdDialog();
    }
    /**
     * Stores the type on the given view and returns the stored value.
     */
    public static int setDialogType(AdInfoView adInfoView, int dialogType){
        adInfoView.dialogType = dialogType;
        return adInfoView.dialogType;
    }
}
