/*
 * Shows a native ad as a strip anchored to the bottom, inflated from a layout that holds a media
 * frame, title, description, action button and close button. initView inflates the layout, fills
 * in the text, widens the media frame to 16:9 and binds the download callbacks. setCoverBitmap and
 * addContentView first let fillBackground lay a background image and a mask in the media frame,
 * then add the creative on top. loadAd starts an endless shake on the action button, and isReady
 * fixes the strip height. blurBitmap is shared by the cover path, the asynchronous image callback
 * and close, which recycles it.
 */
package app.ad.banner;

import ad.core.base.AdContainer;
import ad.nativead.view.NativeAdData;
import ad.nativead.view.AdData;
import ad.nativead.view.NativeViewBinder;
import ads.nativead.view.AbstractNativeAdView;
import app.image.cache.ImageLoader;
import app.util.AppLogger;
import app.ui.DensityUtils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.torbetix.RatioFrameLayout;
import com.yysg.bbgjj.vivo.R;

public class NativeInterstitialView extends AbstractNativeAdView {

    /**
     * Serves as the strip height in dp in isReady and as the base for the media frame width in
     * initView. Because it is static, changing it affects every instance.
     */
    public static int baseWidthDp = 100;
    public LinearLayout actionRow;
    /**
     * Holds the bitmap this view recycles in close: either the RGB_565 copy made in setCoverBitmap
     * or the image loaded by fillBackground's callback. The bitmap used by addContentView is never
     * stored here.
     */
    public Bitmap blurBitmap;
    public TextView actionButton;
    public ViewGroup rootView;
    public RelativeLayout bottomBar;
    public RatioFrameLayout mediaView;

    static {
        HexDecryptUtils.decrypt(new byte[]{}, 183);
    }

    public NativeInterstitialView(@NonNull Context context, NativeAdData adInfo) {
        super(context, adInfo);
    }

    /**
     * The text changes only when the ad has its own button text and textView is not null;
     * otherwise every callback leaves the button as it is. Progress updates are ignored.
     */
    @Override
    public void bindDownloadButton(TextView textView) {

        //绑定下载状态回调

        adInfo.setDownloadListener(new AdData.DownloadCallback() {
            @Override
            public void downloadActive(int progress) {
            }

            @Override
            public void downloadFinished() {
                if (!TextUtils.isEmpty(adInfo.getButtonText()) && textView != null) {
                    textView.setText(HexDecryptUtils.decrypt(new byte[]{}, 199));
                }
            }

            @Override
            public void downloadFailed(int progress, String message) {
                if (!TextUtils.isEmpty(adInfo.getButtonText()) && textView != null) {
                    // A failed download puts back the ad's own button text, undoing any earlier
                    // status text.
                    textView.setText(adInfo.getButtonText()); // 恢复原始状态
                }
            }

            @Override
            public void appInstalled() {
                if (!TextUtils.isEmpty(adInfo.getButtonText()) && textView != null) {
                    textView.setText(HexDecryptUtils.decrypt(new byte[]{}, 254));
                }
            }
        });

    }

    /**
     * The adInfo parameter hides the adInfo field and is only passed to super. actionButton must
     * already exist, so initView has to have run first.
     */
    @Override
    public void loadAd(AdContainer adInfo, String desc) {
        super.loadAd(adInfo, desc);
        // 动画集合
        AnimatorSet animatorSet = new AnimatorSet();
        animator = animatorSet;
        // 抖动动画
        ObjectAnimator shake = ObjectAnimator.ofFloat(
                actionButton,
                Base64DecryptUtils.decrypt(new byte[]{}, 239),
                0f, 15f, 0f, -15f, 0f, 15f, 0f, -15f, 0f, 15f, 0f, -15f, 0f
        );
        // The keyframes swing between 15 and -15 three times before returning to 0. setDuration on
        // the set applies to the shake, so one pass of twelve swings takes 1000 ms, and INFINITE
        // repeat keeps it going until the animator is cancelled.
        shake.setRepeatCount(ValueAnimator.INFINITE);
        // 组合动画
        animator.setDuration(1000);
        animatorSet.play(shake);
        animator.start();
    }

