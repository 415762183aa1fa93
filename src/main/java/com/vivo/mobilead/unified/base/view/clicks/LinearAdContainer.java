/*
 * LinearLayout counterpart of the S1View containers: it adds the interface and three string fields
 * and no behavior. Its constructors chain down, defaulting the attribute set to null and the style
 * attribute to 0, so creating it in code or from XML ends in the same super call.
 */
package com.vivo.mobilead.unified.base.view.clicks;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class LinearAdContainer extends LinearLayout implements S1View {
    private String primaryTag = HexDecryptUtils.decrypt(new byte[]{62}, 15);
    private String secondaryTag = HexDecryptUtils.decrypt(new byte[]{-35}, 239);
    private String extraTag = HexDecryptUtils.decrypt(new byte[]{-44}, 224);

    public LinearAdContainer(Context context) {
        this(context, null);
    }

    public LinearAdContainer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearAdContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
