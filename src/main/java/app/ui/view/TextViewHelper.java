/*
 * Builds text lines inside a LinearLayout. setWrappedText may replace one marker string, then
 * splits the text on a separator. It adds one view per piece through appendLine, which builds each
 * view with createTextView as a black 16sp text with dp-based line spacing. Views that are not a
 * LinearLayout are left unchanged.
 */
package app.ui.view;

import app.util.AppLogger;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.syberix.SybeRixView;

public class TextViewHelper {

    public static void appendLine(String str, View view) {
        // Any other view type ignores the text silently.
        if (view instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) view;
            TextView t = createTextView(linearLayout.getContext());
            t.setText(str);
            linearLayout.addView(t);
        }
    }

    public static void setWrappedText(String text, View view) {
        if (view == null) {
            return;
        }
        if (!TextUtils.isEmpty(text) && text.contains(Base64DecryptUtils.decrypt(new byte[]{}, 76))) {
            text = text.replace(HexDecryptUtils.decrypt(new byte[]{}, 129), HexDecryptUtils.decrypt(new byte[]{}, 189));
        }
        if (!TextUtils.isEmpty(text) && text.contains(Base64DecryptUtils.decrypt(new byte[]{}, 171))) {
            // split takes a regular expression and drops trailing empty pieces. If nothing is
            // left, as for text made only of separators, the loop is skipped and the whole text is
            // added as one line below.
            String[] split = text.split(Base64DecryptUtils.decrypt(new byte[]{}, 82));
            if (split != null && split.length > 0) {
                for (int i = 0; i < split.length; i++) {
                    TextViewHelper.appendLine(split[i], view);
                }
                return;
            }
            AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 154), Base64DecryptUtils.decrypt(new byte[]{}, 43));
        } else {
            AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 48), HexDecryptUtils.decrypt(new byte[]{}, 178));
        }
        appendLine(text, view);

    }


    public static SybeRixView createTextView(Context context) {
        SybeRixView textView = new SybeRixView(context);
        // Adds 10dp, converted to pixels, of extra space per line with a multiplier of 1.
        textView.setLineSpacing(dpToPx(context, 10f), 1.0f);
        textView.setTextColor(Color.BLACK);
        // The one-argument setTextSize uses scaled-pixel units.
        textView.setTextSize(16f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The top margin is 4 raw pixels, not dp.
        params.setMargins(0, 4, 0, 0);
        textView.setLayoutParams(params);
        return textView;

    }


    public static int dpToPx(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
        // 14dp at density 2.75 gives 38.5 + 0.5 = 39.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

}
