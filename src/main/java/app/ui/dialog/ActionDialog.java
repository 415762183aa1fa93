/*
 * Builds a borderless, full-window dialog from a layout resource looked up by name at runtime. The
 * layout has a content area, a decorative image above it, primary and secondary action buttons and
 * a close button. The constructor runs initViews once. It inflates the layout, caches its child
 * views in public fields, orders two inner blocks from a saved integer mode, wires click handlers,
 * and sizes the content area and image differently for landscape and portrait. The button handlers
 * read the listener fields at click time, so the setters may be called any time after construction
 * and take effect on the next click.
 */
package app.ui.dialog;

import app.util.AppLogger;
import app.util.PrefsUtils;
import app.ui.view.TextViewHelper;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * 弹窗 操作
 */
public class ActionDialog extends Dialog {

    /**
     * View references filled by initViews from the inflated layout; they stay null when the layout
     * resource name does not resolve.
     */
    public LinearLayout contentLayout;
    public ImageView   footerImage;
    public View        primaryButton;
    public View        secondaryButton;
    public ImageView   closeButton;
    public LinearLayout zeroLayout;
    public LinearLayout oneLayout;

    /**
     * Resource ids of the two reorderable blocks, kept because RelativeLayout rules refer to
     * sibling views by id.
     */
    public int zeroLayoutId;
    public int oneLayoutId;

    /**
     * Caller callbacks; the handlers installed in initViews forward to whichever listener is
     * stored here when the click happens, and do nothing for a null one.
     */
    public View.OnClickListener primaryListener   = null;
    public View.OnClickListener secondaryListener = null;
    public View.OnClickListener closeListener     = null;

    /**
     * Saved arrangement read from preferences: 0 places oneLayout under zeroLayout, 1 places
     * zeroLayout under oneLayout, and any other value keeps the positions from the layout file.
     */
    public int layoutMode;

