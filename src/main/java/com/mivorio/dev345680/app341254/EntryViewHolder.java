/*
 * Caches a row's child views so they need not be looked up again, and carries the id of the entry
 * shown; the constructor empties every field and sets the id to 0.
 */
package com.mivorio.dev345680.app341254;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Per-row cache of child views, plus the row id that onContentChanged reads back.
 */
public final class EntryViewHolder {
  TextView titleView;
  TextView summaryView;
  TextView dateView;
  ImageView thumbnailView;
  int entryId;

  protected EntryViewHolder() {
    titleView = null;
    summaryView = null;
    dateView = null;
    thumbnailView = null;
    entryId = 0;
  }
}
