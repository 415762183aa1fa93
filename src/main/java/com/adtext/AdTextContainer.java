/*
 * A FrameLayout holding one TextView that fills it with centred text. The text colour goes to that
 * inner view and the ground colour to the frame's own background.
 */
package com.adtext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

// The action button of an ad: a text on a coloured ground.
public class AdTextContainer extends FrameLayout {
    private final TextView textView;

    public AdTextContainer(Context context) {
        this(context, null);
    }

    public AdTextContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // MATCH_PARENT in both directions makes the text view cover the whole frame, so the centre
        // gravity centres the text in the button.
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setButtonBackgroundColor(int color) {
        setBackgroundColor(color);
    }
}
