/*
 * Routes empty-view handling through the owning PullToRefreshListView. setEmptyView forwards the
 * view to the owner, and setOwnEmptyView is the path that really attaches an empty view to this
 * ListView.
 */
package com.mivorio.dev345680.app341254;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListView;

/**
 * The ListView inside a PullToRefreshListView; it hands setEmptyView to its owner.
 */
final class PullToRefreshInnerListView extends ListView implements EmptyViewSetter {

  final PullToRefreshListView owner;

  public PullToRefreshInnerListView(PullToRefreshListView owner, Context context, AttributeSet attrs) {
    super(context, attrs);
    this.owner = owner;
  }

  @Override
  public final ContextMenu.ContextMenuInfo getContextMenuInfo() {
    // Makes the protected ListView method public, returning the same info unchanged.
    return super.getContextMenuInfo();
  }

  @Override
  public final void setOwnEmptyView(View view) {
    super.setEmptyView(view);
  }

  @Override
  public final void setEmptyView(View newEmptyView) {
    owner.setEmptyView(newEmptyView);
  }
}
