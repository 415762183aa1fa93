package com.vivo.sdkplugin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The SDK's dialog: a title, a content text and one or two buttons, on a white rounded card. */
public class DialogLayout extends LinearLayout {
    public enum Mode {
        SINGLE_BUTTON,
        DOUBLE_BUTTON
    }

    private final TextView titleView;
    private final TextView contentView;
    private final TextView leftButton;
    private final TextView rightButton;

    public DialogLayout(Context context) {
        this(context, Mode.DOUBLE_BUTTON);
    }

    public DialogLayout(Context context, Mode mode) {
        super(context);
        setOrientation(VERTICAL);
        int pad = dp(16);
        setPadding(pad, pad, pad, pad);
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.WHITE);
        card.setCornerRadius(dp(12));
        setBackground(card);

        titleView = text(18, Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView);
        contentView = text(15, Color.DKGRAY);
        contentView.setPadding(0, pad, 0, pad);
        addView(contentView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        leftButton = button(Color.LTGRAY, Color.BLACK);
        rightButton = button(Color.rgb(65, 105, 225), Color.WHITE);
        LayoutParams weight = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        buttons.addView(leftButton, weight);
        buttons.addView(rightButton, new LayoutParams(weight));
        if (mode == Mode.SINGLE_BUTTON) {
            leftButton.setVisibility(View.GONE);
        }
        addView(buttons);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView text(int sp, int color) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        return view;
    }

    private TextView button(int background, int textColor) {
        TextView view = text(16, textColor);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, dp(10), 0, dp(10));
        view.setBackgroundColor(background);
        return view;
    }

    public ViewGroup.LayoutParams getDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(getResources().getDisplayMetrics().widthPixels * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }
}
