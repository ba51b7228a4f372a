package com.mivorio.dev345680.app341254;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * RSS Entry contract
 */
public final class EntriesContract implements BaseColumns {


  /**
   * The content:// style URL for the table with rss feed entries
   */
  public static final Uri ENTRIES_URI = Uri.parse("content://com.mivorio.dev345680.app341254.provider.RSSFeed/entries");

  /**
   * The content:// style URL for the rss feed entries list
   */
  public static final Uri ENTRIES_LIST_URI = Uri.parse("content://com.mivorio.dev345680.app341254.provider.RSSFeed/entrieslist");


}
