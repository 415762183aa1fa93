/*
 * Builds a horizontal row of an optional 12dp-square icon and a single line of text. setTagInfo
 * fills both: the icon shows only for a non-null bitmap, and the text is the name, followed by the
 * description when asked. setTextStyle and the other setTagInfo variants only forward to
 * setTagTextStyle and the four-argument setTagInfo.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.util.DensityUtils;

/**
 * The ad tag: the source's logo, the tag's name and, if wanted, its description.
 */
public class AdTagView extends LinearLayout {
    private final ImageView iconView;
    private final TextView textView;

    public AdTagView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        iconView = new ImageView(context);
        // The icon stays hidden until setTagInfo supplies a bitmap, so a tag without an icon
        // leaves no empty space for it.
        iconView.setVisibility(GONE);
        int iconSize = DensityUtils.dp2px(context, 12);
        addView(iconView, new LayoutParams(iconSize, iconSize));
        textView = new TextView(context);
        textView.setSingleLine();
        addView(textView);
    }

    public void setTagTextStyle(int sizeDp, int color) {
        // The size is in dp rather than the TextView default of sp, so the user's font scale does
        // not change it.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        textView.setTextColor(color);
    }

    public void setTextStyle(int sizeDp, int color) {
        setTagTextStyle(sizeDp, color);
    }

    public void setTagBackground(Drawable drawable) {
        setBackground(drawable);
    }

    public void setTagInfo(Bitmap icon, String name, String description) {
        setTagInfo(icon, name, description, true);
    }

    /** Shows the icon when there is one and the name, followed by the description when showDescription is set. */
    public void setTagInfo(Bitmap icon, String name, String description, boolean showDescription) {
        iconView.setImageBitmap(icon);
        iconView.setVisibility(icon == null ? GONE : VISIBLE);
        // For example, name "Ad" with description "Sponsor" gives "Ad Sponsor". A null name with
        // "Sponsor" gives just "Sponsor". With showDescription false the result is just "Ad".
        String text = name == null ? "" : name;
        if (showDescription && !TextUtils.isEmpty(description)) {
            text = TextUtils.isEmpty(text) ? description : text + " " + description;
        }
        textView.setText(text);
        // When both name and description are empty, the text view is hidden, leaving only the icon
        // or nothing at all.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setTagInfoWithList(Bitmap icon, String name, String description, boolean showDescription) {
        setTagInfo(icon, name, description, showDescription);
    }
}
