package ad.view.helper;

import android.util.TypedValue;

import com.vivo.mobilead.unified.base.view.clicks.ClickGatedAdView;
import com.vivo.mobilead.util.DensityUtils;

/**
 * Sizes of the ad dialogs' views.
 */
public class AdViewHelper {

    /** The action button's text size and padding. */
    public static void bindActionView(ClickGatedAdView button) {
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        int horizontal = DensityUtils.dp2px(button.getContext(), 24);
        int vertical = DensityUtils.dp2px(button.getContext(), 8);
        button.setPadding(horizontal, vertical, horizontal, vertical);
    }
}
