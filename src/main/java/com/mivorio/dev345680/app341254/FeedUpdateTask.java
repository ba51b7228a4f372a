/*
 * Runs off the main thread: doInBackground opens the URL, parse turns the XML into FeedItemData
 * items and records the feed title, and store finds or creates the channel row and then inserts
 * each item that isStored does not find. A network or XML failure returns false before anything is
 * stored, and onPostExecute calls the callback whatever the result. parse fills feedTitle and
 * store reads it, so parse must run first. Only the application context is kept.
 */
package com.mivorio.dev345680.app341254;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Downloads the feed at the URL it is handed, reads its RSS items or Atom entries and stores
 * those not stored yet under the feed's channel. When it ends, either way, it tells its caller.
 */
final class FeedUpdateTask extends AsyncTask<String, Void, Boolean> {

  private final Context context;
  private final ActionCallback onDone;
  /**
   * Stays null until a title outside every item is read; only the first such title is kept.
   */
  String feedTitle;

  FeedUpdateTask(Context context, ActionCallback onDone) {
    this.context = context.getApplicationContext();
    this.onDone = onDone;
  }

  @Override
  protected final Boolean doInBackground(String[] urls) {
    try {
      List<FeedItemData> items;
      // Only the first URL is used, and the same string is the link that identifies the channel
      // row.
      InputStream in = new URL(urls[0]).openStream();
      try {
        items = parse(in);
      } finally {
        in.close();
      }
      store(urls[0], items);
      return true;
    } catch (IOException e) {
      return false;
    } catch (XmlPullParserException e) {
      return false;
    }
  }

  @Override
  protected final void onPostExecute(Boolean stored) {
    if (onDone != null) {
      // Runs on the main thread whatever stored holds; the result is not passed to the callback.
      onDone.onAction();
    }
  }

