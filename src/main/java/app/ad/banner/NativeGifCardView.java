/*
 * Builds a floating native ad card whose position, size and opacity come from ad slot parameters.
 * initView creates the container, media frame and logo row, and reads an opacity percentage that
 * also decides whether the GIF border is shown. isReady then parses offsets and size, stacks the
 * media frame, logo row, optional border and close button inside the container, and sizes this
 * view. setCoverBitmap and addContentView put the creative into the media frame. initView must run
 * before the other methods, because they use the views it creates.
 */
package app.ad.banner;

import ad.nativead.view.NativeAdData;
import ad.nativead.view.NativeViewBinder;
import ads.nativead.view.AbstractNativeAdView;
import app.util.AppLogger;
import app.ui.DensityUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.torbetix.RatioFrameLayout;
import com.yysg.bbgjj.vivo.R;

import pl.droidsonroids.gif.GifImageView;

public class NativeGifCardView extends AbstractNativeAdView {

    public FrameLayout container;
    public RatioFrameLayout mediaView;
    public LinearLayout actionRow;

    /**
     * Starts true and is cleared only by initView when the configured opacity is below 50 percent;
     * isReady reads it to decide whether to add the border overlay.
     */
    public boolean showGifBorder = true;

    public NativeGifCardView(@NonNull Context context, @NonNull NativeAdData adInfo) {
        super(context, adInfo);
    }

    @Override
    public void setCoverBitmap(Bitmap bitmap) {

        // The cover fills the media frame, and FIT_CENTER keeps its aspect ratio by letterboxing
        // rather than cropping.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);

        mediaView.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void addContentView(View adView) {
        mediaView.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    /**
     * Parses four slot parameters with Integer.parseInt, so a missing or non-numeric value throws,
     * and nothing here catches it. Expects one call per view: a second call would add mediaView
     * again while it already has a parent, which addView rejects.
     */
    @Override
    public boolean isReady() {
        // 1. 从 slot 获取参数
        int offsetX = Integer.parseInt(adParam.getParam(HexDecryptUtils.decrypt(new byte[]{}, 244)));  // 右移像素
        int offsetY = Integer.parseInt(adParam.getParam(HexDecryptUtils.decrypt(new byte[]{}, 212)));   // 下移像素
        int containerWidth = Integer.parseInt(adParam.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 84)));
        int containerHeight = Integer.parseInt(adParam.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 65)));

        int mediaPadding = DensityUtils.dpToPx(getContext(), 2f);
        int closeBtnSize = DensityUtils.dpToPx(getContext(), 15f);

        // The media height is 6/5 of the configured width, using integer division: a width of 300
        // gives 360, and 301 gives 1806 / 5 = 361.
        int imgHeight = containerWidth * 6 / 5;
        // 2. mediaView
        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(containerWidth, imgHeight);
        mediaParams.gravity = Gravity.CENTER;
        // The media frame takes the full configured width plus 2dp margins on every side, and is
        // centred in the container.
        mediaParams.setMargins(mediaPadding, mediaPadding, mediaPadding, mediaPadding);
        container.addView(mediaView, mediaParams);

        // 3. actionRow - 右下角
        FrameLayout.LayoutParams actionParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The row is pinned bottom-right and added after the media frame, so it draws above it;
        // addSourceAndLogo then fills the row.
        actionParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        container.addView(actionRow, actionParams);
        addSourceAndLogo(actionRow);
        // The border matches the container and is added after the media and logo row, so it draws
        // over both; it is left out when initView found an opacity below 0.5.
        if (showGifBorder) {
            // 4. GIF边框 - 与container同等大小
            GifImageView gifView = new GifImageView(getContext());
            gifView.setScaleType(ImageView.ScaleType.FIT_XY);
            gifView.setBackgroundResource(R.drawable.native_msg_gif_border); // GIF资源
            container.addView(gifView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }


        // 5. 关闭按钮 - 右上角
        ImageView closeBtn = new ImageView(getContext());
        closeBtn.setImageResource(R.drawable.native_close);

        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeBtnSize, closeBtnSize);
        closeParams.gravity = Gravity.RIGHT | Gravity.TOP;
        closeParams.setMargins(mediaPadding, mediaPadding, mediaPadding, mediaPadding);
        // The close button is added last so it stays on top of the border and media at the
        // top-right corner.
        container.addView(closeBtn, closeParams);
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });

        // 6. 设置 this 容器
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(containerWidth, containerHeight);
        // The offsets become the top and left margins of this view, so positive values move the
        // card down and right inside its parent.
        rootParams.topMargin = offsetY;
        rootParams.leftMargin = offsetX;
        setLayoutParams(rootParams);
        setBackgroundColor(Color.WHITE);

        return true;
    }

    @Override
    public void initView() {
        container = new FrameLayout(getContext());
        mediaView = new RatioFrameLayout(getContext());
        actionRow = new LinearLayout(getContext());
        actionRow.setOrientation(LinearLayout.HORIZONTAL);

        container.setId(R.id.native_container);
        mediaView.setId(R.id.native_media);
        actionRow.setId(R.id.native_logo_row);

        addView(container);
        childViews.add(container);
        // The binder maps the media frame as the description view and the logo row as the icon
        // view, and is stored in adSource for the base class.
        NativeViewBinder.NativeViewBinderBuilder builder = new NativeViewBinder.NativeViewBinderBuilder(container);
        builder.setDescId(R.id.native_media);
        builder.setIconId(R.id.native_logo_row);
        adSource = builder;

        try {
            String gifBorderStr = adParam.getParam(HexDecryptUtils.decrypt(new byte[]{}, 23));
            AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 47), HexDecryptUtils.decrypt(new byte[]{}, 113) + gifBorderStr);
            if (gifBorderStr != null && !gifBorderStr.isEmpty()) {
                // The parameter is a percentage: "80" gives 0.8 and keeps the border, "30" gives
                // 0.3 and hides it, and "0" is treated as fully opaque. A null or empty value
                // skips this block entirely.
                float alpha = Float.parseFloat(gifBorderStr) / 100f;
                if (alpha == 0.0f) {
                    alpha = 1.0f;
                }
                showGifBorder = alpha >= 0.5f;
                setAlpha(alpha);
            }
        } catch (Exception e2) {
            // A non-numeric value ends up here, leaving the default opacity in place and the
            // border on.
            e2.printStackTrace();
        }
    }

    @Override
    public String getPlacement() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 53);
    }


}
