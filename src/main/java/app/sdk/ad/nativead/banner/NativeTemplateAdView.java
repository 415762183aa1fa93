/*
 * Builds a native banner ad view in one of two layouts chosen by the template type. Templates 9,
 * 10 and 11 show only the ad's media view with a small close button; every other type inflates a
 * layout with title, description, action button, media container and an optional app-details
 * block. initView() builds the layout and wires clicks; showAd() renders directly when isReady()
 * accepts the template, otherwise it marks content ready and loads the ad, and loadAd() then
 * starts a repeating animation on the action button. The background bitmap from setCoverBitmap()
 * or an image load is kept in backgroundBitmap and recycled in close().
 */
package app.sdk.ad.nativead.banner;

import ad.core.base.AdContainer;
import ad.nativead.view.AdData;
import ad.nativead.view.NativeAdData;
import ad.nativead.view.NativeViewBinder;
import ads.nativead.view.AbstractNativeAdView;
import app.image.cache.ImageLoader;
import app.ui.DensityUtils;
import app.util.AppLogger;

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

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.torbetix.RatioFrameLayout;
import com.yysg.bbgjj.vivo.R;

public class NativeTemplateAdView extends AbstractNativeAdView {

    public TextView titleView;
    public TextView descView;
    /**
     * Assigned only in initViews(), so it stays null for templates 9, 10 and 11;
     * setupClickListeners() and loadAd() check for that.
     */
    public TextView actionButtonView;
    public ImageView closeButton;
    public RatioFrameLayout mediaContainer;
    /**
     * Bitmap drawn behind the media, either a loaded image or a copy made in setCoverBitmap();
     * recycled and cleared in close().
     */
    public Bitmap backgroundBitmap;

    /**
     * Either the inflated template layout or a bare FrameLayout for the media-only templates.
     */
    public ViewGroup rootLayout;

    public LinearLayout actionContainer;

    public TextView adAppName;

    public TextView adCompany;

    public TextView versionView;

    public TextView privacyView;

    public TextView permissionView;

    public TextView introduceView;

    /**
     * Pixel height set by isReady() from the template's height in dp and applied as this view's
     * layout height.
     */
    public int bannerHeight;

    /**
     * Read from adParam in initView(); it selects the layout there, and the line counts and height
     * in isReady().
     */
    public int templateType;

    public NativeTemplateAdView(final Context context, NativeAdData adData) {
        super(context, adData);
        HexDecryptUtils.decrypt(new byte[]{}, 218);
    }

