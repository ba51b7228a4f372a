/*
 * Binds feed entry rows from a cursor to list item views, keeping each view's child views in an
 * EntryViewHolder stored as the view's tag. newView inflates the layout and looks up the children
 * once. bindView fills in the title, summary and date, and, when thumbnails are on, an image taken
 * from a shared soft-reference cache or fetched by a ThumbnailLoadTask. onContentChanged notes the
 * entry at the top of the list before the cursor changes and scrolls back to it afterwards, so
 * refreshed content does not shift what the reader is looking at.
 */
package com.mivorio.dev345680.app341254;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

/**
 * CursorAdapter for rss feed entries
 */
public final class RssEntryAdapter extends CursorAdapter {

  protected final LayoutInflater inflater;
  protected Context context;
  protected int layoutId;
  protected int titleViewId;
  protected int descriptionViewId;
  protected int dateViewId;
  protected int thumbnailViewId;
  protected int idColumn;
  protected int titleColumn;
  protected int summaryColumn;
  protected int linkColumn;
  protected int contentColumn;
  protected int pubDateColumn;
  protected int thumbColumn;
  protected int mediaLinkColumn;
  /**
   * Thumbnails are shown only through the second constructor, which sets this flag.
   */
  protected boolean showThumbnails = false;
  protected boolean preferMediaLink = false;
  /**
   * A thumbnail size applies only when both width and height are nonzero; otherwise the layout's
   * own sizes stay.
   */
  protected int thumbWidth = 0;
  protected int thumbHeight = 0;
  protected int thumbGravity = Gravity.CENTER;
  protected static ColorDrawable placeholderDrawable = new ColorDrawable(Color.TRANSPARENT);
  /**
   * When true, list position 0 is a header row, so cursor index equals list position minus 1 in
   * onContentChanged.
   */
  protected boolean hasHeaderOffset;
  protected ListView listView;
  /**
   * Keys are entry content URIs as strings and values are SoftReferences to bitmaps. The map is
   * static, so every adapter and ThumbnailLoadTask share it. ThumbnailLoadTask adds entries, and
   * bindView removes any whose bitmap has been collected. The 15 is an initial capacity, not a
   * size limit.
   */
  protected static final ConcurrentHashMap bitmapCache = new ConcurrentHashMap(15);
  static Html.ImageGetter imageGetter = new PlaceholderImageGetter();

  public RssEntryAdapter(Context context, Cursor c, ListView listView, int layoutResourceId) {
    // The true flag makes the adapter requery the cursor on content changes, which reaches
    // onContentChanged below.
    super(context, c, true);
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.layoutId = layoutResourceId;
    // Column indexes are resolved once here; a cursor missing any of these columns makes
    // construction throw.
    this.idColumn = c.getColumnIndexOrThrow("_id");
    this.titleColumn = c.getColumnIndexOrThrow("title");
    this.summaryColumn = c.getColumnIndexOrThrow("summary");
    this.linkColumn = c.getColumnIndexOrThrow("link");
    this.contentColumn = c.getColumnIndexOrThrow("content");
    this.pubDateColumn = c.getColumnIndexOrThrow("pubdate");
    this.thumbColumn = c.getColumnIndexOrThrow("thumb");
    this.mediaLinkColumn = c.getColumnIndexOrThrow("media_link");
    this.titleViewId = R.id.entry_title;
    this.descriptionViewId = R.id.entry_description;
    this.dateViewId = R.id.entry_date;
    this.listView = listView;
    this.hasHeaderOffset = false;
  }

  /**
   * The byte argument only selects this overload, which also enables thumbnails and sets the
   * thumbnail view id.
   */
  public RssEntryAdapter(Context context, Cursor c, ListView listView, int layoutResourceId,
                         byte dummy) {
    super(context, c, true);
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.layoutId = layoutResourceId;
    this.idColumn = c.getColumnIndexOrThrow("_id");
    this.titleColumn = c.getColumnIndexOrThrow("title");
    this.summaryColumn = c.getColumnIndexOrThrow("summary");
    this.linkColumn = c.getColumnIndexOrThrow("link");
    this.contentColumn = c.getColumnIndexOrThrow("content");
    this.pubDateColumn = c.getColumnIndexOrThrow("pubdate");
    this.thumbColumn = c.getColumnIndexOrThrow("thumb");
    this.mediaLinkColumn = c.getColumnIndexOrThrow("media_link");
    this.titleViewId = R.id.entry_title;
    this.descriptionViewId = R.id.entry_description;
    this.dateViewId = R.id.entry_date;
    this.thumbnailViewId = R.id.thumbnail;
    this.showThumbnails = true;
    this.listView = listView;
    this.hasHeaderOffset = false;
  }

