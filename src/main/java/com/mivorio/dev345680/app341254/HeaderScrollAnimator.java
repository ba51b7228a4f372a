package com.mivorio.dev345680.app341254;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Animates the header scroll from fromScroll to toScroll over 190 ms. It reposts itself on the
 * handler about every 16 ms until it reaches the target or stop() is called.
 */
final class HeaderScrollAnimator implements Runnable {

  /**
   * The final scroll to which the animation scrolls to
   */
  private final int toScroll;

  /**
   * The initial scroll location where the animation starts from
   */
  private final int fromScroll;

  /**
   * We keep a copy of the current scroll so we can see if it changes...
   */
  private int currentScroll;

  private final Interpolator interpolator;
  private final Handler handler;
  final PullToRefreshBase refreshBase;

  private boolean running;
  private long startTime;

  public HeaderScrollAnimator(PullToRefreshBase base, Handler handler, int fromScroll, int toScroll) {
    refreshBase = base;
    running = true;
    startTime = -1;
    currentScroll = -1;

    this.handler = handler;
    this.fromScroll = fromScroll;
    this.toScroll = toScroll;
    interpolator = new AccelerateDecelerateInterpolator();
  }

  /**
   * Clearing running and removing queued posts both matter: a run already in progress won't
   * repost, and a pending one is dropped.
   */
  public final void stop() {
    running = false;
    handler.removeCallbacks(this);
  }

  public final void run() {
    /*
     * Only set startTime if this is the first time we're starting,
     * else actually calculate the scroll...
     */
    if (startTime == -1) {
      // The first run only records the start time, so the first scroll change happens on the next
      // post, about 16 ms later.
      startTime = System.currentTimeMillis();
    } else {

      /*
       * Progress is computed in long on a 0..1000 scale over 190 ms.
       */
      long progress = Math.max(Math.min((System.currentTimeMillis() - startTime) * 1000L / 190L, 1000L), 0);

      // Example from 0 to -300: after 95 ms progress is 500, the interpolator gives 0.5, deltaY =
      // round(300 * 0.5) = 150 and the scroll becomes -150.
      int deltaY = Math.round((fromScroll - toScroll) * interpolator.getInterpolation(progress / 1000f));
      currentScroll = fromScroll - deltaY;
      refreshBase.setHeaderScroll(currentScroll);
    }

    // If we're not at the target scroll, and we're running, keep looping...
    if (running && (toScroll != currentScroll)) {
      // At progress 1000 the interpolation is 1, so currentScroll equals toScroll and posting
      // stops.
      handler.postDelayed(this, 16L);
    }
  }
}
