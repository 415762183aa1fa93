/*
 * Keeps one lazily created instance that stores ad records in a single SQLite table through a
 * DatabaseHelper. init must run first because it builds the helper and a background HandlerThread.
 * insertRecord, deleteRecord and updateCount post their work to that thread, and silently do
 * nothing while no handler exists, whereas queryAll runs on the caller's thread. Every database
 * use goes through acquireDatabase and releaseDatabase, which share one connection by counting its
 * current users in openCount and closing it when the count drops back to zero.
 */
package com.vivo.mobilead.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DbManager {

    private SQLiteDatabase database;
    private DatabaseHelper databaseHelper;
    private Handler handler;
    private HandlerThread handlerThread;

    /**
     * Number of current users of the shared connection. It only changes inside the synchronized
     * acquire and release methods, so the step from 0 to 1 opens the database and the step from 1
     * to 0 closes it.
     */
    private AtomicInteger openCount = new AtomicInteger();


    /**
     * Volatile so the unlocked first check in getInstance never sees a partly built instance.
     */
    private static volatile DbManager instance;

    /**
     * Returns at once; the insert runs later on the handler thread, so callers cannot learn the
     * outcome or the new row id synchronously.
     */
    public void insertRecord(final AdRecord record) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {

                String insertId = new StringBuffer().append(Base64DecryptUtils.decrypt(new byte[]{}, 115)).append(System.currentTimeMillis()).toString();
                LogUtil.info(HexDecryptUtils.decrypt(new byte[]{}, 210), insertId);
                // The null check happens on the worker thread after the first log, so a null
                // record still produces that log line.
                if (record == null) {
                    return;
                }
                SQLiteDatabase db;
                try {

                    LogUtil.info(HexDecryptUtils.decrypt(new byte[]{}, 111), new StringBuffer().append(HexDecryptUtils.decrypt(new byte[]{}, 65)).append(record.getContent())
                            .append(Base64DecryptUtils.decrypt(new byte[]{}, 125)).append(record.getOrigin()).append(Base64DecryptUtils.decrypt(new byte[]{}, 234)).append(record.getClickUrl()).toString());
                    // Before init this returns null, so insert throws a NullPointerException that
                    // the catch logs. releaseDatabase then also returns early, and openCount stays
                    // unchanged.
                    db = acquireDatabase();
                    // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
                    long rowId = db.insert(HexDecryptUtils.decrypt(new byte[]{}, 102), null, toValues(record));
                    // The row id is stored through setExpireTime. deleteRecord and updateCount
                    // append getExpireTime to their where clauses, so they act on the row whose
                    // value matches the one kept here or read back by queryAll.
                    record.setExpireTime(rowId);
                    LogUtil.info(Base64DecryptUtils.decrypt(new byte[]{}, 114), new StringBuffer().append(Base64DecryptUtils.decrypt(new byte[]{}, 6)).append(System.currentTimeMillis()).toString());
                } catch (Exception e) {
                    LogUtil.error(Base64DecryptUtils.decrypt(new byte[]{}, 229), new StringBuffer().append(Base64DecryptUtils.decrypt(new byte[]{}, 184)).append(e).toString());
                } finally {
                    // Runs even after a failure, so every acquire is matched by one release and
                    // the connection can close.
                    releaseDatabase();
                }
            }
        });

    }

    /**
     * Double-checked locking takes the class lock only while no instance exists yet.
     */
    public static DbManager getInstance() {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager();
            }
            }
        }
        return instance;
    }

    /**
     * Returns the shared writable database, or null when init has not run. Callers must call
     * releaseDatabase exactly once for each call, and synchronization keeps the count and the open
     * step atomic across the worker and caller threads.
     */
    private synchronized SQLiteDatabase acquireDatabase() {
        if (databaseHelper == null) {
            LogUtil.info(HexDecryptUtils.decrypt(new byte[]{}, 21), HexDecryptUtils.decrypt(new byte[]{}, 85));
            return null;
        }
        // Only the first concurrent user opens the connection, and later users reuse the same
        // database field.
        if (openCount.incrementAndGet() == 1) {
            try {
                database = databaseHelper.getWritableDatabase();
            } catch (RuntimeException e) {
                // Undoes the increment so that the next caller sees 0→1 again and retries opening.
                openCount.decrementAndGet();
                throw e;
            }
        }
        return database;
    }

    /**
     * Must run before any other method is useful. It keeps the application context so the helper
     * does not hold an activity, and starts the single thread that all posted writes run on in
     * posting order.
     */
    public synchronized void init(Context context) {
        databaseHelper = new DatabaseHelper(context.getApplicationContext());
        handlerThread = new HandlerThread(Base64DecryptUtils.decrypt(new byte[]{}, 250));
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Runs synchronously on the caller's thread and returns every row matched by queryCursor. When
     * the database is unavailable or a read fails, the Exception is logged and the list holds only
     * the rows read so far, possibly none.
     */
    public List<AdRecord> queryAll() {
        List<AdRecord> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            try {
                // Before init, acquireDatabase returns null and queryCursor throws a
                // NullPointerException, which the inner catch logs, so the result is an empty
                // list.
                cursor = queryCursor(acquireDatabase());
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int level = cursor.getInt(cursor.getColumnIndexOrThrow(HexDecryptUtils.decrypt(new byte[]{}, 235)));
                        // A negative stored level becomes 5 and then 6 after the increment, while
                        // any other value gains one; for example, a stored 2 is returned as 3.
                        if (level < 0) {
                            level = 5;
                        }
                        ++level;
                        long createTime = cursor.getLong(cursor.getColumnIndexOrThrow(HexDecryptUtils.decrypt(new byte[]{}, 208)));
                        String content = cursor.getString(cursor.getColumnIndexOrThrow(HexDecryptUtils.decrypt(new byte[]{}, 57)));
                        String origin = cursor.getString(cursor.getColumnIndexOrThrow(Base64DecryptUtils.decrypt(new byte[]{}, 4)));
                        long expireTime = cursor.getLong(cursor.getColumnIndexOrThrow(Base64DecryptUtils.decrypt(new byte[]{}, 111)));
                        int count = cursor.getInt(cursor.getColumnIndexOrThrow(Base64DecryptUtils.decrypt(new byte[]{}, 66)));
                        String adUrl = cursor.getString(cursor.getColumnIndexOrThrow(HexDecryptUtils.decrypt(new byte[]{}, 35)));
                        String packageName = cursor.getString(cursor.getColumnIndexOrThrow(Base64DecryptUtils.decrypt(new byte[]{}, 246)));
                        String clickUrl = cursor.getString(cursor.getColumnIndexOrThrow(HexDecryptUtils.decrypt(new byte[]{}, 81)));
                        int clickType = cursor.getInt(cursor.getColumnIndexOrThrow(HexDecryptUtils.decrypt(new byte[]{}, 47)));
                        int errorCode = cursor.getInt(cursor.getColumnIndexOrThrow(HexDecryptUtils.decrypt(new byte[]{}, 21)));
                        // Fields outside the constructor's arguments are filled through setters
                        // afterwards.
                        AdRecord info = new AdRecord(content, origin, createTime, level, count, expireTime);
                        info.setAdUrl(adUrl);
                        info.setPackageName(packageName);
                        info.setClickUrl(clickUrl);
                        info.setClickType(clickType);
                        info.setErrorCode(errorCode);
                        list.add(info);
                    }
                } else {
                    LogUtil.error(HexDecryptUtils.decrypt(new byte[]{}, 111), Base64DecryptUtils.decrypt(new byte[]{}, 9));
                }

            } catch (Exception e) {
                // Exceptions end the loop early but are not rethrown, and the rows already added
                // are still returned.
                LogUtil.error(HexDecryptUtils.decrypt(new byte[]{}, 76), HexDecryptUtils.decrypt(new byte[]{}, 129), e);
            }
        } catch (Throwable t) {
            // errors still close the cursor and release the database before propagating
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    LogUtil.error(HexDecryptUtils.decrypt(new byte[]{}, 203), HexDecryptUtils.decrypt(new byte[]{}, 83), e);
                }
            }
            releaseDatabase();
            throw t;
        }
        // Normal path: the cursor is closed before the connection is released, because releasing
        // may close the database the cursor reads from.
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                LogUtil.error(HexDecryptUtils.decrypt(new byte[]{}, 192), Base64DecryptUtils.decrypt(new byte[]{}, 143), e);
            }
        }

        // Balances the acquireDatabase call made for queryCursor.
        releaseDatabase();
        LogUtil.debug(Base64DecryptUtils.decrypt(new byte[]{}, 96), new StringBuffer().append(Base64DecryptUtils.decrypt(new byte[]{}, 32)).append(list

                .size()).toString());
        return list;
    }

    /**
     * Returns at once; the delete runs later on the handler thread and removes the row matched by
     * the record's getExpireTime value.
     */
    public void deleteRecord(final AdRecord record) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (record == null) {
                    return;
                }
                SQLiteDatabase db;
                try {
                    LogUtil.debug(HexDecryptUtils.decrypt(new byte[]{}, 158), new StringBuffer().append(Base64DecryptUtils.decrypt(new byte[]{}, 219)).append(record.getContent()).append(HexDecryptUtils.decrypt(new byte[]{}, 30))
                            .append(record.getOrigin()).append(Base64DecryptUtils.decrypt(new byte[]{}, 16)).append(record.getExpireTime()).append(HexDecryptUtils.decrypt(new byte[]{}, 4)).append(record.getCount()).toString());
                    db = acquireDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put(HexDecryptUtils.decrypt(new byte[]{}, 247), 2);
                    // The value is concatenated into the where clause, so no selection arguments
                    // are passed to delete.
                    String clause = new StringBuffer().append(HexDecryptUtils.decrypt(new byte[]{}, 171)).append(record.getExpireTime()).toString();
                    // delete returns the number of rows removed, so only a positive count is
                    // logged as success.
                    int affect = db.delete(HexDecryptUtils.decrypt(new byte[]{}, 43), clause, null);
                    LogUtil.debug(HexDecryptUtils.decrypt(new byte[]{}, 23), new StringBuffer().append(HexDecryptUtils.decrypt(new byte[]{}, 67)).append(
                            record.getExpireTime()).append(HexDecryptUtils.decrypt(new byte[]{}, 86)).append(affect > 0).toString());
                } catch (Exception e) {
                    LogUtil.error(Base64DecryptUtils.decrypt(new byte[]{}, 34), new StringBuffer().append(HexDecryptUtils.decrypt(new byte[]{}, 46)).append(e).toString());
                } finally {
                    releaseDatabase();
                }
            }
        });

    }

    /**
     * Posts an update that writes record.getCount() into the row matched by getExpireTime. Posts
     * from the same thread run in order, so an update posted after insertRecord sees the inserted
     * row.
     */
    public void updateCount(final AdRecord record) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (record == null) {
                    return;
                }

                SQLiteDatabase db;
                try {
                    LogUtil.debug(Base64DecryptUtils.decrypt(new byte[]{}, 36),
                            new StringBuffer().append(Base64DecryptUtils.decrypt(new byte[]{}, 37)).append(record.getContent())
                                    .append(Base64DecryptUtils.decrypt(new byte[]{}, 247)).append(record.getOrigin())
                                    .append(HexDecryptUtils.decrypt(new byte[]{}, 222)).append(record.getExpireTime())
                                    .append(HexDecryptUtils.decrypt(new byte[]{}, 19)).append(record.getCount()).toString());
                    db = acquireDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put(Base64DecryptUtils.decrypt(new byte[]{}, 199), record.getCount());
                    String clause = new StringBuffer().append(HexDecryptUtils.decrypt(new byte[]{}, 232))
                            .append(record.getExpireTime()).toString();
                    // update returns the number of changed rows, and zero means no row matched the
                    // clause.
                    int affect = db.update(Base64DecryptUtils.decrypt(new byte[]{}, 158), cv, clause, null);
                    LogUtil.debug(Base64DecryptUtils.decrypt(new byte[]{}, 252), new StringBuffer()
                            .append(HexDecryptUtils.decrypt(new byte[]{}, 27)).append(
                                    record.getExpireTime()).append(HexDecryptUtils.decrypt(new byte[]{}, 171))
                            .append(affect > 0).toString());
                } catch (Exception e) {
                    LogUtil.error(HexDecryptUtils.decrypt(new byte[]{}, 196), new StringBuffer().append(Base64DecryptUtils.decrypt(new byte[]{}, 125)).append(e).toString());
                } finally {
                    releaseDatabase();
                }
            }
        });

    }

    /**
     * Copies the record's fields into column values for insert, boxing each number as the
     * ContentValues put overloads need.
     */
    private ContentValues toValues(AdRecord record) {
        ContentValues values = new ContentValues();
        String content = record.getContent();
        values.put(HexDecryptUtils.decrypt(new byte[]{}, 20), content);
        Integer level = record.getLevel();
        values.put(HexDecryptUtils.decrypt(new byte[]{}, 6), level);
        Long createTime = record.getCreateTime();
        values.put(Base64DecryptUtils.decrypt(new byte[]{}, 146), createTime);
        Integer count = record.getCount();
        values.put(HexDecryptUtils.decrypt(new byte[]{}, 33), count);
        String origin = record.getOrigin();
        values.put(Base64DecryptUtils.decrypt(new byte[]{}, 199), origin);
        String adUrl = record.getAdUrl();
        values.put(Base64DecryptUtils.decrypt(new byte[]{}, 204), adUrl);
        String packageName = record.getPackageName();
        values.put(HexDecryptUtils.decrypt(new byte[]{}, 168), packageName);
        Integer clickType = record.getClickType();
        values.put(HexDecryptUtils.decrypt(new byte[]{}, 100), clickType);
        Integer errorCode = record.getErrorCode();
        values.put(HexDecryptUtils.decrypt(new byte[]{}, 51), errorCode);
        // An empty or null click URL is left out completely, so that column gets whatever the
        // table assigns to an unset column.
        if (!TextUtils.isEmpty(record.getClickUrl())) {
            String clickUrl = record.getClickUrl();
            values.put(HexDecryptUtils.decrypt(new byte[]{}, 16), clickUrl);
        }
        return values;
    }

    /**
     * Selects every column, with a fixed where clause built from three pieces and no arguments,
     * grouping or ordering. It throws when db is null.
     */
    private Cursor queryCursor(SQLiteDatabase db) {
        StringBuffer where = new StringBuffer();
        where.append(HexDecryptUtils.decrypt(new byte[]{}, 211)).append(Base64DecryptUtils.decrypt(new byte[]{}, 7))
                .append(Base64DecryptUtils.decrypt(new byte[]{}, 159));
        return db.query(HexDecryptUtils.decrypt(new byte[]{}, 58), null, where.toString(), null, null, null, null);
    }

    /**
     * Ends one use of the shared connection. It returns early without changing the count when init
     * has not run or no connection is open, which keeps the count right when acquireDatabase
     * returned null.
     */
    private synchronized void releaseDatabase() {
        if (databaseHelper == null) {
            LogUtil.info(Base64DecryptUtils.decrypt(new byte[]{}, 245), HexDecryptUtils.decrypt(new byte[]{}, 246));
            return;
        }
        if (database == null) {
            LogUtil.info(HexDecryptUtils.decrypt(new byte[]{}, 145), HexDecryptUtils.decrypt(new byte[]{}, 160));
            return;
        }
        try {
            // Only the last user closes the connection, and clearing the field lets the next
            // acquire open a fresh one.
            if (openCount.decrementAndGet() == 0) {
                database.close();
                database = null;
            }
        } catch (Exception e) {
            // Do nothing
        }
    }
}
