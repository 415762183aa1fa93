/*
 * A RelativeLayout that declares S8View and adds no behaviour; its constructors chain down, so
 * both code creation and XML inflation end in RelativeLayout's three-argument constructor.
 */
package com.vivo.mobilead.unified.base.view.clicks;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class RelativeAdLayout extends RelativeLayout implements S8View {

    private String primaryText = HexDecryptUtils.decrypt(new byte[]{66},115);
    private String thirdText = HexDecryptUtils.decrypt(new byte[]{58},9);
    private String quaternaryText = Base64DecryptUtils.decrypt(new byte[]{},84);

    public RelativeAdLayout(Context context) {
        this(context, null);
    }

    public RelativeAdLayout(Context context, AttributeSet attrs) {
        // LayoutInflater uses this constructor; a defStyleAttr of 0 applies no default style
        // attribute.
        this(context, attrs, 0);
    }

    public RelativeAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // This is the only constructor that reaches super, so setup shared by every creation path
        // fits here.
        super(context, attrs, defStyleAttr);
    }


}
