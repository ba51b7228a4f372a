/*
 * Runs FeedUpdateTask against feeds served by a local TestSupport server and reads the stored rows
 * back through the content resolver, checking which fields each feed form fills. Each test gets a
 * new server in setUp and stops it in tearDown. The server binds the fixed port 8093, so a second
 * live instance could not bind. Rows come back newest first whatever their order in the feed, and
 * pubdate is stored as yyyy-MM-dd HH:mm:ss in UTC. The last test calls DateFormatter directly,
 * with no network.
 */
package com.mivorio.dev345680.app341254;

import static com.mivorio.dev345680.app341254.TestSupport.FEED_URL;
import static com.mivorio.dev345680.app341254.TestSupport.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedUpdateTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private TestSupport server;

  @Before
  public void setUp() throws Exception {
    server = new TestSupport();
  }

  @After
  public void tearDown() {
    server.close();
  }

  /**
   * Calls doInBackground directly on the test thread, so the download, parse and database writes
   * have all finished when it returns, and the task's boolean result is the success flag the tests
   * assert.
   */
  private boolean refresh(String url) {
    return new FeedUpdateTask(context, null).doInBackground(new String[] {url});
  }

  private Cursor entries() {
    // No projection, selection or sort order is passed, so the row order is the provider's own;
    // the tests depend on it being newest pubdate first.
    return context.getContentResolver().query(EntriesContract.ENTRIES_LIST_URI, null, null, null, null);
  }

  private static String get(Cursor cursor, String column) {
    // getColumnIndexOrThrow makes a misspelt column name fail loudly instead of reading index -1.
    return cursor.getString(cursor.getColumnIndexOrThrow(column));
  }

  @Test
  public void anRssFeedIsStoredAndARefreshAddsOnlyNewItems() {
    // The +0100 offset is there to show the conversion to UTC: 10:00 +0100 is stored as 09:00.
    String one = item(1, "Mon, 02 Mar 2026 10:00:00 +0100", "<media:thumbnail url=\"http://example.com/1.jpg\"/>");
    String two = item(2, "Tue, 03 Mar 2026 10:00:00 GMT", "<content:encoded><![CDATA[<p>Full 2</p>]]></content:encoded>");
    // Item 3 has the oldest date, so it is read last even though the feed lists it third.
    String three = item(3, "Sun, 01 Mar 2026 10:00:00 GMT", "<enclosure url=\"http://example.com/3.mp3\" type=\"audio/mpeg\"/>");
    server.serveRss(one, two, three);
    assertTrue(refresh(FEED_URL));

    Cursor cursor = entries();
    assertEquals(3, cursor.getCount());
    cursor.moveToFirst();
    // Item 2 comes first because its date, 3 Mar, is the latest, not because of its place in the
    // feed.
    assertEquals("Title 2", get(cursor, "title"));
    assertEquals("http://example.com/2", get(cursor, "link"));
    // The escaped description "Text &lt;b&gt;2&lt;/b&gt;" is stored unescaped with its markup,
    // while summary is the same text with the tags stripped.
    assertEquals("Text <b>2</b>", get(cursor, "description"));
    assertEquals("Text 2", get(cursor, "summary"));
    assertEquals("<p>Full 2</p>", get(cursor, "content"));
    assertEquals("2026-03-03 10:00:00", get(cursor, "pubdate"));
    cursor.moveToNext();
    assertEquals("2026-03-02 09:00:00", get(cursor, "pubdate"));
    assertEquals("http://example.com/1.jpg", get(cursor, "thumb"));
    // An item without content:encoded stores null content, not an empty string.
    assertNull(get(cursor, "content"));
    cursor.moveToNext();
    // The enclosure url goes to media_link; its type attribute is not asserted.
    assertEquals("http://example.com/3.mp3", get(cursor, "media_link"));
    long channelId = cursor.getLong(cursor.getColumnIndexOrThrow("channel_id"));
    cursor.close();

    Cursor channel = context.getContentResolver().query(ChannelsContract.CHANNELS_URI, null, null, null, null);
    channel.moveToFirst();
    // Column 0 of the channel row is its id, which must match the channel_id the entries point to.
    assertEquals(channelId, channel.getLong(0));
    assertEquals("Test feed", get(channel, "title"));
    assertEquals(FEED_URL, get(channel, "link"));
    channel.close();

    // The feed now serves all three old items again plus item 4. A count of 4 rather than 7 shows
    // that items already stored are not inserted twice.
    server.serveRss(item(4, "Wed, 04 Mar 2026 10:00:00 GMT", ""), one, two, three);
    assertTrue(refresh(FEED_URL));
    cursor = entries();
    assertEquals(4, cursor.getCount());
    cursor.moveToFirst();
    assertEquals("Title 4", get(cursor, "title"));
    cursor.close();
  }

  @Test
  public void anAtomFeedIsReadAsWell() {
    // In an Atom entry the rel="alternate" link becomes link and the enclosure link does not. The
    // html content is unescaped once, updated becomes pubdate, and author/name becomes author.
    server.serve("/atom.xml", "<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>Atom feed</title>"
        + "<link href=\"http://example.com/\"/><entry><title>Atom 1</title>"
        + "<link rel=\"alternate\" href=\"http://example.com/a1\"/><link rel=\"enclosure\" href=\"http://example.com/a1.mp3\"/>"
        + "<summary>Short</summary><content type=\"html\">&lt;p&gt;Long&lt;/p&gt;</content>"
        + "<updated>2026-03-05T08:30:00Z</updated><author><name>Ann</name></author></entry></feed>");
    assertTrue(refresh("http://127.0.0.1:8093/atom.xml"));
    Cursor cursor = entries();
    cursor.moveToFirst();
    assertEquals("Atom 1", get(cursor, "title"));
    assertEquals("http://example.com/a1", get(cursor, "link"));
    assertEquals("Short", get(cursor, "description"));
    assertEquals("<p>Long</p>", get(cursor, "content"));
    assertEquals("2026-03-05 08:30:00", get(cursor, "pubdate"));
    assertEquals("Ann", get(cursor, "author"));
    cursor.close();
  }

  @Test
  public void aMissingOrBrokenFeedLeavesTheEntriesAsTheyWere() {
    server.serveRss(item(1, "Mon, 02 Mar 2026 10:00:00 GMT", ""));
    assertTrue(refresh(FEED_URL));
    // With no bodies left the server answers 404, and the refresh must report failure.
    server.files.clear();
    assertFalse(refresh(FEED_URL));
    // A truncated document must also fail, and the count of 1 afterwards shows that neither
    // failure removed or added rows.
    server.serve("/feed.xml", "<rss><channel><item><title>Half");
    assertFalse(refresh(FEED_URL));
    Cursor cursor = entries();
    assertEquals(1, cursor.getCount());
    cursor.close();
  }

  @Test
  public void datesAreReadInTheStoredAndTheFeedsFormsAndShownShort() {
    // parseDate takes the stored form, RFC 822 with an offset and ISO 8601 with an offset. All
    // three here name the same instant, 09:00 UTC.
    Date stored = DateFormatter.parseDate("2026-03-02 09:00:00");
    assertEquals(stored, DateFormatter.parseDate("Mon, 02 Mar 2026 10:00:00 +0100"));
    assertEquals(stored, DateFormatter.parseDate("2026-03-02T11:00:00+02:00"));
    assertNull(DateFormatter.parseDate("yesterday-ish"));
    // Trailing text gives null, so the whole string has to match a form, not just a prefix.
    assertNull(DateFormatter.parseDate("2026-03-02 09:00:00 and more"));

    // formatDate(date, now) shortens by distance. On the same day as now it gives the time, within
    // the same year the day and month, and otherwise the day, month and year.
    assertEquals("09:00", DateFormatter.formatDate(stored, DateFormatter.parseDate("2026-03-02 23:00:00")));
    assertEquals("2 Mar", DateFormatter.formatDate(stored, DateFormatter.parseDate("2026-03-03 08:00:00")));
    assertEquals("2 Mar 2026", DateFormatter.formatDate(stored, DateFormatter.parseDate("2027-01-01 08:00:00")));
  }
}
