/*
 * Tests two ad behaviours under Robolectric. The first is an AnimatedAdSlot that slides its view
 * out 20 seconds after show, in the given direction, unless the activity's ad_animations_enabled
 * setting is off. The second is an InterstitialAd whose showIfDue shows only after two to four
 * calls and then stays quiet for 20 minutes. The slide helper advances the main looper's clock
 * past the delay and samples the resulting animation's matrix. TestSlot and the anonymous
 * InterstitialAd stub out layout, enablement and loading, so no real ad is involved.
 */
package com.mivorio.dev345680.app341254;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdSlotTest {

  /**
   * A slot that is enabled, with a small layout.
   */
  static final class TestSlot extends AnimatedAdSlot {
    @Override
    protected int getLayoutId() {
      return android.R.layout.simple_list_item_1;
    }

    @Override
    protected boolean isEnabled() {
      return true;
    }

    @Override
    protected boolean setupView(View view) {
      return true;
    }
  }

  /**
   * An activity whose setting turns ad animations off.
   */
  public static final class StillActivity extends Activity {
    @Override
    public Resources getResources() {
      Resources resources = super.getResources();
      // Wraps the real Resources to return false for ad_animations_enabled only; every other
      // boolean comes from the real resources.
      return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
        @Override
        public boolean getBoolean(int id) {
          return id == R.bool.ad_animations_enabled ? false : super.getBoolean(id);
        }
      };
    }
  }

  /**
   * Shows the slot and gives the vertical move of its slide half way, or null when nothing slides.
   */
  private static Float slide(Activity activity, SlideDirection direction) {
    ViewGroup container = new FrameLayout(activity);
    assertTrue(new TestSlot().show(activity, container, direction));
    View view = container.getChildAt(0);
    // After 19 seconds the slot must not have started animating yet.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
    assertTrue(shadowOf(view).getAnimations().isEmpty());
    // One more second crosses the 20-second mark.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    // No animation means the setting turned animations off: the view stays visible and the helper
    // returns null.
    if (shadowOf(view).getAnimations().isEmpty()) {
      assertEquals(View.VISIBLE, view.getVisibility());
      return null;
    }
    assertEquals(View.GONE, view.getVisibility());
    Animation animation = shadowOf(view).getAnimations().get(0);
    animation.reset();
    // Gives the animation a 100×40 view inside a 100×100 parent so its translation has sizes to
    // work from. Together with reset and a start time of 0, this makes time 250 a fixed sample
    // point.
    animation.initialize(100, 40, 100, 100);
    animation.setStartTime(0);
    Transformation transformation = new Transformation();
    animation.getTransformation(250, transformation);
    float[] values = new float[9];
    transformation.getMatrix().getValues(values);
    // MTRANS_Y is the vertical translation; the test checks only its sign.
    return values[Matrix.MTRANS_Y];
  }

  @Test
  public void aShownSlotSlidesOutOfPlaceAfter20Seconds() {
    Activity activity = Robolectric.setupActivity(Activity.class);
    assertTrue(slide(activity, SlideDirection.DOWN) > 0);
    assertTrue(slide(activity, SlideDirection.UP) < 0);
    assertNull(slide(Robolectric.setupActivity(StillActivity.class), SlideDirection.DOWN));
    // A null activity, container or direction makes show return false; with a null direction,
    // nothing is added to the container either.
    assertFalse(new TestSlot().show(null, new FrameLayout(activity), SlideDirection.UP));
    assertFalse(new TestSlot().show(activity, null, SlideDirection.UP));
    ViewGroup container = new FrameLayout(activity);
    assertFalse(new TestSlot().show(activity, container, null));
    assertEquals(0, container.getChildCount());
  }

  @Test
  public void anInterstitialIsDueAfter2To4EventsThenWaits20Minutes() {
    Activity activity = Robolectric.setupActivity(Activity.class);
    // A one-element array, so the anonymous subclass can count loads into it.
    int[] loads = {0};
    InterstitialAd ad = new InterstitialAd() {
      @Override
      protected boolean isLoaded() {
        return true;
      }

      @Override
      protected boolean loadAd(Activity activity) {
        return ++loads[0] > 0;
      }

      @Override
      protected void destroy() {
      }
    };
    int calls = 0;
    // Counts the false calls before the first true one. The cap of 10 makes an ad that is never
    // due fail the range check instead of looping forever.
    while (!ad.showIfDue(activity) && calls < 10) {
      calls++;
    }
    assertTrue(calls >= 2 && calls <= 4);
    // One load across all those calls, so the ad is not reloaded on every event.
    assertEquals(1, loads[0]);
    // Once the ad has shown, further calls within the waiting period return false.
    for (int i = 0; i < 10; i++) {
      assertFalse(ad.showIfDue(activity));
    }
    long expiration = activity.getSharedPreferences("com.mivorio.dev345680.app341254.interstitial", 0)
        .getLong("interstitialAdExpiration", 0);
    // The expiry stored in that preferences file must be about now plus 1,200,000 ms, give or take
    // 5 seconds.
    assertEquals(System.currentTimeMillis() + 20 * 60 * 1000, expiration, 5000);
    assertEquals(1, loads[0]);
  }
}
