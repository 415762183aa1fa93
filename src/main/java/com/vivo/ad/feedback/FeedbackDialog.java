/*
 * Shows an ad's feedback options in a rounded dialog whose list can open nested sub-menus. Builder
 * checks the context and the items first, then wires the data, listeners and callback into a new
 * dialog and shows it. Tapping an item that has sub-items pushes a level onto navStack, inserts a
 * header with a back arrow and a title, and passes the sub-items to FeedbackAdapter as flat rows.
 * The back arrow pops one level and removes the header once the top is reached. Tapping a leaf
 * item runs handleItem, which reports the choice, calls the callback and dismisses. show runs
 * popLevel first, which loads the top-level items on the first show.
 */
package com.vivo.ad.feedback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdFeedbackItem;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdDialogView;
import com.vivo.mobilead.listener.DismissListenerWrapper;
import com.vivo.mobilead.listener.ShowListenerWrapper;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DrawableUtils;
import com.vivo.mobilead.util.IdUtils;
import com.vivo.mobilead.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FeedbackDialog extends Dialog {

    private Context context;
    /**
     * Told the tapped item's id and the closeWhenEmpty value after each leaf tap.
     */
    private FeedbackCallback callback;
    private AdDialogView.ReportListener reportListener;
    private FeedbackLayout container;
    private View headerView;
    private TextView titleText;
    private AdModel adInfo;
    private String source;
    /**
     * Starts from the builder's finishOnEmpty and is rewritten by handleItem; when it is true and
     * no sub-menu is open, popLevel switches the adapter to submitted rows.
     */
    private boolean closeWhenEmpty;
    /**
     * When true, the dim behind the window is cleared in initViews.
     */
    private boolean noDim = false;
    private ListView listView;
    private FeedbackAdapter adapter;
    // opened sub-menus, each entry maps the menu title to its items
    private ArrayList<HashMap<String, ArrayList<AdFeedbackItem>>> navStack = new ArrayList<>();

    public FeedbackDialog(@NonNull Context context, boolean noDim) {
        super(context);
        this.context = context;
        this.noDim = noDim;
        initViews();
    }

    private void initViews(){
        // Window features are requested here, before setContentView, which runs at the end of this
        // method.
        setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // getWindow may return null, so the background and dim changes are skipped in that case.
        if(window != null){
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if(noDim){
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        // An owner activity is set only when the context is an Activity.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }

        GradientDrawable roundBg = new GradientDrawable();
        roundBg.setShape(GradientDrawable.RECTANGLE);
        roundBg.setColor(Color.WHITE);
        roundBg.setCornerRadius(DensityUtils.dp2px(context, 10.0f));

        container = new FeedbackLayout(context, DensityUtils.dp2px(context, 334.0f));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackground(roundBg);

        adapter = new FeedbackAdapter(context);
        listView = new ListView(context);
        listView.setBackground(roundBg);
        listView.setSelector(android.R.color.transparent);
        // Zero divider height because each row draws its own divider.
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Items without sub-items are final choices; all others open one more menu level.
                AdFeedbackItem item = adapter.getItem(position);
                if(item != null){
                    if(item.getSubItems() == null || item.getSubItems().size() == 0){
                        handleItem(item);
                    }else{
                        pushLevel(item.getTitle(), item.getSubItems());
                    }
                }
            }
        });
        container.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The content is 320dp wide, and its height follows the list and header.
        setContentView(container, new ViewGroup.LayoutParams(DensityUtils.dp2px(context, 320.0f), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Must run before show, because show's popLevel reads adInfo.getFeedbackItems(); a null adInfo
     * would throw there, the catch in show would swallow it and the dialog would not appear.
     */
    public void setData(AdModel adModel, String source, boolean finishOnEmpty){
        this.adInfo = adModel;
        this.source = source;
        this.closeWhenEmpty = finishOnEmpty;
    }

    public void setCallback(FeedbackCallback callback){
        this.callback = callback;
    }

    /**
     * Private, so the Builder is the only place that sets it.
     */
    private void setReportListener(AdDialogView.ReportListener listener){
        reportListener = listener;
    }

    @Override
    public void show() {
        // Any exception from popLevel or super.show is swallowed, and the dialog then stays
        // hidden.
        try {
            popLevel();
            super.show();
        } catch (Exception e) {
        }
    }

    private void handleItem(AdFeedbackItem item){
        // Three outcomes depending on the id. The first special id shows a toast, sends a special
        // report and leaves closeWhenEmpty false. The second dismisses and opens the complaint
        // dialog. Any other id sets closeWhenEmpty true, sends a normal report and marks the ad's
        // feedback as submitted.
        if(TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 96), item.getId())){
            showToast();
            closeWhenEmpty = false;
            ReportUtil.reportSpecialFeedback(adInfo, String.valueOf(item.getId()), source);
        }else if(TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 111), item.getId())){
            // The dialog is dismissed before the complaint dialog opens, so the two are not on
            // screen together.
            dismiss();
            closeWhenEmpty = false;
            openReport();
        }else {
            closeWhenEmpty = true;
            showToast();
            ReportUtil.reportFeedback(adInfo, String.valueOf(item.getId()), source);
            adInfo.getAdState().setFeedbackSubmitted(true);
        }
        if(callback != null){
            // The second argument is closeWhenEmpty as set by the branch above, passed as
            // hasRemainItem.
            callback.onFeedbackResult(item.getId(), closeWhenEmpty);
        }
        // Checked because the complaint branch has already dismissed the dialog.
        if(isShowing()) {
            dismiss();
        }
    }

    private void pushLevel(String title, ArrayList<AdFeedbackItem> items){
        // The title is needed because it is both the map key and the header text; an empty title
        // or an empty item list leaves the current level in place.
        if(items == null || items.size() == 0 || TextUtils.isEmpty(title)){
            return;
        }
        // One single-entry map per level, so popLevel can read back both the title and the items.
        HashMap<String, ArrayList<AdFeedbackItem>> pair = new HashMap<>();
        pair.put(title, items);
        navStack.add(pair);
        // The header is built once and reused; building it also creates titleText, which the next
        // lines use.
        if(headerView == null){
            headerView = createHeader();
        }
        if(navStack.size() > 0 && container.indexOfChild(headerView) < 0){
            // The header goes in at index 0, above the list, and only when it is not already
            // attached.
            container.addView(headerView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        titleText.setText(title);
        // navStack now holds at least one entry, so the level is at least 1 and the adapter shows
        // flat title rows.
        adapter.setItems(items, navStack.size());
    }

    private View createHeader(){
        RelativeLayout container = new RelativeLayout(context);
        container.setPadding(0, 0, DensityUtils.dp2px(context, 20.33f), 0);

        // Both arrow-box paddings become pixels for the screen density; the left side gets a wider
        // 20.33dp.
        int padding = DensityUtils.dip2px(context, 10.0f);
        RelativeLayout arrowLayout = new RelativeLayout(context);
        arrowLayout.setId(IdUtils.generateViewId());
        arrowLayout.setPadding(DensityUtils.dp2px(context, 20.33f), padding, padding, padding);

        ImageView arrow = new ImageView(context);
        arrow.setImageDrawable(DrawableUtils.getDrawable(context, Base64DecryptUtils.decrypt(new byte[]{}, 144)));
        arrowLayout.addView(arrow, new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 7.67f), DensityUtils.dp2px(context, 13.27f)));
        RelativeLayout.LayoutParams arrowLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        arrowLayoutParams.addRule(RelativeLayout.ALIGN_LEFT);
        arrowLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        container.addView(arrowLayout, arrowLayoutParams);
        // back arrow returns to the previous menu level
        arrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popLevel();
            }
        });

        // titleText is a dialog field, so pushLevel and popLevel can later change the header text.
        titleText = new TextView(context);
        titleText.setId(IdUtils.generateViewId());
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        titleText.setSingleLine();
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setGravity(Gravity.CENTER);
        titleText.setPadding(DensityUtils.dp2px(context, 5.0f), DensityUtils.dp2px(context, 15.33f),
                DensityUtils.dp2px(context, 5.0f), DensityUtils.dp2px(context, 16.67f));
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The title fills the space right of the arrow box and is centered inside it.
        titleLayoutParams.addRule(RelativeLayout.RIGHT_OF, arrowLayout.getId());
        titleLayoutParams.rightMargin = DensityUtils.dip2px(context, 17.67f);
        container.addView(titleText, titleLayoutParams);

        ImageView divider = new ImageView(context);
        divider.setImageDrawable(new ColorDrawable(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 216))));
        RelativeLayout.LayoutParams dividerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 0.5f));
        // The divider sits under the title and starts 20.33dp from the left edge.
        dividerLayoutParams.addRule(RelativeLayout.BELOW, titleText.getId());
        dividerLayoutParams.leftMargin = DensityUtils.dp2px(context, 20.33f);
        container.addView(divider, dividerLayoutParams);
        return container;
    }

    private void popLevel(){
        // Two children means the header and the list are both attached. Example: with A and then B
        // open, a pop removes B, reads A's entry, shows title A and A's items at level 1. One more
        // pop reaches level 0, removes the header and restores the top-level items.
        if(headerView != null && container.getChildCount() == 2){
            int navLevel = navStack.size();
            if(navLevel > 0){
                navStack.remove(navLevel - 1);
                navLevel = navStack.size();
            }
            if(navLevel == 0){
                container.removeView(headerView);
                adapter.setItems(adInfo.getFeedbackItems(), navLevel);
            }else{
                HashMap<String, ArrayList<AdFeedbackItem>> map = navStack.get(navLevel - 1);
                // Each map holds exactly one entry, added by pushLevel, so the first entry is that
                // level.
                Iterator<Map.Entry<String, ArrayList<AdFeedbackItem>>> it = map.entrySet().iterator();
                if(it.hasNext()){
                    Map.Entry<String, ArrayList<AdFeedbackItem>> next = it.next();
                    titleText.setText(next.getKey());
                    adapter.setItems(next.getValue(), navStack.size());
                }
            }
        }else{
            // With no header attached (as on the first show), the top-level items are reloaded at
            // the current depth, which is 0 at that point.
            adapter.setItems(adInfo.getFeedbackItems(), navStack.size());
        }
        // Back at the top after a normal choice, the remaining rows become plain titles.
        if(navStack.size() == 0 && closeWhenEmpty){
            adapter.setSubmitted(true);
        }
    }

    private void openReport() {
        // The complaint-open event is reported first; then a separate AdDialogView carries the
        // report listener.
        ReportUtil.reportComplaintOpen(adInfo, source);
        AdDialogView adDialogView = new AdDialogView(context, adInfo, source);
        adDialogView.setReportListener(reportListener);
        adDialogView.show(0);
    }

    private void showToast(){
        // The toast is shown only for an Activity context that is not finishing; other contexts
        // get no toast.
        if (context instanceof Activity && !((Activity) context).isFinishing()){
            Toast toast = Toast.makeText(context, HexDecryptUtils.decrypt(new byte[]{}, 161), Toast.LENGTH_SHORT);
            toast.setGravity( Gravity.CENTER , 0 , 0) ;
            toast.show();
        }
    }

    public interface FeedbackCallback{
        /**
         * hasRemainItem receives the closeWhenEmpty value from handleItem.
         */
        void onFeedbackResult(String feedbackId, boolean hasRemainItem);
    }

    public static class Builder{
        private Context context;
        private String source;
        private AdModel adInfo;
        private FeedbackCallback callback;
        private DialogInterface.OnShowListener showListener;
        private DialogInterface.OnDismissListener dismissListener;
        private AdDialogView.ReportListener reportListener;
        private boolean finishOnEmpty;
        private boolean noDim = false;

        public Builder(Context context){
            this.context = context;
        }

        public Builder setAdInfo(AdModel adInfo){
            this.adInfo = adInfo;
            return this;
        }

        public Builder setSource(String source){
            this.source = source;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener listener){
            this.dismissListener = listener;
            return this;
        }

        public Builder setShowListener(DialogInterface.OnShowListener listener){
            this.showListener = listener;
            return this;
        }

        public Builder setCallback(FeedbackCallback callback){
            this.callback = callback;
            return this;
        }

        public Builder setFinishOnEmpty(boolean finishOnEmpty){
            this.finishOnEmpty = finishOnEmpty;
            return this;
        }

        public Builder setReportListener(AdDialogView.ReportListener listener){
            this.reportListener = listener;
            return this;
        }

        public void showDialog(){
            // A null context or a finishing Activity ends the call silently, with no dialog.
            if(context == null || (context instanceof Activity && ((Activity) context).isFinishing())){
                return;
            }
            // Without feedback items nothing is shown, because the top level would be empty.
            if(adInfo == null || adInfo.getFeedbackItems() == null || adInfo.getFeedbackItems().size() == 0){
                return;
            }
            FeedbackDialog dialog = new FeedbackDialog(context, noDim);
            // setData runs before show so that popLevel finds the ad's items.
            dialog.setData(adInfo, source, finishOnEmpty);
            dialog.setOnDismissListener(new DismissListenerWrapper<>(dismissListener));
            dialog.setOnShowListener(new ShowListenerWrapper<>(showListener));
            dialog.setCallback(callback);
            dialog.setReportListener(reportListener);
            // show runs popLevel, which fills the list with the top-level items.
            dialog.show();
        }
    }
}
