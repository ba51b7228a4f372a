/*
 * Converts between Date and text in three ways: one fixed stored form for writing, a list of feed
 * forms tried in turn for reading, and a short form for display that depends on the current time.
 * Every formatter comes from DateFormatCache by pattern. FeedUpdateTask passes what parseDate
 * reads to toStoredForm, so dates from any feed form end up in the single stored form.
 */
package com.mivorio.dev345680.app341254;

import java.text.ParsePosition;
import java.util.Date;

/**
 * Reads the dates of feeds and of the database, and shows them short.
 */
final class DateFormatter {

  /**
   * The stored form: sortable as text, in UTC.
   */
  static final String STORED_FORMAT = "yyyy-MM-dd HH:mm:ss";

  /**
   * The stored form first, then RFC 822 with and without the weekday, then ISO 8601.
   */
  private static final String[] PARSE_FORMATS = {
      STORED_FORMAT,
      "EEE, d MMM yyyy HH:mm:ss Z",
      "d MMM yyyy HH:mm:ss Z",
      "EEE, d MMM yyyy HH:mm Z",
      "yyyy-MM-dd'T'HH:mm:ssXXX",
      "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"
  };

  static String toStoredForm(Date date) {
    return DateFormatCache.getFormat(STORED_FORMAT, false).format(date);
  }

  /**
   * Gives null for text that no known form reads whole.
   */
  static Date parseDate(String text) {
    // Trimming first lets the whole-text check below pass for feed text that has surrounding
    // whitespace.
    text = text.trim();
    for (String format : PARSE_FORMATS) {
      // Each pattern gets a fresh position, because a partial match moves the index.
      ParsePosition position = new ParsePosition(0);
      Date date = DateFormatCache.getFormat(format, false).parse(text, position);
      // A pattern that reads only a prefix and leaves trailing text is rejected, and the next one
      // is tried.
      if (date != null && position.getIndex() == text.length()) {
        return date;
      }
    }
    return null;
  }

  /**
   * The time of day for a date on now's day, else the day and month, with the year when it is
   * not now's year.
   */
  static String formatDate(Date date, Date now) {
    // Same day means equal yyyyMMdd text, so two times on one calendar day give HH:mm, and a date
    // one day earlier in the same year gives d MMM.
    if (format("yyyyMMdd", date).equals(format("yyyyMMdd", now))) {
      return format("HH:mm", date);
    }
    if (format("yyyy", date).equals(format("yyyy", now))) {
      return format("d MMM", date);
    }
    return format("d MMM yyyy", date);
  }

  private static String format(String format, Date date) {
    return DateFormatCache.getFormat(format, true).format(date);
  }
}
