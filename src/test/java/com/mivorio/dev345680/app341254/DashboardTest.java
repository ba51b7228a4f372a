/*
 * Tests the dashboard and the way back to it. The dashboard must show its title and a single feed
 * row whose icon loads asynchronously, and tapping that row must open RSSFeedActivity. The about
 * menu item must open the about dialog. Home pressed on the feed list must return to the dashboard
 * with FLAG_ACTIVITY_CLEAR_TOP set.
 */
package com.mivorio.dev345680.app341254;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

  @Test
  public void theDashboardShowsTheFeedsRowAndOpensIt() throws Exception {
    DashboardActivity activity = Robolectric.setupActivity(DashboardActivity.class);
    assertEquals("RSS Reader", activity.getSupportActionBar().getTitle());
    ListView list = (ListView) activity.findViewById(R.id.dashboard_list);
    ImageView icon = (ImageView) list.getChildAt(0).findViewById(R.id.dashboard_thumbnail);
    // The icon is set asynchronously, so waitFor polls until it has a drawable.
    TestSupport.waitFor(() -> icon.getDrawable() != null);
    assertNotNull(icon.getDrawable());
    // The icon's tag is expected to be null once the drawable is in place.
    assertNull(icon.getTag());
    assertEquals("RSS Feed", ((TextView) list.getChildAt(0).findViewById(R.id.dashboard_title)).getText());
    assertEquals("The latest entries of the feed",
        ((TextView) list.getChildAt(0).findViewById(R.id.dashboard_subtitle)).getText());

    shadowOf(list).performItemClick(0);
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(RSSFeedActivity.class.getName(), intent.getComponent().getClassName());

    // Home on the dashboard itself goes nowhere.
    shadowOf(activity).clickMenuItem(android.R.id.home);
    // No intent was started, so home on the dashboard itself leads nowhere.
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void aboutOpensTheAboutDialog() {
    DashboardActivity activity = Robolectric.setupActivity(DashboardActivity.class);
    shadowOf(activity).clickMenuItem(R.id.about);
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals("RSS Reader", shadowOf(dialog).getTitle());
    // The dialog's message must equal the about_text string resource exactly.
    assertEquals(activity.getString(R.string.about_text), shadowOf(dialog).getMessage());
  }

  @Test
  public void homeOnTheFeedListComesBackToTheDashboard() {
    RSSFeedActivity activity = Robolectric.setupActivity(RSSFeedActivity.class);
    assertEquals("RSS Feed", activity.getSupportActionBar().getTitle());
    shadowOf(activity).clickMenuItem(android.R.id.home);
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(DashboardActivity.class.getName(), intent.getComponent().getClassName());
    // CLEAR_TOP finishes the activities above the dashboard instead of stacking another dashboard
    // on top of them.
    assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
  }
}
