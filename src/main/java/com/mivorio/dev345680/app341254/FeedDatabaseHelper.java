/*
 * Manages the SQLite database that holds feed channels and their entries, and trims entries each
 * time a helper is constructed. The constructor opens a writable database, which runs onCreate or
 * onUpgrade when needed, and then trimOldEntries deletes the oldest entries of any channel over
 * its limit, together with the local files their _data columns name. onUpgrade either adds a
 * column in place or drops both tables, empties the cache directory and recreates the schema.
 */
package com.mivorio.dev345680.app341254;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;

import java.io.File;

final class FeedDatabaseHelper extends SQLiteOpenHelper {

  FeedDatabaseHelper(Context context) {
    // Version 2 of "rssfeed.db"; an installed database at an older version goes through onUpgrade
    // when trimOldEntries first opens it.
    super(context, "rssfeed.db", null, 2);
    // This opens the database at once, so constructing a helper does disk work on the caller's
    // thread.
    trimOldEntries();
  }

  /**
   * Where RSSFeedProvider keeps the files that entries' _data columns name.
   */
  static File cacheDirectory() {
    return new File(Environment.getExternalStorageDirectory() + "/Android/data/com.mivorio.dev345680.app341254/cache");
  }

  /**
   * Deletes each direct child of the cache directory; when the directory is absent or is not a
   * directory, nothing happens.
   */
  private static void clearCacheDirectory() {
    File cacheDir = cacheDirectory();
    if(cacheDir.isDirectory()) {
      String[] children = cacheDir.list();
      for (int i = 0; i < children.length; i++) {
        new File(cacheDir, children[i]).delete();
      }
    }
  }

  /**
   * Trimming starts only once a channel has more than 200 entries, and then keeps the 100 with the
   * latest pubdate. For example, 250 entries lose their 150 oldest, while 180 entries lose none.
   * The files named by the doomed rows are deleted first, because their paths can no longer be
   * read once the rows are gone.
   */
  private void trimOldEntries() {
    Cursor channelCursor = null;
    Cursor entryCursor = null;
    SQLiteDatabase db = getWritableDatabase();
    channelCursor = db.rawQuery("SELECT * FROM rssfeed_channel", null);
    if (channelCursor != null) {
      if (channelCursor.moveToFirst()) {
        do {
          // Column 0 of rssfeed_channel is _id, by the column order in onCreate.
          long channelId = channelCursor.getLong(0);
          SQLiteStatement countStatement = db.compileStatement("SELECT COUNT(*) FROM rssfeed_entry " +
                  "WHERE channel_id=" + channelId);
          long rowCount = countStatement.simpleQueryForLong();
          countStatement.close();
          int maxRows = 100 * 2;
          // The gap between 200 and 100 means a trim runs only after a channel has doubled past
          // its kept size, not on every new entry.
          if (rowCount > maxRows) {
            int maxRowsForStorage = 100;
            // In SQLite, LIMIT -1 OFFSET 100 means no limit after skipping 100 rows, so the
            // subquery yields every entry after the newest 100. pubdate is TEXT, so the rows are
            // ordered by string comparison.
            String oldEntriesQuery = "SELECT * FROM rssfeed_entry " +
                    "WHERE _id in( SELECT _id FROM rssfeed_entry " +
                    "WHERE channel_id=" + channelId + " ORDER BY pubdate " +
                    "DESC LIMIT -1 OFFSET " + maxRowsForStorage + ")";
            entryCursor = db.rawQuery(oldEntriesQuery, null);
            if (entryCursor != null) {
              if (entryCursor.moveToFirst()) {
                do {
                  // Only rows with a _data value have a local file to delete.
                  int dataIndex = entryCursor.getColumnIndex("_data");
                  if (dataIndex != -1 && !entryCursor.isNull(dataIndex)) {
                    String filename = entryCursor.getString(dataIndex);
                    File localFile = new File(filename);
                    if (localFile != null && localFile.exists()) {
                      localFile.delete();
                    }
                  }
                } while (entryCursor.moveToNext());
              }
              entryCursor.close();
            }

            // Uses the same subquery as the SELECT above, so the rows removed are those whose
            // files were just deleted.
            String deleteQuery = "DELETE FROM rssfeed_entry " +
                    "WHERE _id in( SELECT _id FROM rssfeed_entry " +
                    "WHERE channel_id=" + channelId + " ORDER BY pubdate " +
                    "DESC LIMIT -1 OFFSET " + maxRowsForStorage + ")";
            db.execSQL(deleteQuery);
          }
        } while (channelCursor.moveToNext());
      }
    }
    if (channelCursor != null) {
      channelCursor.close();
    }
    if (entryCursor != null) {
      entryCursor.close();
    }
  }

  public final void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE rssfeed_channel " +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "title TEXT UNIQUE," +
            "link TEXT UNIQUE," +
            "last_update TEXT);");

    db.execSQL("CREATE TABLE rssfeed_entry " +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "channel_id INTEGER," +
            "title TEXT," +
            "description TEXT," +
            "summary TEXT," +
            "content TEXT," +
            "link TEXT," +
            "pubdate TEXT," +
            "updated TEXT," +
            "author TEXT," +
            "thumb TEXT," +
            "has_been_read boolean," +
            "media_link TEXT," +
            "_data TEXT);");
  }

  /**
   * Going from 1 to 2 only adds media_link, and a SQLException such as an already existing column
   * is swallowed so the upgrade goes on. Any other pair of versions discards all data: both
   * tables, every cached file, and then the schema is recreated. The assert checks only when
   * assertions are enabled.
   */
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    assert newVersion == 2;
    if (oldVersion == 1 && newVersion == 2) {
      try {
        db.execSQL("ALTER TABLE rssfeed_entry ADD COLUMN media_link TEXT");
      } catch (SQLException e) {
      }
    } else {
      db.execSQL("DROP TABLE IF EXISTS rssfeed_channel");
      db.execSQL("DROP TABLE IF EXISTS rssfeed_entry");
      clearCacheDirectory();
      onCreate(db);
    }
  }
}
