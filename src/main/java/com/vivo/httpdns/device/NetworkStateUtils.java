/*
 * Classifies the device's active connection from ConnectivityManager into the integer codes
 * declared below and keeps the latest result in process-wide atomics that the query methods read.
 * refreshNetworkState must run before the predicates mean anything. Until then, and whenever no
 * active NetworkInfo is available, the state is NETWORK_UNKNOWN. refreshNetworkDetail separately
 * stores a text label for the connection, with the Wi-Fi SSID or mobile extra info when detailed
 * is true. The remaining helpers read telephony values, format an int IPv4 address and map state
 * codes to decoded labels.
 */
package com.vivo.httpdns.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.log.Logger;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 网络状态检查工具
 *
 */
public final class  NetworkStateUtils {

    /**
     * Connected kinds use 1 through 6 and not-connected kinds are negative; hasNetworkState and
     * isNonWifiNetwork depend on everything meaningful being above this value.
     */
    public static final int NETWORK_UNKNOWN = -1;

    public static final int NETWORK_WIFI = 1;

    public static final int NETWORK_2G = 2;

    public static final int NETWORK_3G = 3;

    public static final int NETWORK_4G = 4;

    public static final int NETWORK_OTHER = 5;

    public static final int NETWORK_5G = 6;

    // 未连接或不可用的网络状态定义为负数
    private static final int NETWORK_DISCONNECTED = -4;

    /**
     * getNetworkType returns this code or NETWORK_DISCONNECTED, and refreshNetworkState stores
     * either as is. Both are below NETWORK_UNKNOWN, so every predicate here reports false for
     * them.
     */
    private static final int NETWORK_UNAVAILABLE = -5;

    /**
     * 当前网络状态
     */
    private static AtomicInteger networkState = new AtomicInteger(NETWORK_UNKNOWN);

    /**
     * 网络名称
     */
    private static AtomicReference<String> networkName = new AtomicReference<>(null);

    /**
     * 网络详情
     */
    private static AtomicReference<String> networkDetail = new AtomicReference<>(null);

