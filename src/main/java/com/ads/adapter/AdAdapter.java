package com.ads.adapter;

/**
 * 厂商广告适配器：SDK 状态上报附带的两项比例（适配器写入，未写入时为 0）
 */
public class AdAdapter {
    public static int x5_rate = 0;
    public static int x6_rate = 0;
}
