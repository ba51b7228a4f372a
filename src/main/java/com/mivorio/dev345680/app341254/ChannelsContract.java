package com.mivorio.dev345680.app341254;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * RSS Channel contract
 */
public final class ChannelsContract implements BaseColumns {


  /**
   * The content:// style URL for the table with rss feed channels
   */
  public static final Uri CHANNELS_URI = Uri.parse("content://com.mivorio.dev345680.app341254.provider.RSSFeed/channels");
}
