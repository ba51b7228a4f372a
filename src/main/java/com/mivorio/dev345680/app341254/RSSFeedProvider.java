/*
 * Serves the feed database through content URIs. A static UriMatcher turns each URI into one of
 * five codes; the code picks the table and decides whether the URI's last segment narrows the
 * selection to a single _id. Queries register their URI for change notifications, and writes
 * notify that URI; entry writes also notify the entries list, so list cursors hear about updates.
 * openFile serves an entry's picture: it downloads the picture into the cache folder on first use
 * and records the path in the row, so later opens read the file. The helper is created in
 * onCreate, which Android runs before any other call.
 */
package com.mivorio.dev345680.app341254;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The feed store: channels and entries in rssfeed.db, and the entries' cached pictures.
 */
public final class RSSFeedProvider extends ContentProvider {

  static final String AUTHORITY = "com.mivorio.dev345680.app341254.provider.RSSFeed";

  /**
   * The order of the codes matters: table() sends every code up to CHANNEL_ID to rssfeed_channel,
   * so channel codes must stay below the entry codes.
   */
  private static final int CHANNELS = 1;
  private static final int CHANNEL_ID = 2;
  private static final int ENTRIES = 3;
  private static final int ENTRY_ID = 4;
  private static final int ENTRIES_LIST = 5;

  private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

  static {
    MATCHER.addURI(AUTHORITY, "channels", CHANNELS);
    MATCHER.addURI(AUTHORITY, "channels/#", CHANNEL_ID);
    MATCHER.addURI(AUTHORITY, "entries", ENTRIES);
    MATCHER.addURI(AUTHORITY, "entries/#", ENTRY_ID);
    MATCHER.addURI(AUTHORITY, "entrieslist", ENTRIES_LIST);
  }

  private FeedDatabaseHelper helper;

  @Override
  public final boolean onCreate() {
    helper = new FeedDatabaseHelper(getContext());
    return true;
  }

  /**
   * Throws IllegalArgumentException for an unknown URI, so query, insert, update and delete all
   * reject it before touching the database.
   */
  private static int match(Uri uri) {
    int match = MATCHER.match(uri);
    if (match == UriMatcher.NO_MATCH) {
      throw new IllegalArgumentException("Unknown URI " + uri);
    }
    return match;
  }

  private static String table(int match) {
    // ENTRIES_LIST reads the same rssfeed_entry table as ENTRIES; only its default sort order
    // differs.
    return match <= CHANNEL_ID ? "rssfeed_channel" : "rssfeed_entry";
  }

  private static boolean isRow(int match) {
    return match == CHANNEL_ID || match == ENTRY_ID;
  }

  /**
   * The selection, narrowed to the row that a channels/<id> or entries/<id> URI names.
   */
  private static String where(int match, String selection) {
    if (!isRow(match)) {
      return selection;
    }
    // For example, where(ENTRY_ID, "title=?") gives "_id=? AND (title=?)". The parentheses stop an
    // OR in the caller's selection from escaping the id filter.
    return selection == null ? "_id=?" : "_id=? AND (" + selection + ")";
  }

  private static String[] whereArgs(Uri uri, int match, String[] selectionArgs) {
    if (!isRow(match)) {
      return selectionArgs;
    }
    // The id is placed first to match the leading "_id=?". For example, entries/5 with {"kept"}
    // gives {"5", "kept"}; with null arguments it gives just {"5"}.
    int count = selectionArgs == null ? 0 : selectionArgs.length;
    String[] args = new String[count + 1];
    args[0] = uri.getLastPathSegment();
    if (count > 0) {
      System.arraycopy(selectionArgs, 0, args, 1, count);
    }
    return args;
  }

  /**
   * Tells the URI's observers, and for entries those of the entries list too.
   */
  private void notifyChange(Uri uri, int match) {
    getContext().getContentResolver().notifyChange(uri, null);
    // Entry writes also notify the entrieslist URI, because list cursors are registered on that
    // URI rather than on the one that was written.
    if (match == ENTRIES || match == ENTRY_ID) {
      getContext().getContentResolver().notifyChange(EntriesContract.ENTRIES_LIST_URI, null);
    }
  }

