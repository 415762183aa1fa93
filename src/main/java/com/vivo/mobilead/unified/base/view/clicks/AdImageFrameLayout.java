/*
 * A FrameLayout that adds no drawing, layout or touch behaviour of its own and only declares
 * S14View, so it can be passed wherever that type is expected.
 */
package com.vivo.mobilead.unified.base.view.clicks;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.nnative.viewcallback.S14View;

public class AdImageFrameLayout extends FrameLayout implements S14View {

    private String primaryText = Base64DecryptUtils.decrypt(new byte[]{},239);
    private String thirdText = HexDecryptUtils.decrypt(new byte[]{-103},170);
    private String tertiaryText = HexDecryptUtils.decrypt(new byte[]{36},16);

    /**
     * There is only a code constructor; without a (Context, AttributeSet) constructor,
     * LayoutInflater cannot create this view from XML.
     */
    public AdImageFrameLayout(@NonNull Context context) {
        super(context);
    }
}
