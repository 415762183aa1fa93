/*
 * Lays out a NativeAdCardView side by side for each request in a parsed id string whose native
 * data is loaded. When bound, the row renders every card and then adds itself to the real
 * container. Close and click are fanned out to the cards.
 */
package app.ad.banner;

import ad.core.base.AdContainer;
import ad.core.base.AdManager;
import ad.core.base.AdParam;
import ad.nativead.view.NativeAdData;
import ads.nativead.view.AdCloseListener;
import ads.nativead.view.NativeAdViewListener;
import app.ad.nativeview.NativeAdManager;
import app.ui.ViewUtils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 双栏广告：并排展示同一请求串中两条已加载的原生广告
 */
public class DualPanelAdView extends LinearLayout implements NativeAdViewListener {

    public final List<NativeAdCardView> panels = new ArrayList<>();
    public AdCloseListener closeListener;

    public DualPanelAdView(Context context, String bannerViewId) {
        super(context);
        setOrientation(HORIZONTAL);
        List<AdParam> adParams = AdManager.getManager().parseAdParams(bannerViewId);
        // A null list leaves an empty row. Requests that are null or have no NativeAdData loaded
        // are skipped, so the row can hold fewer cards than requests, or none.
        if (adParams == null) {
            return;
        }
        for (AdParam adParam : adParams) {
            Object data = adParam == null ? null : NativeAdManager.getInstance().getNativeDataById(adParam.getId());
            if (data instanceof NativeAdData) {
                NativeAdCardView panel = new NativeAdCardView(context, (NativeAdData) data);
                panels.add(panel);
                // Width 0 with weight 1 splits the row evenly: two cards take half each.
                addView(panel, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
        }
    }

    @Override
    public void onAdBound(final AdContainer window) {
        for (NativeAdCardView panel : panels) {
            // the panels stay inside this view; only this view goes to the container
            panel.renderAd(new AdContainer() {
                @Override
                public Activity getActivity() {
                    return window.getActivity();
                }

                // The card's request to add itself is dropped, because the card is already a child
                // of this row.
                @Override
                public void addADView(View view, String adPosId) {
                }
            });
        }
        // The row goes into the real container once, under the first card's placement, or under an
        // empty placement when there are no cards.
        window.addADView(this, panels.isEmpty() ? "" : panels.get(0).getPlacement());
    }

    @Override
    public void close() {
        for (NativeAdCardView panel : panels) {
            panel.close();
        }
        // Emptying the list makes a repeated close skip the cards, and nulling the listener makes
        // it fire only once.
        panels.clear();
        ViewUtils.removeFromParent(this);
        if (closeListener != null) {
            closeListener.onClose();
            closeListener = null;
        }
    }

    @Override
    public void setCloseListener(AdCloseListener adCloseListener) {
        closeListener = adCloseListener;
    }

    @Override
    public void onClick() {
        for (NativeAdCardView panel : panels) {
            panel.onClick();
        }
    }
}
