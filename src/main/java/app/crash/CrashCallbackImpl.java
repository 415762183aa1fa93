/*
 * Implements the crash SDK's client callbacks. It logs generated crash logs and reports their path
 * to analytics, logs crash statistics and restart notices, and answers callback-info requests.
 * onGetCallbackInfo reads three static fields of a crash SDK class by reflection: a file-name
 * list, a UMCrashCallback and a Context. It then answers according to which of three keys it was
 * asked for. Any failure during that work is logged and turned into a null answer.
 */
package app.crash;

import app.analytics.umeng.UmengAnalytics;
import app.util.AppLogger;

import android.content.Context;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.uc.crashsdk.export.ICrashClient;
import com.umeng.umcrash.UMCrashCallback;
import com.umeng.umcrash.UMCrashUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashCallbackImpl implements ICrashClient {


    @Override
    public void onLogGenerated(File dir, String path) {
        // Logs the generated log's path and directory, then passes the path to
        // UmengAnalytics.reportFailure.
        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 136),
                Base64DecryptUtils.decrypt(new byte[]{}, 223) + path
                + HexDecryptUtils.decrypt(new byte[]{}, 150) + dir.toString());
        UmengAnalytics.reportFailure(path);
    }


    @Override
    public String onGetCallbackInfo(final String key, boolean isForUpload) {
        UMCrashCallback umCrashCallback = null;
        ArrayList<String > crashArrayList = null;
        Context mContext = null;

        try {
            // The class and field names are resolved at runtime. A missing class or field throws
            // and lands in the catch below, which returns null.
            Class<?> crashSdkClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 146));
            Field listField = crashSdkClass.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 163));
            listField.setAccessible(true);
            // The fields are static, so get(null) reads them without an instance. The cast assumes
            // the field holds a list of strings.
            crashArrayList = (ArrayList<String>) listField.get(null);
            Field crashCallbackField = crashSdkClass.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 183));
            crashCallbackField.setAccessible(true);
            umCrashCallback = (UMCrashCallback) crashCallbackField.get(null);
            Field contextField = crashSdkClass.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 242));
            contextField.setAccessible(true);
            mContext = (Context) contextField.get(null);
            AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 63),
                    HexDecryptUtils.decrypt(new byte[]{}, 61) + crashArrayList.size()
                    + HexDecryptUtils.decrypt(new byte[]{}, 202) + umCrashCallback
                    + Base64DecryptUtils.decrypt(new byte[]{}, 224) + mContext);

            // For the first key, returns a JSON object built from the file-name list, or null when
            // the list is empty.
            if (HexDecryptUtils.decrypt(new byte[]{}, 143).equals(key)) {
                if (null == crashArrayList || crashArrayList.size() <= 0) {
                    return null;
                } else {
                    // 构造json数据
                    String jsonArrayStr;
                    try {
                        JSONObject jsonObject = new JSONObject();

                        // The top-level object holds two fixed fields, a zero and a constant
                        // string, plus the array of items added below.
                        jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 186), 0);
                        jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 41), Base64DecryptUtils.decrypt(new byte[]{}, 80));
                        JSONArray itemJsonArray = new JSONArray();
                        // Each non-null file name becomes one object with a single field, and null
                        // entries are skipped. A list of [a, null, b] gives two items.
                        for(int count = 0; count < crashArrayList.size(); ++count) {
                            String fileName = crashArrayList.get(count);
                            if (fileName != null) {
                                JSONObject itemJsonObject = new JSONObject();
                                itemJsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 167), fileName);
                                itemJsonArray.put(itemJsonObject);
                            }
                        }
                        jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 33), itemJsonArray);
                        jsonArrayStr = jsonObject.toString();
                    } catch (Throwable e) {
                        // A JSON failure yields null rather than a partial string.
                        return null;
                    }
                    try {

                        Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 1), HexDecryptUtils.decrypt(new byte[]{}, 55) + jsonArrayStr);
                    } catch (Throwable e) {
                        // logging failure does not affect the result
                    }

                    return jsonArrayStr;
                }
            } else if (Base64DecryptUtils.decrypt(new byte[]{}, 244).equals(key)) {
                // For the second key, calls a static method of the same class with the Context
                // read above. Its String result is returned as the answer.
                Method method = crashSdkClass.getDeclaredMethod(Base64DecryptUtils.decrypt(new byte[]{}, 101), Context.class);
                method.setAccessible(true);
                String result = (String) method.invoke(null, mContext);
                AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 86),
                        Base64DecryptUtils.decrypt(new byte[]{}, 92) + result);
                return result;
            } else if (HexDecryptUtils.decrypt(new byte[]{}, 12).equals(key)) {
                // For the third key, asks the stored UMCrashCallback for its info. A null callback
                // or null info gives null.
                if (umCrashCallback != null) {
                    String callbackInfo = umCrashCallback.onCallback();
                    if (callbackInfo == null) {
                        return null;
                    }
                    // The length is measured on the trimmed text in platform-default bytes, but
                    // the untrimmed text is what gets split or returned. A 300-byte string goes to
                    // UMCrashUtils.splitByByte with the 256-byte limit, while a 200-byte one is
                    // returned as it is.
                    int byteCount = callbackInfo.trim().getBytes().length;
                    if (byteCount > 256) {
                        return UMCrashUtils.splitByByte(callbackInfo, 256);
                    } else {
                        return callbackInfo;
                    }
                }
                return null;
            } else {
                // Any other key has no info.
                return null;

            }
        } catch (Throwable e) {
            // Any reflection, invocation or cast error is printed, logged as a warning and
            // answered with null.
            e.printStackTrace();
            AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 60),
                    Base64DecryptUtils.decrypt(new byte[]{}, 218) + e);
            return null;
        }
    }


    @Override
    public void onAddCrashStats(String key, int value, int uploadByteSize) {

        // Only logs the reported key, value and upload size, and no counts are kept.
        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 190), (Base64DecryptUtils.decrypt(new byte[]{}, 114) + key
                + Base64DecryptUtils.decrypt(new byte[]{}, 121) + value
                + Base64DecryptUtils.decrypt(new byte[]{}, 176) + uploadByteSize));

    }


    @Override
    public void onCrashRestarting(boolean isAppClient) {
        // Only logs whether the restart concerns the app client.
        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 11),
                HexDecryptUtils.decrypt(new byte[]{}, 142) + isAppClient);
    }


    @Override
    public void onClientProcessLogGenerated(String dir, File path, String ret) {
    }

    @Override
    public File onBeforeUploadLog(File file) {
        // Returns the same file, so the upload goes ahead with the log unchanged.
        return file;
    }


}
