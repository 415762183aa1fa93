/*
 * Fetches the first image of an ad's data as a bitmap and records its width and height in the
 * extra map of the param held by that data. loadBigImage looks up the AdData through AdManager and
 * reports no data when none exists. With an image list, it loads the first url asynchronously.
 * With a bitmap already set, it records that bitmap's size. Otherwise, it reports an error when
 * the ad has no icon url, no media view and a render type other than one fixed value.
 */
package ad.nativead.image;

import ad.core.base.AdManager;
import ad.core.base.AdParam;
import ad.nativead.view.AdData;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.image.cache.ImageLoader;
import app.util.AppLogger;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;

public class AdImageLoader {

    /**
     * A null param returns at once without reporting anything.
     */
    public static void loadBigImage(final AdParam adParam) {
        if (adParam == null) {
            return;
        }
        final AdData data = AdManager.getManager().findAdDataFor(adParam);
        if (data == null) {
            adParam.reportNoData(Base64DecryptUtils.decrypt(new byte[]{}, 36), HexDecryptUtils.decrypt(new byte[]{}, 36),"","");
            return;
        }
        // Only the first url is loaded; any further images in the list are ignored.
        if (data.getImageList() != null && data.getImageList().size() > 0) {
            final String bigImageUrl = data.getImageList().get(0);
            ImageLoader.getInstance().loadBitmap(AdManager.getManager().getApplication(), bigImageUrl, new ImageLoader.ImageListener() {
                @Override
                public void onBitmapLoaded(final String url, final Bitmap bitmap) {
                    // The bitmap is stored only when none is set yet. If two loads finish for the
                    // same data, the first result stays, and the later one changes nothing,
                    // including the extra map.
                    if (bitmap != null && data.getBigBitmap() == null) {
                        data.setBigBitmap(bitmap);
                        // The size is written into the param held by the data, which may be a
                        // different object from the adParam passed in. The log lines still name
                        // the passed adParam.
                        final AdParam param = data.getADParam();
                        if (param != null) {
                            final HashMap<String, String> extra = param.getExtraMap();
                            if (extra != null) {
                                extra.put(HexDecryptUtils.decrypt(new byte[]{}, 194), String.valueOf(bitmap.getWidth()));
                                extra.put(Base64DecryptUtils.decrypt(new byte[]{}, 66), String.valueOf(bitmap.getHeight()));

                                AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 130), HexDecryptUtils.decrypt(new byte[]{}, 159) + adParam.getName() + HexDecryptUtils.decrypt(new byte[]{}, 173) + adParam.getCode());
                                AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 200), HexDecryptUtils.decrypt(new byte[]{}, 49) + bitmap.getWidth() + HexDecryptUtils.decrypt(new byte[]{}, 115) + bitmap.getHeight());
                            }
                        }
                    }
                }

                @Override
                public void onLoadFailed(String url, String msg) {
                    // Load failures are reported on the adParam passed in, not on the param held
                    // by the data.
                    adParam.reportError(HexDecryptUtils.decrypt(new byte[]{}, 145),
                            HexDecryptUtils.decrypt(new byte[]{}, 229) + url + Base64DecryptUtils.decrypt(new byte[]{}, 64) + msg,"","");
                }
            });
        } else if (data.getBigBitmap() != null) {
            // Reached when there are no image urls but a bitmap was set earlier; its size is
            // recorded without loading again.
            final AdParam param = data.getADParam();
            if (param != null) {
                final HashMap<String, String> extra = param.getExtraMap();
                if (extra != null) {
                    extra.put(Base64DecryptUtils.decrypt(new byte[]{}, 127), String.valueOf(data.getBigBitmap().getWidth()));
                    extra.put(Base64DecryptUtils.decrypt(new byte[]{}, 12), String.valueOf(data.getBigBitmap().getHeight()));
                }
            }
        } else if (TextUtils.isEmpty(data.getIconUrl()) && !(data.getMediaView() != null) && !TextUtils.equals(data.getRenderType(), Base64DecryptUtils.decrypt(new byte[]{}, 185))) {
            // Reached only when there is nothing to show at all: no image urls, no stored bitmap,
            // no icon url, no media view, and a render type other than the fixed one compared
            // above.
            adParam.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 250),
                    Base64DecryptUtils.decrypt(new byte[]{}, 97),"","");
        }

    }


}
