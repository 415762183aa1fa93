/*
 * Builds a full-screen splash ad view that fills a layout with the ad's title, description, cover
 * image or supplied content, the host app's name, version and icon, and a skip label that counts
 * down before the view closes itself. initView must run first: it inflates one of two layouts,
 * keeps references to the skip label, the ratio container and a newly created button row,
 * registers views in childViews, and creates the timer. loadAd then starts the countdown. Either
 * setCoverBitmap or addContentView places the media inside adContainer and attaches buttonRow to
 * its bottom-right corner. close cancels the timer before deferring to the superclass.
 */
package app.ad.banner;

import ad.core.base.AdContainer;
import ad.core.base.AdParam;
import ad.nativead.view.NativeAdData;
import ad.nativead.view.NativeViewBinder;
import ads.nativead.view.AbstractNativeAdView;
import app.core.device.AdConfigManager;
import app.image.cache.ImageLoader;
import app.util.AppLogger;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.adtext.AdTextContainer;
import com.torbetix.RatioFrameLayout;
import com.yysg.bbgjj.vivo.R;

/**
 * 开屏广告
 */
public class SplashAdView extends AbstractNativeAdView {


    /**
     * Ratio-keeping frame that receives the cover image or content view, the overlay images and
     * the button row.
     */
    public RatioFrameLayout adContainer;
    public TextView skipText;

    /**
     * Created in initView and started in loadAd, so it stays null and is skipped if loadAd runs
     * before initView.
     */
    public CountDownTimer countDownTimer;
    public ViewGroup rootView;
    /**
     * Horizontal row built in initView; it can have only one parent, so only one of setCoverBitmap
     * and addContentView may attach it to a given view.
     */
    public LinearLayout buttonRow;

    public SplashAdView(Context context, NativeAdData callback) {
        super(context, callback);
    }

    @Override
    public void loadAd(AdContainer callbackListener, String codeId) {
        // The superclass load runs first, then the countdown starts.
        super.loadAd(callbackListener, codeId);
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public void setCoverBitmap(final Bitmap coverBitmap) {
        // With no bitmap nothing is added: the failure goes to reportError when a callback id
        // exists (anything other than -1), otherwise to a plain request, and contentReady is
        // cleared so the view is not treated as filled.
        if (coverBitmap == null) {
            AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 49),
                    Base64DecryptUtils.decrypt(new byte[]{}, 226));
            if (adParam.getCallbackId() != -1) {
                adParam.reportError(HexDecryptUtils.decrypt(new byte[]{}, 80), "");
            } else {
                AdParam.sendRequest(adParam.getRequestParam(HexDecryptUtils.decrypt(new byte[]{}, 165)), AdParam.AdRequestKeys.REQUEST_TYPE, adParam.getRequestId());
            }
            contentReady = false;
            return;
        }
        final ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(coverBitmap);
        image.setId(R.id.e18);
        int width = coverBitmap.getWidth();
        int height = coverBitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // A bitmap smaller than 150 px on either side is shown at its own pixel size instead of
        // being stretched to the container; for example, 120x300 gets params of 120x300.
        if (width < 150 || height < 150) {
            params.width = width;
            params.height = height;
        }
        // Only landscape bitmaps change the container ratio. For example, 1280x720 gives 1280 *
        // 1.0f / 720 ≈ 1.78. Portrait and square images keep the container's existing ratio.
        if (width > height) {
            adContainer.setRatio(width * 1.0f / height);
        }

