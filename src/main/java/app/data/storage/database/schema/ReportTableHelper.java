/*
 * Base SQLiteOpenHelper for the report databases: each subclass opens its own database file by
 * name, but all of them get the same single report table.
 */
package app.data.storage.database.schema;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 上报数据库：一张表，每行一条待上报的 JSON（id 自增，channel 为事件名或统计键）
 */
public abstract class ReportTableHelper extends SQLiteOpenHelper {

    public ReportTableHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes creation idempotent, and AUTOINCREMENT ids give rows a stable
        // insertion order.
        db.execSQL("CREATE TABLE IF NOT EXISTS report (id INTEGER PRIMARY KEY AUTOINCREMENT, channel TEXT, payload TEXT)");
    }

    /**
     * Empty, so raising the version number neither migrates nor drops the table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
