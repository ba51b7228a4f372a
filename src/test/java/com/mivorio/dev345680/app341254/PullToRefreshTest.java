/*
 * Tests PullToRefreshListView inside a real activity, with 40 rows in a 320x480 layout. The
 * touches go through dispatchTouchEvent, so the view's interception of the list's events is
 * exercised too. A pull shows as a negative scrollY, and the header label steps from pull through
 * release to loading. settle lets the scroll-back animations end before positions are read.
 */
package com.mivorio.dev345680.app341254;

import static com.mivorio.dev345680.app341254.TestSupport.drag;
import static com.mivorio.dev345680.app341254.TestSupport.settle;
import static com.mivorio.dev345680.app341254.TestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {
  private PullToRefreshListView view;
  private ArrayAdapter<String> adapter;
  private TextView empty;
  private int refreshes;

  @Before
  public void setUp() {
    Activity activity = Robolectric.setupActivity(Activity.class);
    view = new PullToRefreshListView(activity, null);
    activity.setContentView(view);
    empty = new TextView(activity);
    // The empty view is set on the inner ListView, not on the wrapper.
    view.getRefreshableView().setEmptyView(empty);
    List<String> rows = new ArrayList<>();
    for (int i = 0; i < 40; i++) {
      rows.add("Row " + i);
    }
    adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows);
    view.getRefreshableView().setAdapter(adapter);
    view.setOnRefreshListener(() -> refreshes++);
    // A layout pass is needed before any drag, so the list has children and a first visible
    // position to check.
    layout();
  }

  private void layout() {
    view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 320, 480);
  }

  private String label() {
    return ((TextView) view.findViewById(R.id.pull_to_refresh_text)).getText().toString();
  }

  @Test
  public void pullingPastTheHeaderRefreshesOnce() throws Exception {
    // A 40 px pull reveals only part of the header, so the label still asks to pull.
    drag(view, 10, 40, 80);
    assertTrue(view.getScrollY() < 0);
    assertEquals("Pull down to refresh…", label());
    // Dragging to y 300 pulls past the header's height, and the label switches to release.
    touch(view, MotionEvent.ACTION_MOVE, 50, 300);
    assertEquals("Release to refresh…", label());
    touch(view, MotionEvent.ACTION_UP, 50, 300);
    assertEquals("Loading…", label());
    assertEquals(1, refreshes);
    settle();
    // While loading, the view rests scrolled up by exactly the header's height, child 0 being the
    // header.
    assertEquals(-view.getChildAt(0).getHeight(), view.getScrollY());

    // onRefreshComplete scrolls back to 0 and resets the label, and it does not fire the listener
    // again.
    view.onRefreshComplete();
    settle();
    assertEquals(0, view.getScrollY());
    assertEquals("Pull down to refresh…", label());
    assertEquals(1, refreshes);
  }

  @Test
  public void aShortPullScrollsBackWithoutRefreshing() throws Exception {
    // A 20 px pull stays short of the header height, so releasing only scrolls back.
    drag(view, 10, 40, 60);
    assertTrue(view.getScrollY() < 0);
    touch(view, MotionEvent.ACTION_UP, 50, 60);
    settle();
    assertEquals(0, view.getScrollY());
    assertEquals(0, refreshes);
  }

  @Test
  public void aListScrolledDownDoesNotPull() {
    ListView list = view.getRefreshableView();
    // setSelection takes effect only after another layout pass, which the next line runs. With row
    // 20 first, the list is not at its top, so the drag does not pull.
    list.setSelection(20);
    layout();
    assertEquals(20, list.getFirstVisiblePosition());
    drag(view, 10, 40, 300);
    touch(view, MotionEvent.ACTION_UP, 50, 300);
    assertEquals(0, view.getScrollY());
    assertEquals(0, refreshes);
  }

  @Test
  public void theEmptyViewShowsWhileTheListHasNoRows() {
    // With 40 rows the empty view is GONE. Clearing the adapter shows it, and it sits in the same
    // parent as the list.
    assertEquals(View.GONE, empty.getVisibility());
    adapter.clear();
    assertEquals(View.VISIBLE, empty.getVisibility());
    assertEquals(view.getRefreshableView().getParent(), empty.getParent());
  }
}