  public final void bindView(View entryView, Context context, Cursor c) {
    if (entryView != null && c != null) {
      EntryViewHolder viewHolder = (EntryViewHolder) entryView.getTag();
      if (viewHolder != null) {
        // Store the row id
        viewHolder.entryId = c.getInt(this.idColumn);

        // the feed entry's thumbnail image
        if (showThumbnails && viewHolder.thumbnailView != null) {
          ImageView imageView = viewHolder.thumbnailView;
          if (imageView != null && c != null) {
            // Clearing the tag means a ThumbnailLoadTask still running for the view's previous row
            // no longer matches it, so that task will not overwrite this row's image.
            imageView.setTag(null);

            // Any exception while binding the thumbnail is swallowed, leaving the image as it was
            // set up to that point.
            try {
              int entryId = c.getInt(idColumn);
              // The bitmap is read from the entry's own content URI. The thumb and media_link
              // columns only decide whether there is an image to load at all.
              Uri uri = ContentUris.withAppendedId(EntriesContract.ENTRIES_URI, entryId);
              if (uri != null) {
                String key = uri.toString();
                SoftReference cachedRef = (SoftReference) bitmapCache.get(key);
                Bitmap bitmap = null;
                if (cachedRef != null) {
                  bitmap = (Bitmap) cachedRef.get();
                  if (bitmap == null) {
                    bitmapCache.remove(key);
                  }
                }
                if (bitmap != null) {
                  imageView.setImageBitmap(bitmap);
                  imageView.setTag(null);
                } else {

                  String imageLink = null;
                  // With preferMediaLink, media_link is tried first and thumb is used when it is
                  // null or empty.
                  if (preferMediaLink)
                    imageLink = c.getString(mediaLinkColumn);
                  if (imageLink == null || imageLink.equals(""))
                    imageLink = c.getString(thumbColumn);

                  if (imageLink != null && !imageLink.equals("")) {
                    // Cleared so a recycled view does not show the previous row's bitmap while the
                    // new one loads.
                    imageView.setImageBitmap(null);
                    ThumbnailLoadTask task = new ThumbnailLoadTask(this, imageView);
                    imageView.setTag(task);
                    task.execute(uri);
                  } else {
                    imageView.setImageResource(R.drawable.rss_feed_default);
                  }
                }
              }
            } catch (Exception e) {
              // no handling
            }
          }
        }

        // the feed entry's title
        if (viewHolder.titleView != null) {
          String title = c.getString(titleColumn);
          if (title != null) {
            viewHolder.titleView.setText(Html.fromHtml(title, imageGetter, null));
          } else {
            viewHolder.titleView.setText("");
          }
        }

        // the feed entry's summary
        if (viewHolder.summaryView != null) {
          String summary = c.getString(summaryColumn);
          if (summary != null) {
            // a summary equal to the title or empty is hidden
            if (summary.equals(c.getString(titleColumn)) || summary.equals("")) {
              viewHolder.summaryView.setVisibility(View.GONE);
            } else {
              // Only leading whitespace is stripped; for example "\n  Text" becomes "Text".
              summary = summary.replaceAll("^\\s+", "");
              viewHolder.summaryView.setText(summary);
              if (viewHolder.summaryView.getVisibility() != View.VISIBLE)
                viewHolder.summaryView.setVisibility(View.VISIBLE);
            }
          } else {
            viewHolder.summaryView.setVisibility(View.GONE);
          }
        }

        // the feed entry's publication date
        if (viewHolder.dateView != null) {
          String pubDateStr = c.getString(pubDateColumn);
          String date_str = "";
          if (pubDateStr == null || pubDateStr.equals("")) {
            viewHolder.dateView.setText(date_str);
          } else {
            Date publicationDate = DateFormatter.parseDate(pubDateStr);
            Date nowDate = new Date();
            // An unparsable date sets empty text but leaves visibility untouched, so only a
            // successful parse makes the view visible.
            if (publicationDate != null) {
              date_str = DateFormatter.formatDate(publicationDate, nowDate);
              viewHolder.dateView.setText(date_str);
              viewHolder.dateView.setVisibility(View.VISIBLE);
            } else {
              viewHolder.dateView.setText(date_str);
            }
          }
        }
      }
    }
  }

