/*
 * Looks up one boolean resource through the given activity's resources, so its value can differ by
 * resource configuration.
 */
package com.mivorio.dev345680.app341254;

import android.app.Activity;

final class AdAnimations {

  /**
   * Whether ad slots slide out of place, as the bool ad_animations_enabled sets it.
   */
  static boolean isEnabled(Activity activity) {
    return activity.getResources().getBoolean(R.bool.ad_animations_enabled);
  }
}
