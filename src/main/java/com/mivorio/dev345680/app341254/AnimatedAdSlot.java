/*
 * Base for a slot that inflates a layout, lets a subclass fill it, adds it to a container and,
 * when animation is allowed for the activity, schedules a slide off-screen. show calls createView,
 * which asks the subclass isEnabled, then getLayoutId's layout, then setupView, whose return value
 * is ignored. After the view is added, an UP or DOWN direction posts an AnimationStarter to run 20
 * seconds later.
 */
package com.mivorio.dev345680.app341254;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public abstract class AnimatedAdSlot {
	AdContent content;
	boolean shown = false;

	/**
	 * Returns null when the subclass is disabled, the inflater is null or inflation yields
	 * nothing; inflating with a null root leaves the layout root's own layout params unapplied.
	 */
	public View createView(LayoutInflater layoutinflater) {
		int layoutId = getLayoutId();
		View view=null;
		if (isEnabled()) {
			if (layoutinflater != null) {
				view = layoutinflater
						.inflate(layoutId, null);
				if (view != null) {
					setupView(view);
				}
			}
		}
		return view;
	}

	

	protected abstract int getLayoutId();

	protected abstract boolean isEnabled();

	protected abstract boolean setupView(View view);

	/**
	 * Returns true once the view has been added, whether or not a slide is scheduled; false for
	 * any null argument or when createView gives no view.
	 */
	public boolean show(Activity activity, ViewGroup viewgroup,
			SlideDirection direction) {
		if (activity == null || viewgroup == null || direction == null) {
			return false;
		}

		View view = createView(activity.getLayoutInflater());
		if (view != null) {
			viewgroup.addView(view);
			// slide the view out of place after a 20 second delay
			switch (direction) {
			default:
				return true;

			case DOWN:
				if (AdAnimations.isEnabled(activity)) {

					// new Handler() binds to the calling thread's Looper, so show must run on a
					// thread that has one.
					Handler handler = new Handler();

					// Y goes from 0 to 1.0 of the view's own height, so the view ends one full
					// height below its place; the UP case uses -1.0 for one height above.
					TranslateAnimation animToBottom = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0.0F,
							Animation.RELATIVE_TO_SELF, 0.0F,
							Animation.RELATIVE_TO_SELF, 0.0F,
							Animation.RELATIVE_TO_SELF, 1.0F);
					animToBottom.setDuration(500L);
					animToBottom.setInterpolator(new AccelerateInterpolator(1.0F));
					animToBottom.setAnimationListener(new ViewAnimationListener(view));

					handler.postDelayed(new AnimationStarter(view, animToBottom)
					, 20000L);

				}
				return true;

			case UP:
				if (AdAnimations.isEnabled(activity)) {
					Handler handler = new Handler();

					TranslateAnimation animToTop = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0.0F,
							Animation.RELATIVE_TO_SELF, 0.0F,
							Animation.RELATIVE_TO_SELF, 0.0F,
							Animation.RELATIVE_TO_SELF, -1.0F);

					animToTop.setDuration(500L);
					animToTop.setInterpolator(new AccelerateInterpolator(1.0F));
					animToTop.setAnimationListener(new ViewAnimationListener(view));
					handler.postDelayed(new AnimationStarter(view, animToTop), 20000L);

				}
				return true;
			}

		}
		return false;
	}

	protected void onAttach(Activity activity) {

	}

	protected void onStart(Activity activity) {

	}

	protected void onStop(Activity activity) {

	}
}
