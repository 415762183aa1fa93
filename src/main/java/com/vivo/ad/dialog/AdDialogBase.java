/*
 * Sets up the dialog frame once in the constructor. It stores the ad model and its details, wraps
 * a non-null model in an AdDialogItem, removes the title bar and makes the window background
 * transparent. It also creates a vertical LinearLayout as the content root before initViews runs.
 * The dialog registers itself as its own show listener.
 */
package com.vivo.ad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.util.AdViewBinder;
import com.vivo.mobilead.video.AdRequestParams;

/**
 * Base of the ad dialogs: builds the views (initViews) when created, and fills them with the ad (updateViews)
 * each time the dialog shows.
 */
public abstract class AdDialogBase extends Dialog implements DialogInterface.OnShowListener {
    protected View dialogContentView;
    protected LinearLayout rootContainer;
    protected RelativeLayout rootView;
    protected AdModel model;
    protected AdDetail detail;
    protected AdAppInfo appInfo;
    protected String reportTag;
    protected AdWidgetClickListener widgetClickListener;
    protected AdRequestParams adRequestParams;
    protected int displayMode;
    protected AdDialogItem itemData;
    protected AdViewBinder.Binding viewBinding;
    protected TextView titleFirstText;
    protected TextView titleSecondText;
    protected TextView secondaryFirstText;
    protected TextView secondarySecondText;
    protected TextView bottomFirstText;
    protected TextView bottomSecondText;
    protected TextView bottomThirdText;
    protected TextView bottomLastText;

    public AdDialogBase(Context context, AdModel model, AdDetail detail, AdAppInfo appInfo, String reportTag,
                        AdWidgetClickListener widgetClickListener, AdRequestParams adRequestParams, int displayMode) {
        super(context);
        this.model = model;
        this.detail = detail;
        this.appInfo = appInfo;
        this.reportTag = reportTag;
        this.widgetClickListener = widgetClickListener;
        this.adRequestParams = adRequestParams;
        this.displayMode = displayMode;
        // With a null model, itemData stays null.
        this.itemData = model == null ? null : new AdDialogItem(model);
        // requestWindowFeature must run before any content is set, which is why it comes ahead of
        // initViews.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        rootContainer = new LinearLayout(context);
        rootContainer.setOrientation(LinearLayout.VERTICAL);
        dialogContentView = rootContainer;
        // initViews runs inside this constructor, so a subclass's own field initialisers and
        // constructor body have not run yet when it is called. It can rely only on the fields set
        // above.
        initViews();
        // The listener is set last, after the views exist. setOnShowListener keeps only one
        // listener, so a subclass that sets its own stops updateViews from running on show.
        setOnShowListener(this);
    }

    public abstract void initViews();

    public abstract void updateViews();

    /** Takes the ad's pictures from the cache before the views are filled. */
    protected void prepareViews() {
        // Needs a non-null model: itemData is null otherwise, and this line throws
        // NullPointerException.
        itemData.loadImages();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Runs after the window is shown, on each show, so whatever updateViews reads from the ad
        // is read fresh at that moment.
        updateViews();
    }
}
