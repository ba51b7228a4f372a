/*
 * Carries its entry in the argument bundle, so the values survive recreation of the fragment, and
 * renders them when its view is made. With OPEN_LINK_IN_APP the WebView loads the link; otherwise
 * it shows an HTML page built from the title, the date and the content. FeedWebViewClient is
 * handed this fragment, and onLoadStarted and onLoadFinished show and hide the progress bar.
 */
package com.mivorio.dev345680.app341254;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * One entry in a WebView: a page of its title, date and content, or its link itself.
 */
public final class RSSContentFragment extends Fragment {

  boolean loading = false;
  private ProgressBar progress;

  static RSSContentFragment newInstance(String title, String link, String content, String date,
      LinkAction contentOptions) {
    Bundle args = new Bundle();
    args.putString("title", title);
    args.putString("link", link);
    args.putString("content", content);
    args.putString("date", date);
    // The enum is stored as Serializable and compared by identity below, which holds because
    // deserialising an enum gives back its constant.
    args.putSerializable("contentOptions", contentOptions);
    RSSContentFragment fragment = new RSSContentFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.rss_content_page, container, false);
    progress = (ProgressBar) view.findViewById(R.id.progress);
    WebView webView = (WebView) view.findViewById(R.id.web);
    webView.setWebViewClient(new FeedWebViewClient(this));
    Bundle args = getArguments();
    String link = args.getString("link");
    if (args.getSerializable("contentOptions") == LinkAction.OPEN_LINK_IN_APP) {
      webView.loadUrl(link);
    } else {
      // The content goes in as HTML, after the title heading and a small date line.
      String page = "<html><body><h2>" + args.getString("title") + "</h2><p><small>"
          + args.getString("date") + "</small></p>" + args.getString("content") + "</body></html>";
      // The link as base URL lets relative links and images in the content resolve against the
      // entry's page.
      webView.loadDataWithBaseURL(link, page, "text/html", "utf-8", null);
    }
    return view;
  }

  final void onLoadStarted() {
    // progress is set in onCreateView, so these calls work only once the view exists.
    progress.setVisibility(View.VISIBLE);
  }

  final void onLoadFinished() {
    progress.setVisibility(View.GONE);
  }
}