    private static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 93);

    public static int getNetworkState() {
        return networkState.get();
    }

    public static void refreshNetworkDetail(Context context, boolean detailed) {
        // Null when the connectivity service cannot be obtained or there is no active network.
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo == null) {
            // An empty string rather than null is stored, so after any refresh getNetworkDetail no
            // longer returns the initial null.
            networkDetail.set("");
        } else {
            networkDetail.set(describeNetwork(networkInfo, context, detailed));
        }
    }

    public static int getPhoneType(Context context) {
        // -1 is returned when the service is absent; it matches none of TelephonyManager's
        // PHONE_TYPE constants.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 215));
        return telephonyManager != null ? telephonyManager.getPhoneType() : NETWORK_UNKNOWN;
    }

    public static void onNetworkChanged(Context context, boolean detailed) {
    }

    /**
     * 刷新网络状态
     *
     * @param context 用于获取当前网络信息
     */
    public static void refreshNetworkState(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo == null) {
            networkState.set(NETWORK_UNKNOWN);
        } else {
            // Stores the negative codes as well, so a disconnected active network is
            // distinguishable from none at all.
            networkState.set(getNetworkType(networkInfo));
        }
    }

    public static boolean isNetwork4G() {
        return networkState.get() == NETWORK_4G;
    }

    public static boolean isNetwork5G() {
        return networkState.get() == NETWORK_5G;
    }

    public static boolean hasNetworkState() {
        // True only for codes 1 through 6; unknown and the negative codes count as having no
        // state.
        return networkState.get() > NETWORK_UNKNOWN;
    }

    /**
     * 网络是否为非WIFI网络，但需要网络状态是已知的
     *
     * @return true 非WIFI，其余false
     */
    public static boolean isNonWifiNetwork() {
        // Unknown and negative states are excluded, so a disconnected device is reported as
        // neither Wi-Fi nor non-Wi-Fi.
        return networkState.get() > NETWORK_UNKNOWN && networkState.get() != NETWORK_WIFI;
    }

    private static boolean isWifiNetworkState() {
        return networkState.get() == NETWORK_WIFI;
    }

    /**
     * 网络是否处于连接上了WIFI的状态
     *
     * @return true 处于连接上了WIFI，其余false
     */
    public static boolean isWifiConnected() {
        return networkState.get() == NETWORK_WIFI;
    }

    /**
     * 将当前网络状态修改为{@link NetworkStateUtils#NETWORK_OTHER}
     */
    public static void markNetworkOther() {
        // This is overwritten by the next refreshNetworkState call, whatever the real network is.
        networkState.set(NETWORK_OTHER);
    }

    /**
     * 查询具体的网络类型
     *
     * @param info 网络信息
     */
    public static int getNetworkType(NetworkInfo info) {
        // Connectivity is checked before availability and before the type, so an info that is not
        // connected never reaches the type mapping.
        if (!info.isConnected()) {
            return NETWORK_DISCONNECTED;
        } else if (!info.isAvailable()) {
            return NETWORK_UNAVAILABLE;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_WIMAX) {
            return NETWORK_WIFI;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return NETWORK_2G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return NETWORK_3G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                // IWLAN is grouped with LTE as 4G.
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    return NETWORK_4G;
                case TelephonyManager.NETWORK_TYPE_NR:
                    // 5G网络
                    return NETWORK_5G;
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                default:
                    // For unknown or unlisted subtypes, the subtype name is compared
                    // case-insensitively with three decoded names. A match gives 3G and anything
                    // else gives OTHER.
                    String subtypeTitle = info.getSubtypeName();
                    if (subtypeTitle.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 223))
                            || subtypeTitle.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 16))
                            || subtypeTitle.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 238))) {
                        return NETWORK_3G;
                    } else {
                        return NETWORK_OTHER;
                    }
            }

        } else {
            // Every transport other than Wi-Fi, WiMAX or mobile lands here.
            return NETWORK_OTHER;
        }
    }

    /**
     * 获取当前活跃的网络信息
     *
     * @param context 上下文对象
     * @return 当前的活跃的网络信息
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = null;
        try {
            // A failure in the service lookup is logged and treated like a missing service, which
            // yields null.
            connectivityManager = (ConnectivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 19));
        } catch (Throwable throwable) {
            if (Logger.isLoggable) {
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 131), Base64DecryptUtils.decrypt(new byte[]{}, 94), throwable);
            }
        }
        if (connectivityManager == null) {
            return null;
        }

        NetworkInfo networkInfo = null;
        try {
            // Exceptions from getActiveNetworkInfo are logged at debug level only, and null is
            // returned.
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            if (Logger.isLoggable) {
                Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 223), Base64DecryptUtils.decrypt(new byte[]{}, 207), e);
            }
        }
        return networkInfo;
    }

    /**
     * Returns the same value as getNetworkState.
     */
    public static int getNetworkStateValue() {
        return networkState.get();
    }

    public static String getNetworkOperatorName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 33));
        // Null when no TelephonyManager is available.
        return telephonyManager != null ? telephonyManager.getNetworkOperatorName() : null;
    }

    /**
     * 获取网络详情，比如包括WIFI名
     */
    public static String getNetworkDetail() {
        return networkDetail.get();
    }

    /**
     * 获取当前网络名称
     */
    public static String getNetworkName() {
        return networkName.get();
    }

    /**
     * 将int类型的ip转成可读的字符串
     *
     * @param ip int类型的IP
     * @return 字符串类型的IP
     */
    public static String formatIpAddress(int ip) {
        // The lowest byte becomes the first octet, and masking with 0xff keeps negative ints
        // correct. For example, 0x0100A8C0 yields 192, 168, 0, 1 joined by the decoded separators.
        return (ip & 0xff) + HexDecryptUtils.decrypt(new byte[]{}, 252) + ((ip >> 8) & 0xff) + HexDecryptUtils.decrypt(new byte[]{}, 162) + ((ip >> 16) & 0xff) + Base64DecryptUtils.decrypt(new byte[]{}, 132) + ((ip >> 24) & 0xff);
    }

    /**
     * 获取网络详情
     *
     * @param info    网络信息
     * @param context 传入当前的上下文
     */
    private static String describeNetwork(NetworkInfo info, Context context, boolean detailed) {
        // Only a CONNECTED network gets a label; connecting or suspended states give an empty
        // string.
        if (info.getState() != NetworkInfo.State.CONNECTED) {
            return "";
        }

        String netTitle;

        final int networkType = info.getType();
        // 如果网络是WIFI
        if (networkType == ConnectivityManager.TYPE_WIFI) {
            netTitle = HexDecryptUtils.decrypt(new byte[]{}, 164);
            // WifiManager或getConnectionInfo()可能为null
            try {

                // When detailed is false the generic decoded Wi-Fi label is kept and no
                // WifiManager is touched.
                if (detailed) {

                    WifiManager wifiManager = (WifiManager) context
                            .getApplicationContext().getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 187));
                    if (wifiManager == null) {
                        return netTitle;
                    }

                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo == null) {
                        return netTitle;
                    }
                    // The SSID is used exactly as WifiInfo returns it.
                    netTitle = wifiInfo.getSSID();
                }

            } catch (Exception e) {
                // On an exception, netTitle keeps the generic Wi-Fi label assigned before the try.
                if (Logger.isLoggable) {
                    String msg = Base64DecryptUtils.decrypt(new byte[]{}, 107) + e;
                    Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 223), msg);
                }
            }

        } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
            netTitle = HexDecryptUtils.decrypt(new byte[]{}, 235);
            if (detailed) {
                // The extra info and the subtype name are joined by a decoded separator. A null
                // extra info is concatenated as the text "null".
                netTitle = info.getExtraInfo() + HexDecryptUtils.decrypt(new byte[]{}, 127) + info.getSubtypeName();
            }
        } else {
            // Any other connected transport gets a single decoded label.
            netTitle = HexDecryptUtils.decrypt(new byte[]{}, 96);
        }
        if (Logger.isLoggable) {
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 136) + netTitle;
            Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 74), msg);
        }
        return netTitle;
    }

    /**
     * 获取当前网络状态描述
     *
     * @param networkState 网络状态
     * @return 网络状态描述
     */
    public static String getNetworkStateDescription(int networkState) {
        // NETWORK_OTHER and the negative codes all fall to the default label.
        switch (networkState) {
            case NETWORK_UNKNOWN:
                return HexDecryptUtils.decrypt(new byte[]{}, 69);
            case NETWORK_WIFI:
                return HexDecryptUtils.decrypt(new byte[]{}, 95);
            case NETWORK_2G:
                return HexDecryptUtils.decrypt(new byte[]{}, 254);
            case NETWORK_3G:
                return HexDecryptUtils.decrypt(new byte[]{}, 70);
            case NETWORK_4G:
                return HexDecryptUtils.decrypt(new byte[]{}, 37);
            case NETWORK_5G:
                return Base64DecryptUtils.decrypt(new byte[]{}, 4);
            default:
                return HexDecryptUtils.decrypt(new byte[]{}, 131);
        }
    }
}
