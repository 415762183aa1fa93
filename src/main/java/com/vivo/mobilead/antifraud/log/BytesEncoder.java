/*
 * Stateless static helpers for report data: hex MD5 of text, Base64 of raw or gzip-compressed
 * bytes, UTF-8 file reading, a permission check against the shared context, and ReportInfo-to-JSON
 * conversion. digest falls back to a hash code and hasPermission to false instead of throwing.
 */
package com.vivo.mobilead.antifraud.log;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.vivo.mobilead.antifraud.deviceid.ReportInfo;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.zip.GZIPOutputStream;

/**
 * 反作弊数据的编码: 十六进制, 摘要, Base64, 压缩, 文件读取, 上报信息转JSON
 */
public class BytesEncoder {

    /**
     * Writes two lowercase hex digits per byte, high nibble first. Masking with 0xF keeps negative
     * bytes in range, so -1 gives "ff" and 10 gives "0a"; an empty array gives "".
     */
    public static String bytesToHex(byte[] bytes) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** 文本的MD5摘要(十六进制) */
    public static String digest(String text) {
        // MD5 yields 16 bytes, so success returns 32 hex characters. If the digest throws, the
        // decimal String.hashCode comes back instead, so the result's length and form are not
        // fixed.
        try {
            return bytesToHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }

    public static String encode(byte[] data) {
        // NO_WRAP keeps the output on one line with no inserted line breaks.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** 压缩后Base64编码 */
    public static String encodeBytes(byte[] data) throws IOException {
        // try-with-resources closes the gzip stream before the buffer is read. Closing writes the
        // trailer; reading inside the block would give incomplete data.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(data);
        }
        return encode(bytes.toByteArray());
    }

    /** 应用是否有这项权限 */
    public static boolean hasPermission(String permission) {
        Context context = AppContextHolder.context;
        try {
            // A null context or any exception counts as not granted.
            return context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return false;
        }
    }

    public static String readFile(File file) throws IOException {
        // Reads the whole file into memory and decodes it as UTF-8.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    public static JSONObject toJson(ReportInfo info) throws JSONException {
        // org.json's put with a null value removes the key, so unset ReportInfo fields are absent
        // from the output rather than JSON null.
        return new JSONObject()
                .put("reportType", info.reportType)
                .put("sdkVersion", info.sdkVersion)
                .put("moduleName", info.moduleName)
                .put("osVersion", info.osVersion)
                .put("model", info.model)
                .put("channel", info.channel)
                .put("appId", info.appId)
                .put("computedValue", info.computedValue)
                .put("fileValue", info.fileValue)
                .put("anyValue", info.anyValue)
                .put("stackTrace", info.stackTrace);
    }
}
