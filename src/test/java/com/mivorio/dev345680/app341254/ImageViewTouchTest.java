/*
 * Drives ImageViewTouch by calling onTouchEvent with hand-built MotionEvents whose times come from
 * a test-controlled clock, so the gesture timing is exact. A 200x100 bitmap in a 400x400 view
 * rests at scale 1 as the rectangle 0,100 to 400,300, and each test compares the image rectangle
 * after rounding it to whole pixels. Click and long-click listeners count how often they fire.
 * Tests that animate or wait let the main looper run with settle or idleFor.
 */
package com.mivorio.dev345680.app341254;

import static com.mivorio.dev345680.app341254.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageViewTouchTest {
  private ImageViewTouch view;
  private long time;
  private int clicks;
  private int longClicks;

  @Before
  public void setUp() {
    view = new ImageViewTouch(RuntimeEnvironment.getApplication(), null);
    view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
    view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 400, 400);
    view.setOnClickListener(v -> clicks++);
    // The listener always returns true, so each long click is counted and consumed.
    view.setOnLongClickListener(v -> ++longClicks > 0);
    // The synthetic clock starts at the current uptime so event times sit close to the looper's
    // clock.
    time = SystemClock.uptimeMillis();
  }

  /**
   * Sends an event with a finger at each pair of coordinates, 10 ms after the one before.
   */
  private void send(int action, float... xy) {
    // The coordinates are read as x,y pairs, one per pointer, and the pointer ids are 0 to count-1
    // in the order given.
    int count = xy.length / 2;
    MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
    MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
    for (int i = 0; i < count; i++) {
      properties[i] = new MotionEvent.PointerProperties();
      properties[i].id = i;
      coords[i] = new MotionEvent.PointerCoords();
      coords[i].x = xy[2 * i];
      coords[i].y = xy[2 * i + 1];
    }
    // Every event, the down included, moves the clock 10 ms and uses the same value as downTime
    // and eventTime.
    time += 10;
    view.onTouchEvent(MotionEvent.obtain(time, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
  }

  private void assertImageAt(float left, float top, float right, float bottom) {
    RectF rect = view.getImageRect();
    // The rounded rectangles are compared as strings, so a failure prints both rectangles.
    assertEquals(new RectF(left, top, right, bottom).toString(),
        new RectF(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom)).toString());
  }

  private void pinch(float from, float to) {
    // The two fingers sit on y 150 at 100±from and then move to 100±to. Their spread goes from
    // 2·from to 2·to, which asks for a scale of to/from about the midpoint (100, 150). The second
    // finger is pointer index 1, shifted into the action.
    send(MotionEvent.ACTION_DOWN, 100 - from, 150);
    send(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100 - from, 150, 100 + from, 150);
    send(MotionEvent.ACTION_MOVE, 100 - to, 150, 100 + to, 150);
    send(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100 - to, 150, 100 + to, 150);
    send(MotionEvent.ACTION_UP, 100 - to, 150);
  }

  private void tap(float x, float y) {
    send(MotionEvent.ACTION_DOWN, x, y);
    send(MotionEvent.ACTION_UP, x, y);
  }

  @Test
  public void twoFingersZoomAboutTheirMidpointUpToTheMaximum() {
    assertEquals(2f, view.getMaxZoom(), 0.001f);
    // Here to/from is 100/50, which asks for a scale of 2, exactly the maximum.
    pinch(50, 100);
    assertEquals(2f, view.getScale(), 0.001f);
    // The image's x about the midpoint 100 doubles; vertically it fills the view.
    assertImageAt(-100, 0, 700, 400);
    // This pinch asks for 200/50, a scale of 4, and the scale stays capped at 2.
    pinch(50, 200);
    assertEquals(2f, view.getScale(), 0.001f);
  }

  @Test
  public void aDoubleTapZoomsStepByStepThenBackToOne() throws Exception {
    float[] steps = {1.5f, 2f, 1f};
    for (float step : steps) {
      tap(200, 200);
      // This adds to the 10 ms of the next event, so the second tap comes 60 ms after the first
      // ends. Each pair steps the scale from 1 to 1.5, then 2, then back to 1.
      time += 50;
      tap(200, 200);
      settle();
      assertEquals(step, view.getScale(), 0.001f);
    }
    // Back at scale 1, the image is again the fitted rectangle.
    assertImageAt(0, 100, 400, 300);
  }

  @Test
  public void oneFingerPansOnlyAZoomedImageAndAFlingEndsInBounds() throws Exception {
    // A fling whose down went elsewhere is ignored.
    send(MotionEvent.ACTION_MOVE, 100, 200);
    send(MotionEvent.ACTION_MOVE, 300, 200);
    send(MotionEvent.ACTION_UP, 300, 200);
    // At scale 1 a one-finger drag does not move the image.
    send(MotionEvent.ACTION_DOWN, 200, 200);
    send(MotionEvent.ACTION_MOVE, 150, 200);
    send(MotionEvent.ACTION_MOVE, 100, 200);
    send(MotionEvent.ACTION_CANCEL, 100, 200);
    assertImageAt(0, 100, 400, 300);

    // Zooming to 2 about the view centre puts the image at -200,0 to 600,400. The 100 px drag left
    // that follows moves it to -300..500.
    view.zoomTo(2f, 200, 200);
    send(MotionEvent.ACTION_DOWN, 200, 200);
    send(MotionEvent.ACTION_MOVE, 150, 200);
    send(MotionEvent.ACTION_MOVE, 100, 200);
    send(MotionEvent.ACTION_CANCEL, 100, 200);
    assertImageAt(-300, 0, 500, 400);

    // A quick move right flings the image past its left edge; it eases back into the view.
    send(MotionEvent.ACTION_DOWN, 100, 200);
    send(MotionEvent.ACTION_MOVE, 200, 200);
    send(MotionEvent.ACTION_MOVE, 300, 200);
    send(MotionEvent.ACTION_UP, 300, 200);
    // One 16 ms frame runs on the looper clock, and then settle lets the fling animation run to
    // its end.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    settle();
    // The fling ends with the image's left edge held at the view's left edge.
    assertImageAt(0, 0, 800, 400);
  }

  @Test
  public void aLongPressLongClicksButNotAfterAPinchAndATapClicks() {
    tap(200, 200);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals(1, clicks);

    // The finger is held for 1 s on the looper clock, longer than the platform's long-press
    // timeout.
    send(MotionEvent.ACTION_DOWN, 200, 200);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    send(MotionEvent.ACTION_UP, 200, 200);
    assertEquals(1, longClicks);

    // After a pinch, userScaled is set, and a later press of the same length gives no second long
    // click.
    pinch(50, 60);
    assertTrue(view.userScaled);
    send(MotionEvent.ACTION_DOWN, 200, 200);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    send(MotionEvent.ACTION_UP, 200, 200);
    assertEquals(1, longClicks);
    assertFalse(view.scaleDetector.isInProgress());
  }
}
