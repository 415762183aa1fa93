/*
 * Loads vivo native ads for AdParam requests and binds them to the app's views. loadAD may delay
 * the first request until three seconds after SDK init. loadNativeAD starts a VivoNativeAd whose
 * AdLoadListener later fills mNativeBeans. registerView wraps the app's view in a
 * VivoNativeAdContainer and registers the response with it. At most one video view is held in
 * tVideoView, which closeMsg, onPause, onResume and onDestroy act on, and the per-ad SparseArrays
 * are all keyed by AdParam id.
 */
package ad.banner.loader;

import ad.core.base.AdManager;
import ad.core.base.AdParam;
import ad.nativead.view.NativeAdData;
import app.lifecycle.bootstrap.SdkManager;
import app.ui.ViewUtils;
import app.util.AppLogger;
import app.util.MainThreadPoster;
import ad.view.helper.AdSdkInitializer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.yysg.bbgjj.vivo.R;

import java.util.ArrayList;
import java.util.List;

public class NativeAdManager {
    private static final String TAG = null;

    // 记录当前页面
    private Activity currentActivity;
    /**
     * Filled by AdLoadListener after a delivered load and cleared per id on close or timeout;
     * package-private so the callbacks can edit it.
     */
    SparseArray<NativeAdData> mNativeBeans = new SparseArray<>();
    /**
     * Cleared per id on close and timeout; the timeout path also recycles the view first.
     */
    SparseArray<View> mNativeViews = new SparseArray<>();
    /**
     * Holds the AdParam of each ad registered with a video view, by id; cleared on timeout.
     */
    private SparseArray<AdParam> msgParams = new SparseArray<>();
    /**
     * Only the most recently registered video view is kept; each video registration overwrites it.
     */
    private NativeVideoView tVideoView;
    /**
     * Set after the first layout of a registered video from the class name of the container's
     * first child; onResume uses it to decide whether to pause before starting. closeMsg and
     * onDestroy reset it.
     */
    public boolean isQQVideo;


