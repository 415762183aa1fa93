/*
 * Opens the event database file by name; table creation and upgrade behaviour both come from
 * ReportTableHelper.
 */
package app.data.storage.database.schema;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * EventUploader 的事件表
 */
public class EventTableHelper extends ReportTableHelper {

    public EventTableHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
