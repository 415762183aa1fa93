/*
 * Keeps static layout state for ad views: the last measured view width in dp, plus two marks
 * compared against url hashes. observeWidth fills layoutWidth once, after a layout pass, and saves
 * it to preferences. isSpecialUrl tests a url's hash against mainMark and subMark.
 */
package ad.nativead.image;

import ad.core.base.AdManager;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ui.DensityUtils;
import app.util.HashUtils;
import app.util.PrefsUtils;

public class AdLayoutHelper {


    /**
     * Width in dp; it stays 320 until observeWidth runs, and each later observed view overwrites
     * it.
     */
    public static int layoutWidth = 320;

    /**
     * Compared as is against HashUtils.hashHex output, so any difference in case or format gives
     * no match.
     */
    public static String mainMark = "";

    public static String subMark = "";


    // Records the view's width once after its first layout and stores it.
    public static void observeWidth(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first limits it to one run; without this, every later
                // layout pass would rewrite the width and the stored preference.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                layoutWidth = DensityUtils.pxToDp(AdManager.getManager().getApplication(), view.getWidth());
                PrefsUtils.putInt(HexDecryptUtils.decrypt(new byte[]{}, 190), HexDecryptUtils.decrypt(new byte[]{}, 243), layoutWidth);
            }
        });
    }

    // Compares the url's hash against both stored marks.
    public static boolean isSpecialUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Null and empty urls were already rejected above, so only non-empty urls reach the hash.
        String hashUrl = HashUtils.hashHex(url);
        return subMark.equals(hashUrl) || mainMark.equals(hashUrl);
    }
}
