/*
 * Builds a native ad card in code: a vertical column of a media frame, a title and a logo row,
 * with a close button pinned top right. initView also adds the column and media frame to the base
 * class's childViews and gives the base class a view binder built on the column. setCoverBitmap
 * and addContentView later put the creative into the media frame and fill the logo row. isReady
 * pins the card to the bottom centre of its parent.
 */
package app.ad.banner;

import ad.nativead.view.NativeAdData;
import ad.nativead.view.NativeViewBinder;
import ads.nativead.view.AbstractNativeAdView;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torbetix.RatioFrameLayout;
import com.yysg.bbgjj.vivo.R;

/**
 * 原生卡片广告：大图、标题、来源与关闭按钮
 */
public class NativeAdCardView extends AbstractNativeAdView {

    public LinearLayout cardLayout;
    public RatioFrameLayout mediaView;
    public TextView titleView;
    public LinearLayout logoRow;
    public ImageView closeButton;

    public NativeAdCardView(@NonNull Context context, @NonNull NativeAdData adInfo) {
        super(context, adInfo);
    }

    @Override
    public void initView() {
        cardLayout = new LinearLayout(getContext());
        cardLayout.setOrientation(LinearLayout.VERTICAL);
        // The ids set on these views are the ones passed to the binder below, so changing one side
        // without the other breaks the match.
        cardLayout.setId(R.id.native_container);
        cardLayout.setBackgroundResource(R.drawable.q6x);
        mediaView = new RatioFrameLayout(getContext());
        mediaView.setId(R.id.native_media);
        // The media frame's ratio is 16/9, about 1.78.
        mediaView.setRatio(16f / 9f);
        mediaView.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(getContext());
        titleView.setId(R.id.title_text);
        // The title is read once, when the view is built; a later change to adInfo does not update
        // it.
        titleView.setText(adInfo.getTitle());
        logoRow = new LinearLayout(getContext());
        logoRow.setOrientation(LinearLayout.HORIZONTAL);
        logoRow.setId(R.id.native_logo_row);

        // The media frame fills the column's width; its height is left to the frame.
        cardLayout.addView(mediaView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cardLayout.addView(titleView);
        cardLayout.addView(logoRow);
        // The column is added before the close button, so the button, as the later child, is drawn
        // above the card.
        addView(cardLayout);

        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Right and top gravity keep the button in the card's top-right corner whatever the card's
        // size.
        closeParams.gravity = Gravity.RIGHT | Gravity.TOP;
        addView(closeButton, closeParams);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the button closes the card straight away, with no confirm step.
                close();
            }
        });

        // Only the column and the media frame go into childViews; the title, logo row and close
        // button are not added.
        childViews.add(cardLayout);
        childViews.add(mediaView);
        NativeViewBinder.NativeViewBinderBuilder builder = new NativeViewBinder.NativeViewBinderBuilder(cardLayout);
        builder.setDescId(R.id.native_media);
        builder.setPriceId(R.id.title_text);
        builder.setIconId(R.id.native_logo_row);
        // The binder maps desc to the media frame, price to the title and icon to the logo row, by
        // the ids set above.
        adSource = builder;
    }

    @Override
    public boolean isReady() {
        // Each call replaces this card's layout params and returns true, so readiness never waits
        // for content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        setLayoutParams(params);
        return true;
    }

    @Override
    public void setCoverBitmap(Bitmap bitmap) {
        // A cover bitmap goes through addContentView, so it fills the media frame and the logo row
        // like any other content.
        addContentView(createImageView(getContext(), bitmap));
    }

    @Override
    public void addContentView(View contentView) {
        mediaView.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Each content view added to the media frame also calls addSourceAndLogo on the logo row.
        addSourceAndLogo(logoRow);
    }

    @Override
    public String getPlacement() {
        // Empty when no AdParam is bound; DualPanelAdView uses this as the placement for its
        // container.
        return adParam != null ? adParam.getPosition() : "";
    }
}
