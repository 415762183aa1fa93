/*
 * Turns a native ad's data into a displayed view and reports its show, click registration and
 * download progress. The constructor calls showAd when the base view reports ready, and showAd
 * uses the first available content: the ad's media view, a cached large bitmap, or an image
 * downloaded from getImageUrl. Once contentReady is set, renderAd, or the download callback
 * itself, registers the binder's view through setAdCallback and then calls loadAd. loadAd records
 * the show and attaches this view to the given container or, failing that, to the AdManager. The
 * fields adInfo, adParam, adSource and contentReady come from AdBaseView and are shared by all
 * these steps.
 */
package ads.nativead.view;

import app.util.AppLogger;
import ad.core.base.AdContainer;
import ad.core.base.AdManager;
import ad.core.base.AdParam;
import ad.nativead.view.AdData;
import ad.nativead.view.NativeAdData;
import ad.nativead.view.NativeViewBinder;
import app.image.cache.ImageLoader;
import app.ui.DensityUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yysg.bbgjj.vivo.R;

import java.util.List;

public abstract class AbstractNativeAdView extends AdBaseView {
    public AbstractNativeAdView(@NonNull Context context, NativeAdData adData) {
        this(context, null, adData);
    }

    public AbstractNativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAdData adData) {
        this(context, attrs, 0, adData);
    }

    /**
     * showAd runs inside the constructor with a null container, before any subclass fields are
     * initialised, so subclass overrides reached from showAd cannot rely on their own fields yet.
     * Because the container is null, a load reached from here ends in AdManager.attachToContainer.
     */
    public AbstractNativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NativeAdData adData) {
        super(context, attrs, defStyleAttr, adData);
        if (this.isReady()) {
            this.showAd(null);
        }
    }
    @Override
    public void setAdCallback(NativeViewBinder instance) {
        try {
            this.adInfo.registerView(instance, this.childViews, (FrameLayout.LayoutParams) instance.getView().getLayoutParams());
        } catch (Exception e) {
            AppLogger.logException(Base64DecryptUtils.decrypt(new byte[]{}, 190), HexDecryptUtils.decrypt(new byte[]{}, 86), e);
        }
        try {
            this.adInfo.registerView((ViewGroup) instance.getView(), this.childViews, instance.getView().getLayoutParams());
        } catch (Exception e) {
            AppLogger.logException(Base64DecryptUtils.decrypt(new byte[]{}, 149), HexDecryptUtils.decrypt(new byte[]{}, 16), e);
        }
    }
    /**
     * Mirrors the ad's download state in the given button, and a null textView turns every
     * callback into a no-op. On failure the ad's button text is restored only when it is
     * non-empty; otherwise the last progress text stays.
     */
    public void bindDownloadButton(final TextView textView) {
        this.adInfo.setDownloadListener(new AdData.DownloadCallback() {
            @Override
            public void appInstalled() {
                if (textView != null) {
                    textView.setText(HexDecryptUtils.decrypt(new byte[]{}, 78));
                }
            }

            @Override
            public void downloadActive(int progress) {
                if (textView != null) {
                    // The label is rebuilt on every progress callback as prefix, progress number
                    // and suffix.
                    textView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 64) + progress +
                            HexDecryptUtils.decrypt(new byte[]{}, 97));
                }
            }

            @Override
            public void downloadFailed(int errorCode, String errorMsg) {
                if (textView != null && !TextUtils.isEmpty(AbstractNativeAdView.this.adInfo.getButtonText())) {
                    textView.setText(AbstractNativeAdView.this.adInfo.getButtonText());
                }
            }

            @Override
            public void downloadFinished() {
                if (textView != null) {
                    textView.setText(HexDecryptUtils.decrypt(new byte[]{}, 60));
                }
            }
        });
    }
    @Override
    public void loadAd(AdContainer container, String str) {
        if (this.adParam != null) {
            this.adParam.prepareShow();
            this.adParam.markShown();
            // If the callback id is -1, the show goes out through the static AdParam.sendEvent
            // with the SHOW key instead of reportShow.
            if (this.adParam.getCallbackId() != -1) {
                // reportShow runs only when none of the four extras matches its expected value,
                // ignoring case. equalsIgnoreCase returns false for a null extra, so a missing
                // extra never blocks the report.
                if (!Base64DecryptUtils.decrypt(new byte[]{}, 56).equalsIgnoreCase(this.adParam.getExtra(HexDecryptUtils.decrypt(new byte[]{}, 121)))
                        && !HexDecryptUtils.decrypt(new byte[]{}, 227).equalsIgnoreCase(this.adParam.getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 74)))
                        && !Base64DecryptUtils.decrypt(new byte[]{}, 143).equalsIgnoreCase(this.adParam.getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 247)))
                        && !Base64DecryptUtils.decrypt(new byte[]{}, 85).equalsIgnoreCase(this.adParam.getExtra(HexDecryptUtils.decrypt(new byte[]{}, 216)))) {
                    this.adParam.reportShow();
                }
            } else {
                AdParam.sendEvent(this.adParam.getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 168)), AdParam.AdRequestKeys.SHOW, this.adParam.getEventData());
            }
        }
        try {
            // A supplied container takes priority, and the return skips the manager fallback.
            // Exceptions from either path are logged, not rethrown, so callers cannot tell whether
            // attaching failed.
            if (container != null) {
                container.addADView(this, str);
                return;
            }
            AdManager.getManager().attachToContainer(this, str);
        } catch (Exception e) {
            AppLogger.logException(HexDecryptUtils.decrypt(new byte[]{}, 192), Base64DecryptUtils.decrypt(new byte[]{}, 50), e);
        }
    }
    /**
     * Appends an optional source label and then a logo to the given layout. Nothing is added when
     * adInfo is null, and the label is skipped when the source is empty.
     */
    public void addSourceAndLogo(LinearLayout layout) {
        if (this.adInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(this.adInfo.getAdSource())) {
            TextView textView = new TextView(this.getContext());
            textView.setId(R.id.tv_source);
            textView.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 114)));
            textView.setText(this.adInfo.getAdSource());
            textView.setPadding(DensityUtils.dp2px(this.getContext(), 5.0f), 0, DensityUtils.dp2px(this.getContext(), 5.0f), 0);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(10.0f);
            textView.setText(this.adInfo.getAdSource());
            layout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int logoHeight = DensityUtils.dp2px(this.getContext(), 15.0f);
        ImageView logoView = new ImageView(this.getContext());
        int logoWidth;
        if (this.adInfo.getAdLogo() != null) {
            // Keep the logo's aspect ratio at the fixed height
            logoWidth = (int) ((float) this.adInfo.getAdLogo().getWidth() / this.adInfo.getAdLogo().getHeight() * logoHeight);
            logoView.setImageBitmap(this.adInfo.getAdLogo());
        } else {
            // With no logo bitmap, a fixed 30 dp wide drawable is shown at the same 15 dp height.
            logoWidth = DensityUtils.dp2px(this.getContext(), 30.0f);
            logoView.setImageResource(R.drawable.vn4);
        }
        logoView.setId(R.id.ren);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(logoWidth, DensityUtils.dp2px(this.getContext(), 15.0f));
        params.leftMargin = DensityUtils.dp2px(this.getContext(), 10.0f);
        layout.addView(logoView, params);
    }
    @Override
    public void showAd(AdContainer window) {
        View mediaView = this.adInfo.getMediaView();
        if (mediaView != null) {
            // A view can have only one parent, so it is detached first; addContentView would
            // otherwise throw an IllegalStateException.
            if (mediaView.getParent() != null) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }
            this.contentReady = true;
            this.addContentView(mediaView);
        } else {
            String imageUrl = this.getImageUrl();
            if (this.adInfo.getBigBitmap() != null) {
                this.contentReady = true;
                this.setCoverBitmap(this.adInfo.getBigBitmap());
            } else {
                // With no image URL, contentReady stays false, so a later renderAd does nothing
                // and only the failure is reported.
                if (TextUtils.isEmpty(imageUrl)) {
                    if (this.adParam.getCallbackId() != -1) {
                        this.adParam.notifyError(HexDecryptUtils.decrypt(new byte[]{}, 201), HexDecryptUtils.decrypt(new byte[]{}, 232), "", "");
                    } else {
                        AdParam.sendEvent(this.adParam.getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 5)), AdParam.AdRequestKeys.FAIL, this.adParam.getEventData());
                    }
                } else {
                    this.loadImage(imageUrl, new ImageLoader.ImageListener() {
                        @Override
                        public void onBitmapLoaded(String s, Bitmap bitmap) {
                            // If adParam is null when the download finishes, the result is only
                            // logged and the view is left without content.
                            if (AbstractNativeAdView.this.adParam == null) {
                                AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 205),
                                        HexDecryptUtils.decrypt(new byte[]{}, 152));
                                return;
                            }
                            if (bitmap == null) {
                                AbstractNativeAdView.this.adParam.notifyError(Base64DecryptUtils.decrypt(new byte[]{}, 139), Base64DecryptUtils.decrypt(new byte[]{}, 21), "", "");
                            } else {
                                // A recycled bitmap cannot be drawn, so it is reported as an error
                                // instead of being shown.
                                if (bitmap.isRecycled()) {
                                    AbstractNativeAdView.this.adParam.notifyError(HexDecryptUtils.decrypt(new byte[]{}, 126), HexDecryptUtils.decrypt(new byte[]{}, 2), "", "");
                                } else {
                                    // Caching the bitmap in adInfo lets a later showAd take the
                                    // cached-bitmap branch without downloading again.
                                    AbstractNativeAdView.this.adInfo.setBigBitmap(bitmap);
                                    AbstractNativeAdView.this.contentReady = true;
                                    AbstractNativeAdView.this.setCoverBitmap(bitmap);
                                    // The download finishes asynchronously, possibly after
                                    // renderAd already returned because contentReady was still
                                    // false. So this path registers and loads by itself, using the
                                    // container given to showAd.
                                    if (AbstractNativeAdView.this.adSource != null) {
                                        AbstractNativeAdView.this.setAdCallback(AbstractNativeAdView.this.adSource.build());
                                    }
                                    AbstractNativeAdView.this.loadAd(window, AbstractNativeAdView.this.getPlacement());
                                }
                            }
                        }

                        @Override
                        public void onLoadFailed(String s, String s2) {
                            if (AbstractNativeAdView.this.adParam == null) {
                                AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 178), HexDecryptUtils.decrypt(new byte[]{}, 60));
                            } else {
                                if (AbstractNativeAdView.this.adParam.getCallbackId() != -1) {
                                    AbstractNativeAdView.this.adParam.notifyError(Base64DecryptUtils.decrypt(new byte[]{}, 147), s2, "", "");
                                } else {
                                    AdParam.sendEvent(AbstractNativeAdView.this.adParam.getExtra(HexDecryptUtils.decrypt(new byte[]{}, 93)), AdParam.AdRequestKeys.FAIL, AbstractNativeAdView.this.adParam.getEventData());
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Builds a center-cropped, tagged image view from the given context. A null bitmap gets a
     * background colour instead of an image.
     */
    public ImageView createImageView(final Context context, final Bitmap imageBitmap) {
        final ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(HexDecryptUtils.decrypt(new byte[]{}, 50));
        if (imageBitmap != null) {
            imageView.setImageBitmap(imageBitmap);
        }
        else {
            imageView.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 194)));
        }
        return imageView;
    }

    @Override
    public void renderAd(AdContainer container) {
        if (this.contentReady) {
            if (this.adSource != null) {
                this.setAdCallback(this.adSource.build());
            }
            this.loadAd(container, this.getPlacement());
        }
    }

    // Falls back to 1000 when no valid value is configured
    public int getTimeout(AdParam param) {
        // Only negative values fall back to 1000. Zero and positive values, including 0, are
        // returned unchanged.
        final int value = param.getInt(HexDecryptUtils.decrypt(new byte[]{}, 152));
        if (value < 0) {
            return 1000;
        }
        return value;
    }

    /**
     * Delegates to the shared ImageLoader with this view's context. The listener receives either
     * onBitmapLoaded or onLoadFailed.
     */
    public void loadImage(String url, final ImageLoader.ImageListener listener) {
        ImageLoader.getInstance().loadBitmap(this.getContext(), url, listener);
    }

    // First non-empty image URL, otherwise the icon URL
    public String getImageUrl() {
        // Returns null only when adInfo is null. Null or empty list entries are skipped, and the
        // icon URL is returned as is, even if empty.
        if (this.adInfo != null) {
            final List<String> imageList = this.adInfo.getImageList();
            if (imageList != null && imageList.size() > 0) {
                for (final String s : imageList) {
                    if (!TextUtils.isEmpty(s)) {
                        return s;
                    }
                }
            }
            return this.adInfo.getIconUrl();
        }
        return null;
    }
}
