/*
 * Drives an ad overlay built from a virtual-view tree. bindViews looks up named children once and
 * caches them in fields. setAdData stores the ad and may start preparing a blurred cover bitmap in
 * the background. The other methods switch between a cover layout and a video layout, fill in ad
 * text, or pass commands to the player. Every view call checks its cached field for null, so calls
 * made before bindViews, or on a template without that child, do nothing. blurredBitmap is written
 * by the blur callback and read by showCover.
 */
package com.vivo.mobilead.unified.base.view.overlay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdImage;
import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.file.CacheManager;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.j.e.EndCardView;
import com.vivo.mobilead.unified.base.j.e.RatingView;
import com.vivo.mobilead.unified.base.j.e.VideoView;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoView;
import com.vivo.mobilead.util.BlurUtil;
import com.vivo.mobilead.util.DeviceInfoUtils;
import com.vivo.mobilead.util.DrawableUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.loader.LoadManager;
import com.vivo.mobilead.util.loader.callback.ImageLoadCallback;

public class AdOverlayController {
    private ViewBase backgroundView;
    private ViewBase contentView;
    /**
     * Only view exposed directly; isSkipVisible and the two show methods use it. bindViews gives
     * it a touch listener that closes the reward view.
     */
    public NativeText skipText;
    private EndCardView endCardView;
    private RatingView ratingView;
    private NativeText ratingText;
    private ViewBase extraView;
    private NativeText titleText;
    private NativeImage iconImage;
    private VideoView playerView;
    /**
     * Stays null until a blur finishes, and is left null when loadBitmap or blurBitmap skips the
     * ad. showCover falls back to other images in that case.
     */
    private Bitmap blurredBitmap;
    private NativeText descriptionText;
    private NativeImage imageView;

    private Context context;
    private AdModel adModel;
    private BackUrlInfo backUrlInfo;
    private String adSource;
    /**
     * adType and adPosition are not read here; playVideo passes them to the player.
     */
    private int adType;
    private int adPosition;


    public AdOverlayController(Context context) {
        this.context = context;
    }

    public void setPlayerMuted(boolean muted) {
        if (playerView != null) {
            playerView.setMute(muted);
        }
    }

    /**
     * Returns false both when the template has no skip view and when that view is invisible or
     * gone.
     */
    public boolean isSkipVisible() {
        return skipText != null && skipText.getVisibility() == ViewBase.VISIBLE;
    }

    public boolean isContentVisible() {
        return contentView != null && contentView.getVisibility() == ViewBase.VISIBLE;
    }

    public void pausePlayer() {
        if (playerView != null) {
            playerView.pause();
        }
    }

    /**
     * Binds whatever adModel holds now, so setAdData must come first for the end card to show this
     * ad.
     */
    public void showEndCard() {
        if (endCardView != null) {
            endCardView.bindAd(adModel);
        }
    }

    /**
     * Passes the five values stored by setAdData straight to the player.
     */
    public void playVideo() {
        if (playerView != null) {
            playerView.play(adModel, adSource, backUrlInfo,adType,adPosition);
        }
    }

    public void resumePlayer() {
        if (playerView != null) {
            playerView.resume();
        }
    }

    public void showSkipText() {
        if (skipText != null) {
            skipText.setVisibility(ViewBase.VISIBLE);
        }
    }

    /**
     * Switches to cover mode: content and background become visible and the player is GONE, so it
     * takes no layout space. Needs setAdData first, because adModel is read without a null check.
     */
    public void showCover() {
        if (contentView != null) {
            contentView.setVisibility(ViewBase.VISIBLE);
        }
        if (backgroundView != null) {
            backgroundView.setVisibility(ViewBase.VISIBLE);
        }
        if (playerView != null) {
            playerView.setVisibility(ViewBase.GONE);
        }

        AdImage image = adModel.getAdImage();
        // An empty URL skips the cache lookup below and goes straight to the bundled image.
        String coverUrl = image == null ? "" : image.getUrl();
        Bitmap bitmap;
        // A recycled bitmap cannot be drawn, so a blurred image that was recycled falls back like
        // a missing one.
        if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
            bitmap = blurredBitmap;
        } else {
            // 优先使用模糊后的封面图，其次获取缓存里的封面图，最后使用默认图片
            bitmap = TextUtils.isEmpty(coverUrl) ? null : CacheManager.getInstance().getBitmap(coverUrl);
            if (bitmap == null) {
                // Last resort: a bundled image loaded through DrawableUtils.
                bitmap = DrawableUtils.loadBitmap(context, HexDecryptUtils.decrypt(new byte[]{}, 69));
            }
        }

