/*
 * Tests RSSFeedProvider and its database directly through the ContentResolver. It covers entry
 * order for each URI, change notifications, trimming a channel to its newest 100 entries when a
 * provider is created, upgrading a version-1 database, and openFile's download-once picture cache
 * with its FileNotFoundException cases. titles() returns the title column of any entries URI in
 * cursor order, and read() returns an openInputStream's bytes as UTF-8.
 */
package com.mivorio.dev345680.app341254;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedStoreTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final ContentResolver resolver = context.getContentResolver();

  private String[] titles(Uri uri) {
    Cursor cursor = resolver.query(uri, null, null, null, null);
    // The array is sized from getCount and filled by cursor position, so it follows the cursor's
    // order.
    String[] titles = new String[cursor.getCount()];
    while (cursor.moveToNext()) {
      titles[cursor.getPosition()] = cursor.getString(cursor.getColumnIndexOrThrow("title"));
    }
    cursor.close();
    return titles;
  }

  @Test
  public void entriesComeBackInTheirOrderAndChangesReachObservers() {
    boolean[] changed = {false};
    // Watches the list URI, which the provider also notifies on inserts through ENTRIES_URI.
    resolver.registerContentObserver(EntriesContract.ENTRIES_LIST_URI, true, new ContentObserver(null) {
      @Override
      public void onChange(boolean selfChange) {
        changed[0] = true;
      }
    });
    TestSupport.insertEntry(context, 1, "old", "2026-01-01 10:00:00", null);
    Uri newest = TestSupport.insertEntry(context, 1, "new", "2026-03-01 10:00:00", null);
    TestSupport.insertEntry(context, 1, "middle", "2026-02-01 10:00:00", null);
    assertTrue(changed[0]);
    // The plain entries URI keeps insertion order. The list URI sorts the text pubdate in
    // descending order, and "2026-03-01" > "2026-02-01" > "2026-01-01" gives new, middle, old.
    assertArrayEquals(new String[] {"old", "new", "middle"}, titles(EntriesContract.ENTRIES_URI));
    assertArrayEquals(new String[] {"new", "middle", "old"}, titles(EntriesContract.ENTRIES_LIST_URI));
    // entries/<id> narrows the result to that one row.
    assertArrayEquals(new String[] {"new"}, titles(newest));
  }

  @Test
  public void aChannelOfOver200EntriesKeepsItsNewest100() throws Exception {
    File[] files = new File[250];
    for (int i = 0; i < 250; i++) {
      // %02d keeps the times sortable as text: i = 249 gives "04:09", which sorts after "04:08".
      Uri uri = TestSupport.insertEntry(context, 7, "e" + i, String.format("2026-01-01 %02d:%02d:00", i / 60, i % 60), null);
      files[i] = new File(context.getCacheDir(), "f" + i);
      files[i].createNewFile();
      ContentValues values = new ContentValues();
      values.put("_data", files[i].getPath());
      resolver.update(uri, values, null, null);
    }
    // An older entry with no file; it falls outside the newest 100.
    TestSupport.insertEntry(context, 7, "no file", "2025-01-01 00:00:00", null);
    ContentValues channel = new ContentValues();
    channel.put("_id", 7);
    channel.put("title", "Seven");
    resolver.insert(ChannelsContract.CHANNELS_URI, channel);

    // A new provider is created here, and the trim must have happened by the next query.
    Robolectric.buildContentProvider(RSSFeedProvider.class).create(RSSFeedProvider.AUTHORITY);
    String[] kept = titles(EntriesContract.ENTRIES_LIST_URI);
    assertEquals(100, kept.length);
    assertEquals("e249", kept[0]);
    // Kept are e249 down to e150, which is 100 rows. The file of the removed e149 is gone, while
    // e150's file remains.
    assertEquals("e150", kept[99]);
    assertFalse(files[149].exists());
    assertTrue(files[150].exists());
  }

  @Test
  public void aVersion1DatabaseGainsMediaLink() {
    // Builds a version-1 database by hand; its entry table has no media_link column.
    SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("rssfeed.db"), null);
    db.execSQL("CREATE TABLE rssfeed_channel (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT UNIQUE, link TEXT UNIQUE, last_update TEXT)");
    db.execSQL("CREATE TABLE rssfeed_entry (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER, title TEXT,"
        + " description TEXT, summary TEXT, content TEXT, link TEXT, pubdate TEXT, updated TEXT, author TEXT,"
        + " thumb TEXT, has_been_read boolean, _data TEXT)");
    db.execSQL("INSERT INTO rssfeed_entry (title) VALUES ('kept')");
    db.setVersion(1);
    db.close();

    // Creating the provider opens the database, and the helper must upgrade it from version 1.
    Robolectric.buildContentProvider(RSSFeedProvider.class).create(RSSFeedProvider.AUTHORITY);
    ContentValues values = new ContentValues();
    values.put("media_link", "http://example.com/a.mp3");
    // A count of 1 shows both that media_link now exists and that the old row survived the
    // upgrade.
    assertEquals(1, resolver.update(EntriesContract.ENTRIES_URI, values, "title=?", new String[] {"kept"}));
  }

  @Test
  public void anEntrysThumbnailIsDownloadedOnceAndCached() throws Exception {
    Uri entry = TestSupport.insertEntry(context, 1, "pictured", "2026-01-01 00:00:00", null);
    ContentValues values = new ContentValues();
    values.put("thumb", "http://127.0.0.1:8093/thumb.png");
    resolver.update(entry, values, null, null);
    try (TestSupport server = new TestSupport()) {
      server.serve("/thumb.png", "picture bytes");
      // The first read downloads the picture from the server.
      assertEquals("picture bytes", read(entry));
    }
    Cursor cursor = resolver.query(entry, new String[] {"_data"}, null, null, null);
    cursor.moveToFirst();
    // The recorded _data must lie directly in the helper's cache directory.
    assertTrue(new File(cursor.getString(0)).getParentFile().equals(FeedDatabaseHelper.cacheDirectory()));
    cursor.close();
    // The server is gone: the cached file answers.
    assertEquals("picture bytes", read(entry));
  }

  @Test
  public void anEntryWithoutAPictureOrWhoseDownloadFailsHasNoFile() throws Exception {
    Uri entry = TestSupport.insertEntry(context, 1, "plain", "2026-01-01 00:00:00", null);
    // With neither thumb nor media_link set, opening the entry fails with FileNotFoundException.
    assertNoFile(entry);
    ContentValues values = new ContentValues();
    values.put("media_link", "http://127.0.0.1:8093/missing.png");
    resolver.update(entry, values, null, null);
    // /missing.png is never served, so the download fails and openFile throws again.
    try (TestSupport server = new TestSupport()) {
      assertNoFile(entry);
    }
  }

  private void assertNoFile(Uri entry) {
    try {
      read(entry);
      // Reached only if a stream opened, which would mean the entry unexpectedly had a file.
      fail();
    } catch (FileNotFoundException expected) {
    } catch (Exception e) {
      // Any other exception counts as a test failure rather than the expected missing file.
      throw new AssertionError(e);
    }
  }

  private String read(Uri uri) throws Exception {
    try (InputStream in = resolver.openInputStream(uri)) {
      return new String(in.readAllBytes(), "UTF-8");
    }
  }
}
