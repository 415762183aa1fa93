/*
 * Shows a GIF-backed banner ad whose size depends on the ad's style type. initView inflates the
 * layout, finds the media, close and GIF views, registers the description and icon ids with the
 * binder, and starts the animated background through Glide. isReady then sets the banner, close
 * icon and GIF sizes, and widens the host container when the banner is wider, keeping the old
 * width in savedWidth. close puts that width back before the base close runs. isReady reads
 * closeIcon and gifView, so initView must have run first.
 */
package app.ad.banner;

import ads.nativead.view.AbstractNativeAdView;
import ad.nativead.view.NativeAdData;
import ad.nativead.view.NativeViewBinder;
import ad.core.base.AdManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.ui.DensityUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.torbetix.RatioFrameLayout;
import com.yysg.bbgjj.vivo.R;

/**
 * gif 广告
 * <p>
 */
public class GifAdView extends AbstractNativeAdView {
    public GifAdView(@NonNull Context context, NativeAdData adData) {
        super(context, adData);
    }

    public RatioFrameLayout mediaView;
    public ImageView closeIcon;
    public View rootView;
    public ImageView gifView;

    @Override
    public void setCoverBitmap(Bitmap bitmap) {
        // A new ImageView is created on every call, so calling this twice stacks two covers in
        // mediaView.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mediaView.addView(imageView, params);
    }

    @Override
    public void addContentView(View contentView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mediaView.addView(contentView, params);
    }

    @Override
    public boolean isReady() {
        // Style 7 gives an 80 dp banner with a close icon a quarter of that high (20 dp), and
        // style 8 gives 100 dp with a fifth (also 20 dp). Any other style keeps 50 dp and leaves
        // the inflated close icon size as it is.
        int gType = adParam.getStyleType();
        int height = DensityUtils.dp2px(getContext(), 50);
        ViewGroup.LayoutParams lp = closeIcon.getLayoutParams();
        switch (gType) {
            case 7:
                height = DensityUtils.dp2px(getContext(), 80);
                lp.height = height / 4;
                closeIcon.setLayoutParams(lp);
                break;
            case 8:
                height = DensityUtils.dp2px(getContext(), 100);
                lp.height = height / 5;
                closeIcon.setLayoutParams(lp);
                break;
            default:
                break;
        }
        // The banner is always six times as wide as it is high. If dp2px gives 160 px for 80 dp,
        // the banner is 960 by 160 px.
        int width = height * 6;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,
                height);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(params);


        // The GIF view is sized to the full banner.
        ViewGroup.LayoutParams glp = gifView.getLayoutParams();
        glp.width = width;
        glp.height = height;
        gifView.setLayoutParams(glp);


        // widen the host container if the banner is wider; the old width is restored later
        ViewGroup parent = AdManager.getManager()
                .getContainer(Base64DecryptUtils.decrypt(new byte[]{}, 109));
        // The old width is saved only when the container is actually widened. A MATCH_PARENT (-1)
        // or WRAP_CONTENT (-2) width is always smaller than a positive banner width, so it is
        // replaced and that constant is saved. On a second isReady the container width already
        // equals the banner width, so the first saved value is kept.
        if (parent != null) {
            ViewGroup.LayoutParams parentLp = parent.getLayoutParams();
            if (width > parentLp.width) {
                savedWidth = parentLp.width;
                parentLp.width = width;
                parent.setLayoutParams(parentLp);
            }
        }


        return true;
    }

    @Override
    public void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.r59, null);
        addView(rootView);
        mediaView = rootView.findViewById(R.id.wq4);
        closeIcon = rootView.findViewById(R.id.f0s);
        LinearLayout icon = rootView.findViewById(R.id.oc3);
        gifView = rootView.findViewById(R.id.w3e);
        NativeViewBinder.NativeViewBinderBuilder adSource = new NativeViewBinder.NativeViewBinderBuilder(rootView);
        adSource.setDescId(R.id.wq4);
        adSource.setIconId(R.id.oc3);
        this.adSource = adSource;
        mediaView.setRatio(1.6f);
        mediaView.setOrientation(LinearLayout.HORIZONTAL);
        Glide.with(getContext()).load(R.drawable.native_msg_gif_bg).into(gifView);
        addSourceAndLogo(icon);
        childViews.add(rootView);
        childViews.add(mediaView);


        // close 按钮
        closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                GifAdView.this.close();
            }
        });

    }

    /**
     * Zero means nothing was saved, and close then leaves the container width alone.
     */
    public int savedWidth;

    @Override
    public void close() {
        // The width is restored before super.close() runs. If isReady never widened the container,
        // it is not touched here.
        ViewGroup parent = AdManager.getManager()
                .getContainer(HexDecryptUtils.decrypt(new byte[]{}, 88));
        if (parent != null) {
            if (savedWidth != 0) {
                ViewGroup.LayoutParams parentLp = parent.getLayoutParams();
                parentLp.width = savedWidth;
                parent.setLayoutParams(parentLp);
            }
        }
        super.close();
    }

    @Override
    public String getPlacement() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 160);
    }


}
