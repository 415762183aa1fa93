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
    public static ViewBounds parseBounds(VafContext vafContext, String str) {
        if (str != null) {
            String trim = str.trim();
            if (trim.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 150)) && trim.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 89))) {
                String[] split = trim.substring(1, trim.length() - 1).split(Base64DecryptUtils.decrypt(new byte[]{}, 87));
                if (split.length == 4) {
                    float[] fArr = new float[split.length];
                    int i = 0;
                    // Stops at the first value that fails to parse; only a fully parsed list is used
                    while (true) {
                        try {
                            if (i >= split.length) {
                                break;
                            } else if (split[i].endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 239))) {
                                fArr[i] = Float.parseFloat(split[i].substring(0, split[i].length() - 1));
                            } else if (split[i].endsWith(HexDecryptUtils.decrypt(new byte[]{}, 34))) {
                                fArr[i] = (float) toPx(vafContext, Float.parseFloat(split[i].substring(0, split[i].length() - 1)));
                            } else {
                                fArr[i] = Utils.dp2px(Float.parseFloat(split[i]));
                            }
                        } catch (Exception unused) {
                            break;
                        }
                        i++;
                    }
                    if (i == split.length) {
                        ViewBounds viewBounds = new ViewBounds();
                        viewBounds.setLeft(fArr[0]);
                        viewBounds.setTop(fArr[1]);
                        viewBounds.setRight(fArr[2]);
                        viewBounds.setBottom(fArr[3]);
                        return viewBounds;
                    }
                } else {
                    VVLog.e(Base64DecryptUtils.decrypt(new byte[]{}, 140), Base64DecryptUtils.decrypt(new byte[]{}, 155) + split.length);
                }
            } else {
                VVLog.e(HexDecryptUtils.decrypt(new byte[]{}, 247), Base64DecryptUtils.decrypt(new byte[]{}, 17));
            }
        }
        return null;
    }

    public static int toPx(VafContext vafContext, double d) {
        if (vafContext == null) {
            return (int) d;
        }
        ViewManager viewManager = vafContext.getViewManager();
        return viewManager != null ? viewManager.rp2px(d) : (int) d;
    }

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

    public static int[] getExpressSize(int i) {
        int[] iArr = {240, 210};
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
                return iArr;
        }
    }

    public static float getWidthRatio(AdParams adParams, Context context, int i) {
        int nativeExpressWidth;
        if (adParams == null || context == null) {
            return 1.0f;
        }
        int c2 = DensityUtils.px2dp(context, DeviceInfoUtils.getScreenWidth(context));
        if (c2 == 0) {
            return 1.0f;
        }
        int[] expressSize = getExpressSize(i);
        if (adParams == null || adParams.getNativeExpressWidth() == -1) {
            nativeExpressWidth = 360;
        } else {
            nativeExpressWidth = adParams.getNativeExpressWidth();
        }
        if (nativeExpressWidth > c2) {
            nativeExpressWidth = c2;
        } else if (nativeExpressWidth < expressSize[0]) {
            nativeExpressWidth = expressSize[0];
        }
        return ((float) nativeExpressWidth) / ((float) c2);
    }
}
