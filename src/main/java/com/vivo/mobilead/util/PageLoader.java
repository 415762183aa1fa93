/*
 * Shows an "installed" bar with an Open button at the bottom of an activity's content view. show
 * builds the bar and adds it. The button launches the package's launcher activity and then calls
 * dismiss, which removes the bar from its parent. Both methods touch views, so they belong on the
 * main thread.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 安装完成后在当前页面底部提示"打开"刚装好的应用
 */
public class PageLoader {
    private final Activity activity;
    private LinearLayout bar;

    public PageLoader(Activity activity) {
        this.activity = activity;
    }

    public void show(final String packageName, String appLabel) {
        ViewGroup root = activity.findViewById(android.R.id.content);
        // With no content view nothing is shown and bar keeps its previous value.
        if (root == null) {
            return;
        }
        bar = new LinearLayout(activity);
        bar.setBackgroundColor(Color.parseColor("#E6202020"));
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = DensityUtils.dp2px(activity, 12);
        bar.setPadding(pad, pad, pad, pad);
        TextView label = new TextView(activity);
        label.setTextColor(Color.WHITE);
        label.setText(appLabel + " 已安装");
        // Width 0 with weight 1 lets the label take the space left over after the button.
        bar.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button open = new Button(activity);
        open.setText("打开");
        open.setOnClickListener(v -> {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
            // A package without a launcher activity yields null; the bar is dismissed either way.
            if (intent != null) {
                activity.startActivity(intent);
            }
            dismiss();
        });
        bar.addView(open);
        // FrameLayout params with BOTTOM gravity pin the bar to the bottom of the content view,
        // which is a FrameLayout.
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void dismiss() {
        if (bar != null && bar.getParent() instanceof ViewGroup) {
            ((ViewGroup) bar.getParent()).removeView(bar);
        }
        bar = null;
    }
}
