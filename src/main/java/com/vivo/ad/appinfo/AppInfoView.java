/*
 * Builds a vertically stacked, centered app-info card entirely in code: a 60dp clickable icon, a
 * single-line title, a two-line description, an initially hidden extra line, and a horizontal row
 * holding a star rating, a download count and a size, separated by thin dividers. All constructors
 * funnel into initView, which creates every child once. The public setters then only change the
 * text, images, listeners or visibility of those children. setExtraText swaps the description for
 * the extra line. The score row is hidden with INVISIBLE, so the card keeps its height.
 */
package com.vivo.ad.appinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clicks.AdClickView;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DrawableUtils;

import java.io.File;

public class AppInfoView extends LinearLayout {
    private AdClickView icon;
    private TextView downloadCountView;
    private TextView sizeView;
    private StarRatingView ratingBar;
    private TextView descView;
    private LinearLayout scoreLayout;
    private TextView title;
    private LinearLayout.LayoutParams scoreParams;
    private LinearLayout.LayoutParams bottomParams;
    private LinearLayout.LayoutParams descParams;
    private LinearLayout.LayoutParams titleParams;
    private TextView extraView;

    /**
     * Code-only constructors delegate down to the three-argument form, so initView runs exactly
     * once per instance.
     */
    public AppInfoView(Context context) {

        this(context, null);
    }

