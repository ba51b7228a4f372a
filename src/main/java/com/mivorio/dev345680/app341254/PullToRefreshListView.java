/*
 * Supplies a PullToRefreshInnerListView as the refreshable view and tells the base when a pull may
 * start. The empty view is moved into the base's frame, on top of the list, and the inner list
 * shows or hides it through setOwnEmptyView.
 */
package com.mivorio.dev345680.app341254;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that is refreshed by pulling it down from its top.
 */
public final class PullToRefreshListView extends PullToRefreshBase {

  public PullToRefreshListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected final View createRefreshableView(Context context, AttributeSet attrs) {
    return new PullToRefreshInnerListView(this, context, attrs);
  }

  public final ListView getRefreshableView() {
    return (ListView) refreshableView;
  }

  @Override
  protected final boolean isReadyForPull() {
    ListView list = getRefreshableView();
    ListAdapter adapter = list.getAdapter();
    if (adapter == null || adapter.isEmpty()) {
      // A list that is empty or has no adapter counts as at its top, so an empty feed can still be
      // pulled.
      return true;
    }
    // Ready when the first row shows whole at the top.
    View first = list.getChildAt(0);
    // A first row partly scrolled off has a negative top, so the list scrolls instead of pulling.
    return list.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= 0;
  }

  /**
   * Puts the empty view beside the list in its frame, and lets the list show it while it has no
   * rows.
   */
  public final void setEmptyView(View emptyView) {
    // A view still held by another parent cannot be added, so it is detached first.
    if (emptyView.getParent() instanceof ViewGroup) {
      ((ViewGroup) emptyView.getParent()).removeView(emptyView);
    }
    frame.addView(emptyView, FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT);
    ((PullToRefreshInnerListView) getRefreshableView()).setOwnEmptyView(emptyView);
  }
}
