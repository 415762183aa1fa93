/*
 * Shows one ad as a vertical card: an icon image, a one-line title and an action button, with the
 * icon and button spacing larger when DensityUtils reports landscape. The constructors build the
 * child views once, renderAd fills them from an AdModel, and setOnADWidgetItemClickListener
 * supplies the single listener that receives clicks from the card body, the icon and the button.
 * Each forwarded AdItem is stamped with the card's index. Touch coordinates recorded in
 * onTouchEvent feed the AdItem built for body clicks, and images load either synchronously from
 * the bitmap cache or asynchronously through LoadManager.
 */
package com.vivo.mobilead.unified.base.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.appinfo.DrawableFactory;
import com.vivo.mobilead.file.CacheManager;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.model.ApiConstants;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clicks.ConditionalAdClickView;
import com.vivo.mobilead.unified.base.view.clicks.ExtraNativeClickAdView;
import com.vivo.mobilead.util.AdInfoUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DrawableUtils;
import com.vivo.mobilead.util.loader.LoadManager;
import com.vivo.mobilead.util.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

/**
 * The index tags every AdItem this card forwards, so one shared listener can tell several cards
 * apart.
 */
public class AdCardView extends LinearLayout implements S8View {

    private String placeholderText = Base64DecryptUtils.decrypt(new byte[]{}, 252);
    private String hexLabel = HexDecryptUtils.decrypt(new byte[]{}, 47);
    private String extraText = Base64DecryptUtils.decrypt(new byte[]{}, 88);
    private ConditionalAdClickView actionButton;

    private TextView titleView;

    private ExtraNativeClickAdView imageView;

    /**
     * Null until set. All three click paths check it and drop clicks while it is null.
     */
    private AdWidgetClickListener itemClickListener;

    private boolean isLandscape;

    /**
     * Stays 0 unless the (Context, int) constructor is used.
     */
    private int index;

    /**
     * The view-relative and raw screen coordinates of the last ACTION_UP, read only by the card
     * body's click listener.
     */
    private float touchX;

    private float rawTouchX;

    private float rawTouchY;

