/*
 * Answers every image source in HTML text with RssEntryAdapter's shared transparent drawable,
 * whatever the source says.
 */
package com.mivorio.dev345680.app341254;

import android.graphics.drawable.Drawable;
import android.text.Html;

final class PlaceholderImageGetter implements Html.ImageGetter {

  public final Drawable getDrawable(String source) {
    return RssEntryAdapter.placeholderDrawable;
  }

}