        // A bitmap whose shape matches the screen is tiled through a repeating BitmapShader;
        // otherwise it becomes a plain background image. Example: 1080x1920 in portrait gives
        // height >= width, so it is tiled; the same bitmap in landscape is set as a background
        // image. A square bitmap counts as matching in both orientations.
        if (bitmap != null) {
            Paint paint = null;
            if (DeviceInfoUtils.isPortrait(context)) {
                if (bitmap.getHeight() >= bitmap.getWidth()) {
                    paint = new Paint();
                    paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                }
            } else {
                if (bitmap.getHeight() <= bitmap.getWidth()) {
                    paint = new Paint();
                    paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                }
            }
            if (backgroundView != null) {
                if (paint != null) {
                    backgroundView.setShaderPaint(paint);
                } else {
                    backgroundView.setBackgroundImg(bitmap);
                }
            }
        }
    }

    /**
     * Video mode: the background is GONE and the player is shown. This undoes showCover's layout.
     */
    public void showVideoLayout() {
        if (contentView != null) {
            contentView.setVisibility(ViewBase.VISIBLE);
        }
        if (backgroundView != null) {
            backgroundView.setVisibility(ViewBase.GONE);
        }
        if (playerView != null) {
            playerView.setVisibility(ViewBase.VISIBLE);
            // Seeking to 0 before start makes each call replay from the beginning, not from where
            // playback stopped.
            playerView.seekTo(0);
            playerView.start();
        }
    }
    /**
     * A blurred cover is prepared only when the ad has no background URL. With a background URL,
     * showCover never gets a blurred bitmap.
     */
    private void loadBackground() {
        if (TextUtils.isEmpty(adModel.getBackgroundUrl())) {
            loadBitmap(adModel);
        }

    }
    /**
     * Each field is written only while that view is still empty, so text or images the template
     * already supplies are kept. When the ad has no detail, the rating, title, icon and extra
     * views are hidden instead.
     */
    public void bindAdInfo(Context context1) {
        if (adModel == null) {
            return;
        }
        AdDetail adDetail = adModel.getAdDetail();
        if (adDetail != null) {
            float rating = adDetail.getScore();
            if (adDetail == null) rating = 4.0f;
            // Keeps the rating between 4 and 5: a score of 3.2 shows as 4.0, 4.6 stays 4.6, and 7
            // shows as 5.0.
            if (rating < 4.0f) rating = 4.0f;
            if (rating > 5.0f) rating = 5.0f;
            if (ratingView != null) {
                ratingView.setRating(rating);
            }
            if (ratingText != null && com.vivo.advv.TextUtils.isEmpty(ratingText.getText())) {
                ratingText.setText(String.valueOf(rating));
            }
            if (titleText != null && com.vivo.advv.TextUtils.isEmpty(titleText.getText())) {
                String title = adDetail.getTitle();
                if (!com.vivo.advv.TextUtils.isEmpty(title)) {
                    titleText.setText(title + HexDecryptUtils.decrypt(new byte[]{}, 158));
                }
            }
            if (iconImage != null && com.vivo.advv.TextUtils.isEmpty(iconImage.getSrc())) {
                // The icon is a bundled drawable loaded from the context1 argument, not from the
                // field context.
                Drawable drawable = DrawableUtils.loadDrawable(context1, HexDecryptUtils.decrypt(new byte[]{}, 53));
                iconImage.setImageDrawable(drawable, true);
            }
        } else {

            if (ratingView != null) ratingView.setVisibility(ViewBase.GONE);
            if (ratingText != null) ratingText.setVisibility(ViewBase.GONE);
            if (extraView != null) extraView.setVisibility(ViewBase.GONE);

            if (titleText != null) titleText.setVisibility(ViewBase.GONE);
            if (iconImage != null) iconImage.setVisibility(ViewBase.GONE);
        }
    }

    public void showCloseText() {
        if (skipText != null) {
            skipText.setVisibility(ViewBase.VISIBLE);
        }
    }

    /**
     * Each lookup is by name under videoView. Typed fields are assigned only when the found view
     * has the expected class, so a missing or mismatched child keeps the field's previous value.
     * contentView, backgroundView and extraView are overwritten every time, even with null.
     */
    public void bindViews(final RewardVideoView rewardVideoView, ViewBase videoView) {
        if (videoView == null) {
            return;
        }
        contentView = videoView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 148));
        backgroundView = videoView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 179));

        if (contentView != null) {
            // INVISIBLE, unlike GONE, keeps the layout space until showCover or showVideoLayout
            // picks a mode.
            contentView.setVisibility(ViewBase.INVISIBLE);
        }

        if (backgroundView != null) {
            backgroundView.setVisibility(ViewBase.INVISIBLE);
        }

        ViewBase playerBase = videoView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 31));
        if (playerBase instanceof VideoView) {
            playerView = (VideoView) playerBase;
        }

        ViewBase infoBase = videoView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 215));
        // The description view, the image view and the view that gets hidden are looked up only
        // inside this info container.
        if (infoBase != null) {
            ViewBase descriptionBase = infoBase.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 225));
            if (descriptionBase instanceof NativeText) {
                descriptionText = (NativeText) descriptionBase;
            }
            ViewBase imageBase = infoBase.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 117));
            if (imageBase instanceof NativeImage) {
                imageView = (NativeImage) imageBase;
            }
            ViewBase hideBase = infoBase.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 20));
            if (hideBase != null) {
                hideBase.setVisibility(ViewBase.GONE);
            }
        }

        ViewBase skipBase = videoView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 93));
        if (skipBase instanceof NativeText) {
            final NativeText skipView = (NativeText) skipBase;
            skipText = skipView;
            View view = skipView.getNativeView();
            if (view != null) {
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        // Checked again on every event, so a change to the skip view's
                        // clickability takes effect right away. When neither flag is set, events
                        // pass through untouched.
                        boolean isFocus = skipView.isClickable() || skipView.isClick2();
                        // Android sends ACTION_UP only to a view that consumed ACTION_DOWN, so
                        // returning true here is what lets the close below run.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (isFocus) {
                                return true;
                            }
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (isFocus) {
                                if (rewardVideoView != null) {
                                    rewardVideoView.onRewardClose();
                                }
                                return true;
                            }
                        }
                        return false;
                    }
                });
            }
            // A fallback label is set only if the template left the skip text empty.
            if (com.vivo.advv.TextUtils.isEmpty(skipView.getText())) {
                skipView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 16));
            }
        }

        ViewBase endCardBase = videoView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 128));
        if (endCardBase instanceof EndCardView) {
            endCardView = (EndCardView) endCardBase;
        }

        ViewBase ratingBase = videoView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 84));
        if (ratingBase instanceof RatingView) {
            ratingView = (RatingView) ratingBase;
        }

        ViewBase ratingTextBase = videoView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 113));
        if (ratingTextBase instanceof NativeText) {
            ratingText = (NativeText) ratingTextBase;
        }

        ViewBase titleBase = videoView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 140));
        if (titleBase instanceof NativeText) {
            titleText = (NativeText) titleBase;
        }

        ViewBase iconBase = videoView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 110));
        if (iconBase instanceof NativeImage) {
            iconImage = (NativeImage) iconBase;
        }

        // Only bindAdInfo uses this view, hiding it when the ad has no detail.
        extraView = videoView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 191));
    }

    /**
     * GONE also frees the layout space; showCover or showVideoLayout makes the view visible again.
     */
    public void hideContent() {
        if (contentView != null) {
            contentView.setVisibility(ViewBase.GONE);
        }
    }

    public void setPlayerFullscreen(boolean fullScreen) {
        if (playerView != null) {
            playerView.setFullScreen(fullScreen);
        }
    }

    public void setPlayerEnabled(boolean enabled) {
        if (playerView != null) {
            playerView.setControlEnabled(enabled);
        }
    }

    public void setPlayerVolume(int volume) {
        if (playerView != null) {
            playerView.setVolume(volume);
        }
    }

    /**
     * adModel must be non-null, because loadBackground dereferences it. That call may start an
     * asynchronous load and blur that later fills blurredBitmap.
     */
    public void setAdData(AdModel adModel, String adSource, BackUrlInfo backUrlInfo, int adType, int adPosition) {
        this.adModel = adModel;
        this.adModel = adModel;
        this.backUrlInfo = backUrlInfo;
        this.adSource = adSource;
        adModel.getDescription();
        this.adType = adType;
        this.adPosition = adPosition;
        loadBackground();
    }

    /**
     * A null bitmap hides the image view rather than leaving old content. An empty description
     * keeps the existing text.
     */
    public void setImage(String description, Bitmap bitmap) {
        if (bitmap != null && imageView != null) {
            imageView.setBitmap(bitmap);
        } else if (imageView != null) {
            imageView.setVisibility(ViewBase.GONE);
        }

        if (descriptionText != null && !TextUtils.isEmpty(description)) {
            descriptionText.setText(description);
        }
    }

    public void setPlayerCallback(WebCallback callback) {
        if (playerView != null) {
            playerView.setWebCallback(callback);
        }
    }

    public void destroyPlayer() {
        if (playerView != null) {
            playerView.destroy();
        }
    }
    private void loadBitmap(AdModel adModel) {
        int adBackgroundStyle = adModel.getAdStyle();
        AdImage adImage = adModel.getAdImage();
        if (adImage == null) {
            return;
        }
        final String backGroundUrl = adImage.getUrl();
        // Only ad styles 2, 8 and 12 get a blurred cover. For any other style blurredBitmap stays
        // null.
        if (adBackgroundStyle == 2 || adBackgroundStyle == 8 || adBackgroundStyle == 12) {
            Bitmap bmp;
            // The async path blurs whenever LoadManager calls back. The sync path reads the cache
            // only, and a cache miss passes null, which blurBitmap ignores.
            if (adModel.isImageLoadAsync()) {
                LoadManager.getInstance().load(backGroundUrl, new ImageLoadCallback() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        blurBitmap(bitmap);
                    }
                });
            } else {
                bmp = CacheManager.getInstance().getBitmap(backGroundUrl);
                blurBitmap(bmp);
            }
        }

    }

    /**
     * Returns without blurring if the bitmap is null or recycled, the ad has no detail, the detail
     * count is 0, or the bitmap's shape does not match the screen. Example: a 1920x1080 bitmap in
     * portrait has width > height, so it is skipped.
     */
    private void blurBitmap(Bitmap bmp) {
        if (bmp == null || bmp.isRecycled()) {
            return;
        }
        if (adModel.getAdDetail() == null) return;
        if (adModel.getAdDetail().getCount() == 0) return;
        // 方向不一样不模糊
        boolean canBlur = DeviceInfoUtils.isPortrait(context) ? bmp.getWidth() <= bmp.getHeight() : bmp.getWidth() >= bmp.getHeight();
        if (!canBlur) return;

        BlurUtil.blur(bmp, 1, 20, new BlurUtil.BlurCallback() {
            @Override
            public void onBlurred(Bitmap bitmap) {
                // The result is dropped if the hosting Activity is finishing or the bitmap is
                // unusable.
                if (isActivityFinishing(context) || bitmap == null || bitmap.isRecycled()) {
                    return;
                }
                // Only a later showCover picks this up. A cover shown before the blur finishes
                // keeps its fallback image.
                blurredBitmap = bitmap;
            }

            @Override
            public void onError() {
                LogUtil.print(HexDecryptUtils.decrypt(new byte[]{}, 32), HexDecryptUtils.decrypt(new byte[]{}, 70));
            }
        });


    }
    /**
     * A context that is not an Activity never counts as finishing, so blur results are always kept
     * for it.
     */
    private boolean isActivityFinishing(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return false;
    }
}
