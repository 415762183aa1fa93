/*
 * Opens the pending-resend database; it adds nothing to ReportTableHelper, so its table matches
 * the other report databases.
 */
package app.data.storage.database.schema;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * EventUploader 的待重发表
 */
public class PendingTableHelper extends ReportTableHelper {

    public PendingTableHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
