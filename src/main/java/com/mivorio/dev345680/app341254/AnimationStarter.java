/*
 * Delayed task that starts an animation on a weakly held view; run does nothing if the view has
 * been collected, the animation is null or the view is GONE.
 */
package com.mivorio.dev345680.app341254;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {
	private final WeakReference viewRef;
	private final Animation animation;

	public AnimationStarter(View view, Animation animation) {
		viewRef = new WeakReference(view);
		this.animation = animation;
	}

	@Override
	public final void run() {
		View view = (View) viewRef.get();
		// A gone view is not animated.
		if (view != null && animation != null
				&& view.getVisibility() != View.GONE) {
			view.startAnimation(animation);
		}
	}
}
