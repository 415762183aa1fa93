/*
 * Keeps a local SQLite copy of resolved DNS entries so they survive restarts, on top of Android's
 * SQLiteOpenHelper. Each public operation opens the helper's database, does its work, then closes
 * it again, and catches and logs every exception rather than throwing it. Rows are matched to
 * in-memory entries by the entry's version. A version of -1 means the entry has no row yet, so the
 * write paths insert it and store the returned row id as its version. The batch writers wrap all
 * their rows in one transaction, so a failure part-way commits none of them.
 */
package com.vivo.httpdns.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.device.NetUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The database file name depends on the process suffix and app id, so each combination gets its
 * own file and its own log tag.
 */
public class DnsCacheDatabase extends SQLiteOpenHelper {

 public static class Columns {
  public static final String CNAME = null;
  public static final String FLAGS = null;
  public static final String HOST = null;
  public static final String ID = null;
  public static final String IPS = null;
  public static final String SIGNATURE = null;
  public static final String STATE = null;
  public static final String TIMESTAMP = null;
  public static final String TTL = null;
  public static final String TYPE = null;
  public static final String VERSION = null;
 }

 private static final String TABLE_NAME = null;
 private static final String TAG = null;
 /**
  * Passed to SQLiteOpenHelper; when a file carries a different stored version, onUpgrade or
  * onDowngrade runs on open.
  */
 private static final int version = 2;
 /**
  * Appended to every error message so log lines show which process's database failed.
  */
 private final String tagSuffix;

 public DnsCacheDatabase(Context context, String processSuffix, String appId) {
  // The file name is a fixed start, then the process suffix and app id each with its own prefix
  // and only when non-empty, then a fixed end.
  super(context,
    new StringBuilder()
      .append(HexDecryptUtils.decrypt(new byte[]{}, 184))
      .append(TextUtils.isEmpty(processSuffix) ? "" : HexDecryptUtils.decrypt(new byte[]{}, 135) + processSuffix)
      .append(!TextUtils.isEmpty(appId) ? HexDecryptUtils.decrypt(new byte[]{}, 23) + appId : "")
      .append(Base64DecryptUtils.decrypt(new byte[]{}, 83)).toString(),
    null, version);
  this.tagSuffix = HexDecryptUtils.decrypt(new byte[]{}, 122) + processSuffix;
 }