    public ActionDialog(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * 点击主要按钮时触发的操作，为空时隐藏该按钮
     */
    public void setPrimaryListener( View.OnClickListener onClickListener) {
        // Passing null hides the button with GONE, so it takes no space. The button must already
        // exist, which holds only when initViews found the layout.
        int visibility = View.VISIBLE;
        if (onClickListener == null) {
            visibility = View.GONE;
        }
        primaryButton.setVisibility(visibility);
        this.primaryListener = onClickListener;
    }

    /*** 点击关闭按钮时触发的操作，随后关闭弹窗 **/
    public void setCloseListener( View.OnClickListener listener) {
        // Stored only; the close handler calls it before dismissing, so the dialog closes whether
        // or not one is set.
        this.closeListener = listener;
    }

    /** 点击次要按钮时触发的操作，为空时隐藏该按钮 **/
    public void setSecondaryListener( View.OnClickListener onClickListener) {
        // Same visibility rule as the primary button, applied to the secondary one.
        int visibility = View.VISIBLE;
        if (onClickListener == null) {
            visibility = View.GONE;
        }
        secondaryButton.setVisibility(visibility);
        this.secondaryListener = onClickListener;
    }

    public void initViews(Context context) {
        // getIdentifier returns 0 when no resource matches the name and type; in that case the
        // whole setup below is skipped and the dialog gets no content view.
        int layoutId =
                context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 214), Base64DecryptUtils.decrypt(new byte[]{}, 121), context.getPackageName());
        // Read before inflation; the default 0 applies when nothing has been saved.
        layoutMode = PrefsUtils.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 95), Base64DecryptUtils.decrypt(new byte[]{}, 163), 0);

        if (layoutId != 0) {

            // Inflated with no parent, so the root's own XML layout params are not applied;
            // setContentView below supplies MATCH_PARENT params instead.
            RelativeLayout mainView = (RelativeLayout) LayoutInflater.from(context).inflate(layoutId, null);
            int contentFrameId = context.getResources()
                    .getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 74), Base64DecryptUtils.decrypt(new byte[]{}, 49), context.getPackageName());
            int footerImageId = context.getResources()
                    .getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 10), Base64DecryptUtils.decrypt(new byte[]{}, 248), context.getPackageName());

            contentLayout = (LinearLayout) mainView.findViewById(contentFrameId);
            footerImage = (ImageView) mainView.findViewById(footerImageId);
            primaryButton = mainView
                    .findViewById(context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 249), Base64DecryptUtils.decrypt(new byte[]{}, 55), context.getPackageName()));
            secondaryButton = mainView
                    .findViewById(context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 39), Base64DecryptUtils.decrypt(new byte[]{}, 147), context.getPackageName()));
            closeButton = (ImageView) mainView
                    .findViewById(context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 188), Base64DecryptUtils.decrypt(new byte[]{}, 88), context.getPackageName()));

            zeroLayoutId = getContext().getResources()
                    .getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 118), Base64DecryptUtils.decrypt(new byte[]{}, 71), getContext().getPackageName());
            oneLayoutId = getContext().getResources()
                    .getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 79), HexDecryptUtils.decrypt(new byte[]{}, 170), getContext().getPackageName());
            // These casts require the views behind the resolved ids to be LinearLayouts, otherwise
            // a ClassCastException is thrown here.
            zeroLayout = (LinearLayout) mainView.findViewById(zeroLayoutId);
            oneLayout = (LinearLayout) mainView.findViewById(oneLayoutId);

            // 根据保存的模式决定哪一块布局排在另一块下方
            switch (layoutMode) {
                // Arrow cases do not fall through, so at most one block is moved; the fresh params
                // object replaces every rule set in the XML for that view.
                case 0 -> {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.BELOW, zeroLayoutId);
                    params.topMargin = TextViewHelper.dpToPx(context, 20.0F);
                    oneLayout.setLayoutParams(params);
                }
                case 1 -> {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.BELOW, oneLayoutId);
                    params.topMargin = TextViewHelper.dpToPx(context, 20.0F);
                    zeroLayout.setLayoutParams(params);
                }
                default -> {
                }
            }

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fades the button back in over 300 ms; the callback runs before dismiss, so
                    // it sees the dialog still showing.
                    ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(300).start();
                    if (closeListener != null) {
                        closeListener.onClick(v);
                    }
                    dismiss();
                }
            });

            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (primaryListener != null) {
                        primaryListener.onClick(view);
                    }
                }
            });
            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (secondaryListener != null) {
                        secondaryListener.onClick(view);
                    }
                }
            });
            // Screen size in pixels from the default display decides between landscape and
            // portrait sizing; the dialog window already exists here because Dialog creates it in
            // its constructor.
            DisplayMetrics metrics = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;
            int imageHeight = TextViewHelper.dpToPx(context, 60.0F);
            int dialogHeight = TextViewHelper.dpToPx(context, 340.0F);
            // Logs the computed dialog height with the screen width and height for diagnostics.
            String logStr = Base64DecryptUtils.decrypt(new byte[]{}, 61) + dialogHeight + HexDecryptUtils.decrypt(new byte[]{}, 209) + screenWidth + HexDecryptUtils.decrypt(new byte[]{}, 254) + screenHeight;
            AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 103), logStr);
            // 横屏：按屏幕高度缩放内容区域，关闭按钮放在顶部图片右侧
            if (screenWidth > screenHeight) {

                // Height is capped at the screen height. Example at density 2: dialogHeight is 680
                // px and imageHeight 120 px; on a 1200 x 600 screen h is 600, so the content area
                // is 480 wide and 460 tall, shifted by a bottom margin of -120.
                int h = dialogHeight <= screenHeight ? dialogHeight : screenHeight;
                int nh = h - imageHeight;
                RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(nh, nh - TextViewHelper.dpToPx(context, 10.0F));
                contentLayoutParams.bottomMargin = -imageHeight;
                contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(contentLayoutParams);
                String logStr2 = HexDecryptUtils.decrypt(new byte[]{}, 137) + h;
                AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 97), logStr2);
                String logStr3 = HexDecryptUtils.decrypt(new byte[]{}, 254) + imageHeight;
                AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 196), logStr3);
                int rm = TextViewHelper.dpToPx(context, 70.0F);
                // Image width is h less 70 dp on each side, 600 - 280 = 320 px in the example
                // above; it sits above the content frame by id and overlaps it by 34 dp.
                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(h - (rm * 2), imageHeight);
                layoutParams3.bottomMargin = TextViewHelper.dpToPx(context, -34.0F);
                layoutParams3.topMargin = TextViewHelper.dpToPx(context, 10.0F);
                layoutParams3.addRule(RelativeLayout.ABOVE, contentFrameId);
                layoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
                footerImage.setLayoutParams(layoutParams3);
                int hh = TextViewHelper.dpToPx(context, 40.0F);
                // The close button is a 40 dp square to the right of the image, a rule that works
                // only because the image id resolves in the same RelativeLayout.
                RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(hh, hh);
                closeLayoutParams.addRule(RelativeLayout.RIGHT_OF, footerImageId);
                closeLayoutParams.leftMargin = TextViewHelper.dpToPx(context, 10.0F);
                closeLayoutParams.topMargin = TextViewHelper.dpToPx(context, 18.0F);
                closeButton.setLayoutParams(closeLayoutParams);
            } else {
                // Portrait: the content spans the width less 30 dp on each side at the fixed 340
                // dp height. The image spans the width less 70 dp on each side and overlaps the
                // top of the content by 22 dp. The close button keeps its XML position.
                int xm = TextViewHelper.dpToPx(context, 30.0F);
                RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(-1, dialogHeight);
                contentLayoutParams.rightMargin = xm;
                contentLayoutParams.leftMargin = xm;
                contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(contentLayoutParams);
                int rm = TextViewHelper.dpToPx(context, 70.0F);
                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-1, imageHeight);
                layoutParams3.rightMargin = rm;
                layoutParams3.leftMargin = rm;
                layoutParams3.bottomMargin = TextViewHelper.dpToPx(context, -22.0F);
                layoutParams3.addRule(RelativeLayout.ABOVE, contentFrameId);
                layoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
                footerImage.setLayoutParams(layoutParams3);
            }

            // Must come before setContentView, because Android rejects window feature requests
            // once content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(mainView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            Window window = getWindow();
            if (window != null) {
                // Clearing the dim flag and setting a dim amount of 0 leave the screen behind
                // unshaded. The transparent background, zero decor padding and MATCH_PARENT window
                // size let the full-screen root draw all visible parts itself.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

                window.setDimAmount(0f);


            }
        }
    }

}
