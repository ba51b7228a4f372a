/*
 * Serves byte bodies from an in-memory map by request path on a fixed port, and answers 404 for
 * any path that is not in the map. Tests fill the map with serve or serveRss, and close must run
 * before the next instance can take the port. The static helpers build feed items, insert entry
 * rows, and run the main looper with the real clock and the looper's clock advancing together.
 */
package com.mivorio.dev345680.app341254;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * A web server on 127.0.0.1:8093, where the feed setting points, and helpers for the tests.
 */
final class TestSupport implements AutoCloseable {
  /**
   * This must match the port bound below and the path serveRss writes to.
   */
  static final String FEED_URL = "http://127.0.0.1:8093/feed.xml";

  /**
   * A ConcurrentHashMap, because the server's dispatcher thread reads it while the test thread
   * changes it.
   */
  final Map<String, byte[]> files = new ConcurrentHashMap<>();
  private final HttpServer server;

  TestSupport() throws IOException {
    // A backlog of 0 lets the system choose the queue length. Binding fails while another instance
    // still holds the port.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8093), 0);
    server.createContext("/", exchange -> {
      byte[] body = files.get(exchange.getRequestURI().getPath());
      // A length of -1 sends a 404 with no body; otherwise the exact byte length is sent before
      // the body.
      exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
      if (body != null) {
        exchange.getResponseBody().write(body);
      }
      exchange.close();
    });
    server.start();
  }

  void serve(String path, String text) {
    files.put(path, text.getBytes(StandardCharsets.UTF_8));
  }

  /**
   * An RSS 2.0 feed of the given items.
   */
  void serveRss(String... items) {
    // The media and content namespaces are declared so that the extra text passed to item can use
    // media: and content: elements.
    serve("/feed.xml", "<?xml version=\"1.0\"?><rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\""
        + " xmlns:content=\"http://purl.org/rss/1.0/modules/content/\"><channel><title>Test feed</title>"
        + "<link>http://example.com/</link>" + String.join("", items) + "</channel></rss>");
  }

  static String item(int n, String date, String extra) {
    // The description is escaped, so a parser that unescapes it reads "Text <b>n</b>".
    return "<item><title>Title " + n + "</title><link>http://example.com/" + n + "</link>"
        + "<description>Text &lt;b&gt;" + n + "&lt;/b&gt;</description><pubDate>" + date + "</pubDate>"
        + extra + "</item>";
  }

  @Override
  public void close() {
    // A delay of 0 stops the server at once, without waiting for open exchanges.
    server.stop(0);
  }

  /**
   * The summary, description and link are all made from the title, and content may be null. It
   * returns the URI the provider gives for the new row.
   */
  static Uri insertEntry(Context context, long channelId, String title, String pubdate, String content) {
    ContentValues values = new ContentValues();
    values.put("channel_id", channelId);
    values.put("title", title);
    values.put("summary", "About " + title);
    values.put("description", "Description of " + title);
    values.put("content", content);
    values.put("link", "http://example.com/" + title);
    values.put("pubdate", pubdate);
    return context.getContentResolver().insert(EntriesContract.ENTRIES_URI, values);
  }

  /**
   * Runs the main looper, with real time passing, until the condition holds or 5 s are gone.
   */
  static void waitFor(BooleanSupplier condition) throws InterruptedException {
    // The loop checks up to 250 times at 20 ms apart, about 5 s in all. It returns quietly if time
    // runs out, so the caller must still assert the condition.
    for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  /**
   * Lets animations that go by the real clock end.
   */
  static void settle() throws InterruptedException {
    // Each of the 30 steps sleeps 25 ms and then moves the looper clock 25 ms, about 750 ms in
    // all. This lets animations end whether they read the system clock or the looper's.
    for (int i = 0; i < 30; i++) {
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
    }
  }

  static boolean touch(View view, int action, float x, float y) {
    long now = SystemClock.uptimeMillis();
    // Down time and event time are both now, and the meta state is 0.
    MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
    return view.dispatchTouchEvent(event);
  }

  /**
   * A one-finger drag down by the given steps, without letting go.
   */
  static void drag(View view, float... ys) {
    // Every point of the drag uses x 50, and the last point is never released.
    touch(view, MotionEvent.ACTION_DOWN, 50, ys[0]);
    for (int i = 1; i < ys.length; i++) {
      touch(view, MotionEvent.ACTION_MOVE, 50, ys[i]);
    }
  }
}