 /**
  * Reads every row into a new entry marked as coming from cache, with the stored joined IP string
  * split back into a list. If reading fails part-way, the rows read so far are still returned, and
  * a failure to open yields an empty list.
  */
 public List<DnsCacheEntry> queryAll() {
  ArrayList<DnsCacheEntry> list = new ArrayList<>();
  SQLiteDatabase database = null;
  Cursor cursor = null;
  try {
   database = this.getReadableDatabase();
   cursor = database.query(HexDecryptUtils.decrypt(new byte[]{}, 92), null, null, null, null, null, null);
   // An empty result skips the loop, because the do-while would otherwise read from a cursor with
   // no rows.
   if (cursor != null && cursor.getCount() > 0) {
    cursor.moveToFirst();
    do {
     DnsCacheEntry entry = new DnsCacheEntry();
     entry.setVersion(cursor.getLong(cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 72))));
     entry.setHost(cursor.getString(cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 221))));
     entry.setIps(NetUtils.splitHosts(cursor.getString(cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 132)))));
     entry.setType(cursor.getInt(cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 52))));
     entry.setTtl(cursor.getInt(cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 187))));
     entry.setTimestamp(cursor.getLong(cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 29))));
     entry.setState(cursor.getInt(cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 5))));
     entry.setSignature(cursor.getString(cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 109))));
     entry.setFromCache(true);
     list.add(entry);
    } while (cursor.moveToNext());
   }
  } catch (Exception e) {
   if (Logger.isLoggable) {
    Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 25),
      new StringBuilder().append(HexDecryptUtils.decrypt(new byte[]{}, 124)).append(this.tagSuffix).toString(), e);
   }
  } finally {
   // The cursor is closed before the database it came from.
   if (cursor != null) {
    DnsCacheDatabase.closeQuietly(cursor);
   }
   if (database != null) {
    DnsCacheDatabase.closeQuietly(database);
   }
  }
  return list;
 }

 /**
  * Writes a whole batch inside one transaction. An empty list just commits nothing.
  */
 public void upsertAll(List<DnsCacheEntry> entries) {
  SQLiteDatabase database = null;
  try {
   database = this.getWritableDatabase();
   database.beginTransaction();
   Iterator<DnsCacheEntry> iterator = entries.iterator();
   while (iterator.hasNext()) {
    DnsCacheEntry entry = iterator.next();
    ContentValues values = new ContentValues();
    values.put(Base64DecryptUtils.decrypt(new byte[]{}, 149), entry.getHost());
    values.put(HexDecryptUtils.decrypt(new byte[]{}, 76), NetUtils.join(entry.getIps()));
    values.put(HexDecryptUtils.decrypt(new byte[]{}, 174), entry.getSignature());
    values.put(Base64DecryptUtils.decrypt(new byte[]{}, 146), Long.valueOf(entry.getTimestamp()));
    values.put(HexDecryptUtils.decrypt(new byte[]{}, 4), Integer.valueOf(entry.getType()));
    values.put(HexDecryptUtils.decrypt(new byte[]{}, 239), Integer.valueOf(entry.getTtl()));
    values.put(HexDecryptUtils.decrypt(new byte[]{}, 154), Integer.valueOf(entry.getState()));
    // A version of -1 marks an entry that has not been stored yet
    if (entry.getVersion() == -1L) {
     // SQLiteDatabase.insert returns the new row id, or -1 on failure, so a failed insert leaves
     // the entry still marked as unstored.
     entry.setVersion(database.insert(Base64DecryptUtils.decrypt(new byte[]{}, 22), null, values));
     continue;
    }
    String table = Base64DecryptUtils.decrypt(new byte[]{}, 1);
    String whereClause = HexDecryptUtils.decrypt(new byte[]{}, 176);
    // The entry's version is the single bind argument, so the where clause must match exactly one
    // placeholder.
    database.update(table, values, whereClause, new String[]{String.valueOf(entry.getVersion())});
   }
   // Reached only if every row succeeded; otherwise endTransactionQuietly below ends the
   // transaction without this mark and all rows are rolled back.
   database.setTransactionSuccessful();
  } catch (Exception e) {
   if (Logger.isLoggable) {
    Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 93),
      new StringBuilder().append(Base64DecryptUtils.decrypt(new byte[]{}, 247)).append(this.tagSuffix).toString(), e);
   }
  } finally {
   if (database != null) {
    // The transaction must end before close, or the open transaction would block closing.
    DnsCacheDatabase.endTransactionQuietly(database);
    DnsCacheDatabase.closeQuietly(database);
   }
  }
 }

 @Override
 public void onCreate(SQLiteDatabase database) {
  try {
   // Runs one schema statement. A failure is only logged, which leaves the helper open without its
   // schema.
   database.execSQL(HexDecryptUtils.decrypt(new byte[]{}, 126));
  } catch (Exception e) {
   if (Logger.isLoggable) {
    String message = HexDecryptUtils.decrypt(new byte[]{}, 207) + this.tagSuffix;
    Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 90), message, e);
   }
  }
 }

 // Downgrades are ignored instead of failing
 @Override
 public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
 }

 @Override
 public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
  // SQLiteOpenHelper calls this only when the versions differ, so the check is a guard. For
  // example, opening a version 1 file with version 2 runs the statement below and then onCreate's
  // statement.
  if (oldVersion != newVersion) {
   try {
    database.beginTransaction();
    database.execSQL(HexDecryptUtils.decrypt(new byte[]{}, 98));
    database.setTransactionSuccessful();
    database.endTransaction();
    // Runs after its own transaction has committed, so the create statement executes outside that
    // inner transaction.
    this.onCreate(database);
   } catch (Exception e) {
    if (Logger.isLoggable) {
     String message = HexDecryptUtils.decrypt(new byte[]{}, 43) + this.tagSuffix;
     Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 64), message, e);
    }
   }
  }
 }

 /**
  * Deletes one row per entry, matched by version, all in one transaction; a failure rolls back
  * every deletion in the batch. Entries still at -1 match no stored row id, since SQLite row ids
  * start at 1.
  */
 public void deleteAll(List<DnsCacheEntry> entries) {
  SQLiteDatabase database = null;
  try {
   database = this.getWritableDatabase();
   database.beginTransaction();
   Iterator<DnsCacheEntry> iterator = entries.iterator();
   while (iterator.hasNext()) {
    DnsCacheEntry entry = iterator.next();
    String table = HexDecryptUtils.decrypt(new byte[]{}, 79);
    String whereClause = HexDecryptUtils.decrypt(new byte[]{}, 179);
    database.delete(table, whereClause, new String[]{String.valueOf(entry.getVersion())});
   }
   database.setTransactionSuccessful();
  } catch (Exception e) {
   if (Logger.isLoggable) {
    Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 89),
      Base64DecryptUtils.decrypt(new byte[]{}, 120) + this.tagSuffix, e);
   }
  } finally {
   if (database != null) {
    DnsCacheDatabase.endTransactionQuietly(database);
    DnsCacheDatabase.closeQuietly(database);
   }
  }
 }

 public int deleteExpired(Config config) {
  // TimeUnit.SECONDS.toSeconds(1) is 1, so the configured cache time is taken as seconds
  // unchanged.
  long cacheSeconds = config.getCacheTime() * TimeUnit.SECONDS.toSeconds(1L);
  // Current time in epoch seconds minus the cache window. For example, at 1,000,000 s with a 600 s
  // cache time the threshold is 999,400.
  long threshold = System.currentTimeMillis() / 1000L - cacheSeconds;
  SQLiteDatabase database = null;
  try {
   database = this.getWritableDatabase();
   String whereClause = HexDecryptUtils.decrypt(new byte[]{}, 53);
   String[] whereArgs = {String.valueOf(threshold)};
   // Returns the number of rows removed; the finally block still closes the database after this
   // return.
   return database.delete(Base64DecryptUtils.decrypt(new byte[]{}, 179), whereClause, whereArgs);
  } catch (Exception e) {
   if (Logger.isLoggable) {
    Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 250),
      new StringBuilder().append(Base64DecryptUtils.decrypt(new byte[]{}, 213)).append(this.tagSuffix).toString(), e);
   }
  } finally {
   if (database != null) {
    DnsCacheDatabase.closeQuietly(database);
   }
  }
  // Reached only after an exception, so -1 tells callers the delete failed rather than that
  // nothing matched.
  return -1;
 }

 /**
  * Same insert-or-update rule as upsertAll, for a single entry without a transaction. On success a
  * new entry's version is updated in place for later updates or deletes.
  */
 public void save(DnsCacheEntry entry) {
  SQLiteDatabase database = null;
  try {
   database = this.getWritableDatabase();
   ContentValues values = new ContentValues();
   values.put(HexDecryptUtils.decrypt(new byte[]{}, 17), entry.getHost());
   values.put(Base64DecryptUtils.decrypt(new byte[]{}, 199), NetUtils.join(entry.getIps()));
   values.put(HexDecryptUtils.decrypt(new byte[]{}, 174), entry.getSignature());
   values.put(Base64DecryptUtils.decrypt(new byte[]{}, 176), Long.valueOf(entry.getTimestamp()));
   values.put(HexDecryptUtils.decrypt(new byte[]{}, 5), Integer.valueOf(entry.getType()));
   values.put(HexDecryptUtils.decrypt(new byte[]{}, 200), Integer.valueOf(entry.getTtl()));
   values.put(Base64DecryptUtils.decrypt(new byte[]{}, 79), Integer.valueOf(entry.getState()));
   // A version of -1 marks an entry that has not been stored yet
   if (entry.getVersion() == -1L) {
    entry.setVersion(database.insert(Base64DecryptUtils.decrypt(new byte[]{}, 203), null, values));
   } else {
    String table = HexDecryptUtils.decrypt(new byte[]{}, 223);
    String whereClause = HexDecryptUtils.decrypt(new byte[]{}, 87);
    database.update(table, values, whereClause, new String[]{String.valueOf(entry.getVersion())});
   }
  } catch (Exception e) {
   if (Logger.isLoggable) {
    Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 65),
      new StringBuilder().append(Base64DecryptUtils.decrypt(new byte[]{}, 33)).append(this.tagSuffix).toString(), e);
   }
  } finally {
   if (database != null) {
    DnsCacheDatabase.closeQuietly(database);
   }
  }
 }

 /**
  * Swallows even Throwable so cleanup in a finally block cannot hide the original error or escape
  * to the caller.
  */
 public static void closeQuietly(SQLiteDatabase database) {
  if (database != null) {
   try {
    database.close();
   } catch (Throwable e) {
    if (Logger.isLoggable) {
     Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 141), HexDecryptUtils.decrypt(new byte[]{}, 230), e);
    }
   }
  }
 }

 public static void closeQuietly(Cursor cursor) {
  if (cursor != null) {
   try {
    cursor.close();
   } catch (Throwable e) {
    if (Logger.isLoggable) {
     Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 205), HexDecryptUtils.decrypt(new byte[]{}, 128), e);
    }
   }
  }
 }

 /**
  * Commits if setTransactionSuccessful was called earlier and rolls back otherwise. Errors are
  * logged, not thrown.
  */
 public static void endTransactionQuietly(SQLiteDatabase database) {
  if (database != null) {
   try {
    database.endTransaction();
   } catch (Throwable e) {
    if (Logger.isLoggable) {
     Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 221), HexDecryptUtils.decrypt(new byte[]{}, 196), e);
    }
   }
  }
 }
}
