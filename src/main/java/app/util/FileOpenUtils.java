/*
 * Starts an activity to open a file. On API 24 and later it builds a FileProvider content URI;
 * before that it uses a plain file URI, and each branch has its own action and MIME type. A null
 * file does nothing.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;

public class FileOpenUtils {
    public static void openFile(Context context, File file) {
        if (file != null) {
            Intent intent;
            String uriParam;
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 21));
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                // The authority is the package name plus a suffix and must match a provider
                // declared in the manifest, or getUriForFile throws IllegalArgumentException. File
                // URIs cannot be shared with other apps from API 24 on, hence the content URI.
                String authority = context.getPackageName()+HexDecryptUtils.decrypt(new byte[]{}, 141);
                uri = FileProvider.getUriForFile(context, authority, file);//通过FileProvider创建一个content类型的Uri
                uriParam = Base64DecryptUtils.decrypt(new byte[]{}, 26);
            } else {
                intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 28));
                uri = Uri.fromFile(file);
                uriParam = HexDecryptUtils.decrypt(new byte[]{}, 249);
            }
            intent.setDataAndType(uri, uriParam);
            // NEW_TASK lets this start from a non-Activity context. addFlags keeps the read grant
            // set above, whereas setFlags would replace it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If no app can handle the intent, ActivityNotFoundException propagates to the caller.
            context.startActivity(intent);
        }
    }

}
