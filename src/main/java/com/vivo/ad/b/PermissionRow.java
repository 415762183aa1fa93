/*
 * Builds one permission entry: a vertical LinearLayout with a 15dp title above an 11dp
 * description. ItemRow.createView calls onCreateView before onBindItem, so both text views exist
 * when the permission's title and description are set.
 */
package com.vivo.ad.b;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.Permission;
import com.vivo.mobilead.util.DensityUtils;

public class PermissionRow extends ItemRow<Permission> {

    private TextView titleView;
    private TextView describeView;
    private LinearLayout layout;


    public PermissionRow(Context context) {
        super(context);
    }

    @Override
    public void onBindItem() {
        Permission data = getItem();
        // A null item leaves both text views empty.
        if (data != null) {
            titleView.setText(data.getTitle());
            describeView.setText(data.getDescribe() +Base64DecryptUtils.decrypt(new byte[]{},3));
        }
    }
    @Override
    public View onCreateView() {
        // With no context the row gets no view, and null goes back to createView.
        if (context == null){
            return null;
        }
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        // Color.parseColor throws IllegalArgumentException when it does not know a colour string.
        titleView.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{},191)));

        describeView = new TextView(context);
        describeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        describeView.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{},165)));
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(titleView);
        layout.addView(describeView);
        // dp2px converts to pixels for the screen density, so the 20dp indent and 10dp top gap
        // keep their size across screens. Right and bottom padding stay 0.
        int leftPadding = DensityUtils.dp2px(context, 20);
        int topPadding = DensityUtils.dp2px(context, 10);
        layout.setPadding(leftPadding, topPadding, 0, 0);
        return layout;
    }
}