    /**
     * Fixes the media container ratio at 1.6, fills its background from the ad's big bitmap or its
     * image URL, adds the content view centred with a 4 dp right margin, then adds the source and
     * logo to the action container.
     */
    @Override
    public void addContentView(View view) {
        mediaContainer.setRatio(1.6f);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DensityUtils.dipToPx(getContext(),4);
        layoutParams.gravity = Gravity.CENTER;
        // The background goes in before the content view, so the content is drawn on top of it.
        renderBackground(mediaContainer, adInfo.getBigBitmap());
        mediaContainer.addView(view, layoutParams);
        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 231), HexDecryptUtils.decrypt(new byte[]{}, 203));
        addSourceAndLogo(actionContainer);
    }

    @Override
    public String getPlacement() {
        return HexDecryptUtils.decrypt(new byte[]{}, 108);
    }

    /**
     * Sets line counts and the banner height for each template, applies that height to this view
     * and reports whether the view can be rendered directly. It returns false only for 9, 10 and
     * 11, which sends showAd() down the load path. E.g. template 3 gives three description lines
     * and 120 dp; template 2 keeps the starting 100 dp.
     */
    @Override
    public boolean isReady() {
        int adHeight = 100;
        boolean ready = false;
        switch (templateType) {
            case 1:
                descView.setLines(2);
                adHeight = 80;
                ready = true;
                break;
            case 2:
                descView.setLines(2);
                ready = true;
                break;
            case 3:
                descView.setLines(3);
                adHeight = 120;
                ready = true;
                break;
            case 4:
                descView.setLines(3);
                adHeight = 150;
                ready = true;
                break;
            // The media-only templates only set a height, because their title and description
            // views were never created.
            case 9:
                adHeight = 50;
                break;
            case 10:
                adHeight = 80;
                break;
            case 11:
                adHeight = 100;
                break;
            default:
                // Covers template 0 and any unlisted value, which had the full layout inflated in
                // initView(), so titleView and descView exist here.
                titleView.setLines(1);
                descView.setLines(1);
                adHeight = 50;
                ready = true;
                break;
        }
        // The height is given in dp and converted to pixels for the layout params.
        bannerHeight = DensityUtils.dipToPx(getContext(), adHeight);

        // Applied on every call, so calling isReady() again also resizes a view that is already
        // laid out.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight));

        return ready;
    }

    @Override
    public void initView() {
        // Read once here; initViews(), bindAdInfo() and isReady() all depend on this value.
        templateType = adParam.getTemplateType();
        // Templates 9, 10 and 11 show only the media view
        if (templateType == 9
                || templateType == 10
                || templateType == 11) {
            initMediaView();
        } else {
            initViews();
            bindAdInfo();
        }
        childViews.add(this);
        // Runs after either layout is built, so closeButton and actionButtonView are set whenever
        // that layout has them.
        setupClickListeners();
    }

    /**
     * Inflates the full template, looks up its views, starts the view binder with the media and
     * action container ids, then fills the title, description and button text. Template 4 uses a
     * different button view laid out at full width; the others use a wrap-width button.
     */
    public final void initViews() {
        rootLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.jcy, null);
        addView(rootLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleView = findViewById(R.id.rjg);
        descView = findViewById(R.id.nro);
        closeButton = findViewById(R.id.lvg);
        // Raised above its siblings so the close button stays tappable over the media.
        closeButton.bringToFront();
        actionContainer = findViewById(R.id.oc3);
        mediaContainer = findViewById(R.id.wq4);
        View buttonLayout = findViewById(R.id.h1t);
        NativeViewBinder.NativeViewBinderBuilder builder = new NativeViewBinder.NativeViewBinderBuilder(rootLayout);
        builder.setDescId(R.id.wq4);
        builder.setIconId(R.id.oc3);
        // The builder is kept in adSource; the body id is added below once the button view is
        // chosen, and showAd() builds it later as the ad callback.
        adSource = builder;
        String buttonText = Base64DecryptUtils.decrypt(new byte[]{}, 0);
        // The ad's own button text replaces the fixed default whenever it is non-empty.
        if (!TextUtils.isEmpty(adInfo.getButtonText())) {
            buttonText = adInfo.getButtonText();
        }
        if (!TextUtils.isEmpty(adInfo.getTitle())) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(adInfo.getTitle());
        } else {
            titleView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(adInfo.getDesc())) {
            descView.setVisibility(VISIBLE);
            descView.setText(adInfo.getDesc());
        } else {
            descView.setVisibility(GONE);
        }
        // This undoes the hiding above: an empty title is shown again with fixed placeholder text,
        // so this layout always shows a title.
        if (TextUtils.isEmpty(adInfo.getTitle())) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(HexDecryptUtils.decrypt(new byte[]{}, 120));
        }
        ViewGroup.LayoutParams blayoutParams = buttonLayout.getLayoutParams();
        // Template 4 takes a different button view and stretches the button layout to full width;
        // every other template keeps it at wrap width.
        if (templateType == 4) {
            actionButtonView = findViewById(R.id.o21);
            adSource.setBodyId(R.id.o21);
            blayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            actionButtonView = findViewById(R.id.o_c);
            adSource.setBodyId(R.id.o_c);
            blayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        actionButtonView.setVisibility(VISIBLE);
        actionButtonView.setText(buttonText);
        buttonLayout.setLayoutParams(blayoutParams);
        String direction = adParam.getAlignment();

        // Only when the alignment equals the fixed value is the close button pinned to the right
        // edge; otherwise it keeps the position from the layout.
        if (!TextUtils.isEmpty(direction) && HexDecryptUtils.decrypt(new byte[]{}, 124).equals(direction)) {
            ((RelativeLayout.LayoutParams) closeButton.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, closeButton.getId());
        }
    }

    /**
     * Builds a bare FrameLayout that holds the ad's media view inside a container carrying the
     * media id, offset by half the close-button size, and adds an 18 dp close button at the top
     * left.
     */
    public final void initMediaView() {
        rootLayout = new FrameLayout(getContext());
        addView(rootLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        NativeViewBinder.NativeViewBinderBuilder builder = new NativeViewBinder.NativeViewBinderBuilder(rootLayout);
        builder.setDescId(R.id.wq4);
        adSource = builder;
        int closeXy = DensityUtils.dipToPx(getContext(), 18);
        if (adInfo.getMediaView() != null) {
            View mediaView = adInfo.getMediaView();
            try {
                // A view can have only one parent, so the media view is detached from any earlier
                // parent first; any failure here is printed and ignored.
                if (mediaView.getParent() != null) {
                    ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            FrameLayout containerView = new FrameLayout(getContext());
            containerView.setId(R.id.wq4);
            // The container is 2 dp square, converted to pixels.
            int size = DensityUtils.dipToPx(getContext(), 2);
            FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(size, size);
            containerLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            // The offset is half the close size, e.g. 18 dp gives 9 dp on each side, so the close
            // button overlaps the container's corner.
            containerLayoutParams.leftMargin = closeXy / 2;
            containerLayoutParams.topMargin = closeXy / 2;
            containerView.addView(mediaView);
            rootLayout.addView(containerView, containerLayoutParams);
        }
        closeButton = new ImageView(getContext());
        // The close button is added after the container, so it is drawn above the media.
        closeButton.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(closeXy, closeXy);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        rootLayout.addView(closeButton, layoutParams);
    }


    /**
     * The close button calls close(). The empty listener on this view makes the whole view
     * clickable, so taps that reach it are handled there and do nothing. The action button, when
     * present, is passed to bindDownloadButton().
     */
    public final void setupClickListeners() {
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        if (actionButtonView != null) {
            bindDownloadButton(actionButtonView);
        }
    }

    /**
     * With a prefetched bitmap it adds that bitmap centre-cropped plus a full-size mask image over
     * it. Otherwise, with an image URL, it adds an empty image view and the mask at once and fills
     * the image when loading finishes; a null bitmap or a failed load sets a fixed background
     * colour instead. Without a URL the colour is set right away.
     */
    public final void renderBackground(RatioFrameLayout container, final Bitmap prefetchedBitmap) {
        if (prefetchedBitmap != null) {
            ImageView bgImageView;
            // 直接使用预缓存的Bitmap
            AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 235), HexDecryptUtils.decrypt(new byte[]{}, 255));

            int width = prefetchedBitmap.getWidth();
            int height = prefetchedBitmap.getHeight();

            bgImageView = createImageView(getContext(), prefetchedBitmap);
            bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(bgImageView, bgParams);


            ImageView maskImageView = new ImageView(getContext());
            maskImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskImageView.setImageResource(R.drawable.w4y);

            FrameLayout.LayoutParams bgParams1 = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The mask is added after the image so it is drawn above it.
            container.addView(maskImageView, bgParams1);
        } else {
            String url = getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                // 记录开始加载图片
                AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 101), HexDecryptUtils.decrypt(new byte[]{}, 172));
                ImageView bgImageView;
                bgImageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                bgParams.gravity = Gravity.CENTER;
                // The image view is added before loading starts, so the mask already sits above it
                // when the bitmap arrives.
                container.addView(bgImageView, bgParams);


                ImageView maskImageView = new ImageView(getContext());
                maskImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskImageView.setImageResource(R.drawable.w4y);

                FrameLayout.LayoutParams bgParams1 = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                container.addView(maskImageView, bgParams1);

                loadImage(url, new ImageLoader.ImageListener() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        // When adParam is null by the time the result arrives, the result is
                        // logged and nothing is applied to the views.
                        if (adParam == null) {
                            AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 135), HexDecryptUtils.decrypt(new byte[]{}, 69));
                            return;
                        }
                        if (bitmap != null) {
                            AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 136), Base64DecryptUtils.decrypt(new byte[]{}, 65));
                            // Kept in the field so close() can recycle it later.
                            backgroundBitmap = bitmap;
                            bgImageView.setImageBitmap(backgroundBitmap);
                        } else {
                            AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 57), Base64DecryptUtils.decrypt(new byte[]{}, 214));
                            container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 151)));
                        }
                    }
                    @Override
                    public void onLoadFailed(String url, String error) {
                        if (adParam == null) {
                            AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 151), Base64DecryptUtils.decrypt(new byte[]{}, 211));
                            return;
                        }
                        AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 100), HexDecryptUtils.decrypt(new byte[]{}, 157) + error);
                        container.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 212)));
                    }
                });
            } else {
                AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 206), Base64DecryptUtils.decrypt(new byte[]{}, 117));
                container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 12)));
            }
        }
        AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 105), HexDecryptUtils.decrypt(new byte[]{}, 140));
    }

    @Override
    public void close() {
        // The base close runs first; the bitmap is recycled only once and the field is cleared, so
        // a second close() skips it.
        super.close();
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }
    /**
     * Only when the ad has an app name does it show the app-details block, fill in name, company
     * and version, and wire the privacy, permission and introduce texts to report clicks through
     * adInfo. Any exception is printed and logged, and whatever was set before the failure stays
     * as it is.
     */
    public final void bindAdInfo() {
        try {
            RelativeLayout layoutCover;
            String appName = null;
            appName = adInfo.getAdName();
            if (!TextUtils.isEmpty(appName)) {
                layoutCover = (RelativeLayout) findViewById(R.id.kj8);
                adAppName = (TextView) findViewById(R.id.ad_app_name);
                adCompany = (TextView) findViewById(R.id.ad_company);
                versionView = (TextView) findViewById(R.id.ad_app_version);
                privacyView = (TextView) findViewById(R.id.ad_privacy);
                permissionView = (TextView) findViewById(R.id.ad_permission);
                introduceView = (TextView) findViewById(R.id.ad_introduce);
                layoutCover.setVisibility(View.VISIBLE);
                String company = adInfo.getAdCompany();
                String version = adInfo.getAdVersion();
                adAppName.setText(appName);
                adCompany.setText(company);
                versionView.setText(version);
                AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 42),HexDecryptUtils.decrypt(new byte[]{}, 40) + appName +  Base64DecryptUtils.decrypt(new byte[]{}, 149) + company + HexDecryptUtils.decrypt(new byte[]{}, 177) + version);
                privacyView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 100));
                privacyView.setOnClickListener(v -> onPrivacyClick(v));
                permissionView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 147));
                permissionView.setOnClickListener(v -> onPermissionClick(v));
                introduceView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 49));
                introduceView.setOnClickListener(v -> onIntroduceClick(v));
            } else {
                AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 150),Base64DecryptUtils.decrypt(new byte[]{}, 193));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 116),HexDecryptUtils.decrypt(new byte[]{}, 15) + e);
        }
    }

    /**
     * Each of these three handlers forwards the tapped view to adInfo together with its own click
     * type.
     */
    private void onPrivacyClick(View v) {
        adInfo.onViewClick(AdData.ClickEvent.ClickType.PRIVACY, v);
    }

    private void onPermissionClick(View v) {
        adInfo.onViewClick(AdData.ClickEvent.ClickType.PERMISSION, v);
    }

    private void onIntroduceClick(View v) {
        adInfo.onViewClick(AdData.ClickEvent.ClickType.INTRODUCE, v);
    }

    /**
     * Sets the media ratio to the bitmap's width over its height, e.g. 1280 by 720 gives about
     * 1.78, draws a copy of the bitmap as the background, then adds the original on top in a
     * centre-cropped image view and adds the source and logo.
     */
    @Override
    public void setCoverBitmap(Bitmap bitmap) {
        ImageView bgImageView = new ImageView(getContext());
        bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bgImageView.setImageBitmap(bitmap);
        bgImageView.setId(R.id.e18);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float ratio = (float) width / height;
        mediaContainer.setRatio(ratio);
        FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bgParams.gravity = Gravity.CENTER;
        // A mutable RGB_565 copy is kept rather than the caller's bitmap, so close() recycles only
        // this copy.
        backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        renderBackground(mediaContainer, backgroundBitmap);
        mediaContainer.addView(bgImageView, bgParams);
        int childCount = mediaContainer.getChildCount();
        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 187), HexDecryptUtils.decrypt(new byte[]{}, 13) + childCount);
        addSourceAndLogo(actionContainer);
    }


    @Override
    public void showAd(AdContainer adContainer) {
        // A view already attached to a parent is not shown again: an event is reported and the
        // method returns.
        if (getParent() != null) {
            AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 24), HexDecryptUtils.decrypt(new byte[]{}, 249) + this);
            adParam.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 44), Base64DecryptUtils.decrypt(new byte[]{}, 182), "", "");
            return;
        }
        // isReady() also applies the banner height, so it runs before either path. Ready templates
        // render at once; media-only ones set contentReady, install the built binder as the ad
        // callback and load with this view's placement.
        if (isReady()) {
            renderAd(adContainer);
        } else {
            contentReady = true;
            if (adSource != null) {
                setAdCallback(adSource.build());
            }
            loadAd(adContainer, getPlacement());
        }
    }

    @Override
    public void loadAd(AdContainer container, String placement) {
        // The base load runs first; the animation below is added only when an action button
        // exists.
        super.loadAd(container, placement);
        if (null == actionButtonView) {
            return;
        }
        // Animates two properties of the action button together from 1 to 0.8 and back, 1000 ms
        // per cycle, repeating without end; the set is stored in the animator field.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(actionButtonView, HexDecryptUtils.decrypt(new byte[]{}, 55), new float[]{1, 0.8f, 1});
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(actionButtonView, Base64DecryptUtils.decrypt(new byte[]{}, 122), new float[]{1, 0.8f, 1});
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator2.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.setDuration(1000);
        animatorSet.play(animator).with(animator2);
        this.animator = animatorSet;
        animatorSet.start();
    }
}