  @Override
  public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    int match = match(uri);
    // The default sort applies only when the caller passes none. The plain entries URI has no
    // default order, and the store test reads its rows in insertion order.
    if (match == ENTRIES_LIST && sortOrder == null) {
      // Newest first: the order that the feed list and the content pager share.
      sortOrder = "pubdate DESC";
    }
    Cursor cursor = helper.getReadableDatabase().query(table(match), projection,
        where(match, selection), whereArgs(uri, match, selectionArgs), null, null, sortOrder);
    // Lets observers of this cursor hear the notifyChange calls made by later writes to the same
    // URI.
    cursor.setNotificationUri(getContext().getContentResolver(), uri);
    return cursor;
  }

  @Override
  public final String getType(Uri uri) {
    return null;
  }

  @Override
  public final Uri insert(Uri uri, ContentValues values) {
    int match = match(uri);
    // Only the two collection URIs accept inserts; channels/<id>, entries/<id> and entrieslist
    // throw.
    if (match != CHANNELS && match != ENTRIES) {
      throw new IllegalArgumentException("Cannot insert into " + uri);
    }
    long id = helper.getWritableDatabase().insert(table(match), null, values);
    // SQLiteDatabase.insert returns -1 when no row was stored, for example after a constraint
    // failure. In that case nobody is notified and the caller gets null.
    if (id == -1) {
      return null;
    }
    notifyChange(uri, match);
    // The new id is appended to the collection URI; the pager test reads a channel's id back from
    // its last segment.
    return ContentUris.withAppendedId(
        match == CHANNELS ? ChannelsContract.CHANNELS_URI : EntriesContract.ENTRIES_URI, id);
  }

  @Override
  public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    int match = match(uri);
    // Because entrieslist carries no row filter, updates and deletes through it reach the whole
    // rssfeed_entry table, limited only by the selection.
    int count = helper.getWritableDatabase().update(table(match), values, where(match, selection),
        whereArgs(uri, match, selectionArgs));
    // Observers are notified only when at least one row actually changed.
    if (count > 0) {
      notifyChange(uri, match);
    }
    return count;
  }

  @Override
  public final int delete(Uri uri, String selection, String[] selectionArgs) {
    int match = match(uri);
    int count = helper.getWritableDatabase().delete(table(match), where(match, selection),
        whereArgs(uri, match, selectionArgs));
    if (count > 0) {
      notifyChange(uri, match);
    }
    return count;
  }

  /**
   * An entry's picture: the file that its _data names, else its thumb (or media_link) downloaded
   * into the cache folder and recorded in _data.
   */
  @Override
  public final ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    // Only entries/<id> has a file. MATCHER is called directly, so an unknown URI gives
    // FileNotFoundException here rather than the IllegalArgumentException that match() would
    // throw.
    if (MATCHER.match(uri) != ENTRY_ID) {
      throw new FileNotFoundException("No file for " + uri);
    }
    String id = uri.getLastPathSegment();
    // Opened for writing because the downloaded path may be written back to the row below.
    SQLiteDatabase db = helper.getWritableDatabase();
    String path = null;
    String url = null;
    Cursor cursor = db.query("rssfeed_entry", new String[] {"_data", "thumb", "media_link"},
        "_id=?", new String[] {id}, null, null, null);
    try {
      if (cursor.moveToFirst()) {
        path = cursor.getString(0);
        // thumb is preferred. media_link is used when thumb is null or empty.
        url = cursor.isNull(1) || cursor.getString(1).equals("") ? cursor.getString(2) : cursor.getString(1);
      }
    } finally {
      cursor.close();
    }
    // A recorded path whose file no longer exists is treated the same as no path, so the picture
    // is downloaded again.
    if (path == null || !new File(path).exists()) {
      // An entry with neither link gives FileNotFoundException, which is what
      // ContentResolver.openInputStream callers receive.
      if (url == null || url.equals("")) {
        throw new FileNotFoundException("No picture for " + uri);
      }
      // The file name depends only on the entry id, so a repeat download overwrites the same cache
      // file.
      File file = new File(FeedDatabaseHelper.cacheDirectory(), "entry_" + id);
      download(url, file);
      path = file.getPath();
      ContentValues values = new ContentValues();
      values.put("_data", path);
      // Recording the path lets the next open serve the file without the network; the store test
      // checks this after closing its server.
      db.update("rssfeed_entry", values, "_id=?", new String[] {id});
    }
    // The file is always opened read-only, whatever mode the caller asked for.
    return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
  }

  private static void download(String url, File file) throws FileNotFoundException {
    // If the folder cannot be made, FileOutputStream fails, and that failure is reported as
    // FileNotFoundException below.
    file.getParentFile().mkdirs();
    try {
      InputStream in = new URL(url).openStream();
      OutputStream out = new FileOutputStream(file);
      try {
        byte[] buffer = new byte[8192];
        // Copies in 8 KB chunks until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) != -1; ) {
          out.write(buffer, 0, n);
        }
      } finally {
        in.close();
        out.close();
      }
    } catch (IOException e) {
      // Removes any partial file. The exception leaves openFile before _data is written, so the
      // next open tries the download again.
      file.delete();
      throw new FileNotFoundException("Cannot download " + url + ": " + e);
    }
  }
}