    public NativeAdManager() {
        // Registered on the application for this manager's lifetime. Only onActivityResumed acts,
        // and only for the activity captured by registerView.
        SdkManager.getSharedInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                if (currentActivity != null && currentActivity == activity) {
                    onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    /**
     * The startup delay in loadAD applies only to the first call.
     */
    private boolean isFirstTime = true;
    private int plaqueWidth = -1;

    public void loadAD(AdParam adParam) {

        AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 134), Base64DecryptUtils.decrypt(new byte[]{}, 125) + adParam.getId() + Base64DecryptUtils.decrypt(new byte[]{}, 147) + adParam.getAdType());
        if (isFirstTime) {
            AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 115), Base64DecryptUtils.decrypt(new byte[]{}, 201));
            isFirstTime = false;
            // Example: init happened 1200 ms ago, so changeTime is 1200 and the load is posted
            // after 1800 ms. At 3000 ms or more, or at zero or below, it loads at once.
            // isFirstTime is already cleared, so a second call during the wait loads immediately.
            long changeTime = System.currentTimeMillis() - AdSdkInitializer.getInstance().getInitTime();
            if (changeTime < 3000 && changeTime > 0) {
                MainThreadPoster.postDelayed2(new Runnable() {
                    @Override
                    public void run() {
                        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 103), HexDecryptUtils.decrypt(new byte[]{}, 187));

                        loadNativeAD(adParam);
                    }
                }, (3000 - changeTime));
                return;
            }
        }
        loadNativeAD(adParam);
    }

    public void loadNativeAD(AdParam adParam) {
        // Returns without loading and without reporting anything when a named parameter equals a
        // fixed value.
        if (TextUtils.equals(adParam.getParam(HexDecryptUtils.decrypt(new byte[]{}, 166)), Base64DecryptUtils.decrypt(new byte[]{}, 119))) {
            return;
        }
        AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 78), Base64DecryptUtils.decrypt(new byte[]{}, 142) + adParam.getId() + Base64DecryptUtils.decrypt(new byte[]{}, 220) + adParam.getAdType());

        NativeAdParams.Builder builder = new NativeAdParams.Builder(adParam.getCodeId());
        NativeAdParams nativeAdParams = builder.build();
        // The SDK's current activity hosts the load, and the listener is bound to this one param.
        Activity activity = SdkManager.getSharedInstance().getCurrentActivity();

        VivoNativeAd vivoNativeAd = new VivoNativeAd(activity, nativeAdParams, new AdLoadListener(this, adParam));
        vivoNativeAd.loadAd();
    }

    final void registerView(ViewGroup root, List<View> list, AdParam adParam, ViewGroup.LayoutParams layoutParams, NativeAdData nAdData) {
        // getData holds the NativeResponse stored by AdLoadListener; if it is missing, a
        // registration failure is reported and nothing is wrapped.
        NativeResponse nativeResponse = (NativeResponse) nAdData.getData();
        if (nativeResponse == null) {
            adParam.reportRegisterFailure(HexDecryptUtils.decrypt(new byte[]{}, 42), Base64DecryptUtils.decrypt(new byte[]{}, 63), "", "");
            return;
        }
        // Saved so the lifecycle callback resumes the video only for this activity.
        currentActivity = AdManager.getManager().resolveActivity();
        VivoNativeAdContainer vivoNativeAdContainer = new VivoNativeAdContainer(SdkManager.getSharedInstance().getApplication());
        ViewGroup parent = (ViewGroup) root.getParent();
        // If root has a parent, the container takes root's place in it, using the given layout
        // params or else root's own, and root moves inside the container at wrap content.
        if (parent != null) {
            if (layoutParams == null) {
                layoutParams = root.getLayoutParams();
            }
            parent.removeView(root);
            parent.addView(vivoNativeAdContainer, layoutParams);
            vivoNativeAdContainer.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // If root has no parent, its children move into the container with their own layout
            // params, and the container is added back into root, full width and centered. The
            // children are listed first because removing while indexing live would shift them:
            // with children A and B, removing A moves B to index 0 and the loop would skip it.
            List<View> viewList = new ArrayList<>();
            List<ViewGroup.LayoutParams> viewParamList = new ArrayList<>();
            for (int i = 0; i < root.getChildCount(); i++) {
                viewList.add(root.getChildAt(i));
                viewParamList.add(root.getChildAt(i).getLayoutParams());
            }
            for (int i = 0; i < viewList.size(); i++) {
                try {
                    View view = viewList.get(i);
                    root.removeView(view);
                    vivoNativeAdContainer.addView(view, viewParamList.get(i));
                } catch (Exception e) {
                    AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 244), Base64DecryptUtils.decrypt(new byte[]{}, 146) + e.getMessage());
                }
            }
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            frameLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            root.addView(vivoNativeAdContainer, frameLayoutParams);
        }

        // The video path runs only when the render type equals one constant string and a media
        // view exists.
        if (TextUtils.equals(nAdData.getRenderType(), HexDecryptUtils.decrypt(new byte[]{}, 24))) {
            final NativeVideoView videoView = (NativeVideoView)nAdData.getMediaView();
            if (videoView != null) {
                tVideoView = videoView;
                videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself, so the check runs once, on the first layout
                        // pass.
                        videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        View view = vivoNativeAdContainer.findViewById(R.id.ren);
                        // If the container has no children or lacks the R.id.ren view, isQQVideo
                        // keeps its previous value.
                        if (vivoNativeAdContainer.getChildCount() > 0 && view != null) {
                            if (((ViewGroup) vivoNativeAdContainer.getChildAt(0)).getClass().getName().contains(HexDecryptUtils.decrypt(new byte[]{}, 26))) {
                                isQQVideo = true;
                            } else isQQVideo = false;
                        }
                    }
                });
                msgParams.put(adParam.getId(), adParam);
                // The same container is passed as both view arguments.
                nativeResponse.registerView(vivoNativeAdContainer, vivoNativeAdContainer, videoView);
            } else {
                nativeResponse.registerView(vivoNativeAdContainer, vivoNativeAdContainer);
            }
        } else {
            nativeResponse.registerView(vivoNativeAdContainer, vivoNativeAdContainer);
        }
    }

    /**
     * Drops all per-id state for the ad: its data, its video param and its view. The view is
     * recycled before its map entry is removed.
     */
    public void clearTimeOutAd(AdParam adParam) {
        mNativeBeans.remove(adParam.getId());
        msgParams.remove(adParam.getId());
        ViewUtils.recycleView(mNativeViews.get(adParam.getId()));
        mNativeViews.remove(adParam.getId());
    }

    /**
     * Acts on the one tracked video whichever ad closed, releasing it and clearing the reference.
     */
    public void closeMsg(AdParam adParam) {
        if (tVideoView != null) {
            tVideoView.pause();
            tVideoView.release();
            tVideoView = null;
            AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 15), HexDecryptUtils.decrypt(new byte[]{}, 158));
        }
        isQQVideo = false;
    }

    /**
     * Only pauses and keeps the view, so onResume can start it again.
     */
    public void onPause() {
        if (tVideoView != null) {
            AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 95), HexDecryptUtils.decrypt(new byte[]{}, 29));
            tVideoView.pause();
        }
    }

    /**
     * Starts the video; when isQQVideo is false it pauses first. Any error is printed and ignored.
     */
    public void onResume() {
        if (tVideoView != null) {
            AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 223), HexDecryptUtils.decrypt(new byte[]{}, 157) + isQQVideo);
            try {
                if (!isQQVideo) {
                    tVideoView.pause();
                }
                tVideoView.start();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Releases the video but, unlike closeMsg, keeps tVideoView set.
     */
    public void onDestroy() {
        if (tVideoView != null) {
            tVideoView.release();
            isQQVideo = false;
        }
    }
}
