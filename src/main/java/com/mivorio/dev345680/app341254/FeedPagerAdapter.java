/*
 * Supplies a pager with one RSSContentFragment per entry row. Each fragment is built from the
 * row's title, link, content and formatted publication date, plus the activity's contentOptions.
 */
package com.mivorio.dev345680.app341254;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.Date;

public final class FeedPagerAdapter extends CursorPagerAdapter {

  final RSSClassicContentActivity activity;

  public FeedPagerAdapter(RSSClassicContentActivity activity, Context context, FragmentManager fm,
                          Cursor cursor) {
    super(context, fm, cursor);
    this.activity = activity;
  }

  @Override
  public final Fragment getFragment(Cursor cursor) {
    final String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
    final String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));

    final String content = RSSClassicContentActivity.getEntryContent(cursor);

    String pubDateStr =
        cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
    // A null or empty pubdate, or one that DateFormatter cannot parse, leaves the date empty.
    // Otherwise the date is formatted against the current time.
    String date_str = "";
    if (!(pubDateStr == null || pubDateStr.equals(""))) {
      Date publicationDate = DateFormatter.parseDate(pubDateStr);
      Date nowDate = new Date();
      if (publicationDate != null)
        date_str = DateFormatter.formatDate(publicationDate, nowDate);
    }

    return RSSContentFragment.newInstance(title, link, content, date_str, this.activity.contentOptions);
  }

}
