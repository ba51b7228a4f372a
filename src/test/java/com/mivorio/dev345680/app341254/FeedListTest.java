/*
 * Tests the feed list against a local server from TestSupport. It checks rows ordered newest first
 * with their title, description, date and thumbnail, a tap opening the pager at the row index, a
 * pull adding a new entry at the top without moving the visible rows, and a failed download
 * leaving the empty view shown. setUp makes a fresh server and tearDown closes it. The server's
 * RSS must be set before open(), because onCreate starts the first update.
 */
package com.mivorio.dev345680.app341254;

import static com.mivorio.dev345680.app341254.TestSupport.item;
import static com.mivorio.dev345680.app341254.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.SoftReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FeedListTest {
  /**
   * ONE has no thumbnail; TWO has a media:thumbnail pointing at the test server, which is served
   * at /2.png.
   */
  private static final String ONE = item(1, "Mon, 02 Mar 2025 10:00:00 GMT", "");
  private static final String TWO = item(2, "Tue, 03 Mar 2025 10:00:00 GMT",
      "<media:thumbnail url=\"http://127.0.0.1:8093/2.png\"/>");
  private TestSupport server;
  private ActivityController<RSSFeedActivity> controller;
  private PullToRefreshListView pullView;
  private ListView list;

  @Before
  public void setUp() throws Exception {
    server = new TestSupport();
  }

  @After
  public void tearDown() {
    server.close();
  }

  private void open() throws Exception {
    controller = Robolectric.buildActivity(RSSFeedActivity.class).setup();
    pullView = (PullToRefreshListView) controller.get().findViewById(R.id.pull_refresh_list);
    list = pullView.getRefreshableView();
  }

  private String text(int row, int id) {
    return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
  }

  @Test
  public void theFeedsEntriesAreListedNewestFirst() throws Exception {
    // The third item's description equals its title; its row is expected to hide the description
    // view.
    server.serveRss(ONE, TWO, "<item><title>Same</title><link>http://example.com/s</link>"
        + "<description>Same</description><pubDate>Sun, 01 Mar 2025 10:00:00 GMT</pubDate></item>");
    server.serve("/2.png", "picture");
    open();
    // The update runs asynchronously, so the test waits until all three rows are laid out.
    waitFor(() -> list.getChildCount() == 3);
    assertEquals("Title 2", text(0, R.id.entry_title));
    assertEquals("Text 2", text(0, R.id.entry_description));
    // The pubDate "Tue, 03 Mar 2025 10:00:00 GMT" is expected to appear as "3 Mar 2025".
    assertEquals("3 Mar 2025", text(0, R.id.entry_date));
    assertEquals("Title 1", text(1, R.id.entry_title));
    assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.entry_description).getVisibility());
    ImageView plain = (ImageView) list.getChildAt(1).findViewById(R.id.thumbnail);
    // A row without a thumbnail keeps the default feed drawable.
    assertEquals(R.drawable.rss_feed_default, shadowOf(plain.getDrawable()).getCreatedFromResId());
    ImageView pictured = (ImageView) list.getChildAt(0).findViewById(R.id.thumbnail);
    waitFor(() -> ((BitmapDrawable) pictured.getDrawable()).getBitmap() != null);
    // The downloaded picture shows, the one that the adapter cached.
    Object shown = ((BitmapDrawable) pictured.getDrawable()).getBitmap();
    // The cache holds SoftReferences, and one of them must refer to the very bitmap on screen.
    assertTrue(RssEntryAdapter.bitmapCache.values().stream().anyMatch(ref -> ((SoftReference) ref).get() == shown));

    shadowOf(list).performItemClick(1);
    Intent intent = shadowOf(controller.get()).getNextStartedActivity();
    assertEquals(RSSClassicContentActivity.class.getName(), intent.getComponent().getClassName());
    // The second row carries position 1 in the extra.
    assertEquals(1, intent.getIntExtra(RSSFeedActivity.EXTRA_POSITION, -1));
  }

  @Test
  public void aPullAddsNewItemsAtTheTopAndKeepsTheTopRowInView() throws Exception {
    String[] items = new String[12];
    for (int i = 0; i < 12; i++) {
      // Twelve items dated 20 Jan down to 9 Jan, with item numbers 20 down to 9.
      items[i] = item(20 - i, "Mon, " + (20 - i) + " Jan 2025 10:00:00 GMT", "");
    }
    server.serveRss(items);
    open();
    waitFor(() -> list.getCount() == 12);
    // The second response puts item 21 in front of the same twelve items.
    server.serveRss(item(21, "Tue, 21 Jan 2025 10:00:00 GMT", ""), String.join("", items));
    // A drag followed by a release triggers the pull-to-refresh.
    TestSupport.drag(pullView, 10, 40, 400);
    TestSupport.touch(pullView, MotionEvent.ACTION_UP, 50, 400);
    // Waits for the 13th row and for the header to scroll back out of sight.
    waitFor(() -> list.getCount() == 13 && pullView.getScrollY() == 0);
    TestSupport.settle();
    // The new row sits above the visible area at position 0, so the previous top row, Title 20,
    // stays first on screen.
    assertEquals(1, list.getFirstVisiblePosition());
    assertEquals("Title 20", text(0, R.id.entry_title));
    assertEquals(0, pullView.getScrollY());
  }

  @Test
  public void withTheServerDownTheListStaysAndTheEmptyViewShows() throws Exception {
    // The server is closed before the activity opens, so the first update fails.
    server.close();
    open();
    View empty = controller.get().findViewById(R.id.empty);
    TestSupport.settle();
    assertEquals(View.VISIBLE, empty.getVisibility());
    assertEquals(0, list.getCount());
    // After the failure, the refresh header is expected to be out of sight.
    assertEquals(0, pullView.getScrollY());
  }
}
