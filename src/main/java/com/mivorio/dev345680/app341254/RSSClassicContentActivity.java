/*
 * Builds a ViewPager whose FeedPagerAdapter pages over the same entry query that RSSFeedActivity
 * uses, and starts at the position that activity put in the intent. contentOptions is read from
 * resources in onCreate before the adapter, which receives this activity, is built. Menu and
 * dialog handling go through NavigationHelper, as on the dashboard.
 */
package com.mivorio.dev345680.app341254;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * The feed's entries a page each, opened at the entry that was tapped in the feed list.
 */
public final class RSSClassicContentActivity extends SherlockFragmentActivity {

  /**
   * Whether a page shows the entry's content or loads its link.
   */
  LinkAction contentOptions;

  /**
   * The LinkAction that the setting rss_link_action names.
   */
  static LinkAction getLinkAction(Context context) {
    // valueOf throws IllegalArgumentException when the string names no constant, so the resource
    // must spell a LinkAction exactly.
    return LinkAction.valueOf(context.getString(R.string.rss_link_action));
  }

  /**
   * The row's content, else its description, else "".
   */
  static String getEntryContent(Cursor cursor) {
    for (String column : new String[] {"content", "description"}) {
      String text = cursor.getString(cursor.getColumnIndexOrThrow(column));
      // Empty content falls through as well, so an entry whose content is empty shows its
      // description.
      if (text != null && !text.equals("")) {
        return text;
      }
    }
    return "";
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.rss_content);
    NavigationHelper.setupActionBar(getSupportActionBar(), NavigationHelper.getActivityTitle(this, 0), true);
    contentOptions = getLinkAction(this);
    ViewPager pager = (ViewPager) findViewById(R.id.pager);
    pager.setAdapter(new FeedPagerAdapter(this, this, getSupportFragmentManager(),
        RSSFeedActivity.queryEntries(this)));
    // The default 0 opens the first entry when no position was passed, and the position counts
    // rows of the same query.
    pager.setCurrentItem(getIntent().getIntExtra(RSSFeedActivity.EXTRA_POSITION, 0));
  }

  @Override
  public final boolean onCreateOptionsMenu(Menu menu) {
    getSupportMenuInflater().inflate(R.menu.main, menu);
    return true;
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    return NavigationHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
  }

  @Override
  protected final Dialog onCreateDialog(int id) {
    return NavigationHelper.createDialog(this, id);
  }
}
