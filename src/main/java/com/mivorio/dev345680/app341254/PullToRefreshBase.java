/*
 * Lays out a header above a frame that holds the subclass's refreshable view, with the header
 * hidden by a negative top padding. Touches go first through onInterceptTouchEvent, which takes
 * over a gesture once the view is at its top and the finger moves down past the touch slop;
 * onTouchEvent then scrolls this layout through pullEvent. The states PULL_TO_REFRESH,
 * RELEASE_TO_REFRESH and REFRESHING drive the header's labels, and REFRESHING holds every touch
 * until onRefreshComplete is called.
 */
package com.mivorio.dev345680.app341254;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A view that shows a PullToRefreshHeader above its refreshable view when that view, at its top,
 * is pulled down.
 */
public abstract class PullToRefreshBase extends LinearLayout {

  /**
   * Called once when the user lets go of a pull past the header's height.
   */
  public interface OnRefreshListener {
    void onRefresh();
  }

  /**
   * The states in the order of a pull: short of the threshold, past it, and refreshing after
   * release.
   */
  private static final int PULL_TO_REFRESH = 0;
  private static final int RELEASE_TO_REFRESH = 1;
  private static final int REFRESHING = 2;

  /**
   * The header moves half as far as the finger.
   */
  private static final float FRICTION = 2.0f;

  private final PullToRefreshHeader header;
  private final int headerHeight;
  private final int touchSlop;
  private final Handler handler = new Handler();
  /**
   * The refreshable view's own frame, where it may be joined by other views.
   */
  final FrameLayout frame;
  final View refreshableView;

  private int state = PULL_TO_REFRESH;
  private boolean isBeingDragged = false;
  private float initialMotionY;
  private float lastMotionY;
  /**
   * The running scroll animation, if any; it is stopped before a new one starts, so two never move
   * scrollY at once.
   */
  private HeaderScrollAnimator scrollAnimator;
  private OnRefreshListener onRefreshListener;

  public PullToRefreshBase(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    // Mode 1: pulled down from the top, with a down arrow.
    header = new PullToRefreshHeader(context, 1,
        context.getString(R.string.pull_to_refresh_release_label),
        context.getString(R.string.pull_to_refresh_pull_label),
        context.getString(R.string.pull_to_refresh_refreshing_label));
    // Starts in the pull look, to match the initial state.
    header.onPull();
    addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    // Measured without limits in the constructor, so its height is known before any layout.
    header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    headerHeight = header.getMeasuredHeight();
    // The header stands above the top edge until a pull scrolls it into sight.
    setPadding(0, -headerHeight, 0, 0);

    refreshableView = createRefreshableView(context, attrs);
    frame = new FrameLayout(context);
    frame.addView(refreshableView, FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT);
    // A weight of 1 with zero height gives the frame all the height the header leaves.
    addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
  }

  protected abstract View createRefreshableView(Context context, AttributeSet attrs);

  /**
   * Whether the refreshable view is at its top, so that a drag down pulls the header.
   */
  protected abstract boolean isReadyForPull();

  public final void setOnRefreshListener(OnRefreshListener listener) {
    onRefreshListener = listener;
  }

  final void setHeaderScroll(int y) {
    // A negative y scrolls the content down and shows the header, and 0 hides it again.
    scrollTo(0, y);
  }

  /**
   * Resets the header and scrolls it away once a refresh has ended.
   */
  public final void onRefreshComplete() {
    state = PULL_TO_REFRESH;
    isBeingDragged = false;
    header.onReset();
    // The refresh listener's owner must call this to leave REFRESHING; until then every touch is
    // swallowed.
    smoothScrollTo(0);
  }

  private void smoothScrollTo(int y) {
    if (scrollAnimator != null) {
      scrollAnimator.stop();
    }
    // No animator starts when the scroll is already there.
    if (getScrollY() != y) {
      scrollAnimator = new HeaderScrollAnimator(this, handler, getScrollY(), y);
      handler.post(scrollAnimator);
    }
  }

  @Override
  public final boolean onInterceptTouchEvent(MotionEvent event) {
    if (state == REFRESHING) {
      // While refreshing, the child views keep their touches.
      return false;
    }
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        isBeingDragged = false;
        initialMotionY = lastMotionY = event.getY();
        break;
      case MotionEvent.ACTION_MOVE:
        // Only a downward move past the slop since the last point starts a drag, and an upward
        // move leaves the events with the child.
        if (isReadyForPull() && event.getY() - lastMotionY > touchSlop) {
          lastMotionY = event.getY();
          isBeingDragged = true;
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        isBeingDragged = false;
        break;
      default:
        break;
    }
    // Returning true takes the rest of the gesture away from the child view.
    return isBeingDragged;
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    if (state == REFRESHING) {
      return true;
    }
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        // The gesture is claimed only when a pull could start, so touches elsewhere pass on.
        if (isReadyForPull()) {
          initialMotionY = lastMotionY = event.getY();
          return true;
        }
        return false;
      case MotionEvent.ACTION_MOVE:
        if (!isBeingDragged && isReadyForPull() && event.getY() - lastMotionY > touchSlop) {
          isBeingDragged = true;
        }
        if (isBeingDragged) {
          lastMotionY = event.getY();
          pullEvent();
          return true;
        }
        return false;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (!isBeingDragged) {
          return false;
        }
        isBeingDragged = false;
        if (state == RELEASE_TO_REFRESH) {
          state = REFRESHING;
          header.onRefreshing();
          // Scrolls so that the whole header stays in sight during the refresh.
          smoothScrollTo(-headerHeight);
          if (onRefreshListener != null) {
            // The listener fires after the header already shows refreshing.
            onRefreshListener.onRefresh();
          }
        } else {
          smoothScrollTo(0);
        }
        return true;
      default:
        return false;
    }
  }

  /**
   * Moves the header with the finger and flips it between its pull and release states.
   */
  private void pullEvent() {
    // Only downward distance counts, halved by FRICTION: a finger 300 px below its start gives
    // scroll -150, which passes the threshold of a 100 px header.
    int scroll = Math.round(Math.min(initialMotionY - lastMotionY, 0) / FRICTION);
    setHeaderScroll(scroll);
    // The threshold is the header's full height, and moving back within it returns to the pull
    // state.
    if (state == PULL_TO_REFRESH && -scroll > headerHeight) {
      state = RELEASE_TO_REFRESH;
      header.onRelease();
    } else if (state == RELEASE_TO_REFRESH && -scroll <= headerHeight) {
      state = PULL_TO_REFRESH;
      header.onPull();
    }
  }
}
