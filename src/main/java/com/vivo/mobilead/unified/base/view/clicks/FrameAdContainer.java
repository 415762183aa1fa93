/*
 * FrameLayout container that implements S1View and adds three instance string fields, with no
 * behavior of its own. The one- and two-argument constructors chain to the three-argument one with
 * a null AttributeSet and a zero default style, so the view can be built in code or inflated from
 * a layout.
 */
package com.vivo.mobilead.unified.base.view.clicks;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class FrameAdContainer extends FrameLayout implements S1View {
    private String primaryTag = Base64DecryptUtils.decrypt(new byte[]{}, 221);
    private String secondaryTag = HexDecryptUtils.decrypt(new byte[]{80}, 98);
    private String extraTag = Base64DecryptUtils.decrypt(new byte[]{}, 5);

    public FrameAdContainer(@NonNull Context context) {
        this(context, null);
    }

    public FrameAdContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameAdContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
