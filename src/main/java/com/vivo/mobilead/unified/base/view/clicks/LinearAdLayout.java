/*
 * A plain LinearLayout that declares S3View and adds no layout or event handling beyond what
 * LinearLayout already does.
 */
package com.vivo.mobilead.unified.base.view.clicks;

import android.content.Context;
import android.widget.LinearLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.nnative.viewcallback.S3View;

public class LinearAdLayout extends LinearLayout implements S3View {

    private String thirdText = Base64DecryptUtils.decrypt(new byte[]{},153);
    private String tertiaryText = HexDecryptUtils.decrypt(new byte[]{65},117);
    private String quaternaryText = HexDecryptUtils.decrypt(new byte[]{90},111);

    /**
     * Code-only constructor; without a (Context, AttributeSet) constructor, the layout cannot be
     * inflated from XML.
     */
    public LinearAdLayout(Context context) {
        super(context);
    }


}