    /**
     * Puts a full-size background image and a mask under whatever is added afterwards, so callers
     * must call it before adding the foreground, as setCoverBitmap and addContentView do. A given
     * bitmap is shown at once. Without one, the ad's image URL is loaded asynchronously into a
     * placeholder. With neither, only a background colour is set.
     */
    public final void fillBackground(FrameLayout mediaView, Bitmap blurBitmap) {
        if (blurBitmap != null) {
            ImageView img = createImageView(getContext(), blurBitmap);
            mediaView.addView(img, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            ImageView mask = new ImageView(getContext());
            mask.setScaleType(ImageView.ScaleType.FIT_XY);
            mask.setImageResource(R.drawable.native_media_mask);
            mediaView.addView(mask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // The empty placeholder is added before loading starts, so the mask stays above
                // the image when it arrives; the callback fills this same view.
                ImageView circleImageView = createImageView(getContext(), null);
                mediaView.addView(circleImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                ImageView mask = new ImageView(getContext());
                mask.setScaleType(ImageView.ScaleType.FIT_XY);
                mask.setImageResource(R.drawable.native_media_mask);
                mediaView.addView(mask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                loadImage(imageUrl, new ImageLoader.ImageListener() {
                    @Override
                    public void onLoadFailed(String url, String errorMsg) {
                        // With adParam null, both callbacks only log and return, without touching
                        // any view.
                        if (adParam == null) {
                            AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 86), Base64DecryptUtils.decrypt(new byte[]{}, 19));
                            return;
                        }
                        AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 195), Base64DecryptUtils.decrypt(new byte[]{}, 35) + errorMsg);
                        // On a failed load the media frame falls back to a solid colour and the
                        // placeholder stays empty.
                        mediaView.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 83)));
                    }

                    @Override
                    public void onBitmapLoaded(String url, Bitmap adBitmap) {
                        if (adParam == null) {
                            AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 21), Base64DecryptUtils.decrypt(new byte[]{}, 237));
                            return;
                        }
                        if (adBitmap == null) {
                            AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 131), HexDecryptUtils.decrypt(new byte[]{}, 78));
                            mediaView.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 70)));
                            return;
                        }

                        AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 11), Base64DecryptUtils.decrypt(new byte[]{}, 166));

                        // Storing the loaded bitmap in the field hands it to close for recycling.
                        NativeInterstitialView.this.blurBitmap = adBitmap;
                        circleImageView.setImageBitmap(NativeInterstitialView.this.blurBitmap);
                    }
                });
            } else {
                mediaView.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 243)));
            }
        }
        AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 83), Base64DecryptUtils.decrypt(new byte[]{}, 164));

    }

    @Override
    public void setCoverBitmap(Bitmap bitmap) {

        ImageView iconImg = new ImageView(getContext());
        iconImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconImg.setImageBitmap(bitmap);
        iconImg.setId(R.id.native_cover);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        iconParams.gravity = Gravity.CENTER;
        // Only small squares keep their natural size. A 100x100 icon stays 100x100 px and centred,
        // while a 200x200 or a 100x80 image fills the frame with FIT_CENTER. Because width equals
        // height here, the check amounts to a width under 150.
        if (width == height && (width < 150f || height < 150f)) {
            iconParams.width = width;
            iconParams.height = height;
        }

        // The mutable RGB_565 copy belongs to this view and is recycled in close, and the bitmap
        // passed in is left to the caller. The copy is also what fillBackground draws as the
        // background.
        blurBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        fillBackground(mediaView, blurBitmap);

        // The icon is added after fillBackground so it draws above the background and the mask.
        mediaView.addView(iconImg, iconParams);
        addSourceAndLogo(actionRow);
    }

    @Override
    public void addContentView(View adView) {

        FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The big bitmap may be null, and fillBackground then falls back to the image URL. It is
        // not stored in blurBitmap, so close does not recycle it.
        Bitmap bitmap = adInfo.getBigBitmap();

        fillBackground(mediaView, bitmap);
        mediaView.addView(adView, bannerParams);
        addSourceAndLogo(actionRow);
    }

    @Override
    public boolean isReady() {

        // The strip takes the full width and a height of baseWidthDp converted to pixels; initView
        // derives the media width from the same value, which keeps the frame at 16:9 to this
        // height.
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), baseWidthDp));
        setLayoutParams(rootParams);

        return true;
    }

    @Override
    public void initView() {
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.native_interstitial, null);
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The inflated layout has no parent, gets wrap-content height and is anchored to the
        // bottom of this view.
        rootParams.gravity = Gravity.BOTTOM;
        addView(rootView, rootParams);

        bottomBar = findViewById(R.id.native_container);
        actionButton = findViewById(R.id.native_action_button);
        TextView titleView = findViewById(R.id.title_text);
        TextView descView = findViewById(R.id.native_desc);
        mediaView = findViewById(R.id.native_media);
        ImageView closeBtn = findViewById(R.id.native_close_button);
        actionRow = new LinearLayout(getContext());
        actionRow.setOrientation(LinearLayout.HORIZONTAL);
        actionRow.setId(R.id.native_logo_row);
        RelativeLayout.LayoutParams actionRowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        actionRowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionRowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // bottomBar must be a RelativeLayout in the layout, because the logo row is placed with
        // RelativeLayout rules at its bottom-right corner.
        bottomBar.addView(actionRow, actionRowParams);

        NativeViewBinder.NativeViewBinderBuilder builder = new NativeViewBinder.NativeViewBinderBuilder(rootView);
        builder.setBodyId(R.id.native_action_button);
        builder.setDescId(R.id.native_media);
        builder.setIconId(R.id.native_logo_row);
        builder.setPriceId(R.id.title_text);
        builder.setMediaId(R.id.native_desc);
        adSource = builder;

        ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
        // Only the width changes, and the height stays as the layout sets it. For example, if
        // dpToPx returns 300 for 100dp, the width is 300 * 16 / 9 = 533 px after integer division.
        layoutParams.width = DensityUtils.dpToPx(getContext(), baseWidthDp) * 16 / 9;
        mediaView.setLayoutParams(layoutParams);

        childViews.add(bottomBar);
        childViews.add(mediaView);
        childViews.add(actionButton);
        childViews.add(titleView);

        String descText;

        if (!TextUtils.isEmpty(adInfo.getDesc())) {
            descText = adInfo.getDesc();
        } else {
            descText = "";
        }

        if (!TextUtils.isEmpty(descText)) {
            descView.setText(descText);
        } else {
            // INVISIBLE keeps the description's space, so the surrounding views do not shift when
            // the ad has no description.
            descView.setVisibility(INVISIBLE);
        }

        String btnText = adInfo.getButtonText();
        if (!TextUtils.isEmpty(btnText)) {
            actionButton.setText(btnText);
        } else {
            // With no button text from the ad, a fixed label is used, and the download callbacks
            // will then never change it.
            actionButton.setText(HexDecryptUtils.decrypt(new byte[]{}, 193));
        }

        String titleText;
        if (!TextUtils.isEmpty(adInfo.getTitle())) {
            titleText = adInfo.getTitle();
        } else {
            // A missing title is replaced by a fixed fallback, so the title view is never left
            // empty.
            titleText = HexDecryptUtils.decrypt(new byte[]{}, 55);
        }

        titleView.setText(titleText);

        // The empty listener makes this view clickable, so taps on its empty areas are consumed
        // here and do not reach views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        // Binding comes last, once actionButton already shows its initial text, which
        // downloadFailed restores when the ad supplies one.
        bindDownloadButton(actionButton);
    }

    @Override
    public String getPlacement() {
        return HexDecryptUtils.decrypt(new byte[]{}, 153);
    }

    /**
     * Runs the base close first, then recycles the owned bitmap. Setting the field to null makes a
     * repeated close skip the recycle.
     */
    @Override
    public void close() {
        super.close();

        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            blurBitmap.recycle();
            blurBitmap = null;
        }
    }
}
