/*
 * Feeds a ListView of AdFeedbackItem rows, building every row layout in code and picking one of
 * three layouts per item. Two flags steer that choice: flat, which the last successful setItems or
 * setFlatItems call sets, and submitted, which is set from outside; either flag forces the plain
 * title layout for every row. Each builder creates its views only when it gets no recycled view,
 * keeps them in a ViewHolder tag and then binds the texts. getView reads that tag back to hide the
 * divider of the last row. The list is replaced, never merged, and only by a non-empty input.
 */
package com.vivo.ad.feedback;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdFeedbackItem;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DrawableUtils;
import com.vivo.mobilead.util.IdUtils;

import java.util.ArrayList;

public class FeedbackAdapter extends BaseAdapter {
    /**
     * The adapter's own copy; the setters clear and refill it, so later changes to the caller's
     * list do not show until a setter runs again.
     */
    private ArrayList<AdFeedbackItem> items = new ArrayList<>();
    /**
     * True after setFlatItems and false after setItems(list); an empty or null input leaves it as
     * it was, because both setters return early.
     */
    private boolean flat = false;
    /**
     * Kept across list replacements; only setSubmitted changes it.
     */
    private boolean submitted = false;
    private Context context;

    public FeedbackAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType returns values 0 to 3, so four pools are declared; types 0 and 1 both
        // use createTitleView and differ only in which recycle pool they come from.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order: either flag wins over content, then sub-items, then subtitle.
        // Example: an item with sub-items and a subtitle gets 3 (card) while neither flag is set,
        // and 1 after setSubmitted(true).
        AdFeedbackItem item = getItem(position);
        if(flat || submitted){
            return 1;
        }else if(item.getSubItems() != null && item.getSubItems().size() > 0){
            return 3;
        }else if(!TextUtils.isEmpty(item.getSubtitle())){
            return 2;
        }else{
            return 0;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AdFeedbackItem getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list, as ArrayList.get does.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable when the list is replaced.
        return position;
    }

    public void setFlatItems(ArrayList<AdFeedbackItem> items){
        // Null or empty input changes nothing and triggers no refresh.
        if(items != null && items.size() > 0){
            flat = true;
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void setItems(ArrayList<AdFeedbackItem> items){
        // Same early return as setFlatItems: the current rows and the flat flag stay on null or
        // empty input.
        if(items != null && items.size() > 0) {
            flat = false;
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /** The items of a menu level: the first level (0) with subtitles and sub-menus, deeper levels as plain titles. */
    public void setItems(ArrayList<AdFeedbackItem> items, int level){
        // Any positive level gives flat rows; zero and negative levels keep the rich layouts.
        if(level > 0){
            setFlatItems(items);
        }else{
            setItems(items);
        }
    }

    /** Once feedback was given, the remaining items show as plain titles. */
    public void setSubmitted(boolean submitted){
        // Refreshes even when the value does not change, so all visible rows are rebound.
        this.submitted = submitted;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // ListView recycles per view type, so convertView always comes from the same builder and
        // the ViewHolder cast in that builder holds.
        if(getItemViewType(position) == 3){
            view = createCardView(position, convertView);
        }else if(getItemViewType(position) == 2){
            view = createSubtitleView(position, convertView);
        }else{
            view = createTitleView(position, convertView);
        }
        // Every builder sets a ViewHolder with a divider as the tag, so this cast and the divider
        // access do not see null.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // the last row has no divider below it
        if(position == getCount() - 1){
            viewHolder.divider.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private View createTitleView(int position, View convertView){
        ViewHolder viewHolder;
        if(convertView == null){
            LinearLayout container = new LinearLayout(context);
            container.setOrientation(LinearLayout.VERTICAL);
            // The 20.33dp side padding on the container insets both the title and the divider from
            // the row edges.
            container.setPadding(DensityUtils.dp2px(context, 20.33f), 0, DensityUtils.dp2px(context, 20.33f), 0);
            convertView = container;

            TextView titleText = new TextView(context);
            titleText.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 47)));
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            titleText.setSingleLine();
            titleText.setGravity(Gravity.LEFT);
            titleText.setEllipsize(TextUtils.TruncateAt.END);
            container.addView(titleText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 129)));
            container.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 0.5f)));