        // The image is added before the button row, so the row is drawn on top of it.
        adContainer.addView(image, params);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        adContainer.addView(buttonRow, params1);
        addSourceAndLogo(buttonRow);
    }

    @Override
    public void addContentView(View adViewContent) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // Supplied content always gets a fixed 4:3 container, whatever its own size.
        adContainer.setRatio(1.333333333f);
        AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 101), Base64DecryptUtils.decrypt(new byte[]{}, 211) + 1.333333333f);
        // Passing null makes addImages take its URL branch, so any image is loaded behind the
        // content view added next.
        addImages(adContainer, null);
        adContainer.addView(adViewContent, params);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        adContainer.addView(buttonRow, params1);
        addSourceAndLogo(buttonRow);
    }

    @Override
    public boolean isReady() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }

    /**
     * Adds the ad image and, above it, the full-size w4y drawable, because later children of a
     * frame draw over earlier ones. A given bitmap is shown at once. Otherwise an empty image view
     * is added and filled when the URL loads, and nothing is added when the URL is empty.
     */
    public final void addImages(RatioFrameLayout adContainer, Bitmap bitmap) {
        if (bitmap != null) {
            adContainer.addView(createImageView(getContext(), bitmap), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(R.drawable.w4y);
            adContainer.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {

                final ImageView imageView = createImageView(getContext(), null);
                adContainer.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView bgImage = new ImageView(getContext());
                bgImage.setScaleType(ImageView.ScaleType.FIT_XY);
                bgImage.setImageResource(R.drawable.w4y);
                adContainer.addView(bgImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                loadImage(imageUrl, new ImageLoader.ImageListener() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        // Loading is asynchronous, so a null adParam on return is taken to mean
                        // the view is no longer in use and the bitmap is dropped.
                        if (adParam == null) {
                            AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 6), Base64DecryptUtils.decrypt(new byte[]{}, 177));
                            return;
                        }
                        if (bitmap == null) {
                            AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 173), HexDecryptUtils.decrypt(new byte[]{}, 86));
                            return;
                        }
                        AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 57), HexDecryptUtils.decrypt(new byte[]{}, 69));
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(String url, String errorMsg) {
                        AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 206), HexDecryptUtils.decrypt(new byte[]{}, 10) + errorMsg);
                    }
                });
            }
        }
        // Runs on every path, including when nothing was added.
        AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 107), HexDecryptUtils.decrypt(new byte[]{}, 25));

    }


    @Override
    public void initView() {

        // Style 0 picks the omo layout and a horizontal container; any other value picks o_l and a
        // vertical container.
        int layoutStyle = AdConfigManager.getInstance().getLayoutStyle();
        if (layoutStyle == 0)
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.omo, null);
        else rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.o_l, null);
        TextView titleTextView = rootView.findViewById(R.id.title_text);
        skipText = rootView.findViewById(R.id.f0s);
        adContainer = rootView.findViewById(R.id.wq4);
        TextView tv_desc = rootView.findViewById(R.id.rnb);
        AdTextContainer downloadContainer = rootView.findViewById(R.id.fdb);
        // The download text view is given id o_c here so the binder below, which refers to o_c,
        // can find it inside rootView.
        downloadContainer.getTextView().setId(R.id.o_c);
        buttonRow = new LinearLayout(getContext());
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setId(R.id.oc3);

        // Maps ids inside rootView to ad roles, and the result is stored as adSource for the
        // superclass.
        NativeViewBinder.NativeViewBinderBuilder builder = new NativeViewBinder.NativeViewBinderBuilder(rootView);
        builder.setBodyId(R.id.o_c);
        builder.setPriceId(R.id.title_text);
        builder.setMediaId(R.id.rnb);
        builder.setDescId(R.id.wq4);
        builder.setIconId(R.id.oc3);
        adSource = builder;
        if (layoutStyle == 0) {
            adContainer.setOrientation(LinearLayout.HORIZONTAL);
        } else
            adContainer.setOrientation(LinearLayout.VERTICAL);


        // Runs for 4000 ms with a tick every 100 ms and closes the view when it finishes.
        countDownTimer = new CountDownTimer(3000L + 1000L, 100) {
            @Override
            public void onTick(long l) {
                // Whole seconds left are shown plus one. For example, 2500 ms gives 2 and displays
                // 3. At 4000 ms or more the quotient is 4 and the label is not updated on that
                // tick.
                long secends = l / 1000;
                if (skipText != null) {
                    if (secends < 4) {
                        skipText.setVisibility(VISIBLE);
                        skipText.setText(HexDecryptUtils.decrypt(new byte[]{}, 105) + (secends + 1) + HexDecryptUtils.decrypt(new byte[]{}, 213));
                    }
                }
            }

            @Override
            public void onFinish() {
                close();
            }
        };

        View childView = rootView.findViewById(R.id.enn);
        childView.setBackgroundColor(Color.WHITE);
        childView.setPadding( 0,   0,
                 0,  0);
        // The cast requires enn's parent to be a FrameLayout; otherwise getLayoutParams returns
        // another type and this throws.
        FrameLayout.LayoutParams adContentLayoutParams = (FrameLayout.LayoutParams) childView.getLayoutParams();
        adContentLayoutParams.setMargins(0,   0,  0,  0);
        childView.setLayoutParams(adContentLayoutParams);
        childViews.add(childView);
        // Without ad info, the texts, listeners and app info are never set and rootView is never
        // added to this view.
        if (adInfo == null) return;
        if (downloadContainer != null) {
            downloadContainer.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 162)));
            downloadContainer.setButtonBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 115)));
        }
        String adTitle = "";
        String adDesc = "";
        if (!TextUtils.isEmpty(adInfo.getDesc()))
            adDesc = adInfo.getDesc();
        // A missing title or button text is replaced by a fixed fallback string.
        if (!TextUtils.isEmpty(adInfo.getTitle()))
            adTitle = adInfo.getTitle();
        else adTitle = Base64DecryptUtils.decrypt(new byte[]{}, 229);
        String btnText = "";
        if (!TextUtils.isEmpty(adInfo.getButtonText()))
            btnText = adInfo.getButtonText();
        else btnText = HexDecryptUtils.decrypt(new byte[]{}, 96);
        if (titleTextView != null) {
            if (!TextUtils.isEmpty(adTitle))
                titleTextView.setText(adTitle);
        }
        // An empty description falls back to the title, so the description view shows whenever
        // either text is present.
        if (!TextUtils.isEmpty(adDesc) || !TextUtils.isEmpty(adTitle)) {
            if (TextUtils.isEmpty(adDesc)) adDesc = adTitle;
            tv_desc.setVisibility(VISIBLE);
            tv_desc.setText(adDesc);
        }
        childViews.add(adContainer);
        childViews.add(downloadContainer);
        downloadContainer.getTextView().setText(btnText);
        //设置APP信息
        fillAppInfo();

        bindClickListeners(downloadContainer);
        AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 193), Base64DecryptUtils.decrypt(new byte[]{}, 14));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        // rootView is attached only at the end, after all of its children are configured.
        addView(rootView, params);
    }


    @Override
    public String getPlacement() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 235);
    }

    /**
     * Reads the host app's own package entry for its label, version name and icon. A
     * NameNotFoundException is printed, and the three views keep whatever the layout gave them.
     */
    public final void fillAppInfo() {
        TextView appName = (TextView) rootView.findViewById(R.id.app_name);
        TextView appVersion = (TextView) rootView.findViewById(R.id.app_version);
        ImageView appIcon = (ImageView) rootView.findViewById(R.id.app_icon);
        try {
            PackageManager manager = this.getContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getContext().getPackageName(), 0);

            int labelRid = info.applicationInfo.labelRes;
            String applicationName = this.getContext().getResources().getString(labelRid);
            String versionName = info.versionName;
            appName.setText(applicationName);
            appVersion.setText(versionName);
            appIcon.setImageDrawable(info.applicationInfo.loadIcon(manager));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        // Cancelling first stops later ticks from touching skipText and stops onFinish from
        // calling close a second time after the view has closed.
        if (countDownTimer != null) countDownTimer.cancel();
        super.close();
    }


    public final void bindClickListeners(AdTextContainer downloadContainer) {
        // An empty listener makes this view clickable, so taps that no child handles stop here and
        // do nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // 跳过广告按钮点击事件
        skipText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳过广告
                close();
            }
        });
        // skipText must already be set by initView, or the line above throws before the download
        // button is bound.
        bindDownloadButton(downloadContainer.getTextView());
    }
}
