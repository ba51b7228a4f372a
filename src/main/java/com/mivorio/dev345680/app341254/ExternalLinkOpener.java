/*
 * Hands a URL to whatever app handles ACTION_VIEW for it, through the caller's context.
 */
package com.mivorio.dev345680.app341254;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

final class ExternalLinkOpener {

  /**
   * Opens the URL in another app; ActivityNotFoundException reaches the caller.
   */
  static void openLink(Context context, String url) {
    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
  }
}
