/*
 * Builds a dialog with no title: a white column with 16dp padding that holds a title line and a
 * body line. Each call to show(page) fills both lines from the ad model. The dialog's show and
 * dismiss events go to an optional ReportListener. The model may be null: every lookup then gives
 * empty text, except the source page, which falls back to sourceAppend.
 */
package com.vivo.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.util.DensityUtils;

/**
 * The information dialog of an ad: one page of its details. Page 0 names the ad and its source (where a complaint
 * goes), page 1 the app's developer and version, page 2 the ad's description.
 */
public class AdDialogView extends Dialog {
    private final AdModel adModel;
    private final String sourceAppend;
    private final TextView titleView;
    private final TextView textView;
    private ReportListener reportListener;

    public AdDialogView(Context context, AdModel adModel, String sourceAppend) {
        super(context);
        this.adModel = adModel;
        this.sourceAppend = sourceAppend;
        // This call must come before setContentView, because Android accepts window features only
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        int padding = DensityUtils.dp2px(context, 16);
        content.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(16);
        textView = new TextView(context);
        textView.setTextColor(Color.DKGRAY);
        content.addView(titleView);
        content.addView(textView);
        setContentView(content);
        // Both listeners read reportListener when the event fires, so setReportListener can be
        // called at any time before the dialog is shown.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (reportListener != null) {
                    reportListener.onShow();
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (reportListener != null) {
                    reportListener.dismiss();
                }
            }
        });
    }

    public void setReportListener(ReportListener reportListener) {
        this.reportListener = reportListener;
    }

    /**
     * Any page other than 1 or 2, such as 0 or 5, shows the source: the detail's source name when
     * it is non-empty, otherwise sourceAppend. The text is set before show() so the dialog opens
     * on the chosen page.
     */
    public void show(int page) {
        AdDetail detail = adModel == null ? null : adModel.getAdDetail();
        titleView.setText(adModel == null ? "" : adModel.getTitle());
        String text;
        if (page == 1) {
            text = detail == null ? "" : detail.getDeveloper() + " " + detail.getVersionName();
        } else if (page == 2) {
            text = adModel == null ? "" : adModel.getDescription();
        } else {
            text = detail == null || TextUtils.isEmpty(detail.getSourceName()) ? sourceAppend : detail.getSourceName();
        }
        textView.setText(text);
        show();
    }

    /**
     * The style number is used as the page, so showWithStyle(2) shows the description.
     */
    public void showWithStyle(int style) {
        show(style);
    }

    public interface ReportListener {
        void dismiss();

        void onShow();
    }
}
