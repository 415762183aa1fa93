/*
 * Holds the ad service endpoints, all built on one base address that the mobilead.server.url
 * system property can override, along with enums for action, back-URL and event kinds.
 */
package com.vivo.mobilead.model;

public class ApiConstants {
    /** 广告服务地址, 取自设置 mobilead.server.url(默认本机的广告服务替身) */
    private static final String SERVER = System.getProperty("mobilead.server.url", "http://127.0.0.1:18620");
    /** 广告列表 */
    public static final String AD_URL = SERVER + "/ad/list";
    /** 广告创意详情 */
    public static final String REQUEST_URL = SERVER + "/ad/detail";
    /** 反作弊设备标识服务 */
    public static final String ANTI_FRAUD_URL = SERVER + "/antifraud";


    public enum AdActionType {
        CLICK, MOTION, DOWNLOAD, INTERACTION, actionType
    }

    public enum BackUrlType {
        CLICK, SHOW, VIDEO_START, VIDEO_END
    }

    public enum EventType {
        EXPOSURE
    }
}
