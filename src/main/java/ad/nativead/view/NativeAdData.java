/*
 * Holds one native ad's content for display: setters store the title, description, button text,
 * icon URL, logo bitmap, image URLs, media view, render type, listeners and an arbitrary data
 * object in fields inherited from AdData. The overridden getters return those stored values
 * unchanged. Nothing is validated, so any getter returns null until its setter has been called.
 */
package ad.nativead.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import ad.core.base.AdParam;

import java.util.List;

public class NativeAdData extends AdData {

    public NativeAdData(Context context, AdParam adParam) {
        super(context, adParam);
    }

    /**
     * Appends rather than replaces, so a second call keeps the earlier URLs and any duplicates;
     * the argument must be non-null, or addAll throws.
     */
    public void addImageUrls(List<String> list) {
        mImageList.addAll(list);
    }

    /**
     * Takes any object with no type check; getData returns the same reference.
     */
    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public void setMediaView(View view) {
        mediaView = view;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setButtonText(String buttonText) {
        this.mButtonText = buttonText;
    }

    @Override
    public String getButtonText() {
        return mButtonText;
    }

    @Override
    public String getDesc() {
        return mDesc;
    }

    @Override
    public View getMediaView() {
        return mediaView;
    }


    @Override
    public String getTitle() {
        return mTitle;
    }

    public void setRegisterListener(RegisterListener listener){
        this.mRegisterListener = listener;
    }

    public  void setRegisterViewListener(RegisterViewListener listener){
        this.mRegisterViewListener = listener;
    }

    public void setRenderType(String renderType) {
        this.renderType = renderType;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public void setLogoBitmap(Bitmap logo) {
        mLogoBitmap = logo;
    }

    public void setDesc(String desc) {
        this.mDesc = desc;
    }

    /**
     * Has no side effect: it only returns the inherited mADParam field.
     */
    public AdParam onAdRendered() {

        return mADParam;
    }

    /**
     * No setter for this listener is here, so it holds whatever the base class assigned.
     */
    public MediaListener getMediaListener() {
        return mMediaListener;
    }
}
