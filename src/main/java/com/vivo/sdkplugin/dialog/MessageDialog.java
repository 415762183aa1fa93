/*
 * Builds a dialog with a transparent window, a title, an HTML body and two text buttons, which
 * subclasses fill in. The constructor runs initLayout, then bindViews, then clearViewBackground.
 * Subclasses override initLayout to pick another layout mode. They then set texts and click
 * listeners through the setters, and the button setters return the button so a listener can be
 * chained. The public clicked flag is state a subclass can use to ignore repeated taps, and
 * resetClicked clears it.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class MessageDialog extends Dialog {

    public DialogLayout layout;
    public Context context;
    /**
     * A subclass sets this on the first tap it handles; only resetClicked clears it, for example
     * when the host resumes.
     */
    public boolean clicked = false;
    private TextView titleView;
    private TextView contentView;
    private TextView leftButton;
    private TextView rightButton;

    public MessageDialog(Context context) {
        super(context);
        this.context = context;

        setCanceledOnTouchOutside(false);

        // initLayout must run first because bindViews reads layout, which initLayout assigns. If
        // layout were still null, all four view fields would stay null.
        initLayout();
        bindViews();

        clearViewBackground();
    }

    private void bindViews() {
        if (layout != null) {
            titleView = layout.getTitleTextView();
            contentView = layout.getContentView();
            leftButton = layout.getLeftButton();
            rightButton = layout.getRightButton();
        }
    }

    /**
     * Makes the view found by its resource name transparent, if it exists.
     */
    private void clearViewBackground() {
        try {
            // Any exception from the lookup or the call is swallowed, so construction still
            // completes.
            findViewById(getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 188), null, null)).setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
        }
    }

    public Context getHostContext() {
        return context;
    }

    public View getContentView() {
        return contentView;
    }

    public void initLayout() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DialogLayout layout = new DialogLayout(context);
        setContentView(layout, layout.getDefaultLayoutParams());
        this.layout = layout;
    }

    public void setContent(String content) {
        if (contentView != null) {
            // The text is parsed as HTML, so markup in the string is rendered rather than shown
            // literally.
            contentView.setText(Html.fromHtml(content));
        }
    }

    public void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(Html.fromHtml(title));
        }
    }

    public TextView setLeftButtonText(String label) {
        leftButton.setText(label);
        return leftButton;
    }

    public TextView setRightButtonText(String label) {
        rightButton.setText(label);
        return rightButton;
    }

    public void resetClicked() {
        clicked = false;
    }
}
