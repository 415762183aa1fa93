package com.vivo.mobilead.unified.base.view.card2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.util.AdViewBinder;

/**
 * Base of the native ad cards: binds an ad into the card and hands its clicks and close to the event listener.
 */
public abstract class BaseAdView extends FrameLayout {
    /** The view that was shown for the ad; null until the card is bound. */
    protected View renderedView;
    protected AdViewBinder.Binding viewBinding;
    protected String adSource;
    protected int rawX;
    protected int rawY;
    protected int clickX;
    protected int clickY;
    protected AdEventListener eventListener;

    public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void bindAdData(AdModel adModel, int position);

    public abstract int getDefaultWidth();

    public abstract int getDefaultHeight();

    /** Records the view bound for the ad. */
    protected void notifyBind(View view, AdModel adModel) {
        renderedView = view;
    }

    /** The ad's description, else its title. */
    protected String getAdDesc(AdModel adModel) {
        return TextUtils.isEmpty(adModel.getDescription()) ? adModel.getTitle() : adModel.getDescription();
    }

    public interface AdEventListener {
        void onAdClick(AdModel adModel, AdItem adItem);

        void onAdWidgetClick(AdModel adModel, AdItem adItem);

        void onAdClose();
    }
}
