/*
 * Opens the statistics database file by name; it adds nothing to ReportTableHelper, so its table
 * layout matches the other report databases.
 */
package app.data.storage.database.schema;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * EventUploader 的统计表
 */
public class StatTableHelper extends ReportTableHelper {

    public StatTableHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
