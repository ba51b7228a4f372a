/*
 * Loads one entry's thumbnail off the main thread and shows it in an ImageView if that view still
 * wants it. The background step decodes the stream that the adapter's content resolver opens for
 * the entry URI. The main-thread step caches the bitmap in RssEntryAdapter.bitmapCache, then sets
 * it only while the view's tag is still this task, which bindView resets on rebinding.
 */
package com.mivorio.dev345680.app341254;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

final class ThumbnailLoadTask extends AsyncTask<Uri, Void, Bitmap> {

  /**
   * Held weakly so a pending task does not keep a discarded view alive.
   */
  private final WeakReference imageViewRef;
  final RssEntryAdapter adapter;
  private Uri uri;

  public ThumbnailLoadTask(RssEntryAdapter adapter, ImageView imageView) {
    this.adapter = adapter;
    imageViewRef = new WeakReference(imageView);
  }

  private Bitmap loadThumbnail(Uri imageUri) {
    // Kept for the cache key built in onPostExecute.
    uri = imageUri;
    InputStream is = null;
    Bitmap bitmap = null;
    try {
      is = adapter.context.getContentResolver().openInputStream(imageUri);
      BufferedInputStream bis = new BufferedInputStream(is, 4096);
      // Any failure to open or decode leaves the result null, which onPostExecute shows as the
      // default image.
      bitmap = BitmapFactory.decodeStream(bis);
      bis.close();
      is.close();
    } catch (Exception ignore) {
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (Exception ignore) {
        }
      }
    }
    return bitmap;
  }

  @Override
  protected final Bitmap doInBackground(Uri[] params) {
    return loadThumbnail(params[0]);
  }

  @Override
  protected final void onPostExecute(Bitmap bitmap) {
    if (bitmap != null) {
      RssEntryAdapter.bitmapCache.put(uri.toString(), new SoftReference(bitmap));
    }
    if (imageViewRef != null) {
      ImageView imageView = (ImageView) imageViewRef.get();
      if (imageView != null) {
        if (this == imageView.getTag()) {
          if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
          } else {
            imageView.setImageResource(R.drawable.rss_feed_default);
          }
          imageView.setTag(null);
        }
      }
    }

  }

}