  @Override
  public final View newView(Context context, Cursor c, ViewGroup viewgroup) {

    // attachToRoot is false so the parent's layout params are applied but the view is returned
    // unattached, as AdapterView requires.
    View view = inflater.inflate(layoutId, viewgroup, false);

    if (view != null) {
      EntryViewHolder viewHolder = new EntryViewHolder();

      viewHolder.titleView = (TextView) view.findViewById(titleViewId);

      viewHolder.summaryView = (TextView) view.findViewById(descriptionViewId);

      viewHolder.dateView = (TextView) view.findViewById(dateViewId);

      // the thumbnail view is only looked up when thumbnails are shown
      if (showThumbnails)
        viewHolder.thumbnailView = (ImageView) view.findViewById(thumbnailViewId);
      else
        viewHolder.thumbnailView = null;

      // apply a fixed thumbnail size if one is set
      if (thumbWidth != 0 && thumbHeight != 0 && viewHolder.thumbnailView != null) {
        // These are FrameLayout params, giving the thumbnail and its selector a fixed size and
        // gravity within a FrameLayout parent.
        viewHolder.thumbnailView.setLayoutParams(new FrameLayout.LayoutParams(thumbWidth,
                thumbHeight, thumbGravity));
        ImageView selectorView = (ImageView) view.findViewById(R.id.thumbnail_selector);
        if (selectorView != null) {
          selectorView.setLayoutParams(new FrameLayout.LayoutParams(thumbWidth, thumbHeight,
                  thumbGravity));
        }
      }

      view.setTag(viewHolder);

    }
    return view;
  }

  @Override
  protected final void onContentChanged() {
    // try to keep the current view as the top entry if the content changes
    // because of an update...

    // calculate the current top entry id
    int entryId = -1;
    int firstVisiblePos = 0;
    View firstView = null;
    if (listView != null) {
      // For example, with a header, list position 6 is cursor index 5. A negative result means the
      // header is on top, and then no position is restored.
      firstVisiblePos = listView.getFirstVisiblePosition();
      if (hasHeaderOffset)
        firstVisiblePos -= 1;
      if (firstVisiblePos >= 0) {
        firstView = listView.getChildAt(0);
        if (firstView != null) {
          EntryViewHolder vh = (EntryViewHolder) firstView.getTag();
          if (vh != null)
            entryId = vh.entryId;
        }
      }
    }
    // Reloads the rows, so the top entry's id has to be read from the still-bound view holder
    // before this call.
    super.onContentChanged();
    if (entryId != -1 && listView != null) {
      Cursor cursor = getCursor();
      if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {

        // Scans the rows in order until it finds the saved id; if the entry has gone, the list is
        // left where it is.
        int index = 0;
        do {
          int curEntryId = cursor.getInt(idColumn);
          if (curEntryId == entryId) {
            if (index != firstVisiblePos) {
              // For example, the top entry was at index 5 with getFirstVisiblePosition 6 under a
              // header, and three new entries push it to index 8. Then targetPos = (8 - 5) + 6 =
              // 9, and the old pixel offset top keeps it on screen exactly where it was.
              int targetPos = (index - firstVisiblePos) + listView.getFirstVisiblePosition();
              int top = 0;
              View topView = listView.getChildAt(0);
              if (topView != null)
                top = topView.getTop();
              listView.setSelectionFromTop(targetPos, top);
            }
            break;
          }
          index += 1;
        } while (cursor.moveToNext());
      }
    }
  }

}
