/*
 * Opens DbDebugActivity, adding FLAG_ACTIVITY_NEW_TASK so the start also works from a context that
 * is not an activity.
 */
package app.launch;

import android.content.Context;
import android.content.Intent;

import com.quatetia.panel.ui.DbDebugActivity;

public class LaunchHelper {
    public static boolean launched;

    public static void openDebugPanel(Context context) {
        Intent intent = new Intent(context, DbDebugActivity.class);
        intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
