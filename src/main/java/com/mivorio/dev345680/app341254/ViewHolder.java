package com.mivorio.dev345680.app341254;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the sub views of a dashboard row.
 */
final class ViewHolder
{
	/**
	 * A field stays null when the row layout lacks that id, and getView checks each one before
	 * use.
	 */
	TextView titleView = null;
	TextView subtitleView = null;
	ImageView thumbnailView = null;
	int position = 0;
}
