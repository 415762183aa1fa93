/*
 * Opens one SDK screen per launch: onCreate reads the params map and page kind from the intent and
 * builds either a full BasePage or a BaseActivityDelegate dialog. Later lifecycle callbacks go to
 * whichever one was built, and when neither is built the activity finishes at once.
 */
package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.sdkplugin.dialog.NoticeDialog;
import com.vivo.sdkplugin.dialog.PayDialog;
import com.vivo.unionsdk.cookie.WebPage;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity that hosts the SDK's own pages: the web page (jump type 1001) and the authentication pay and
 * forced-notice dialogs, chosen by EXTRA_PAGE or else by the jump type among the params.
 */
public class SdkHostActivity extends Activity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_PARAMS = "params";
    public static final String EXTRA_PAGE = "page";
    public static final String PAGE_WEB = "web";
    public static final String PAGE_PAY = "pay";
    public static final String PAGE_NOTICE = "notice";
    private static final String JUMP_TYPE_WEB = String.valueOf(1001);

    private BasePage page;
    private BaseActivityDelegate delegate;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Map<String, String> params = (Map<String, String>) getIntent().getSerializableExtra(EXTRA_PARAMS);
        // A missing map becomes empty, so the lookups below and the page constructors never get
        // null.
        if (params == null) {
            params = new HashMap<>();
        }
        String kind = getIntent().getStringExtra(EXTRA_PAGE);
        // Without an explicit kind, a value of 1001 under any key selects the web page.
        if (kind == null && params.containsValue(JUMP_TYPE_WEB)) {
            kind = PAGE_WEB;
        }
        if (PAGE_WEB.equals(kind)) {
            page = new WebPage(this, params);
        } else if (PAGE_PAY.equals(kind)) {
            delegate = new PayDialog(this, params);
        } else if (PAGE_NOTICE.equals(kind)) {
            delegate = new NoticeDialog(this, params);
        }
        // The theme must be set before super.onCreate creates the window; only style 1 delegates
        // get a translucent host.
        if (delegate != null && delegate.getStyle() == 1) {
            setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        }
        super.onCreate(savedInstanceState);
        if (page != null) {
            page.onCreate();
        } else if (delegate != null) {
            delegate.onCreate();
        } else {
            // Called after super.onCreate, since an Activity must complete its onCreate chain even
            // when it closes at once.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (delegate != null) {
            delegate.onResume();
        }
    }

    @Override
    public void onBackPressed() {
        // A page decides alone; a delegate decides when there is no page; with neither, the
        // default back handling runs.
        boolean handled = page != null ? page.onBackPressed() : delegate != null && delegate.onBackPressed();
        if (!handled) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (page != null) {
            page.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        // At most one of the two exists, and it is released before the activity's own onDestroy.
        if (page != null) {
            page.onDestroy();
        } else if (delegate != null) {
            delegate.onDestroy();
        }
        super.onDestroy();
    }
}
