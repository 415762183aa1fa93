/*
 * Helpers for the virtual-view ad layouts. They parse a four-value bounds string into a ViewBounds
 * in pixels, convert rp units through the context's ViewManager, read one field from a view's JSON
 * action parameter and size express ads. getWidthRatio takes each layout type's minimum width from
 * getExpressSize and compares it with the screen width in dp.
 */
package com.vivo.mobilead.unified.base.j.d;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.ViewBounds;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.util.VVLog;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfoUtils;

import org.json.JSONObject;

public final class VafParseUtils {
    /**
     * Returns null for null input, for text that does not start and end with the expected markers,
     * for a part count other than four, and for any part that fails to parse. The first and last
     * characters are dropped before splitting. A part with one suffix is read as a raw float, one
     * with the other suffix as rp through toPx, and one with neither as dp through dp2px; each
     * suffix is removed as a single character.
     */
    public static ViewBounds parseBounds(VafContext vafContext, String value) {
        if (value != null) {
            String trimmed = value.trim();
            if (trimmed.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 150)) && trimmed.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 89))) {
                String[] parts = trimmed.substring(1, trimmed.length() - 1).split(Base64DecryptUtils.decrypt(new byte[]{}, 87));
                if (parts.length == 4) {
                    float[] values = new float[parts.length];
                    int index = 0;
                    // Stops at the first value that fails to parse; only a fully parsed list is used
                    while (true) {
                        try {
                            if (index >= parts.length) {
                                break;
                            } else if (parts[index].endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 239))) {
                                values[index] = Float.parseFloat(parts[index].substring(0, parts[index].length() - 1));
                            } else if (parts[index].endsWith(HexDecryptUtils.decrypt(new byte[]{}, 34))) {
                                values[index] = toPx(vafContext, Float.parseFloat(parts[index].substring(0, parts[index].length() - 1)));
                            } else {
                                values[index] = Utils.dp2px(Float.parseFloat(parts[index]));
                            }
                        } catch (Exception unused) {
                            break;
                        }
                        index++;
                    }
                    // index reaches four only when no part threw; an early break leaves it lower,
                    // and the method falls through to null.
                    if (index == parts.length) {
                        ViewBounds viewBounds = new ViewBounds();
                        viewBounds.setLeft(values[0]);
                        viewBounds.setTop(values[1]);
                        viewBounds.setRight(values[2]);
                        viewBounds.setBottom(values[3]);
                        return viewBounds;
                    }
                } else {
                    VVLog.e(Base64DecryptUtils.decrypt(new byte[]{}, 140), Base64DecryptUtils.decrypt(new byte[]{}, 155) + parts.length);
                }
            } else {
                VVLog.e(HexDecryptUtils.decrypt(new byte[]{}, 247), Base64DecryptUtils.decrypt(new byte[]{}, 17));
            }
        }
        return null;
    }

    /**
     * Without a context or a view manager the value is only truncated, so 12.7 becomes 12;
     * otherwise ViewManager.rp2px does the conversion.
     */
    public static int toPx(VafContext vafContext, double rp) {
        if (vafContext == null) {
            return (int) rp;
        }
        ViewManager viewManager = vafContext.getViewManager();
        return viewManager != null ? viewManager.rp2px(rp) : (int) rp;
    }

    /**
     * Returns an empty string for a null view, for an empty action parameter or for text that
     * JSONObject cannot parse; otherwise it returns the field read by JsonParserUtil.getString.
     */
    public static String getActionParamValue(ViewBase view) {
        if (view == null) {
            return "";
        }
        String actionParam = view.getActionParam();
        if (!TextUtils.isEmpty(actionParam) && !com.vivo.advv.TextUtils.isEmpty(actionParam)) {
            try {
                return JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 203), new JSONObject(actionParam));
            } catch (Exception unused) {
                return "";
            }
        }
        return "";
    }

    /**
     * Returns a width and height pair for each layout type. Types 3 and 4 share one size, and
     * types 5 and 6 and any unknown type share the default. getWidthRatio uses the first element
     * as the minimum width in dp.
     */
    public static int[] getExpressSize(int i) {
        int[] defaultSize = {240, 210};
        switch (i) {
            case 1:
                return new int[]{240, 173};
            case 2:
                return new int[]{240, 125};
            case 3:
                return new int[]{240, 100};
            case 4:
                return new int[]{240, 100};
            case 5:
                return new int[]{240, 210};
            case 6:
                return new int[]{240, 210};
            case 7:
                return new int[]{131, 292};
            default:
                return defaultSize;
        }
    }

    /**
     * Picks a width in dp (360 when the params give -1), caps it at the screen width or else
     * raises it to the layout's minimum, then divides by the screen width. On a 400 dp screen, -1
     * gives 360/400 = 0.9, a request of 500 is capped to 1.0, and 200 with type 1 is raised to 240
     * for 0.6. The screen cap wins: on a 200 dp screen a request of 360 becomes 200 and the
     * minimum is never checked, giving 1.0.
     */
    public static float getWidthRatio(AdParams adParams, Context context, int i) {
        int nativeExpressWidth;
        if (adParams == null || context == null) {
            return 1.0f;
        }
        int screenWidthDp = DensityUtils.px2dp(context, DeviceInfoUtils.getScreenWidth(context));
        // Keeps the final division from dividing by zero.
        if (screenWidthDp == 0) {
            return 1.0f;
        }
        int[] expressSize = getExpressSize(i);
        if (adParams == null || adParams.getNativeExpressWidth() == -1) {
            nativeExpressWidth = 360;
        } else {
            nativeExpressWidth = adParams.getNativeExpressWidth();
        }
        if (nativeExpressWidth > screenWidthDp) {
            nativeExpressWidth = screenWidthDp;
        } else if (nativeExpressWidth < expressSize[0]) {
            nativeExpressWidth = expressSize[0];
        }
        return ((float) nativeExpressWidth) / screenWidthDp;
    }
}
