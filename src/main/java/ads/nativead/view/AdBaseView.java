/*
 * Abstract FrameLayout base for native ad views: subclasses supply view setup, rendering, loading
 * and showing, while this class holds the ad data, its AdParam, a close listener and teardown. The
 * constructor keeps the ad data and calls initView only when an AdParam is present. onAdBound
 * checks state and then hands off to renderAd. close runs release(1), which tears down the view
 * and ends the ad's lifecycle. onClick asks NativeAdManager to close the ad by its id after a
 * delay.
 */
package ads.nativead.view;

import app.ui.ViewUtils;
import app.util.AppLogger;
import app.util.MainThreadPoster;
import ad.core.base.AdContainer;
import ad.core.base.AdParam;
import app.ad.nativeview.NativeAdManager;
import ad.nativead.view.NativeAdData;
import ad.nativead.view.NativeViewBinder;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AdBaseView extends FrameLayout implements NativeAdViewListener {

    /**
     * Assigned by the constructor even when null; release(1) destroys it and clears it.
     */
    public NativeAdData adInfo;
    public AdParam adParam;
    /**
     * Set through setCloseListener; release(1) invokes it and then clears it.
     */
    public AdCloseListener closeListener;
    /**
     * release clears this list after removing the view's children.
     */
    public List<View> childViews = new ArrayList<>();
    public List<AdParam> adParams;
    public List<NativeAdData> adList;
    public NativeViewBinder.NativeViewBinderBuilder adSource;
    /**
     * Every release call cancels this animator and drops it before removing any views.
     */
    public Animator animator;
    /**
     * release drops this reference only while the bitmap has not been recycled.
     */
    public Bitmap coverBitmap;
    public boolean contentReady;

    public AdBaseView(@NonNull Context context, NativeAdData nativeAdData) {
        this(context, null, nativeAdData);
    }

    public AdBaseView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAdData nativeAdData) {
        this(context, attrs, 0, nativeAdData);
    }

    public AdBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NativeAdData nativeAdData) {
        super(context, attrs, defStyleAttr);
        adInfo = nativeAdData;
        // initView runs only when both the data and its AdParam are non-null, so subclasses can
        // rely on adParam inside initView; otherwise adParam stays null and onAdBound later
        // returns early.
        if (nativeAdData != null && nativeAdData.getADParam() != null) {
            adInfo = nativeAdData;
            adParam = nativeAdData.getADParam();
            initView();
        }
    }

    public abstract void setAdCallback(NativeViewBinder nativeViewBuilder);

    public abstract String getPlacement();

    public abstract void setCoverBitmap(Bitmap bitmap);

    public abstract void addContentView(View s);

    public abstract void loadAd(AdContainer data, String placement);

    public abstract void showAd(AdContainer data);

    /**
     * Each stage has its own try/catch, so a failure is logged and the later stages still run. A
     * type other than 1 only tears down the view; type 1 also ends the ad's lifecycle.
     */
    public void release(int type) {
        try {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception t) {
            AppLogger.logException(HexDecryptUtils.decrypt(new byte[]{}, 197),
                    Base64DecryptUtils.decrypt(new byte[]{}, 114), t);
        }
        try {
            removeAllViews();
            ViewUtils.removeFromParent(this);
            childViews.clear();
        } catch (Exception e) {
            AppLogger.logException(Base64DecryptUtils.decrypt(new byte[]{}, 94),
                    HexDecryptUtils.decrypt(new byte[]{}, 230), e);
        }
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            coverBitmap = null;
        }
        // Type 1: notify the listener, report the ad state and drop all references
        if (type == 1) {
            try {
                if (closeListener != null) {
                    closeListener.onClose();
                }
                if (adParam != null) {
                    // An id other than -1 reports the show; an id of -1 instead stores the param's
                    // value under three request keys. finish() runs in both cases.
                    if (adParam.getId() != -1) {
                        adParam.reportShow();
                    } else {
                        AdParam.putValue(adParam.getParam(HexDecryptUtils.decrypt(new byte[]{}, 54)), AdParam.AdRequestKeys.KEY_FIRST, adParam.getValue());
                        AdParam.putValue(adParam.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 240)), AdParam.AdRequestKeys.KEY_SECOND, adParam.getValue());
                        AdParam.putValue(adParam.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 67)), AdParam.AdRequestKeys.KEY_THIRD, adParam.getValue());
                    }
                    adParam.finish();
                }
            } catch (Exception e) {
                AppLogger.logException(Base64DecryptUtils.decrypt(new byte[]{}, 45),
                        HexDecryptUtils.decrypt(new byte[]{}, 130), e);
            }
            // References are cleared in a separate try, so they are still dropped if the listener
            // or reporting step threw.
            try {
                if (adInfo != null) {
                    adInfo.destory();
                    adInfo = null;
                }
                closeListener = null;
                adSource = null;
                adParam = null;
            } catch (Exception e) {
                AppLogger.logException(HexDecryptUtils.decrypt(new byte[]{}, 118),
                        Base64DecryptUtils.decrypt(new byte[]{}, 126), e);
            }
        }
    }

    /**
     * Detaching does no cleanup of its own; teardown happens only through release or close.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick() {
        // The ad id is read when the runnable runs, 500 ms later; if release(1) has cleared
        // adParam by then, nothing is closed.
        MainThreadPoster.postDelayed2(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adParam != null) {
                        NativeAdManager.getInstance().closeNativeAdById(adParam.getId());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 136),
                            HexDecryptUtils.decrypt(new byte[]{}, 4) + e);
                }
            }
        }, 500L);
    }

    public abstract boolean isReady();

    @Override
    public void onAdBound(AdContainer data) {
        // Rendering needs an AdParam, which is set only when the constructor received one.
        if (adParam == null) {
            AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 166),
                    Base64DecryptUtils.decrypt(new byte[]{}, 160));
            return;
        }
        // Already attached to a parent: report it instead of rendering again
        if (getParent() != null) {
            AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 125),
                    Base64DecryptUtils.decrypt(new byte[]{}, 53) + this);
            adParam.reportError(HexDecryptUtils.decrypt(new byte[]{}, 231),
                    Base64DecryptUtils.decrypt(new byte[]{}, 103), "", "");
            return;
        }
        renderAd(data);
    }

    @Override
    public void setCloseListener(AdCloseListener adListener) {
        closeListener = adListener;
    }

    public abstract void initView();

    public abstract void renderAd(AdContainer data);

    /**
     * Closing always uses the full type-1 release.
     */
    @Override
    public void close() {
        release(1);
    }
}
