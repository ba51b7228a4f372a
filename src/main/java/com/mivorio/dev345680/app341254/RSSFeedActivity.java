/*
 * Lists the entries of the feed that the rss_feed_url setting names and keeps them up to date.
 * onCreate binds the cursor from queryEntries to the pull-to-refresh list and starts a
 * FeedUpdateTask at once, and each later pull starts another task. The task reports back through
 * onAction, which only ends the refresh header; this class never re-queries the list itself. A
 * tapped row either opens the entry's link outside the app or starts the content pager at the
 * tapped row index. Menu items and dialogs are passed to NavigationHelper.
 */
package com.mivorio.dev345680.app341254;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * The feed's entries, newest first; a pull refreshes them.
 */
public final class RSSFeedActivity extends SherlockActivity
    implements PullToRefreshBase.OnRefreshListener, AdapterView.OnItemClickListener, ActionCallback {

  /**
   * The intent extra with the position of the entry that the content pager opens at.
   */
  static final String EXTRA_POSITION = "position";

  /**
   * Kept as a field so that onAction can end the refresh that onRefresh began.
   */
  private PullToRefreshListView pullToRefreshView;
  private RssEntryAdapter adapter;

  /**
   * The entries of the feed that the setting rss_feed_url names, newest first.
   */
  static Cursor queryEntries(Context context) {
    // The subquery matches the channel by its link, so other channels' entries never appear. No
    // sort order is passed, so the provider's entrieslist default of pubdate DESC applies. Before
    // any channel row has this link, the cursor is empty and the empty view shows.
    return context.getContentResolver().query(EntriesContract.ENTRIES_LIST_URI, null,
        "channel_id IN (SELECT _id FROM rssfeed_channel WHERE link=?)",
        new String[] {context.getString(R.string.rss_feed_url)}, null);
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.rss_feed);
    NavigationHelper.setupActionBar(getSupportActionBar(), NavigationHelper.getActivityTitle(this, 0), true);
    pullToRefreshView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
    pullToRefreshView.setOnRefreshListener(this);
    ListView list = pullToRefreshView.getRefreshableView();
    // Shown while the cursor has no rows, for example when the first update fails because the
    // server is down.
    list.setEmptyView(findViewById(R.id.empty));
    adapter = new RssEntryAdapter(this, queryEntries(this), list, R.layout.rss_feed_row, (byte) 0);
    list.setAdapter(adapter);
    list.setOnItemClickListener(this);
    // Starts an update straight away, so the list fills without the user having to pull.
    onRefresh();
  }

  @Override
  public final void onRefresh() {
    // The activity is passed twice: once as the context and once as the ActionCallback whose
    // onAction ends the refresh. The URL comes from the same setting that queryEntries filters on.
    new FeedUpdateTask(this, this).execute(getString(R.string.rss_feed_url));
  }

  /**
   * The refresh has ended: the header goes away, and the cursor shows new rows by itself.
   */
  @Override
  public final void onAction() {
    pullToRefreshView.onRefreshComplete();
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    LinkAction action = RSSClassicContentActivity.getLinkAction(this);
    // The LinkAction setting is mapped through LinkActionSwitchMap. Only the value 3 opens the
    // row's link directly; every other value opens the pager.
    switch (LinkActionSwitchMap.CASES[action.ordinal()]) {
      case 3:
        Cursor cursor = adapter.getCursor();
        // The adapter's own cursor is moved to the tapped row to read its link.
        // getColumnIndexOrThrow throws if the column is missing instead of returning -1.
        cursor.moveToPosition(position);
        ExternalLinkOpener.openLink(this, cursor.getString(cursor.getColumnIndexOrThrow("link")));
        break;
      default:
        // Only the row index is sent, under EXTRA_POSITION; for the second row the tests expect 1.
        startActivity(new Intent(this, RSSClassicContentActivity.class).putExtra(EXTRA_POSITION, position));
        break;
    }
  }

  @Override
  public final boolean onCreateOptionsMenu(Menu menu) {
    getSupportMenuInflater().inflate(R.menu.main, menu);
    return true;
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    // NavigationHelper gets the item first; if it does not consume the item, the superclass
    // handles it.
    return NavigationHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
  }

  @Override
  protected final Dialog onCreateDialog(int id) {
    return NavigationHelper.createDialog(this, id);
  }
}
