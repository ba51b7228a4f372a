/*
 * Tests the entry pager and its pages. openAtSecondEntry stores a channel whose link is the feed
 * URL, three of its entries with descending dates and one entry of another channel, then starts
 * RSSClassicContentActivity at position 1. page() selects a page, idles the looper, and finds that
 * page's fragment by the "android:switcher:" tag built from the pager id and the item id. The
 * tests check the page count and order, the HTML each WebView loads, the in-app link mode with its
 * progress view, and where each kind of link goes.
 */
package com.mivorio.dev345680.app341254;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ContentPagerTest {

  private RSSClassicContentActivity openAtSecondEntry() {
    Context context = RuntimeEnvironment.getApplication();
    ContentValues channel = new ContentValues();
    channel.put("link", TestSupport.FEED_URL);
    // The channel id is read from the last segment of the URI that insert returns.
    long id = Long.parseLong(context.getContentResolver().insert(ChannelsContract.CHANNELS_URI, channel)
        .getLastPathSegment());
    // The dates descend in insertion order, so newest-first order is first, second, third. The
    // third entry has no content.
    TestSupport.insertEntry(context, id, "first", "2025-01-03 10:00:00", "<p>First</p>");
    TestSupport.insertEntry(context, id, "second", "2025-01-02 10:00:00", "<p>Second</p>");
    TestSupport.insertEntry(context, id, "third", "2025-01-01 10:00:00", null);
    // Another feed's entry stays out.
    TestSupport.insertEntry(context, id + 1, "other", "2025-01-04 10:00:00", null);
    Intent intent = new Intent(context, RSSClassicContentActivity.class)
        .putExtra(RSSFeedActivity.EXTRA_POSITION, 1);
    return Robolectric.buildActivity(RSSClassicContentActivity.class, intent).setup().get();
  }

  private static WebView page(RSSClassicContentActivity activity, int position) {
    ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
    pager.setCurrentItem(position);
    // Idling lets the pager create the fragment for the selected position before it is looked up.
    shadowOf(android.os.Looper.getMainLooper()).idle();
    FeedPagerAdapter adapter = (FeedPagerAdapter) pager.getAdapter();
    RSSContentFragment fragment = (RSSContentFragment) activity.getSupportFragmentManager()
        .findFragmentByTag("android:switcher:" + R.id.pager + ":" + adapter.getItemId(position));
    return (WebView) fragment.getView().findViewById(R.id.web);
  }

  @Test
  public void thePagerOpensAtTheTappedEntryAndSwipesToItsNeighbours() {
    RSSClassicContentActivity activity = openAtSecondEntry();
    ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
    // A count of 3 shows that the other channel's entry was left out.
    assertEquals(3, pager.getAdapter().getCount());
    assertEquals(1, pager.getCurrentItem());
    assertEquals("RSS Feed", activity.getSupportActionBar().getTitle());

    ShadowWebView.LoadDataWithBaseURL second = shadowOf(page(activity, 1)).getLastLoadDataWithBaseURL();
    // The page's base URL is expected to be the entry's link, so relative links in its HTML
    // resolve against it.
    assertEquals("http://example.com/second", second.baseUrl);
    assertTrue(second.data.contains("second"));
    // The stored "2025-01-02 10:00:00" is expected to appear as "2 Jan 2025".
    assertTrue(second.data.contains("2 Jan 2025"));
    assertTrue(second.data.contains("<p>Second</p>"));
    assertTrue(shadowOf(page(activity, 0)).getLastLoadDataWithBaseURL().data.contains("<p>First</p>"));
    // Without content, the description shows.
    assertTrue(shadowOf(page(activity, 2)).getLastLoadDataWithBaseURL().data.contains("Description of third"));
  }

  @Test
  public void aPageLoadsTheLinkWhenAskedToAndShowsItsProgress() {
    FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
    // OPEN_LINK_IN_APP makes the page load the link itself rather than the entry's HTML.
    RSSContentFragment fragment = RSSContentFragment.newInstance("t", "http://example.com/t", "c", "d",
        LinkAction.OPEN_LINK_IN_APP);
    activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    activity.getSupportFragmentManager().executePendingTransactions();
    ShadowWebView web = shadowOf((WebView) fragment.getView().findViewById(R.id.web));
    assertEquals("http://example.com/t", web.getLastLoadedUrl());
    View progress = fragment.getView().findViewById(R.id.progress);
    // Calls the client's callbacks directly to stand for the page starting and finishing; the
    // loading flag and the progress view should follow them.
    web.getWebViewClient().onPageStarted(null, "http://example.com/t", null);
    assertTrue(fragment.loading);
    assertEquals(View.VISIBLE, progress.getVisibility());
    web.getWebViewClient().onPageFinished(null, "http://example.com/t");
    assertEquals(View.GONE, progress.getVisibility());
  }

  @Test
  public void linksInAPageGoWhereTheirKindSays() {
    RSSClassicContentActivity activity = openAtSecondEntry();
    WebView web = page(activity, 1);
    ShadowWebView shadow = shadowOf(web);
    // Each case pairs a URL with the intent action it should start. The client must return true,
    // which keeps the WebView from loading the URL itself.
    String[][] cases = {{"tel:123", Intent.ACTION_DIAL}, {"mailto:a@example.com", Intent.ACTION_VIEW}};
    for (String[] c : cases) {
      assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, c[0]));
      Intent intent = shadowOf(activity).getNextStartedActivity();
      assertEquals(c[1], intent.getAction());
      assertEquals(Uri.parse(c[0]), intent.getData());
    }
    // An http link that loads by itself stays in the page.
    shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/next");
    assertEquals("http://example.com/next", shadow.getLastLoadedUrl());
    assertEquals(null, shadowOf(activity).getNextStartedActivity());
    // A tapped one opens outside.
    shadow.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "x"));
    shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/out");
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals("http://example.com/out", intent.getDataString());
  }
}
