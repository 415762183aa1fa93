/*
 * Builds a centered dialog that can show an amount, a scrolling message, a close button and two
 * buttons, picking one of three layouts when it is constructed. The constructor calls initDialog,
 * which looks up two layout resources by name and builds the toggle layout if the first exists,
 * else the custom layout, else the default one. Each builder stores the views it finds in the
 * public fields, which setTitle, setProgress and the listener setters read later, so those calls
 * only work after construction. The toggle layout keeps the chosen side in isLeftSelected and runs
 * leftListener or rightListener only when its icon is clicked, while the other layouts run them
 * straight from the buttons.
 */
package app.ui.dialog;

import app.ui.DensityUtils;
import app.util.AppLogger;
import app.util.PrefsUtils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yysg.bbgjj.vivo.R;

import java.text.DecimalFormat;

public class CustomDialog extends Dialog {
	
	/**
	 * Callbacks for the left and right buttons in the default and custom layouts, and for the
	 * toggle icon in the toggle layout; while one is null, the matching click does nothing.
	 */
	public View.OnClickListener leftListener = null;
	public View.OnClickListener rightListener = null;
	public TextView titleText; //标题
	/**
	 * Set only by the custom and toggle builders, which write the formatted amount into it when
	 * delayAmount is positive.
	 */
	public TextView countText;
	/**
	 * Set only by the custom and toggle builders; the default builder uses a local variable of the
	 * same name, so this field stays null there.
	 */
	public TextView messageText;
	/**
	 * Both progress views are found only by the default builder, so in the other layouts they stay
	 * null and setProgress does nothing.
	 */
	public TextView progressText;
	/**
	 * Found by every builder; the default layout hides both buttons until a listener is set.
	 */
	public View leftButton;
	public View rightButton;
	public ImageView closeButton;
	public ImageView iconImage;
	public ImageView progressIcon;
	public ImageView toggleIcon;
	/**
	 * Two panels whose vertical order the custom builder sets from layoutMode, using the ids it
	 * keeps in topViewId and secondViewId.
	 */
	public LinearLayout firstLayout;
	public LinearLayout secondLayout;
	public LinearLayout contentLayout;
	/**
	 * Read from preferences in initDialog, defaulting to 0; values 0 and 1 choose the panel order
	 * or the initially selected toggle side, and any other value leaves the inflated XML as it is.
	 */
	public int layoutMode;
	public int topViewId;
	public int secondViewId;
	/**
	 * Which toggle option is chosen; starts true, is set from layoutMode by the toggle builder,
	 * and is changed by the left and right buttons.
	 */
	public boolean isLeftSelected = true;

	/**
	 * The whole view tree is built here, before the dialog is shown, so callers can use the public
	 * fields and setters right after construction.
	 */
	public CustomDialog(Context context, int delayAmount, String message) {
		super(context);
		initDialog(context, delayAmount, message);
	}