  /**
   * Reads RSS 2.0 items and Atom entries; the feed's own title goes to feedTitle.
   */
  final List<FeedItemData> parse(InputStream in) throws XmlPullParserException, IOException {
    XmlPullParser parser = Xml.newPullParser();
    // With namespace processing getName gives local names, so media:thumbnail arrives as thumbnail
    // and content:encoded as encoded.
    parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
    // A null encoding lets the parser detect it from the document.
    parser.setInput(in, null);
    List<FeedItemData> items = new ArrayList<FeedItemData>();
    FeedItemData item = null;
    String element = null;
    StringBuilder text = new StringBuilder();
    for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
      // Text is gathered only while element names a field to keep, and one element's text may
      // arrive in several TEXT events, hence the builder.
      if (event == XmlPullParser.TEXT && element != null) {
        text.append(parser.getText());
      } else if (event == XmlPullParser.START_TAG) {
        String name = parser.getName().toLowerCase(Locale.US);
        String url = parser.getAttributeValue(null, "url");
        // Clearing element first means a tag that is not kept stops text collection until a kept
        // tag starts.
        element = null;
        if (name.equals("item") || name.equals("entry")) {
          item = new FeedItemData();
          items.add(item);
        } else if (item == null) {
          // Outside items only the first title is collected, so the channel title is read and a
          // later image title is ignored.
          element = name.equals("title") && feedTitle == null ? name : null;
        } else if (name.equals("thumbnail")) {
          // The thumbnail comes from the url attribute, and put ignores a null url.
          item.put("thumb", url);
        } else if (name.equals("content") && url != null) {
          item.put("media_link", url);
        } else if (name.equals("enclosure")) {
          String type = parser.getAttributeValue(null, "type");
          // An enclosure of type image/png becomes the thumb, and any other type, or none, becomes
          // media_link.
          item.put(type != null && type.startsWith("image/") ? "thumb" : "media_link", url);
        } else if (name.equals("link") && parser.getAttributeValue(null, "href") != null) {
          String rel = parser.getAttributeValue(null, "rel");
          // A link without rel, or with rel alternate, is taken as the entry's page, and the first
          // such link is kept.
          if (rel == null || rel.equals("alternate")) {
            item.put("link", parser.getAttributeValue(null, "href"));
          }
        } else {
          // An Atom author's name stands for the author.
          element = name.equals("name") ? "author" : name;
        }
        // Every start tag resets the text, so a value never carries text from before its own start
        // tag.
        text.setLength(0);
      } else if (event == XmlPullParser.END_TAG) {
        String name = parser.getName().toLowerCase(Locale.US);
        if (name.equals("item") || name.equals("entry")) {
          // Ending an item returns to feed level, where only a title is read.
          item = null;
        } else if (element != null && item == null) {
          // A kept element with no open item can only be the feed's title.
          feedTitle = text.toString().trim();
        } else if (element != null) {
          item.put(element, text.toString().trim());
        }
        element = null;
      }
    }
    // The parser ends a cut-off document quietly, with its elements still open.
    if (parser.getDepth() != 0) {
      throw new XmlPullParserException("The feed ends before its elements do");
    }
    return items;
  }

  private void store(String feedUrl, List<FeedItemData> items) {
    ContentResolver resolver = context.getContentResolver();
    // -1 marks that no channel row exists yet for this URL.
    long channelId = -1;
    Cursor channel = resolver.query(ChannelsContract.CHANNELS_URI, new String[] {"_id"}, "link=?",
        new String[] {feedUrl}, null);
    if (channel.moveToFirst()) {
      channelId = channel.getLong(0);
    }
    channel.close();
    ContentValues values = new ContentValues();
    // New and existing channels alike get the current time as last_update.
    values.put("last_update", DateFormatter.toStoredForm(new Date()));
    if (channelId == -1) {
      values.put("title", feedTitle);
      values.put("link", feedUrl);
      // The new row's id, taken from the returned URI, is the channel_id of the entries inserted
      // below.
      channelId = ContentUris.parseId(resolver.insert(ChannelsContract.CHANNELS_URI, values));
    } else {
      resolver.update(ContentUris.withAppendedId(ChannelsContract.CHANNELS_URI, channelId), values,
          null, null);
    }
    for (FeedItemData item : items) {
      // An item repeated within one download is inserted once, because the first insert is already
      // there when the next check runs.
      if (!isStored(resolver, channelId, item)) {
        resolver.insert(EntriesContract.ENTRIES_URI, toValues(channelId, item));
      }
    }
  }

  /**
   * An item is known by its link, or by its title when it has none.
   */
  private static boolean isStored(ContentResolver resolver, long channelId, FeedItemData item) {
    // An RSS item with only a title is matched by that title within this channel.
    String column = item.getValues().containsKey("link") ? "link" : "title";
    Cursor cursor = resolver.query(EntriesContract.ENTRIES_URI, new String[] {"_id"},
        "channel_id=? AND " + column + "=?",
        new String[] {Long.toString(channelId), String.valueOf(item.getValues().get(column))}, null);
    boolean stored = cursor.getCount() > 0;
    cursor.close();
    return stored;
  }

  private static ContentValues toValues(long channelId, FeedItemData item) {
    Map<String, String> values = item.getValues();
    ContentValues row = new ContentValues();
    row.put("channel_id", channelId);
    row.put("title", values.get("title"));
    row.put("link", values.get("link"));
    row.put("description", item.getDescription());
    row.put("summary", item.getSummary());
    row.put("content", item.getContent());
    // pubdate comes from RSS and updated from Atom; the chosen text is reparsed into the stored
    // form, an unreadable date stores null, and updated also keeps its raw text.
    String date = values.containsKey("pubdate") ? values.get("pubdate") : values.get("updated");
    Date published = date != null ? DateFormatter.parseDate(date) : null;
    row.put("pubdate", published != null ? DateFormatter.toStoredForm(published) : null);
    row.put("updated", values.get("updated"));
    row.put("author", values.get("author"));
    row.put("thumb", values.get("thumb"));
    row.put("media_link", values.get("media_link"));
    // Every new entry starts unread.
    row.put("has_been_read", false);
    return row;
  }
}
