/*
 * Lays out a native ad from rectangles given in a JSON extra rather than from an XML layout.
 * initView builds a container holding a background view, an image layout and a title view, plus a
 * footer, and maps title, image and footer to the binder's body, description and icon ids. isReady
 * reads a background frame and an optional title frame from an array, and an image frame from an
 * object. It sizes this view to the smallest box that holds all three frames and places each child
 * relative to that box. It then attaches the footer, which gets the source and logo.
 * setCoverBitmap and addContentView fill the image layout.
 */
package app.ad.banner;

import ads.nativead.view.AbstractNativeAdView;
import ad.nativead.view.NativeAdData;
import ad.nativead.view.NativeViewBinder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.AppLogger;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yysg.bbgjj.vivo.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonLayoutAdView extends AbstractNativeAdView {

    public TextView titleView;

    public FrameLayout containerLayout;

    public FrameLayout imageLayout;

    public View backgroundView;
    public LinearLayout footerLayout;

    public JsonLayoutAdView(@NonNull Context context, NativeAdData nativeAdData) {
        super(context, nativeAdData);
        AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 45), Base64DecryptUtils.decrypt(new byte[]{}, 54) + nativeAdData);
    }

    @Override
    public void setCoverBitmap(Bitmap bitmap) {
        // Each call adds one more centered image that fills imageLayout.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setId(R.id.e18);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        imageLayout.addView(imageView, params);
    }

    @Override
    public void addContentView(View contentView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        imageLayout.addView(contentView, params);
    }

    @Override
    public boolean isReady() {
        // Sizes and positions the background, title and image views from the frames in the ad's JSON extra.
        try {
            // If parsing throws JSONException, no frames are applied and the views keep their
            // wrap-content sizes. The footer and child registration below still run.
            String jsonData = adParam.getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 59));
            JSONObject wpsResultBean = new JSONObject(jsonData);
            AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 196), HexDecryptUtils.decrypt(new byte[]{}, 41) + jsonData);
            JSONObject j1 = wpsResultBean.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 99));
            JSONArray calc = wpsResultBean.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 126));
            // The layout is applied only when the array has at least one frame and the image
            // object exists. The first array entry is the background frame and an optional second
            // entry is the title frame.
            if (calc != null && calc.length() > 0 && j1 != null) {
                JSONObject p0 = calc.optJSONObject(0);
                JSONObject title = null;
                if (calc.length() > 1) {
                    title = calc.optJSONObject(1);
                    if (title != null) {
                        String color = title.optString(HexDecryptUtils.decrypt(new byte[]{}, 96));
                        if (!TextUtils.isEmpty(color) && color.contains(Base64DecryptUtils.decrypt(new byte[]{}, 185))) {
                            titleView.setBackgroundColor(Color.parseColor(color));
                        }
                    }
                }
                String bgStr = p0.optString(Base64DecryptUtils.decrypt(new byte[]{}, 60));
                if (!(TextUtils.isEmpty(bgStr) || !bgStr.contains(Base64DecryptUtils.decrypt(new byte[]{}, 238)))) {
                    backgroundView.setBackgroundColor(Color.parseColor(bgStr));
                }
                int p0x = p0.optInt(HexDecryptUtils.decrypt(new byte[]{}, 46));
                int p0y = p0.optInt(HexDecryptUtils.decrypt(new byte[]{}, 132));
                int p0w = p0.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 115));
                int p0h = p0.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 83));

                // These hold the background's right and bottom edges. A key missing from JSON
                // reads as 0 through optInt.
                int p0l = p0w + p0x;
                int p0t = p0y + p0h;

                // Without a title frame, the title takes the background's rectangle, so it does
                // not change the bounding box.
                int p1x = p0x, p1y = p0y, p1w = p0w, p1h = p0h;
                int p1l = p1x + p1w, p1t = p1y + p1h;
                if (title != null) {
                    p1x = title.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 86));
                    p1y = title.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 136));
                    p1w = title.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 84));
                    p1h = title.optInt(HexDecryptUtils.decrypt(new byte[]{}, 108));
                    p1l = p1x + p1w;
                    p1t = p1y + p1h;
                }

                int p2x = j1.optInt(HexDecryptUtils.decrypt(new byte[]{}, 105));
                int p2y = j1.optInt(HexDecryptUtils.decrypt(new byte[]{}, 117));
                int p2w = j1.optInt(HexDecryptUtils.decrypt(new byte[]{}, 166));
                int p2h = j1.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 214));
                int p2l = p2w + p2x;
                int p2t = p2h + p2y;


                // Example: background (0,0,300,100), title (10,110,200,30) and image
                // (20,-10,100,80) give minX 0 and minY -10. The right edges 300, 210 and 120 give
                // width 300, and the bottoms 100, 140 and 70 give height 150. This view gets top
                // margin -10. Background, title and image then get top and left margins of 10 and
                // 0, 120 and 10, and 0 and 20.
                int minX = Math.min(Math.min(p0x, p1x), p2x);
                int minY = Math.min(Math.min(p0y, p1y), p2y);
                int maxW = Math.max(Math.max(p0l, p1l), p2l) - minX;
                int maxH = Math.max(Math.max(p0t, p1t), p2t) - minY;

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(maxW, maxH);
                layoutParams.topMargin = minY;
                layoutParams.leftMargin = minX;
                setLayoutParams(layoutParams);

                // Child margins are offsets from the box corner, so the children keep their
                // absolute JSON positions.
                FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(p0w, p0h);
                bgParams.topMargin = p0y - minY;
                bgParams.leftMargin = p0x - minX;
                backgroundView.setLayoutParams(bgParams);

                FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(p1w, p1h);
                titleParams.topMargin = p1y - minY;
                titleParams.leftMargin = p1x - minX;
                titleView.setLayoutParams(titleParams);

                FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(p2w, p2h);
                imageParams.topMargin = p2y - minY;
                imageParams.leftMargin = p2x - minX;
                imageLayout.setLayoutParams(imageParams);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // The footer is pinned to the image layout's bottom-right. Because footerLayout is added
        // here, isReady must run only once per view, since adding a child that already has a
        // parent throws.
        imageLayout.addView(footerLayout, params);
        addSourceAndLogo(footerLayout);
        childViews.add(backgroundView);
        childViews.add(imageLayout);
        childViews.add(titleView);
        return true;
    }

    @Override
    public void initView() {
        imageLayout = new FrameLayout(getContext());
        backgroundView = new View(getContext());
        titleView = new TextView(getContext());
        containerLayout = new FrameLayout(getContext());

        footerLayout = new LinearLayout(getContext());
        footerLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Adding the views in this order draws the background first, then the image, with the
        // title on top.
        containerLayout.addView(backgroundView);
        containerLayout.addView(imageLayout);
        containerLayout.addView(titleView);
        addView(containerLayout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        imageLayout.setId(R.id.wq4);
        backgroundView.setId(R.id.enn);
        titleView.setId(R.id.o_c);
        // Both backgrounds start transparent and get a color only if the JSON supplies one.
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        titleView.setBackgroundColor(Color.TRANSPARENT);
        footerLayout.setId(R.id.oc3);

        // The binder is built on containerLayout, so the ids registered below are looked up under
        // that container.
        NativeViewBinder.NativeViewBinderBuilder adSource = new NativeViewBinder.NativeViewBinderBuilder(containerLayout);
        adSource.setBodyId(R.id.o_c);
        adSource.setDescId(R.id.wq4);
        adSource.setIconId(R.id.oc3);
        this.adSource = adSource;

    }

    @Override
    public String getPlacement() {
        return HexDecryptUtils.decrypt(new byte[]{}, 236);
    }
}
