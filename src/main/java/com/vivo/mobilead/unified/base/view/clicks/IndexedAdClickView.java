/*
 * A rounded image view whose position number goes straight to RoundAdImageView; each click becomes
 * an AdItem with the inherited touch coordinates and the clicked view, forwarded to the listener
 * if one is set.
 */
package com.vivo.mobilead.unified.base.view.clicks;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.RoundAdImageView;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.model.ApiConstants;
import com.vivo.mobilead.nnative.viewcallback.S7View;

public class IndexedAdClickView extends RoundAdImageView implements S7View {

    private String primaryText = HexDecryptUtils.decrypt(new byte[]{114},67);
    private String tertiaryText = Base64DecryptUtils.decrypt(new byte[]{},141);
    private String quaternaryText = Base64DecryptUtils.decrypt(new byte[]{},141);

    public IndexedAdClickView(Context context, int position) {
        // position is not stored here; only the superclass receives it.
        super(context, position);
    }

    @Override
    public void onClick(View view) {
        // Unlike the NativeManager-based views, nothing here is wrapped in try, so an exception
        // from create or setClickView reaches whoever dispatched the click.
        AdItem adItem = AdItem.create(rawX, rawY, localX, localY, false, ApiConstants.AdActionType.CLICK).setClickView(view);
        if (clickListener != null) {
            clickListener.onClick(view, adItem);
        }
    }
}
