/*
 * Holds process-wide upload settings in one eagerly created instance: the user values sent with
 * each upload, a token and a secret, plus helpers used to build an upload. Reporting counts as
 * enabled once the token is non-empty. The URL is rebuilt from a system property on every call,
 * and payload text is gzip-compressed as UTF-8 before sending. getAppId reads the package name
 * from the context held by SdkManager's shared instance, so that instance must have a context
 * before getAppId is called.
 */
package app.config;

import app.lifecycle.bootstrap.SdkManager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.zip.GZIPOutputStream;

/**
 * 上报配置：随每次上报附带的用户参数、上报服务器地址、上报凭证（服务器首次下发后由 SdkManager.configure 写入）
 */
public class ConfigStore {
    /**
     * Created at class load, so every getInstance call returns this same object and all callers
     * share its mutable fields.
     */
    private static final ConfigStore instance = new ConfigStore();
    // 上报服务器 host:port 的设置（系统属性）
    public static final String SERVER_SETTING = "report.server";

    public final HashMap<String, String> userValues = new HashMap<>();
    public String token = "";
    public String secret = "";

    public static ConfigStore getInstance() {
        return instance;
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing active network both yield false instead of
        // throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public byte[] compress(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the GZIPOutputStream through try-with-resources writes the gzip trailer before
        // toByteArray runs, so the returned bytes form a complete gzip stream.
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    public String getAppId() {
        return SdkManager.getSharedInstance().getContext().getPackageName();
    }

    // 每次上报从表中取出的最多行数（拼在查询语句之后）
    public int getMaxRowsPerUpload() {
        return 100;
    }

    public String getReportUrl() {
        return "http://" + System.getProperty(SERVER_SETTING, "") + "/report";
    }

    // 已取得上报凭证
    public boolean isEnabled() {
        // TextUtils.isEmpty treats null and "" alike, so either value disables reporting.
        return !TextUtils.isEmpty(token);
    }
}