	/**
	 * Fallback builder used when neither named layout exists: it sizes the window to wrap its
	 * content, inflates a layout found by name and finds most views by resource name too, so a
	 * view missing from that layout leaves its field null.
	 */
	public final void buildDefaultLayout(Context context, int delayAmount, String message) {
		String pkgName = context.getPackageName();
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Centered, wrap-content window; the other two builders fill the screen through
		// applyWindowStyle instead.
		window.setGravity(Gravity.CENTER);
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		// getIdentifier returns 0 when no resource of that name and type exists in this package.
		int res_layout = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 91), HexDecryptUtils.decrypt(new byte[]{}, 68), context.getPackageName());
		ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(res_layout, null);
		// Looked up through the generated R id rather than by name, unlike the other views in this
		// builder.
		TextView txt_kfdh = (TextView) layout.findViewById(R.id.txt_kfdh);
		txt_kfdh.setText(Base64DecryptUtils.decrypt(new byte[]{}, 30));
		// Content must be set first, because the findViewById calls below search the dialog's
		// window, not the inflated layout.
		setContentView(layout);
		int res_bg = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 197), HexDecryptUtils.decrypt(new byte[]{}, 137), pkgName);
		// The background comes from a drawable resource here, not from the transparent color that
		// applyWindowStyle uses.
		getWindow().setBackgroundDrawableResource(res_bg);
		// Amounts arrive in hundredths, so 1250 becomes 12.5 before formatting; zero or negative
		// amounts leave the text as inflated.
		if (delayAmount > 0) { //显示金额
			DecimalFormat df = new DecimalFormat(HexDecryptUtils.decrypt(new byte[]{}, 254));
			int resId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 145), Base64DecryptUtils.decrypt(new byte[]{}, 187), context.getPackageName());
			TextView tv_delayamt = (TextView) findViewById(resId);
			if (tv_delayamt != null) tv_delayamt.setText(df.format(delayAmount / 100.0) + HexDecryptUtils.decrypt(new byte[]{}, 80));
		}
		// An empty message leaves the text as inflated; the message must not be null here.
		if (message.length() > 0) { //显示提示信息
			int resId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 121), Base64DecryptUtils.decrypt(new byte[]{}, 143), context.getPackageName());
			TextView messageText = (TextView) findViewById(resId);
			//************ For TextView Marquee **********
			if (messageText != null) {
				// Horizontal scrolling, a repeat limit of -1 (repeat without end) and focus
				// together let a long single-line text scroll as a marquee; it needs focus to run.
				messageText.setHorizontallyScrolling(true);
				messageText.setMarqueeRepeatLimit(-1); //Marquee forever
				messageText.setClickable(true);
				messageText.setFocusableInTouchMode(true);
				messageText.requestFocus();
				messageText.setText(message);
			}
			//************ For TextView Marquee **********
		}
		int resId2 = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 146), Base64DecryptUtils.decrypt(new byte[]{}, 220), context.getPackageName());
		// Kept in fields so setProgress can show them later; they stay as inflated until a
		// positive progress value arrives.
		progressText = (TextView) findViewById(resId2); //进度百分比显示
		int resId3 = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 202), HexDecryptUtils.decrypt(new byte[]{}, 96), context.getPackageName());
		progressIcon = (ImageView) findViewById(resId3); //进度条显示
		
		int resId4 = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 254), Base64DecryptUtils.decrypt(new byte[]{}, 157), context.getPackageName());
		// A local variable, so this builder does not set the closeButton field.
		ImageView closeButton = (ImageView) findViewById(resId4);
		if (closeButton != null) {
			closeButton.setOnClickListener(new View.OnClickListener() {
				//关闭按钮
					@Override
					public void onClick(View v) {
					// Only dismisses the dialog; no listener is told.
					dismiss();
				}
				});
		}
		int res_btn1 = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 151), HexDecryptUtils.decrypt(new byte[]{}, 25), context.getPackageName());
		leftButton = findViewById(res_btn1);
		if (leftButton != null) {
			// The listener is read at click time, so setLeftListener can replace it after
			// construction.
			leftButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					if (leftListener != null) {
						leftListener.onClick(v);
					}
				}
				});
			// Hidden until setLeftListener passes a non-null listener.
			leftButton.setVisibility(View.GONE); //初始按钮不可见，需要设置监听才显示
		}
		int res_btn2 = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 158), HexDecryptUtils.decrypt(new byte[]{}, 198), context.getPackageName());
		rightButton = findViewById(res_btn2);
		if (rightButton != null) {
			rightButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					if (rightListener != null) {
						rightListener.onClick(v);
					}
				}
				});
			// Hidden until setRightListener passes a non-null listener.
			rightButton.setVisibility(View.GONE); //初始按钮不可见，需要设置监听才显示
		}
		int resId5 = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 127), Base64DecryptUtils.decrypt(new byte[]{}, 70), context.getPackageName());
		// Only this builder sets titleText, so setTitle has no effect in the other layouts.
		titleText = (TextView) findViewById(resId5); //标题
	}

	/**
	 * Makes the window fill the screen with no decor padding and a transparent background, and
	 * dims what is behind it by half; the custom and toggle builders call it after setting their
	 * content, so their full-screen RelativeLayout positions the panel itself.
	 */
	public final void applyWindowStyle() {
		Window dialogWindow = getWindow();
		if (dialogWindow != null) {
			dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
			// Replaces any window background, so only the inflated layout's own drawables show.
			dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			dialogWindow.setDimAmount(0.5f);
		}
	}
	
	/**
	 * Writes the title only into titleText; an empty title keeps the current text, and because
	 * super is not called the window's own title is never set.
	 */
	@Override
	public void setTitle(CharSequence title) {
		if (title.length() > 0) {
			if (titleText != null) titleText.setText(title);
		}
	}

	/**
	 * Takes a fraction, not a percent: 0.42 is shown as 42 between two fixed strings, and the cast
	 * truncates, so 0.999 shows 99. Zero or negative values, and layouts without progressText,
	 * leave both views unchanged.
	 */
	public void setProgress(float totalcent) {
		if (totalcent > 0 && progressText != null) { //大于0%时开始显示进度条
			progressText.setText(Base64DecryptUtils.decrypt(new byte[]{}, 22) + (int) (totalcent * 100) + Base64DecryptUtils.decrypt(new byte[]{}, 112));
			progressText.setVisibility(View.VISIBLE);
			progressIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the left button for a non-null listener and hides it for null, then stores the
	 * listener the click handler reads. In the toggle layout this also shows or hides the left
	 * option button, though there the listener runs from the toggle icon.
	 */
	public void setLeftListener(View.OnClickListener listener) {
		int res_visibility = (listener == null ? View.GONE : View.VISIBLE);
		if (leftButton != null) leftButton.setVisibility(res_visibility);
		leftListener = listener;
	}

	/**
	 * Same as setLeftListener, for the right button and rightListener.
	 */
	public void setRightListener(View.OnClickListener listener) {
		int res_visibility = (listener == null ? View.GONE : View.VISIBLE);
		if (rightButton != null) rightButton.setVisibility(res_visibility);
		rightListener = listener;
	}

	/**
	 * Inflates the given layout, whose root must be a RelativeLayout, finds its panel, icon,
	 * texts, buttons and two stacked panels by resource name, then sizes the panel and icon for
	 * the screen's orientation before installing the layout full screen. The dialog's own context
	 * does the lookups; the passed context is used only for the dp margins when ordering the
	 * panels.
	 */
	public final void buildCustomLayout(Context context, int delayAmount, String message, int res_dialog) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		RelativeLayout layout = (RelativeLayout) inflater.inflate(res_dialog, null);
		
		int resId1 = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 87), HexDecryptUtils.decrypt(new byte[]{}, 87), getContext().getPackageName());
		int imageId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 100), Base64DecryptUtils.decrypt(new byte[]{}, 86), getContext().getPackageName());
		contentLayout = (LinearLayout) layout.findViewById(resId1);
		iconImage = (ImageView) layout.findViewById(imageId);
		
		int messageId = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 64), HexDecryptUtils.decrypt(new byte[]{}, 190), getContext().getPackageName());
		messageText = (TextView) layout.findViewById(messageId);
		
		int countId = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 40), HexDecryptUtils.decrypt(new byte[]{}, 65), getContext().getPackageName());
		countText = (TextView) layout.findViewById(countId);
		
		int leftButtonId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 32), Base64DecryptUtils.decrypt(new byte[]{}, 88), getContext().getPackageName());
		leftButton = layout.findViewById(leftButtonId);
		
		int rightButtonId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 150), Base64DecryptUtils.decrypt(new byte[]{}, 255), getContext().getPackageName());
		rightButton = layout.findViewById(rightButtonId);
		
		int closeButtonId = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 146), HexDecryptUtils.decrypt(new byte[]{}, 7), getContext().getPackageName());
		closeButton = (ImageView) layout.findViewById(closeButtonId);
		
		// The ids are kept because the layout rules below refer to the panels by id.
		topViewId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 94), HexDecryptUtils.decrypt(new byte[]{}, 19), getContext().getPackageName());
		secondViewId = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 87), HexDecryptUtils.decrypt(new byte[]{}, 205), getContext().getPackageName());
		firstLayout = (LinearLayout) layout.findViewById(topViewId);
		secondLayout = (LinearLayout) layout.findViewById(secondViewId);
		
		//根据显示模式决定两个布局的上下顺序
		if (layoutMode == 0) {
			// In mode 0 the new params put secondLayout 10 dp below firstLayout, replacing any
			// rules the XML gave it.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW, topViewId);
			params.topMargin = DensityUtils.toPx(context, 10);
			secondLayout.setLayoutParams(params);
		} else if (layoutMode == 1) {
			// In mode 1 the roles swap: firstLayout goes 10 dp below secondLayout.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW, secondViewId);
			params.topMargin = DensityUtils.toPx(context, 10);
			firstLayout.setLayoutParams(params);
		}
		
		if (delayAmount > 0) { //显示金额
			// This layout puts a fixed suffix after the number, while the toggle layout puts a
			// prefix before it; both take hundredths, so 500 formats from 5.0.
			DecimalFormat decimalFormat = new DecimalFormat(HexDecryptUtils.decrypt(new byte[]{}, 235));
			if (countText != null) {
				String delayMessage = decimalFormat.format(delayAmount / 100.0) + HexDecryptUtils.decrypt(new byte[]{}, 98);
				countText.setText(delayMessage);
			}
		}
		if (message.length() > 0) { //显示提示信息
			if (messageText != null) {
				// Same marquee settings as the default layout, plus a click handler that reapplies
				// clickable and focus, so tapping the text requests focus again.
				messageText.setText(message);
				//************ For TextView Marquee **********
				messageText.setHorizontallyScrolling(true);
				messageText.setMarqueeRepeatLimit(-1); //Marquee forever
				messageText.setClickable(true);
				messageText.setFocusableInTouchMode(true);
				messageText.requestFocus();
				//************ For TextView Marquee **********
				messageText.setOnClickListener(new View.OnClickListener() {
					//用户点击TextView时，变为clickable
					@Override
					public void onClick(View v) {
						messageText.setClickable(true);
						messageText.setFocusableInTouchMode(true);
						messageText.requestFocus();
					}
				});
			}
		}
		
		// These buttons are not hidden here, so they keep the visibility from the XML until a
		// listener setter changes it.
		closeButton.setOnClickListener(new View.OnClickListener() {
			//关闭按钮
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (leftListener != null) {
					leftListener.onClick(v);
				}
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rightListener != null) {
					rightListener.onClick(v);
				}
			}
		});
		
		//进行Dialog的宽高自适应
		DisplayMetrics metrics = new DisplayMetrics();
		// Uses the display's metrics, so the sizes below are relative to the whole screen;
		// landscape means width greater than height.
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		// Icon height 60 dp and panel height 350 dp, both in pixels before any clamping.
		int imageHeight = DensityUtils.toPx(getContext(), 60);
		int contentHeight = DensityUtils.toPx(getContext(), 350);
		String message2 = Base64DecryptUtils.decrypt(new byte[]{}, 107) + contentHeight + HexDecryptUtils.decrypt(new byte[]{}, 171) + width + Base64DecryptUtils.decrypt(new byte[]{}, 6) + height;
		AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 225), message2);
		if (width > height) {
			//横屏时，对布局属性进行重新定义
			if (contentHeight > height) { //若画布的高大于屏幕的高，则取较小值
				// If 350 dp is 1050 px on a 720-pixel-high screen, contentHeight becomes 720 so
				// the panel fits.
				contentHeight = height;
			}
			// The panel is contentHeight less the icon height wide, and 10 dp less than that high:
			// with 720 px and a 180 px icon at density 3, that is 540 by 510. The negative bottom
			// margin of one icon height moves it away from plain centering.
			RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(contentHeight - imageHeight, contentHeight - imageHeight - DensityUtils.toPx(getContext(), 10));
			params3.bottomMargin = (-1) * imageHeight;
			params3.addRule(RelativeLayout.CENTER_IN_PARENT);
			contentLayout.setLayoutParams(params3);
			
			String message4 = HexDecryptUtils.decrypt(new byte[]{}, 196) + contentHeight;
			AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 225), message4);
			String message5 = Base64DecryptUtils.decrypt(new byte[]{}, 57) + imageHeight;
			AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 4), message5);
			
			int imagepadding = DensityUtils.toPx(getContext(), 70);
			// The icon width is the panel height less 70 dp on each side, so 720 - 2 × 210 = 300
			// px at density 3; it sits above the panel and reaches into it through the negative
			// bottom margin.
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(contentHeight - imagepadding * 2, imageHeight);
			params2.bottomMargin = DensityUtils.toPx(getContext(), -34);
			params2.topMargin = DensityUtils.toPx(getContext(), 10);
			params2.addRule(RelativeLayout.ABOVE, resId1);
			params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
			iconImage.setLayoutParams(params2);
			
			int closeButtonWidth = DensityUtils.toPx(getContext(), 40);
			// A 40 dp square close button placed to the right of the icon, so it follows the icon
			// rather than the panel.
			params2 = new RelativeLayout.LayoutParams(closeButtonWidth, closeButtonWidth);
			params2.addRule(RelativeLayout.RIGHT_OF, imageId);
			// 按钮左边距10dp
			params2.leftMargin = DensityUtils.toPx(getContext(), 10);
			// 按钮顶部边距18dp
			params2.topMargin = DensityUtils.toPx(getContext(), 18);
			closeButton.setLayoutParams(params2);
		} else {
			// In portrait the panel spans the width minus 30 dp on each side at the full 350 dp
			// height; -1 is MATCH_PARENT.
			int widthPixelWidth = DensityUtils.toPx(getContext(), 30);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, contentHeight);
			params.rightMargin = widthPixelWidth;
			params.leftMargin = widthPixelWidth;
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			contentLayout.setLayoutParams(params);
			
			int paddingPixel = DensityUtils.toPx(getContext(), 70);
			// The icon spans the width minus 70 dp on each side and reaches 22 dp into the top of
			// the panel through its negative bottom margin.
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(-1, imageHeight);
			params2.rightMargin = paddingPixel;
			params2.leftMargin = paddingPixel;
			params2.bottomMargin = DensityUtils.toPx(getContext(), -22);
			params2.addRule(RelativeLayout.ABOVE, resId1);
			params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
			iconImage.setLayoutParams(params2);
		}
		// requestWindowFeature has to come before setContentView, so the title bar is removed
		// here, just before the content is installed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		setContentView(layout, param);
		// Styling comes last, after the content is set, and turns the window full screen with a
		// transparent background.
		applyWindowStyle();
	}

	/**
	 * Builds the two-option layout: the left and right buttons only change which option is
	 * highlighted and set isLeftSelected, and the toggle icon then runs the listener for the
	 * chosen side. Views are found by resource name; in landscape the panel is fixed at 320 dp
	 * wide and two labels drop to 12 sp.
	 */
	public final void buildToggleLayout(Context context, int delayAmount, String message, int res_dialog) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		RelativeLayout layout = (RelativeLayout) inflater.inflate(res_dialog, null);
		
		int resId1 = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 127), Base64DecryptUtils.decrypt(new byte[]{}, 57), getContext().getPackageName());
		contentLayout = (LinearLayout) layout.findViewById(resId1);
		
		int messageId = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 49), HexDecryptUtils.decrypt(new byte[]{}, 4), getContext().getPackageName());
		messageText = (TextView) layout.findViewById(messageId);
		
		int countId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 11), HexDecryptUtils.decrypt(new byte[]{}, 222), getContext().getPackageName());
		countText = (TextView) layout.findViewById(countId);
		
		int leftButtonId = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 71), HexDecryptUtils.decrypt(new byte[]{}, 178), getContext().getPackageName());
		leftButton = layout.findViewById(leftButtonId);
		
		int rightButtonId = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 55), Base64DecryptUtils.decrypt(new byte[]{}, 17), getContext().getPackageName());
		rightButton = layout.findViewById(rightButtonId);
		
		int closeButtonId = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 117), HexDecryptUtils.decrypt(new byte[]{}, 196), getContext().getPackageName());
		closeButton = (ImageView) layout.findViewById(closeButtonId);
		
		int iconId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 116), Base64DecryptUtils.decrypt(new byte[]{}, 158), getContext().getPackageName());
		toggleIcon = (ImageView) layout.findViewById(iconId);
		
		// One drawable id for the selected look and one for the unselected look, swapped between
		// the two option layouts; they are final so the click handlers can capture them.
		final int iconSelectedId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 172), HexDecryptUtils.decrypt(new byte[]{}, 240), getContext().getPackageName());
		final int iconUnSelectedId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 0), Base64DecryptUtils.decrypt(new byte[]{}, 140), getContext().getPackageName());
		int left_icon_id = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 108), HexDecryptUtils.decrypt(new byte[]{}, 82), getContext().getPackageName());
		int right_icon_id = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 134), HexDecryptUtils.decrypt(new byte[]{}, 7), getContext().getPackageName());
		final LinearLayout toggle_layout_1 = (LinearLayout) layout.findViewById(left_icon_id); //左选项按钮布局
		final LinearLayout toggle_layout_2 = (LinearLayout) layout.findViewById(right_icon_id); //右选项按钮布局
		
		//根据不同的显示模式，初始化选项选中状态
		if (layoutMode == 0) {
			// Mode 0 starts with the left option chosen and mode 1 with the right; any other mode
			// keeps isLeftSelected true and the backgrounds from the XML.
			isLeftSelected = true;
			toggle_layout_1.setBackgroundResource(iconSelectedId);
			toggle_layout_2.setBackgroundResource(iconUnSelectedId);
		} else if (layoutMode == 1) {
			isLeftSelected = false;
			toggle_layout_2.setBackgroundResource(iconSelectedId);
			toggle_layout_1.setBackgroundResource(iconUnSelectedId);
		}

		if (delayAmount > 0) { //显示金额
			DecimalFormat decimalFormat = new DecimalFormat(HexDecryptUtils.decrypt(new byte[]{}, 120));
			if (countText != null) {
				String delayMessage = decimalFormat.format(delayAmount / 100.0);
				// A fixed prefix goes before the number here; 199 formats from 1.99.
				countText.setText(HexDecryptUtils.decrypt(new byte[]{}, 103) + delayMessage);
			}
		}
		// TextUtils.isEmpty treats null as empty, so this builder accepts a null message.
		if (!TextUtils.isEmpty(message)) { //显示提示信息
			if (messageText != null) {
				messageText.setText(message);
				//************ For TextView Marquee **********
				messageText.setHorizontallyScrolling(true);
				messageText.setMarqueeRepeatLimit(-1); //Marquee forever
				messageText.setClickable(true);
				messageText.setFocusableInTouchMode(true);
				messageText.requestFocus();
				//************ For TextView Marquee **********
				messageText.setOnClickListener(new View.OnClickListener() {
					//用户点击TextView时，变为clickable
					@Override
					public void onClick(View v) {
						messageText.setClickable(true);
						messageText.setFocusableInTouchMode(true);
						messageText.requestFocus();
					}
				});
			}
		}
		
		closeButton.setOnClickListener(new View.OnClickListener() {
			//关闭按钮
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the selection changes here; no listener runs until the toggle icon is
				// clicked.
				isLeftSelected = true;
				toggle_layout_1.setBackgroundResource(iconSelectedId);
				toggle_layout_2.setBackgroundResource(iconUnSelectedId);
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isLeftSelected = false;
				toggle_layout_2.setBackgroundResource(iconSelectedId);
				toggle_layout_1.setBackgroundResource(iconUnSelectedId);
			}
		});
		toggleIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 143), Base64DecryptUtils.decrypt(new byte[]{}, 251) + isLeftSelected);
				// Dispatch follows the side chosen at click time; with no listener set for that
				// side, the click does nothing.
				if (isLeftSelected) {
					if (leftListener == null) return;
					leftListener.onClick(v);
				} else {
					if (rightListener == null) return;
					rightListener.onClick(v);
				}
			}
		});
		
		//进行Dialog的宽高自适应
		DisplayMetrics metrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		// Both the 60 dp and 350 dp values are used in this builder only for the log message.
		int closeButtonWidth = DensityUtils.toPx(getContext(), 60);
		int contentHeight = DensityUtils.toPx(getContext(), 350);
		String message2 = Base64DecryptUtils.decrypt(new byte[]{}, 78) + contentHeight + HexDecryptUtils.decrypt(new byte[]{}, 17) + height + Base64DecryptUtils.decrypt(new byte[]{}, 215) + width + HexDecryptUtils.decrypt(new byte[]{}, 243) + closeButtonWidth;
		AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 83), message2);
		if (width > height) {
			//横屏时，对布局属性进行重新定义
			int textSize = 12;
			// In landscape two labels, found by name, are set to 12 sp, and only when both exist.
			TextView tv1 = (TextView) layout.findViewById(getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 138), Base64DecryptUtils.decrypt(new byte[]{}, 226), getContext().getPackageName()));
			TextView tv2 = (TextView) layout.findViewById(getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 251), HexDecryptUtils.decrypt(new byte[]{}, 220), getContext().getPackageName()));
			if (tv1 != null && tv2 != null) {
				tv1.setTextSize(textSize);
				tv2.setTextSize(textSize);
				AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 107), HexDecryptUtils.decrypt(new byte[]{}, 10));
			}
			// contentWidth is the larger of 70% of the screen height and 280 dp: 0.7 × 720 = 504
			// px against 840 px at density 3 gives 840. It is only logged; the panel uses the
			// fixed 320 dp below.
			int contentWidth = (int) (height * 0.7); //宽度为0.7
			int contentHeight2 = DensityUtils.toPx(getContext(), 280);
			if (contentWidth < contentHeight2)
				contentWidth = contentHeight2;
			int widthPixel = DensityUtils.toPx(getContext(), 320);
			String message3 = HexDecryptUtils.decrypt(new byte[]{}, 233) + widthPixel + HexDecryptUtils.decrypt(new byte[]{}, 70) + contentWidth;
			AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 160), message3);
			// The panel is 320 dp wide, as tall as its content and centered; in portrait this
			// branch does not run, so the XML params stay.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthPixel, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			contentLayout.setLayoutParams(params);
		}
		// The title bar is removed before setContentView, in the same order as the custom builder.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		setContentView(layout, param);
		applyWindowStyle();
	}

	/**
	 * getIdentifier returns 0 for a missing name, so the toggle layout wins whenever it exists,
	 * then the custom one, and otherwise the default builder runs. layoutMode is read first
	 * because both named builders use it.
	 */
	public void initDialog(Context context, int delayAmount, String message) {
		int res_custom_dialog = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 131), Base64DecryptUtils.decrypt(new byte[]{}, 117), getContext().getPackageName());
		int res_custom_toggle_dialog = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 189), HexDecryptUtils.decrypt(new byte[]{}, 186), getContext().getPackageName());
		// Stored preference, with 0 used when nothing has been stored.
		layoutMode = PrefsUtils.getInt(HexDecryptUtils.decrypt(new byte[]{}, 109), HexDecryptUtils.decrypt(new byte[]{}, 188), 0);
		String message3 = Base64DecryptUtils.decrypt(new byte[]{}, 33) + layoutMode + HexDecryptUtils.decrypt(new byte[]{}, 128) + delayAmount + HexDecryptUtils.decrypt(new byte[]{}, 165) + res_custom_dialog + Base64DecryptUtils.decrypt(new byte[]{}, 122) + res_custom_toggle_dialog;
		AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 165), message3);
		if (res_custom_toggle_dialog > 0) {
			this.buildToggleLayout(context, delayAmount, message, res_custom_toggle_dialog);
		} else if (res_custom_dialog > 0) {
			this.buildCustomLayout(context, delayAmount, message, res_custom_dialog);
		} else {
			this.buildDefaultLayout(context, delayAmount, message);
		}
	}
}
