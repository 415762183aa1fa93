package app.util;

/**
 * 共用的字符串常量
 */
public class EncodedStrings {
    // prefix of the meta-data keys; its value is not in the sources, so keys are looked up without one
    public static String stringD = "";
    // MmkvStore keys of what the report server hands out once: token, device id, time zone
    public static String stringE = "report_token";
    public static String stringF = "report_device_id";
    public static String stringG = "report_timezone";
}
