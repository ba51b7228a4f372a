/*
 * Builds the launcher screen: a list backed by SelectorDashboardAdapter, where a tap on a row
 * starts the activity at the same index in SCREENS, plus the shared main menu. Action bar setup,
 * menu handling and dialogs all go through NavigationHelper, so this screen and the content screen
 * behave alike. The adapter is made in onCreate and recycled in onDestroy, so it lives exactly as
 * long as the activity.
 */
package com.mivorio.dev345680.app341254;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * The launcher: a row for each screen of the app.
 */
public final class DashboardActivity extends SherlockActivity implements AdapterView.OnItemClickListener {

  /**
   * The screens in the order of activity_titles.
   */
  private static final Class<?>[] SCREENS = {RSSFeedActivity.class};

  /**
   * Set in onCreate and kept so that onDestroy can recycle it.
   */
  private SelectorDashboardAdapter adapter;

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dashboard);
    NavigationHelper.setupActionBar(getSupportActionBar(), getString(R.string.app_name), false);
    adapter = new SelectorDashboardAdapter(this);
    ListView list = (ListView) findViewById(R.id.dashboard_list);
    list.setAdapter(adapter);
    list.setOnItemClickListener(this);
  }

  @Override
  protected final void onDestroy() {
    // Pairs with the adapter made in onCreate; onDestroy runs once per instance, so the adapter is
    // recycled once.
    adapter.recycle();
    super.onDestroy();
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The row position indexes SCREENS directly, so the rows and SCREENS must keep the same order
    // and count; a row past the end of SCREENS throws ArrayIndexOutOfBoundsException.
    startActivity(new Intent(this, SCREENS[position]));
  }

  @Override
  public final boolean onCreateOptionsMenu(Menu menu) {
    getSupportMenuInflater().inflate(R.menu.main, menu);
    return true;
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    // NavigationHelper gets the first say, and items it does not handle fall through to the
    // default handling.
    return NavigationHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
  }

  @Override
  protected final Dialog onCreateDialog(int id) {
    return NavigationHelper.createDialog(this, id);
  }
}
