/*
 * Writes messages to Logcat after filtering on a shared tag whitelist, an enabled flag and
 * Log.isLoggable, then adds a tag prefix and dispatches by priority. When the default tag is
 * loggable, the message is prefixed with the calling class, method and line number taken from the
 * current stack.
 */
package app.log;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.List;

public class LogcatPrinter implements LogPrinter {

    /**
     * Static, so tags added through any instance or through LogManager.addWhiteList apply
     * everywhere; only the keys are used and each value is an empty string.
     */
    public static HashMap<String, String> whiteList = new HashMap<>();

    public boolean enabled = true;

    public String tagPrefix = Base64DecryptUtils.decrypt(new byte[]{}, 16);


    public String defaultTag = Base64DecryptUtils.decrypt(new byte[]{}, 107);

    /**
     * A null or empty list is ignored, and a repeated tag just overwrites the same key.
     */
    public static void addWhiteList(List<String> tags) {
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) whiteList.put(tags.get(i), "");
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void print(int priority, String tag, String message, Throwable tr) {


        // Messages with a null or empty tag are dropped before any other check.
        if (TextUtils.isEmpty(tag)) return;

        // On API 25 and below, Log.isLoggable throws for tags longer than 23 characters, so such
        // tags are swapped for a fixed tag before the calls below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            if (tag.getBytes().length > 23) tag = Base64DecryptUtils.decrypt(new byte[]{}, 158);
        }

        final boolean defaultTagLoggable = Log.isLoggable(defaultTag, priority);    // 默认标签
        final boolean tagLoggable = Log.isLoggable(tag, priority);      // 当前标签

        // The message is dropped when the tag is not whitelisted, printing is disabled and neither
        // tag is loggable. If any one of these fails, it gets through, so whitelisted tags still
        // print while the printer is disabled.
        if (whiteList != null &&
                whiteList.containsKey(tag) == false &&
                enabled == false &&
                defaultTagLoggable == false && tagLoggable == false) return;


        if (defaultTagLoggable) {
            // Frame 5 is taken as the caller of the logging entry point, which depends on the
            // exact call depth. Adding or removing a wrapper method between the caller and here
            // shifts which frame gets reported.
            StackTraceElement ste = Thread.currentThread().getStackTrace()[5];
            String className = ste.getClassName();
            String methodName = ste.getMethodName();
            int lineNumber = ste.getLineNumber();

            int p = className.lastIndexOf(Base64DecryptUtils.decrypt(new byte[]{}, 247));

            // If the separator is absent, lastIndexOf gives -1 and substring(0) keeps the whole
            // class name.
            className = className.substring(p + 1);

            message = className + Base64DecryptUtils.decrypt(new byte[]{}, 52) + methodName + HexDecryptUtils.decrypt(new byte[]{-116}, 211) + lineNumber + Base64DecryptUtils.decrypt(new byte[]{}, 185) + message;
        }


        // The prefix is added after the isLoggable checks, so those checks see the unprefixed tag.
        tag = tagPrefix + tag;

        switch (priority) {
            case Log.DEBUG:
                Log.d(tag, message, tr);
                break;

            case Log.ERROR:
                Log.e(tag, message, tr);
                break;

            case Log.INFO:
                Log.i(tag, message, tr);
                break;

            case Log.VERBOSE:
                Log.v(tag, message, tr);
                break;

            case Log.WARN:
                Log.w(tag, message, tr);
                break;

            // Any other priority, such as ASSERT, is logged at info level and the throwable is not
            // passed on.
            default:
                Log.i(tag, message);
                break;
        }
    }

}
