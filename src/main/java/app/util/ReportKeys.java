package app.util;

/**
 * 共用的字符串常量
 */
public class ReportKeys {
    // prefix of the meta-data keys; its value is not in the sources, so keys are looked up without one
    public static String META_DATA_PREFIX = "";
    // MmkvStore keys of what the report server hands out once: token, device id, time zone
    public static String KEY_REPORT_TOKEN = "report_token";
    public static String KEY_REPORT_DEVICE_ID = "report_device_id";
    public static String KEY_REPORT_TIMEZONE = "report_timezone";
}
