/*
 * Shows a native ad as a banner. initView must run first: it reads the banner style, inflates one
 * of two layouts, binds views and texts, and hides the close button, because every other method
 * uses the fields it sets. Then setCoverBitmap or addContentView fills the media container with an
 * image, an overlay and a row in the bottom-right corner, which is handed to addSourceAndLogo.
 * loadAd starts a pulse animation that never stops and shows the close button after a timeout. A
 * bitmap kept in backgroundBitmap is recycled when the view closes.
 */
package app.ad.banner;

import ad.core.base.AdContainer;
import ad.core.base.AdParam;
import ad.nativead.view.AdData;
import ad.nativead.view.NativeAdData;
import ad.nativead.view.NativeViewBinder;
import ads.nativead.view.AbstractNativeAdView;
import app.image.cache.ImageLoader;
import app.util.AppLogger;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.torbetix.RatioFrameLayout;
import com.yysg.bbgjj.vivo.R;

public class BannerAdView extends AbstractNativeAdView {

    /**
     * Root of the inflated banner, looked up by id enn after the layout is added. The layout
     * listener and the pulse animation both work from it.
     */
    public View contentView;
    public TextView titleView;
    public RatioFrameLayout mediaContainer;
    public TextView descriptionView;
    public TextView actionButton;
    public LinearLayout buttonRow;
    public ImageView closeButton;

    /**
     * Layout inflated by setupLayout: kdv for style 17 and hg for every other style.
     */
    public int layoutRes;
    /**
     * Bitmap that close() recycles. It holds either a copy made in setCoverBitmap or the bitmap
     * handed back by the image loader.
     */
    public Bitmap backgroundBitmap;
    /**
     * After setupLayout this is always 16 or 17. formatButtonText checks it for 16.
     */
    public int layoutMode;

    public BannerAdView(@NonNull Context context, @NonNull NativeAdData adInfo) {
        super(context, adInfo);
    }