    private float touchY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Values are stored before super.onTouchEvent because View's ACTION_UP handling is what
        // triggers the click, so the click listener reads this gesture's position. Other actions
        // leave the previous values unchanged.
        switch(event.getAction()) {
            case MotionEvent.ACTION_UP:
                touchX = event.getX();
                touchY = event.getY();
                rawTouchX = event.getRawX();
                rawTouchY = event.getRawY();
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setOnADWidgetItemClickListener(AdWidgetClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void initViews(Context context) {
        // isLandscape is true only when the reported orientation value equals 1, and it is fixed
        // at construction.
        isLandscape = DensityUtils.getScreenOrientation(context) == 1;

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Starts as a blank AdItem, so if building the detailed item throws, the
                    // listener is still called with an empty item instead of being skipped.
                    AdItem adItem = new AdItem();
                    try {
                        adItem = AdItem.create((int) rawTouchX, (int) rawTouchY, (int) touchX,
                                (int) touchY, false, ApiConstants.AdActionType.CLICK)
                                .setIndex(index)
                                .setHandlerJump(NativeManager.getInstance().handlerJump(v))
                                .setArea(NativeManager.getInstance().getArea(v));
                    } catch (Throwable throwable) {
                    }
                    itemClickListener.onClick(v, adItem);
                }
            }
        });

        imageView = new ExtraNativeClickAdView(context, DensityUtils.dip2px(context, 13));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        int iconSize;
        // The landscape icon is 58.3 dp against 48.6 dp in portrait, about 1.2 times larger, and
        // is always square.
        if (isLandscape) {
            iconSize = DensityUtils.dip2px(context, 58.3f);
        } else {
            iconSize = DensityUtils.dip2px(context, 48.6f);
        }
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        // The icon builds its own AdItem, and only the card index is added before forwarding.
        imageView.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onClick(View v, AdItem adItem) {
                if (itemClickListener != null) {
                    adItem.setIndex(index);
                    itemClickListener.onClick(v, adItem);
                }
            }
        });
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // Titles stay on one line, capped at about 5 ems wide, and longer text is cut with a
        // trailing ellipsis.
        titleView.setMaxEms(5);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 49)));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DensityUtils.dip2px(context, 6);
        actionButton = new ConditionalAdClickView(context);
        // Rounded background with radius 12, filled with a color string from HexDecryptUtils.
        Drawable bg = DrawableFactory.createRoundRectDrawable(context, 12,
                HexDecryptUtils.decrypt(new byte[]{}, 209));
        actionButton.setBackground(bg);


        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        actionButton.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 201)));
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setIncludeFontPadding(false);

        // The button is fixed at 67 by 24 dp. Only its top margin differs by orientation: 8 dp in
        // landscape, 6 dp in portrait.
        LayoutParams buttonParams = new LayoutParams(DensityUtils.dip2px(context, 67), DensityUtils.dip2px(context, 24));
        buttonParams.topMargin = DensityUtils.dip2px(context, 6);
        if (isLandscape) {
            buttonParams.topMargin = DensityUtils.dip2px(context, 8);
        } else {
            buttonParams.topMargin = DensityUtils.dip2px(context, 6);
        }
        actionButton.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onClick(View v, AdItem adItem) {
                // Unlike the icon path, the button path also ignores clicks that arrive with a
                // null AdItem.
                if (itemClickListener != null && adItem != null) {
                    adItem.setIndex(index);
                    itemClickListener.onClick(v, adItem);
                }
            }
        });


        // Insertion order sets the vertical stack: icon on top, then title, then button.
        addView(imageView, iconParams);
        addView(titleView, titleParams);
        addView(actionButton, buttonParams);
    }

    /**
     * The other constructors leave index at 0.
     */
    public AdCardView(Context context, int index) {
        this(context, null);
        this.index = index;
    }

    public AdCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both other constructors chain here, so every card gets the vertical, horizontally centred
     * layout and its children exactly once.
     */
    public AdCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        initViews(context);
    }

    public void renderAd(AdModel adModel) {
        // A null model returns early and leaves whatever content the card already shows.
        if (adModel == null) return;
        String imageUrl = AdInfoUtils.getImageUrl(adModel);
        String title = AdInfoUtils.getTitle(adModel);
        String btnText = AdInfoUtils.getButtonText(getContext(), adModel);

        // URLs with this suffix are fetched through the loader; others come from the bitmap cache
        boolean matchesSuffix = !TextUtils.isEmpty(imageUrl)
                && imageUrl.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 28));
        if (!matchesSuffix) {
            // On a cache miss, the fallback bitmap from DrawableUtils is shown instead of leaving
            // the icon empty.
            Bitmap bitmap = CacheManager.getInstance().getBitmap(imageUrl);
            if (bitmap == null) {
                imageView.setImageBitmap(DrawableUtils.loadBitmap(getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 112)));
            } else {
                imageView.setImageBitmap(bitmap);
            }

        } else {
            // The image arrives later, so the title and button text below are set before the icon
            // changes.
            LoadManager.getInstance().loadImage(imageUrl, new ImageLoadCallback() {
                @Override
                public void onFileLoaded(String url, final byte[] data, final File file) {
                    // post runs the update on the view's UI thread, whatever thread the loader
                    // calls back on.
                    post(new SafeRunnable() {

                        @Override
                        public void safelyRun() {
                            imageView.setImageData(data, file);
                        }
                    });
                }

                @Override
                public void onError(VivoAdError error) {
                    // A failed load shows a fallback bitmap from DrawableUtils rather than leaving
                    // the previous image.
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            imageView.setImageBitmap(DrawableUtils.loadBitmap(getContext(),
                                    HexDecryptUtils.decrypt(new byte[]{}, 211)));
                        }
                    });
                }
            });
        }

        // A null or empty title or button text simply leaves that view blank.
        titleView.setText(title);
        actionButton.setText(btnText);

    }

}
