/*
 * A FrameLayout that declares S8View and adds no behaviour of its own; its three constructors form
 * the usual Android chain, so it can be created both in code and from XML.
 */
package com.vivo.mobilead.unified.base.view.clicks;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class FrameAdLayout extends FrameLayout implements S8View {

    private String primaryText = Base64DecryptUtils.decrypt(new byte[]{},148);
    private String thirdText = HexDecryptUtils.decrypt(new byte[]{-53},248);
    private String quaternaryText = Base64DecryptUtils.decrypt(new byte[]{},218);

    public FrameAdLayout(@NonNull Context context) {
        // Delegates with null attributes, which the two-argument constructor passes on.
        this(context, null);
    }

    public FrameAdLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        // LayoutInflater uses this constructor; a defStyleAttr of 0 means no default style
        // attribute is applied.
        this(context, attrs, 0);
    }

    public FrameAdLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Only this constructor reaches FrameLayout, so setup that must run on every creation path
        // belongs here.
        super(context, attrs, defStyleAttr);
    }


}
