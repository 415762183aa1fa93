/*
 * Holds what a loaded ad shows (texts, image URLs, bitmaps, a media view) and the listeners
 * through which its source tracks the views showing it. The fields are protected and most have
 * only getters here, so they are filled by a subclass or from this package. registerView passes
 * the showing views to whichever listener is set and otherwise does nothing. destory drops the
 * bitmaps, the media view, the image entries and all four listener fields.
 */
package ad.nativead.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.core.base.AdParam;
import app.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of one loaded ad (texts, images, media view) and the hooks through which the ad source tracks
 * the views that show it.
 */
public class AdData {
    public Context mContext;
    /**
     * Untyped slot for the source's own ad object; nothing here reads it.
     */
    protected Object data;
    protected AdParam mADParam;
    protected String mTitle;
    protected String mDesc;
    protected String mButtonText;
    protected String mIconUrl;
    /**
     * Created here and emptied, not nulled, by destory; getImageList hands out this same list.
     */
    protected List<String> mImageList = new ArrayList<>();
    protected Bitmap mLogoBitmap;
    protected Bitmap mBigBitmap;
    protected View mediaView;
    protected String renderType;
    protected String mAdSource;
    protected String mAdName;
    protected String mAdCompany;
    protected String mAdVersion;
    protected MediaListener mMediaListener;
    /**
     * Used by the NativeViewBinder form of registerView.
     */
    protected RegisterListener mRegisterListener;
    /**
     * Used by the ViewGroup form of registerView.
     */
    protected RegisterViewListener mRegisterViewListener;
    protected DownloadCallback mDownloadCallback;

    public AdData(Context context, AdParam adParam) {
        mContext = context;
        mADParam = adParam;
    }

    public AdParam getADParam() {
        return mADParam;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getButtonText() {
        return mButtonText;
    }

    public View getMediaView() {
        return mediaView;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public List<String> getImageList() {
        return mImageList;
    }

    public String getRenderType() {
        return renderType;
    }

    public Bitmap getBigBitmap() {
        return mBigBitmap;
    }

    /**
     * The only image setter here; destory sets it back to null.
     */
    public void setBigBitmap(Bitmap bitmap) {
        mBigBitmap = bitmap;
    }

    public Bitmap getAdLogo() {
        return mLogoBitmap;
    }

    public String getAdSource() {
        return mAdSource;
    }

    public String getAdName() {
        return mAdName;
    }

    public String getAdCompany() {
        return mAdCompany;
    }

    public String getAdVersion() {
        return mAdVersion;
    }

    /**
     * Replaces any earlier callback; destory clears it.
     */
    public void setDownloadListener(DownloadCallback callback) {
        mDownloadCallback = callback;
    }

    // hands the shown views to the ad source, which tracks exposure and clicks on them
    public void registerView(NativeViewBinder binder, List<View> clickViews, FrameLayout.LayoutParams params) {
        // With no listener set, the views are left untracked and no error is raised.
        if (mRegisterListener != null) {
            mRegisterListener.registerAd(binder, clickViews, params);
        }
    }

    public void registerView(ViewGroup container, List<View> clickViews, ViewGroup.LayoutParams params) {
        if (mRegisterViewListener != null) {
            mRegisterViewListener.registerView(container, clickViews, params);
        }
    }

    public void onViewClick(ClickEvent.ClickType type, View view) {
        // Only logs; the click type is not acted on here.
        AppLogger.logDebug("AdData", "no page for " + type + " of " + mADParam);
    }

    public void destory() {
        // Afterwards the media view and bitmap getters return null and both registerView forms do
        // nothing; the texts and the request stay.
        mBigBitmap = null;
        mLogoBitmap = null;
        mediaView = null;
        mImageList.clear();
        mRegisterListener = null;
        mRegisterViewListener = null;
        mDownloadCallback = null;
        mMediaListener = null;
    }

    public static class ClickEvent {
        public enum ClickType {
            PRIVACY, PERMISSION, INTRODUCE
        }
    }

    /**
     * Progress and results of an app download, for the callback set by setDownloadListener.
     */
    public interface DownloadCallback {
        void downloadActive(int progress);

        void downloadFinished();

        void downloadFailed(int errorCode, String errorMsg);

        void appInstalled();
    }

    public interface RegisterListener {
        void registerAd(NativeViewBinder binder, List<View> clickViews, FrameLayout.LayoutParams params);
    }

    public interface RegisterViewListener {
        void registerView(ViewGroup container, List<View> clickViews, ViewGroup.LayoutParams params);
    }

    /**
     * Video playback events, held in mMediaListener, which has no setter in this class.
     */
    public interface MediaListener {
        void onVideoAdComplete();

        void onVideoError(int code, String msg);

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onVideoLoad();

        void onVideoAdStartPlay();
    }
}
