package com.mivorio.dev345680.app341254;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class FeedWebViewClient extends WebViewClient {

  final RSSContentFragment fragment;

  FeedWebViewClient(RSSContentFragment fragment) {
    this.fragment = fragment;
  }

  public final void onPageFinished(WebView view, String url) {
    fragment.loading = false;
    fragment.onLoadFinished();
  }

  public final void onPageStarted(WebView view, String url, Bitmap favicon) {
    fragment.loading = true;
    fragment.onLoadStarted();
  }

  /**
   * Always returns true, so the WebView never navigates on its own. Each path that keeps the URL
   * in this view calls loadUrl explicitly, including whenever starting an outside activity throws.
   */
  public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    if (url.startsWith("tel:")) {
      try {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
        fragment.startActivity(intent);
      } catch (Exception e) {
        view.loadUrl(url);
      }
    } else if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("market://")) {
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        fragment.startActivity(intent);
      } catch (Exception e) {
        view.loadUrl(url);
      }
    } else {
      boolean clicked = false;
      WebView.HitTestResult hr = view.getHitTestResult();
      // A hit test type other than UNKNOWN_TYPE means a tapped element started the navigation.
      // Only then are non-asset links sent to ExternalLinkOpener; otherwise they load inline.
      if ((hr != null) && (hr.getType() != WebView.HitTestResult.UNKNOWN_TYPE)) {
        clicked = true;
      }

      if (clicked) {
        try {
          if (!URLUtil.isAssetUrl(url)) {

            try {
              ExternalLinkOpener.openLink(view.getContext(), url);
            } catch (ActivityNotFoundException e) {
              view.loadUrl(url);
            }

          } else {
            view.loadUrl(url);
          }
        } catch (Exception e) {
          view.loadUrl(url);
        }
      } else {
        view.loadUrl(url);
      }
    }

    return true;
  }
}
