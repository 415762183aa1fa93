/*
 * Shows a title strip pinned to the top of the screen that closes when its close view is tapped or
 * when a touch lands outside its window. onCreate sets the orientation and window attributes
 * before super.onCreate and setContentView. It places the window below the status bar unless the
 * configured screen mode is landscape, where the title instead gets smaller, left-aligned text
 * with margins. At the end it stores a boolean flag in preferences.
 */
package com.ui.activity;

import app.ui.view.TextViewHelper;
import app.util.AppLogger;
import app.util.PrefsUtils;
import app.core.device.AdConfigManager;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yysg.bbgjj.vivo.R;

public class TransparentDialogActivity extends Activity {

    public String title;
    public TextView titleView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        int targetSdkVersion = getApplicationInfo().targetSdkVersion;
        int screenOrientation = AdConfigManager.getInstance().getScreenMode();

        // On a device running API 26 or 27 with an app targeting API 28 or higher, no orientation
        // is requested and only a warning is logged. In every other case the screen mode from
        // AdConfigManager is requested.
        if (targetSdkVersion >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            AppLogger.warn(HexDecryptUtils.decrypt(new byte[]{}, 195), Base64DecryptUtils.decrypt(new byte[]{}, 22));
        } else {
            setRequestedOrientation(screenOrientation);
        }

        // NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it.
        // WATCH_OUTSIDE_TOUCH reports those touches here as ACTION_OUTSIDE, which onTouchEvent
        // turns into finish.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        Window window = getWindow();
        View decor = window.getDecorView();
        decor.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.TOP;
        wl.horizontalMargin = 0;
        int y = 0;
        // In landscape the window spans the full width and y stays 0. In other modes y becomes the
        // status bar height, so the strip sits just below the bar.
        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.verticalMargin = 0;
        } else {
            y = getStatusBarHeight();
        }
        wl.y = y;
        window.setAttributes(wl);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.vo);

        findViewById(R.id.saz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title comes from an Intent extra. If the extra is missing, title is null and setText
        // shows empty text.
        title = getIntent().getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 118));
        titleView = findViewById(R.id.pon);

        // Landscape only: 10sp left-aligned text with 10dp side margins and a 2dp top margin, set
        // as RelativeLayout params, so the title's parent must be a RelativeLayout.
        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            AppLogger.debug(HexDecryptUtils.decrypt(new byte[]{}, 145), HexDecryptUtils.decrypt(new byte[]{}, 27));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0F);
            titleView.setGravity(Gravity.LEFT);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = TextViewHelper.dpToPx(this, 10.0F);
            layoutParams.rightMargin = TextViewHelper.dpToPx(this, 10.0F);
            layoutParams.topMargin = TextViewHelper.dpToPx(this, 2.0F);
            titleView.setLayoutParams(layoutParams);
        }
        titleView.setText(title);

        PrefsUtils.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 163), HexDecryptUtils.decrypt(new byte[]{}, 200), true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_OUTSIDE closes the activity; every other event gets the default handling.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Looks up a dimension resource by name and returns its pixel size. A returned id of 0 leaves
     * the result at 0, and any exception falls back to 30dp converted to pixels.
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            int resourceId = getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 224), HexDecryptUtils.decrypt(new byte[]{}, 88), HexDecryptUtils.decrypt(new byte[]{}, 107));
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            statusBarHeight = TextViewHelper.dpToPx(this, 30.0F);
        }
        return statusBarHeight;
    }
}
