/*
 * Static device helpers: immersive fullscreen, resource id lookup by name, a text label for the
 * active network, a large-screen check, decimal division with half-up rounding, and reading
 * manifest meta-data. The resource and network lookups return 0 or an empty string instead of
 * throwing when the context is null or the package is not found.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.math.BigDecimal;

/**
 * 手机信息工具类
 */
public final class DeviceUtils {


    /**
     * Below KitKat nothing happens. The sticky immersive flag lets the bars reappear briefly on a
     * swipe and then hide again.
     */
    public static void hideSystemUi(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            activity
                    .getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                                    View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * A null context returns 0 without any lookup.
     */
    public static int getDefaultResourceId(Context context) {
        return context != null ?
                getResourceId(context, Base64DecryptUtils.decrypt(new byte[]{}, 197), HexDecryptUtils.decrypt(new byte[]{}, 140)) :
                0;
    }

    public static int getResourceId(Context context, String name, String defType) {
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            try {
                // Resources are loaded through the package manager for the app's own package. A
                // missing package prints the exception and falls through to 0, the same value
                // getIdentifier returns when no resource matches, so callers cannot tell the two
                // cases apart.
                Resources mResources = pm.getResourcesForApplication(context.getPackageName());

                return mResources.getIdentifier(name, defType, context.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }


    /**
     * Returns an empty string when the context is null or no network is connected or connecting.
     * Otherwise a network whose type name matches the first compared string gets one label, and
     * any other network is labelled by its mobile subtype, with a fallback label for subtypes not
     * listed.
     */
    public static String getNetworkType(final Context context) {
        if (context != null) {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 44));

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                // The type name is lowercased before the comparison, so the compared string must
                // be lowercase for a match.
                if (activeNetwork.getTypeName().toLowerCase().equals(Base64DecryptUtils.decrypt(new byte[]{}, 235))) {
                    return HexDecryptUtils.decrypt(new byte[]{}, 156);
                } else {
                    switch (activeNetwork.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            return HexDecryptUtils.decrypt(new byte[]{}, 99);
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            return HexDecryptUtils.decrypt(new byte[]{}, 142);
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            return Base64DecryptUtils.decrypt(new byte[]{}, 146);
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            return Base64DecryptUtils.decrypt(new byte[]{}, 226);
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            return HexDecryptUtils.decrypt(new byte[]{}, 132);
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            return Base64DecryptUtils.decrypt(new byte[]{}, 220);
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            return HexDecryptUtils.decrypt(new byte[]{}, 11);
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            return Base64DecryptUtils.decrypt(new byte[]{}, 136);
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            return HexDecryptUtils.decrypt(new byte[]{}, 126);
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            return Base64DecryptUtils.decrypt(new byte[]{}, 8);
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            return Base64DecryptUtils.decrypt(new byte[]{}, 80);
                        default:
                            return Base64DecryptUtils.decrypt(new byte[]{}, 129);
                    }
                }
            }
        }
        return "";
    }


    /**
     * 是否是大屏设备，例如平板
     */
    public static boolean isLargeScreen(final Context context) {
        // The masked size class is compared against LARGE. Because the size constants ascend from
        // small to xlarge, both large and xlarge screens count. A null context throws.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 精确除法，结果按指定小数位四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 小数点后保留几位
     * @return 四舍五入后的商
     */
    public static double divide(double v1, double v2, int scale) {
        // Going through Double.toString keeps the short decimal form, so 0.1 stays exactly 0.1
        // instead of its binary expansion. For example, divide(2, 3, 2) gives 0.67 and divide(10,
        // 3, 2) gives 3.33. A zero divisor throws ArithmeticException, and NaN or infinite inputs
        // make the BigDecimal constructor throw.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    // get value from config
    public static String getMetaDataString(Context context, String key) {
        String str = "";
        try {
            ApplicationInfo appInfo = context
                    .getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // A value of any type is appended as its string form, and a missing key leaves the
            // empty string. Any exception, including an app with no meta-data at all where
            // metaData is null, is printed and also yields the empty string.
            if (appInfo.metaData.get(key) != null) {
                str += appInfo.metaData.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}