    @Override
    public void loadAd(AdContainer container2, String userId) {
        // The close button is visible only after this point, because initView leaves it INVISIBLE.
        super.loadAd(container2, userId);
        int timeout = getTimeout(adParam);
        if (timeout > 0) {
            // A Handler built with no arguments binds to the calling thread's Looper, so loadAd
            // must be called on a thread that has one, such as the UI thread. A timeout of 0 or
            // less skips the delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(VISIBLE);
                }
            }, timeout);
        } else {
            closeButton.setVisibility(VISIBLE);
        }
        View animView = contentView.findViewById(R.id.btn_layout);
        AnimatorSet animatorSet = new AnimatorSet();
        // The set is also stored in the inherited animator field, so code outside this method can
        // reach it.
        animator = animatorSet;
        // Both animators run the same property path 1 → 0.8 → 1 on btn_layout and repeat without
        // end.
        ObjectAnimator pulseAnimator = ObjectAnimator.ofFloat(animView, HexDecryptUtils.decrypt(new byte[]{}, 214), 1f, 0.8f, 1f);
        ObjectAnimator pairedPulseAnimator = ObjectAnimator.ofFloat(animView, HexDecryptUtils.decrypt(new byte[]{}, 98), 1f, 0.8f, 1f);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pairedPulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // A duration set on the AnimatorSet applies to each child animator, so every pulse cycle
        // takes 1000 ms.
        animator.setDuration(1000);
        animatorSet.play(pulseAnimator).with(pairedPulseAnimator);
        animator.start();
    }

    @Override
    public void setCoverBitmap(Bitmap adCover) {
        // 创建用于显示图片的 ImageView
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(adCover);
        imageView.setId(R.id.e18);

        // 设置 ImageView 的布局参数，使其占满 FrameLayout
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,  // 图片占满整个父布局
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        params.gravity = Gravity.CENTER;  // 图片居中

        // adCover must be non-null, or copy throws. The RGB_565 copy is the bitmap this view owns
        // and close() recycles. The adCover passed in is shown unchanged by imageView.
        backgroundBitmap = adCover.copy(Bitmap.Config.RGB_565, true);
        // setupMedia goes first so that its image and overlay sit lower in the z-order. The cover
        // image added next and the button row added after it are drawn on top.
        setupMedia(mediaContainer, backgroundBitmap);
        mediaContainer.addView(imageView, params);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // A view can have only one parent, so this method and addContentView must not both run on
        // the same instance. A second addView of buttonRow would throw IllegalStateException.
        mediaContainer.addView(buttonRow, layoutParams);
        addSourceAndLogo(buttonRow);
    }

    @Override
    public void addContentView(View extractedView) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // The container is given a fixed ratio of 1.6 before the media is added.
        mediaContainer.setRatio(1.6f);
        AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 3), HexDecryptUtils.decrypt(new byte[]{}, 114)+1.600f);
        // If getBigBitmap returns null, setupMedia falls back to loading the image URL or setting
        // a background color.
        setupMedia(mediaContainer, adInfo.getBigBitmap());
        // A ConstraintLayout is added with its own layout params. Any other view is stretched to
        // fill the container and centred.
        if (extractedView instanceof ConstraintLayout) {
            mediaContainer.addView(extractedView);
        } else {
            mediaContainer.addView(extractedView, layoutParams);
        }

        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaContainer.addView(buttonRow, layoutParams2);
        addSourceAndLogo(buttonRow);
    }

    @Override
    public boolean isReady() {
        // Each call resets this view to fill its parent and stay centred, and it always reports
        // the view as ready.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        return true;
    }

    /**
     * Null or empty text is returned unchanged. Only 4-character text in style 16 is changed. For
     * example, "ABCD" becomes "AB", then the decrypted separator, then "CD". Other lengths, or
     * style 17, pass through.
     */
    public final String formatButtonText(String buttonText) {
        if (TextUtils.isEmpty(buttonText)) {
            return buttonText;
        }
        if (buttonText.length() == 4 && layoutMode == 16) {
            buttonText = buttonText.substring(0, 2) + Base64DecryptUtils.decrypt(new byte[]{}, 55) + buttonText.substring(2);
        }
        return buttonText;
    }

    @Override
    public void initView() {
        // This must run first: contentView, which the binder below needs, is set only inside
        // setupLayout.
        setupLayout();
        //创建一个自定义的 NativeViewBinderBuilder 实例，用于配置 NativeAdView 中的各个视图的ID
        NativeViewBinder.NativeViewBinderBuilder viewBinder = new NativeViewBinder.NativeViewBinderBuilder(contentView);
        // The ids given here are the ones looked up just below. So body, desc, icon, price and
        // media refer to actionButton, mediaContainer, buttonRow, titleView and descriptionView.
        viewBinder.setBodyId(R.id.o_c);
        viewBinder.setDescId(R.id.wq4);
        viewBinder.setIconId(R.id.oc3);
        viewBinder.setPriceId(R.id.title_text);
        viewBinder.setMediaId(R.id.rnb);
        this.adSource = viewBinder;
        closeButton = findViewById(R.id.f0s);
        // buttonRow is created here with no parent. It is attached later by setCoverBitmap or
        // addContentView.
        buttonRow = new LinearLayout(getContext());

        titleView = findViewById(R.id.title_text);
        mediaContainer = findViewById(R.id.wq4);
        descriptionView = findViewById(R.id.rnb);
        actionButton = findViewById(R.id.o_c);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setId(R.id.oc3);

        childViews.add(contentView);
        childViews.add(mediaContainer);
        childViews.add(actionButton);
        String adDesc = adInfo.getDesc();
        // A null description is turned into an empty string, which the next check treats the same
        // as empty: the view is hidden but keeps its space.
        if (TextUtils.isEmpty(adDesc)) {
            adDesc = "";
        }
        if (!TextUtils.isEmpty(adDesc)) {
            descriptionView.setText(adDesc);
        } else {
            descriptionView.setVisibility(INVISIBLE);
        }
        String buttonText = adInfo.getButtonText();
        if (!TextUtils.isEmpty(buttonText)) {
            buttonText = formatButtonText(buttonText);
            actionButton.setText(buttonText);
        } else {
            // With no button text from the ad, a built-in default is used, and it still goes
            // through formatButtonText.
            String defaultText = formatButtonText(HexDecryptUtils.decrypt(new byte[]{}, 50));
            actionButton.setText(defaultText);
        }
        // Only the title is checked for null. The other views found above are used without a
        // check, so the inflated layout must contain them.
        if (titleView != null) {
            String title = adInfo.getTitle();
            if (TextUtils.isEmpty(title)) {
                title = Base64DecryptUtils.decrypt(new byte[]{}, 138);
            }
            titleView.setText(title);
            childViews.add(titleView);
        }
        bindListeners(actionButton);
        // The close button stays INVISIBLE, keeping its space in the layout, until loadAd reveals
        // it.
        closeButton.setVisibility(INVISIBLE);
    }

    @Override
    public String getPlacement() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 204);
    }

    public final void bindListeners(TextView buttonView) {
        // An empty listener makes this view clickable, so taps on the banner background are
        // handled here and do nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // click nothing
            }
        });
        adInfo.setDownloadListener(new AdData.DownloadCallback() {
            @Override
            public void downloadActive(int method) {

            }

            @Override
            public void downloadFailed(int errorCode, String errorMsg) {
                // Each download callback changes the button text only while the ad still has
                // button text of its own and a button was passed in. On failure the ad's own text
                // is restored.
                if (!TextUtils.isEmpty(adInfo.getButtonText()) && buttonView != null) {
                    buttonView.setText(formatButtonText(adInfo.getButtonText()));
                }
            }

            @Override
            public void downloadFinished() {
                if (!TextUtils.isEmpty(adInfo.getButtonText()) && buttonView != null) {
                    buttonView.setText(formatButtonText(Base64DecryptUtils.decrypt(new byte[]{}, 85)));
                }
            }

            @Override
            public void appInstalled() {
                if (!TextUtils.isEmpty(adInfo.getButtonText()) && buttonView != null) {
                    buttonView.setText(formatButtonText(Base64DecryptUtils.decrypt(new byte[]{}, 140)));
                }
            }
        });

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The copy constructor needs contentView's params to be FrameLayout.LayoutParams,
                // or the cast throws.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((FrameLayout.LayoutParams) contentView.getLayoutParams());
                int contentViewWidth = contentView.getWidth();
                int contentViewHeight = contentView.getHeight();
                View nativeContainer = contentView.findViewById(R.id.o22);
                int nativeViewWidth = nativeContainer.getWidth();
                int nativeViewHeight = nativeContainer.getHeight();
                // The listener is removed only once the container is at least as large as
                // contentView in both directions. Until then, each layout pass sets the
                // container's size to contentView's current size, which triggers another layout
                // pass.
                if (nativeViewWidth >= contentViewWidth && nativeViewHeight >= contentViewHeight) {
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    layoutParams.width = contentViewWidth;
                    layoutParams.height = contentViewHeight;
                    nativeContainer.setLayoutParams(layoutParams);
                }
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping close goes through this class's close(), which also recycles
                // backgroundBitmap.
                close();
            }
        });
    }

    public final void setupLayout() {
        layoutMode = adParam.getBannerStyle();
        // Style 17 selects layout kdv. Style 16 selects hg. Any other style is changed to 16, a
        // value is stored in adParam, and hg is used, so later reads of layoutMode see 16.
        if (layoutMode != 17) {
            if (layoutMode != 16) {
                layoutMode = 16;
                adParam.putValue(Base64DecryptUtils.decrypt(new byte[]{}, 203), Base64DecryptUtils.decrypt(new byte[]{}, 202));
                layoutRes = R.layout.hg;
            } else {
                layoutRes = R.layout.hg;
            }
        } else {
            layoutRes = R.layout.kdv;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout is inflated with no parent, so its root's own layout params are replaced by
        // the full-width, wrap-height, centred params below.
        View adView = inflater.inflate(layoutRes, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(adView, layoutParams);

        this.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 6)));
        contentView = findViewById(R.id.enn);
    }

    public final void setupMedia(RatioFrameLayout mediaContainer, Bitmap mediaBitmap) {
        // With a bitmap, it is shown at once and the w4y drawable is stretched over it as an
        // overlay. Without one, the same two views are added and filled when the URL finishes
        // loading.
        if (mediaBitmap != null) {
            // 使用 mediaBitmap 设置图片
            ImageView imageView = createImageView(getContext(), mediaBitmap);
            mediaContainer.addView(imageView, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            ImageView topImageView = new ImageView(getContext());
            topImageView.setScaleType(ImageView.ScaleType.FIT_XY); // 使大图铺满容器
            topImageView.setImageResource(R.drawable.w4y);
            mediaContainer.addView(topImageView, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
        } else {
            // 使用 mediaUrl 加载图片
            String mediaUrl = getImageUrl();
            if (!TextUtils.isEmpty(mediaUrl)) {
                // The image view starts with no bitmap. The loader callback fills it later, or
                // sets a background color on the container instead.
                ImageView imageView = createImageView(getContext(), null);
                mediaContainer.addView(imageView, new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
                ImageView topImageView = new ImageView(getContext());
                topImageView.setScaleType(ImageView.ScaleType.FIT_XY); // 使大图铺满容器
                topImageView.setImageResource(R.drawable.w4y);
                mediaContainer.addView(topImageView, new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
                loadImage(mediaUrl, new ImageLoader.ImageListener() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        // A null adParam at callback time is logged, and the result is dropped
                        // without touching any view.
                        if (adParam == null) {
                            AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 92), Base64DecryptUtils.decrypt(new byte[]{}, 94));
                            return;
                        }
                        if (bitmap != null) {
                            AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 66), HexDecryptUtils.decrypt(new byte[]{}, 247));
                            // A loaded bitmap becomes backgroundBitmap, so close() recycles it
                            // along with this view.
                            backgroundBitmap = bitmap;
                            imageView.setImageBitmap(bitmap);
                        } else {
                            AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 191), HexDecryptUtils.decrypt(new byte[]{}, 36));
                            mediaContainer.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 226)));
                        }
                    }

                    @Override
                    public void onLoadFailed(String url, String failReason) {
                        if (adParam == null) {
                            AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 147), Base64DecryptUtils.decrypt(new byte[]{}, 74));
                            return;
                        }
                        AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 239), HexDecryptUtils.decrypt(new byte[]{}, 44)+failReason);
                        mediaContainer.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 132)));
                    }
                });
            } else {
                // 设置背景颜色
                mediaContainer.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 223)));
            }
        }
        // This log line runs on every path, including before any asynchronous load finishes.
        AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 18), HexDecryptUtils.decrypt(new byte[]{}, 79));
    }

    @Override
    public void close() {
        super.close();
        // The null and isRecycled checks, together with clearing the field, make a repeated
        // close() skip the recycle.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }
}
