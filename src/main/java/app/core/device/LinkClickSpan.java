/*
 * Clickable span that opens its url through AdConfigManager.openLink using the SDK's current
 * activity, and draws its text underlined in its colour. When there is no current activity at
 * click time, it tries once more after 500 ms with whatever activity is current then. If that is
 * still null, openLink does nothing.
 */
package app.core.device;

import app.lifecycle.bootstrap.SdkManager;
import app.util.AppLogger;
import app.util.MainThreadPoster;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class LinkClickSpan extends ClickableSpan {

	public final String url;
	public final int color;

	public LinkClickSpan(AdConfigManager owner, String url, int color) {
		this.url = url;
		this.color = color;
	}

	@Override
	public void onClick(View p1) {

		/**
		 * 点击文本
		 */
		final Activity context = SdkManager.getSharedInstance().getCurrentActivity();
		String tag_text = Base64DecryptUtils.decrypt(new byte[]{}, 25) + url + HexDecryptUtils.decrypt(new byte[]{}, 133) + context;
		AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 115), tag_text);
		if (null != context) {
			AdConfigManager.openLink(context, url);
		} else {
			MainThreadPoster.postDelayed2(new Runnable() {
				@Override
				public void run() {
					// The activity is looked up again at run time, not captured when clicked.
					AdConfigManager.openLink(SdkManager.getSharedInstance().getCurrentActivity(), url);
				}
			}, 500);
		}
	}

	// 更新下划线
	@Override
	public void updateDrawState(@NonNull TextPaint ds) {
		super.updateDrawState(ds);

		//设置文字颜色
		ds.setColor(color);
		//设置下划线
		ds.setUnderlineText(true);
	}
}
