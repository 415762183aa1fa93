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
import com.vivo.mobilead.util.q;

public class c extends a_2<Permission> {

    private TextView e;
    private TextView f;
    private LinearLayout d;


    public c(Context context) {
        super(context);
    }

    @Override
    public void a() {
        Permission data = c();
        if (data != null) {
            e.setText(data.getTitle());
            f.setText(data.getDescribe() +Base64DecryptUtils.decrypt(new byte[]{},3));
        }
    }
    @Override
    public View d() {
        if (c == null){
            return null;
        }
        e = new TextView(c);
        e.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        e.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{},191)));

        f = new TextView(c);
        f.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        f.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{},165)));
        d = new LinearLayout(c);
        d.setOrientation(LinearLayout.VERTICAL);
        d.addView(e);
        d.addView(f);
        int leftPadding = q.b(c, 20);
        int topPadding = q.b(c, 10);
        int leftWidth = q.b(c, 38.33f);
        int rightWidth = q.b(c, 23);
        d.setPadding(leftPadding, topPadding, 0, 0);
        return d;
    }
}
