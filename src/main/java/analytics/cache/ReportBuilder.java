/*
 * Builds the common head of an upload report as a new JSONObject on each call. It holds the
 * package name, version name, device model, SDK level and an empty events array to be filled
 * later. The context is read from SdkManager on every call.
 */
package analytics.cache;

import app.lifecycle.bootstrap.SdkManager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报报文：应用与设备的公共字段，加一个空的事件数组
 */
public class ReportBuilder {
    private static final ReportBuilder instance = new ReportBuilder();

    public static ReportBuilder getInstance() {
        return instance;
    }

    public JSONObject buildReport() throws JSONException {
        Context context = SdkManager.getSharedInstance().getContext();
        JSONObject report = new JSONObject();
        report.put("package", context.getPackageName());
        try {
            report.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup gives an empty version string instead of an exception.
            report.put("version", "");
        }
        report.put("model", Build.MODEL);
        // The platform API level as an int, not the release name.
        report.put("os", Build.VERSION.SDK_INT);
        report.put("events", new JSONArray());
        return report;
    }
}
