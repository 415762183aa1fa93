/*
 * FrameLayout that implements S9View without overriding anything and adds three instance string
 * fields. It has no click handling of its own. Its only constructor takes just a Context, so it
 * cannot be inflated through the two-argument XML path.
 */
package com.vivo.mobilead.unified.base.view.clicks;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.nnative.viewcallback.S9View;

/**
 * S9 类型的Container
 */
public class AdFrameLayout extends FrameLayout implements S9View {
    private String secondaryTag = HexDecryptUtils.decrypt(new byte[]{94}, 108);
    private String extraTag = HexDecryptUtils.decrypt(new byte[]{104}, 92);
    private String reserveTag = Base64DecryptUtils.decrypt(new byte[]{}, 61);

    public AdFrameLayout(@NonNull Context context) {
        super(context);
    }

}
