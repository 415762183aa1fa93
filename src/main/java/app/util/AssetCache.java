package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * assets 中配置文件的读取
 */
public class AssetCache {
    // 3: the files are read as they are stored (plain text), no decoding needed
    public static final int LOAD_MODE_PLAIN = 3;

    public static int getLoadMode() {
        return LOAD_MODE_PLAIN;
    }

    // Text of the asset file at the given path, "" when there is none.
    public static String readAssetText(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    // Texts of the files in an assets folder, in name order.
    public static List<String> listResources(Context context, String folder) {
        return listResourcesFiltered(context, folder, "");
    }

    // Texts of the files in an assets folder whose names contain the filter, in name order.
    public static List<String> listResourcesFiltered(Context context, String folder, String filter) {
        List<String> result = new ArrayList<>();
        try {
            String[] names = context.getAssets().list(folder == null ? "" : folder);
            if (names == null) {
                return result;
            }
            Arrays.sort(names);
            for (String name : names) {
                if (filter != null && !name.contains(filter)) {
                    continue;
                }
                String text = readAssetText(context, TextUtils.isEmpty(folder) ? name : folder + "/" + name);
                if (!TextUtils.isEmpty(text)) {
                    result.add(text);
                }
            }
        } catch (IOException e) {
            AppLogger.logWarning("AssetCache", "list " + folder + ": " + e.getMessage());
        }
        return result;
    }
}