    public AppInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Creates and adds the children in a fixed order. LinearLayout stacks children by insertion
     * order, so the on-screen order from top to bottom is icon, title, description, extra line,
     * score row.
     */
    private void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new AdClickView(context, DensityUtils.dp2px(context, 16.0F));
        LayoutParams iconParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 60.0F),
                DensityUtils.dp2px(context, 60.0F));
        icon.setLayoutParams(iconParams);

        title = new TextView(context);
        titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DensityUtils.dp2px(context, 17.0F);
        title.setLayoutParams(titleParams);
        title.setMaxWidth(DensityUtils.dp2px(context, 181.0F));
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setSingleLine();
        title.setIncludeFontPadding(false);
        // Font family and color strings come from the decrypt helpers at run time.
        // Color.parseColor throws IllegalArgumentException if a result is not a valid color
        // string, which would abort construction of the view.
        title.setTypeface(Typeface.create(Base64DecryptUtils.decrypt(new byte[]{}, 19), Typeface.NORMAL));
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f);
        title.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 36)));

        descView = new TextView(context);
        descParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descParams.topMargin = DensityUtils.dp2px(context, 10.0F);
        descView.setLayoutParams(descParams);
        // The size is converted to pixels first and then applied with COMPLEX_UNIT_PX, giving the
        // same 15dp result that the DIP unit gives the title for 22.
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(context, 15.0F));
        descView.setMaxLines(2);
        descView.setMaxWidth(DensityUtils.dp2px(context, 260.0F));
        descView.setAlpha(0.7f);
        descView.setGravity(Gravity.CENTER);
        descView.setIncludeFontPadding(false);
        descView.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 242)));

        scoreLayout = new LinearLayout(context);
        scoreLayout.setOrientation(HORIZONTAL);
        scoreLayout.setGravity(Gravity.CENTER_VERTICAL);
        scoreParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        scoreParams.topMargin = DensityUtils.dp2px(context, 10.0F);
        scoreLayout.setLayoutParams(scoreParams);


        ratingBar = new StarRatingView(context);

        View divide1 = new View(context);
        View divide2 = new View(context);

        // One params object is shared by both dividers, so any later change to it affects both.
        // Each divider is 1dp wide and 8dp tall, with an 8dp gap on either side.
        LayoutParams dividParams = new LayoutParams(DensityUtils.dp2px(context, 1.0F), DensityUtils.dp2px(context, 8.0F));

        dividParams.leftMargin = DensityUtils.dp2px(context, 8.0F);
        dividParams.rightMargin = DensityUtils.dp2px(context, 8.0F);
        divide1.setLayoutParams(dividParams);
        divide1.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 251)));
        divide2.setLayoutParams(dividParams);
        divide2.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 207)));

        downloadCountView = new TextView(context);
        downloadCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(context, 15.0F));
        downloadCountView.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 92)));
        Drawable drawable = DrawableUtils.getDrawable(
                context, Base64DecryptUtils.decrypt(new byte[]{}, 118));
        // The download icon is optional. When the lookup returns null, the count shows as plain
        // text with no drawable padding.
        if (drawable != null) {
            drawable.setBounds(0, 0, DensityUtils.dp2px(context, drawable.getMinimumWidth()),
                    DensityUtils.dp2px(context, drawable.getIntrinsicHeight()));
            downloadCountView.setCompoundDrawables(null, null, drawable, null);
            downloadCountView.setCompoundDrawablePadding(DensityUtils.dp2px(context, 4.0F));
        }

        sizeView = new TextView(context);
        sizeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(context, 15.0F));
        sizeView.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 121)));


        scoreLayout.addView(ratingBar);
        scoreLayout.addView(divide1);
        scoreLayout.addView(downloadCountView);
        scoreLayout.addView(divide2);
        scoreLayout.addView(sizeView);

        bottomParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 200.0F),
                DensityUtils.dp2px(context, 41.0F));
        bottomParams.topMargin = DensityUtils.dp2px(context, 20.0F);

        addView(icon);
        addView(title);
        addView(descView);
        // This call must come after descView is added and before scoreLayout, so that the extra
        // line sits in the description's slot when it replaces it.
        initExtraView();
        addView(scoreLayout);
    }

    // Hidden text line that replaces the description when extra text is set
    private void initExtraView() {
        extraView = new TextView(getContext());
        LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = DensityUtils.dp2px(getContext(), 10.0F);
        extraView.setLayoutParams(layoutParams);
        extraView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        extraView.setLines(1);
        extraView.setEllipsize(TextUtils.TruncateAt.END);
        extraView.setTypeface(Typeface.DEFAULT_BOLD);
        extraView.setPadding(DensityUtils.dp2px(getContext(), 10.0F), 0, DensityUtils.dp2px(getContext(), 10.0F), 0);
        extraView.setVisibility(GONE);
        // The same layoutParams instance already set on extraView is passed again, so both calls
        // apply identical margins and gravity.
        addView(extraView, layoutParams);

    }

    public TextView getDescView() {
        return descView;
    }

    public TextView getTvTitle() {
        return title;
    }

    /**
     * Integer division by 1024 truncates; for example, 2,560,000 becomes 2500, and the decrypted
     * suffix is then appended. Any exception while building the text is dropped, and the previous
     * text stays.
     */
    public void setAppSize(long appSize) {
        try {
            sizeView.setText((appSize / 1024) + HexDecryptUtils.decrypt(new byte[]{}, 28));
        } catch (Exception e) {
        }
    }

    public void setDesc(String desc) {
        descView.setText(desc);
    }

    public void setDownloadCount(String count) {
        downloadCountView.setText(count);
    }

    public void setIcon(Bitmap bmp) {
        icon.setImageBitmap(bmp);
    }

    /**
     * A null listener returns early and leaves any handler set earlier in place. Otherwise the
     * icon gets a wrapper that forwards the clicked view and AdItem unchanged.
     */
    public void setIconClick(final AdWidgetClickListener listener) {
        if (listener == null) {
            return;
        }
        if (icon != null) {
            icon.setOnADWidgetClickListener(new AdWidgetClickListener() {
                @Override
                public void onClick(View view, AdItem model) {
                    listener.onClick(view, model);
                }
            });
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the row's space, so hiding the scores doesn't shift the
     * rest of the card.
     */
    public void setLlScoreState(boolean isShow) {
        if (isShow) {
            scoreLayout.setVisibility(VISIBLE);
        } else {
            scoreLayout.setVisibility(INVISIBLE);
        }
    }

    public void setScore(float score) {
        ratingBar.setRating(score);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    /**
     * Shows the extra line and removes the description from layout. Nothing in this class makes
     * descView visible again, so a later setDesc alone won't bring it back.
     */
    public void setExtraText(SpannableStringBuilder builder) {
        extraView.setText(builder);
        extraView.setVisibility(VISIBLE);
        descView.setVisibility(GONE);
    }

    /**
     * Both arguments go unchanged to the icon's loadImage.
     */
    public void loadIcon(byte[] bytes, File iconFile) {
        icon.loadImage(bytes, iconFile);

    }

    /**
     * Has the same effect as setLlScoreState(false): the row keeps its space but draws nothing.
     */
    public void hideScoreLayout() {
        scoreLayout.setVisibility(INVISIBLE);
    }
}
