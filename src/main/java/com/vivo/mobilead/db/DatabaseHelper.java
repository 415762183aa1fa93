/*
 * Manages a SQLite database holding one table whose name and columns come from the decrypt
 * helpers. The constructors chain down, filling in the application context, a default name,
 * version 4 and a null cursor factory. onCreate builds the table, while any version change in
 * either direction drops the table and rebuilds it, which discards every stored row. SQL failures
 * are logged and not rethrown.
 */
package com.vivo.mobilead.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.util.LogUtil;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // Holding the application context keeps the helper from retaining a shorter-lived context
        // such as an Activity.
        this(context.getApplicationContext(), Base64DecryptUtils.decrypt(new byte[]{}, 144));
    }

    public DatabaseHelper(Context context, String name) {
        // Changing this 4 makes SQLiteOpenHelper call onUpgrade or onDowngrade on the next open,
        // and both of them wipe the table.
        this(context, name, 4);
    }

    public DatabaseHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public DatabaseHelper(Context context,
                          String name, SQLiteDatabase.CursorFactory factory,
                          int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // createTables catches its own exceptions, so this catch sees only failures outside
            // that helper.
            createTables(db);
        } catch (Exception e) {
            LogUtil.logError(Base64DecryptUtils.decrypt(new byte[]{}, 9),
                    HexDecryptUtils.decrypt(new byte[]{}, 109) + e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            // Drops the table before recreating it, so no data migrates across versions.
            dropTables(db);
            onCreate(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Overriding this replaces SQLiteOpenHelper's default, which throws on a downgrade. Here a
        // lower version resets the table in the same way as an upgrade.
        if (newVersion < oldVersion) {
            dropTables(db);
            onCreate(db);
        }
    }

    private void createTables(SQLiteDatabase db) {
        try {
            // A failure is only logged, so the database still opens without the table and later
            // queries against it fail.
            db.execSQL(buildCreateSql(HexDecryptUtils.decrypt(new byte[]{}, 200)));
        } catch (Exception e) {
            LogUtil.logError(Base64DecryptUtils.decrypt(new byte[]{}, 92),
                    HexDecryptUtils.decrypt(new byte[]{}, 149) + e.getMessage());
        }
    }

    private void dropTables(SQLiteDatabase db) {
        try {
            // A drop failure is logged, and the caller still goes on to onCreate.
            db.execSQL(buildDropSql(Base64DecryptUtils.decrypt(new byte[]{}, 199)));
        } catch (Exception e) {
            LogUtil.logError(HexDecryptUtils.decrypt(new byte[]{}, 158),
                    Base64DecryptUtils.decrypt(new byte[]{}, 72) + e.getMessage());
        }
    }

    private String buildCreateSql(String tableName) {
        // The table name is spliced directly into the SQL text between fixed fragments from the
        // decrypt helpers.
        return HexDecryptUtils.decrypt(new byte[]{}, 241) +
                tableName + HexDecryptUtils.decrypt(new byte[]{}, 227) +
                Base64DecryptUtils.decrypt(new byte[]{}, 56) +
                HexDecryptUtils.decrypt(new byte[]{}, 202) +
                HexDecryptUtils.decrypt(new byte[]{}, 226) +
                Base64DecryptUtils.decrypt(new byte[]{}, 106) +
                HexDecryptUtils.decrypt(new byte[]{}, 233) +
                HexDecryptUtils.decrypt(new byte[]{}, 0) +
                HexDecryptUtils.decrypt(new byte[]{}, 78) +
                Base64DecryptUtils.decrypt(new byte[]{}, 172) +
                Base64DecryptUtils.decrypt(new byte[]{}, 213) +
                Base64DecryptUtils.decrypt(new byte[]{}, 71) +
                HexDecryptUtils.decrypt(new byte[]{}, 144) +
                HexDecryptUtils.decrypt(new byte[]{}, 128) +
                HexDecryptUtils.decrypt(new byte[]{}, 59) +
                HexDecryptUtils.decrypt(new byte[]{}, 97) +
                HexDecryptUtils.decrypt(new byte[]{}, 83) +
                Base64DecryptUtils.decrypt(new byte[]{}, 148) +
                Base64DecryptUtils.decrypt(new byte[]{}, 89) +
                HexDecryptUtils.decrypt(new byte[]{}, 99) +
                Base64DecryptUtils.decrypt(new byte[]{}, 120) +
                Base64DecryptUtils.decrypt(new byte[]{}, 219) +
                Base64DecryptUtils.decrypt(new byte[]{}, 217) +
                HexDecryptUtils.decrypt(new byte[]{}, 185);
    }

    private String buildDropSql(String tableName) {
        // The statement is a fixed prefix followed directly by the table name.
        return HexDecryptUtils.decrypt(new byte[]{}, 131) + tableName;
    }

}