            viewHolder = new ViewHolder();
            viewHolder.titleView = titleText;
            viewHolder.divider = divider;
            convertView.setTag(viewHolder);
        }else{
            // A recycled row keeps its views; only the text and padding below are reset.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        AdFeedbackItem item = getItem(position);
        viewHolder.titleView.setText(item.getTitle());
        // Padding is set on every bind, not only on creation, because a recycled title row may
        // have been laid out under the other flat setting. Flat rows get 14.33dp above and below;
        // other rows get 19.33dp above and 20.33dp below.
        if(flat){
            viewHolder.titleView.setPadding(0, DensityUtils.dp2px(context, 14.33f), 0, DensityUtils.dp2px(context, 14.33f));
        }else{
            viewHolder.titleView.setPadding(0, DensityUtils.dp2px(context, 19.33f), 0, DensityUtils.dp2px(context, 20.33f));
        }
        return convertView;
    }

    private View createSubtitleView(int position, View convertView){
        ViewHolder viewHolder;
        if (convertView == null){
            LinearLayout container = new LinearLayout(context);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setPadding(DensityUtils.dp2px(context, 20.33f), 0, DensityUtils.dp2px(context, 20.33f), 0);
            convertView = container;

            TextView titleText = new TextView(context);
            titleText.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 111)));
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            titleText.setEllipsize(TextUtils.TruncateAt.END);
            titleText.setSingleLine();
            // The title's 10.33dp top padding and the subtitle's 9.33dp bottom padding frame this
            // two-line row.
            titleText.setPadding(0, DensityUtils.dp2px(context, 10.33f), 0, 0);
            container.addView(titleText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView subtitleText = new TextView(context);
            subtitleText.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 118)));
            subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.33f);
            subtitleText.setSingleLine();
            subtitleText.setEllipsize(TextUtils.TruncateAt.END);
            subtitleText.setPadding(0, DensityUtils.dp2px(context, 2.33f), 0, DensityUtils.dp2px(context, 9.33f));
            container.addView(subtitleText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 168)));
            container.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 0.5f)));

            viewHolder = new ViewHolder();
            viewHolder.titleView = titleText;
            viewHolder.subtitleView = subtitleText;
            viewHolder.divider = divider;
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        AdFeedbackItem item = getItem(position);
        viewHolder.titleView.setText(item.getTitle());
        // Rows of this type are chosen only when the subtitle is non-empty, so the second line
        // always has text.
        viewHolder.subtitleView.setText(item.getSubtitle());
        return convertView;
    }

    private View createCardView(int position, View convertView){
        ViewHolder viewHolder;
        if(convertView == null){
            // A RelativeLayout lets the arrow sit at the right edge while the title and subtitle
            // are kept to its left.
            RelativeLayout container = new RelativeLayout(context);
            container.setPadding(DensityUtils.dp2px(context, 20.33f), 0, DensityUtils.dp2px(context, 20.33f), 0);
            convertView = container;

            ImageView arrow = new ImageView(context);
            // Generated ids are needed because the RelativeLayout rules below refer to the arrow
            // and the title by id.
            int arrowId = IdUtils.generateViewId();
            arrow.setId(arrowId);
            arrow.setImageDrawable(DrawableUtils.getDrawable(context, HexDecryptUtils.decrypt(new byte[]{}, 221)));
            RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 7.67f), DensityUtils.dp2px(context, 13.27f));
            arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The arrow's top and bottom margins (25.67dp and 29.73dp) set where the divider
            // lands, because the divider is placed below the arrow.
            arrowParams.topMargin = DensityUtils.dp2px(context, 25.67f);
            arrowParams.bottomMargin = DensityUtils.dp2px(context, 29.73f);
            arrowParams.leftMargin = DensityUtils.dp2px(context, 20.53f);
            container.addView(arrow, arrowParams);

            TextView titleText = new TextView(context);
            int titleId = IdUtils.generateViewId();
            titleText.setId(titleId);
            titleText.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 167)));
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            titleText.setEllipsize(TextUtils.TruncateAt.END);
            titleText.setSingleLine();
            titleText.setPadding(0, DensityUtils.dp2px(context, 14f), 0, 0);
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            titleParams.addRule(RelativeLayout.LEFT_OF, arrowId);
            container.addView(titleText, titleParams);

            TextView subtitleText = new TextView(context);
            subtitleText.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 242)));
            subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.33f);
            subtitleText.setSingleLine();
            subtitleText.setEllipsize(TextUtils.TruncateAt.END);
            subtitleText.setPadding(0, DensityUtils.dp2px(context, 2.33f), 0, DensityUtils.dp2px(context, 14.67f));
            RelativeLayout.LayoutParams subtitleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            subtitleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            subtitleParams.addRule(RelativeLayout.LEFT_OF, arrowId);
            // The subtitle is stacked under the title and also kept left of the arrow, so long
            // text is cut off with an ellipsis before the arrow.
            subtitleParams.addRule(RelativeLayout.BELOW, titleId);
            container.addView(subtitleText, subtitleParams);

            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 167)));
            RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 0.5f));
            // The divider is anchored to the arrow, not to the subtitle, so its position comes
            // from the arrow's margins.
            dividerParams.addRule(RelativeLayout.BELOW, arrowId);
            container.addView(divider, dividerParams);

            viewHolder = new ViewHolder();
            viewHolder.titleView = titleText;
            viewHolder.subtitleView = subtitleText;
            viewHolder.divider = divider;
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        AdFeedbackItem item = getItem(position);
        viewHolder.titleView.setText(item.getTitle());
        viewHolder.subtitleView.setText(item.getSubtitle());
        return convertView;
    }

    /**
     * subtitleView stays null for title-layout rows; getView itself reads only divider.
     */
    public static class ViewHolder{
        public TextView titleView;
        public TextView subtitleView;
        public ImageView divider;
    }
}
