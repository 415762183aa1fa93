package app.data.storage.database.schema;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * EventUploader 的事件表
 */
public class HexTableHelper extends ReportTableHelper {

    public HexTableHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
