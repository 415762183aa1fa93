package app.util;

/**
 * 共用的字符串常量
 */
public class EncodedStrings {
    // prefix of the meta-data keys; its value is not in the sources, so keys are looked up without one
    public static String stringD = "";
}
