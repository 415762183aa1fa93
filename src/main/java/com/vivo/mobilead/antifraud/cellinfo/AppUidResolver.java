/*
 * Works out a string that identifies the app's Linux UID and stores it on a DeviceInfoCollector
 * when a second shell command returns output. fetchUidInfo first tries to parse a number from the
 * output of a shell command. If that fails, it uses the uid from AppContextHolder.context's
 * ApplicationInfo. It then turns the UID into a string, by formatting its offset from
 * FIRST_APPLICATION_UID on newer APIs or by a reflective lookup on older ones. execShellCommand
 * runs commands and reads their stdout through readStreamText, swallowing every exception so
 * failures show up as null or empty results.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.deviceid.DeviceInfoCollector;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * UID 解析器
 */
public final class AppUidResolver {

    /**
     * 获取当前应用 UID 对应的字符串
     *
     * @return UID 对应的字符串，无法获取时为 null
     */
    private static String fetchUidInfo() {
        // result is assigned on every branch below, and null means no usable string was found.
        String result;
        // 0 is the "not found" sentinel, so a real UID of 0 would also trigger the fallback at 47.
        int targetUid = 0;
        try {
            String commandOutput = execShellCommand(Base64DecryptUtils.decrypt(new byte[]{69, 110, 77, 72, 74, 119, 104, 52, 67, 109, 85, 71, 75, 86, 111, 47, 85, 122, 85, 97, 101, 82, 53, 115, 65, 51, 89, 71, 10}, 113));
            if (!TextUtils.isEmpty(commandOutput)) {
                int index = commandOutput.lastIndexOf(Base64DecryptUtils.decrypt(new byte[]{}, 182));
                int index2 = commandOutput.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{}, 233));
                // The number is taken from after the last occurrence of the first marker up to the
                // last occurrence of the second marker. If the second marker is absent (-1) or at
                // position 0, the slice runs to the end of the output.
                if (index >= 0) {
                    if (index2 <= 0) {
                        index2 = commandOutput.length();
                    }
                    // The slice starts four characters past the first marker, and replaceAll
                    // treats its pattern as a regex. If index2 is less than index + 4, substring
                    // throws and the catch at 45 resets the UID to 0.
                    String replaceAll = commandOutput.substring(index + 4, index2).replaceAll(HexDecryptUtils.decrypt(new byte[]{}, 20), "");
                    // isNumeric rejects signs and empty text. A digit run too large for int makes
                    // Integer.valueOf throw, which the catch turns into 0; for example "10123"
                    // parses to 10123.
                    targetUid = isNumeric(replaceAll) ? Integer.valueOf(replaceAll) : 0;
                }
            }
        } catch (Exception exception) {
            targetUid = 0;
        }
        // The UID stays 0 here when no context has been registered, which makes the method return
        // null.
        if (targetUid == 0) {
            try {
                if (AppContextHolder.context != null) {
                    targetUid = AppContextHolder.context.getApplicationInfo().uid;
                }
            } catch (Exception exception) {
            }
        }
        if (targetUid == 0) {
            return null;
        }
        // Above API 27 the format receives the UID minus FIRST_APPLICATION_UID (10000), so a UID
        // of 10123 gives 123.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            result = String.format(Locale.CHINA, Base64DecryptUtils.decrypt(new byte[]{}, 39), new Object[]{Integer.valueOf(targetUid - android.os.Process.FIRST_APPLICATION_UID)});
        } else {
            Field staticField;
            try {
                // A static field holds an object whose one-int method maps the UID to an object
                // that carries the string in a declared field.
                staticField = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 60)).getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 13));
                if (!staticField.isAccessible()) {
                    staticField.setAccessible(true);
                }
                Object holder = staticField.get(null);
                if (holder != null) {
                    Class<?> clazz = holder.getClass();
                    Method method = clazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 0), Integer.TYPE);
                    if (method != null) {
                        if (!method.isAccessible()) {
                            method.setAccessible(true);
                        }
                        Object lookupResult = method.invoke(holder, targetUid);
                        if (lookupResult != null) {
                            Field resultField = lookupResult.getClass().getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 97));
                            if (!resultField.isAccessible()) {
                                resultField.setAccessible(true);
                            }
                            result = (String) resultField.get(lookupResult);
                        } else {
                            result = null;
                        }
                    } else {
                        result = null;
                    }
                } else {
                    result = null;
                }
            } catch (Exception exception) {
                // Any reflective failure, such as a missing class, field or method or a non-String
                // value, falls back to offset formatting with its own format string.
                result = String.format(Locale.CHINA, Base64DecryptUtils.decrypt(new byte[]{}, 83), new Object[]{Integer.valueOf(targetUid - android.os.Process.FIRST_APPLICATION_UID)});
            }
        }
        return result;
    }

    /**
     * 检查字符串是否为数字
     *
     * @param source 待检查字符串
     * @return true 为数字
     */
    private static boolean isNumeric(String source) {
        if (source == null || source.length() == 0) {
            return false;
        }
        // Character.isDigit also accepts digits from other Unicode scripts, and Integer.valueOf
        // parses those as decimal digits too.
        for (int i = 0; i < source.length(); i++) {
            if (!Character.isDigit(source.charAt(i))) {
                return false;
            }
        }
        return true;

    }

    /**
     * Reads in 512-byte chunks and keeps reading only while a read fills the whole buffer, so a
     * shorter read counts as the end of the data. Bytes are decoded with the platform default
     * charset, and an exception returns whatever was collected so far.
     */
    private static String readStreamText(BufferedInputStream inputStream) {
        String result;
        byte[] buf = new byte[512];
        StringBuilder sb = new StringBuilder();
        int len;
        try {
            do {
                len = inputStream.read(buf);
                if (len > 0) {
                    sb.append(new String(buf, 0, len));
                }
            } while (len >= 512);
        } catch (Exception e) {
        }
        result = sb.toString();
        return result;
    }

    /**
     * Runtime.exec splits the command on whitespace without a shell and waits for the process to
     * exit before reading. It returns null if exec or waiting throws.
     */
    private static String execShellCommand(String shell) {
        String result = null;
        Process process = null;
        BufferedInputStream inputStream = null;

        try {
            process = Runtime.getRuntime().exec(shell);
            inputStream = new BufferedInputStream(process.getInputStream());
            process.waitFor();
            result = readStreamText(inputStream);
        } catch (Exception exception) {
        } finally {
            // The stream is closed and the process destroyed in finally, so both are released even
            // when exec or reading throws.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException exception) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }

    /**
     * Stores the UID string only when it is non-empty and the command output is non-empty. The
     * parts array is only checked for length, which is zero when the output consists solely of
     * separator matches; its contents are not used.
     */
    public static void reportUid(DeviceInfoCollector deviceInfo) {
        try {
            String uid = fetchUidInfo();
            if (TextUtils.isEmpty(uid)) {
                return;
            }
            String result = execShellCommand(HexDecryptUtils.decrypt(new byte[]{}, 187));
            if (!TextUtils.isEmpty(result)) {
                String[] parts = result.split(Base64DecryptUtils.decrypt(new byte[]{}, 20));
                if (parts.length <= 0) {
                    return;
                }
                deviceInfo.setUidInfo(uid);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Follows the same flow as reportUid with its own command and separator.
     */
    private static void reportUidFallback(DeviceInfoCollector deviceInfo) {
        try {
            String uid = fetchUidInfo();
            if (TextUtils.isEmpty(uid)) {
                return;
            }
            String result = execShellCommand(HexDecryptUtils.decrypt(new byte[]{}, 226));
            if (!TextUtils.isEmpty(result)) {
                String[] parts = result.split(HexDecryptUtils.decrypt(new byte[]{}, 251));
                if (parts.length <= 0) {
                    return;
                }
                deviceInfo.setUidInfo(uid);
            }
        } catch (Exception exception) {
        }
    }
}
