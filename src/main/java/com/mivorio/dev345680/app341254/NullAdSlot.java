/*
 * No-op slot: createView returns null and show returns false without touching the activity or
 * container, so nothing is inflated, added or animated; the other hooks report disabled, layout id
 * 0 and a failed setup.
 */
package com.mivorio.dev345680.app341254;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class NullAdSlot extends AnimatedAdSlot {

	@Override
	protected final boolean isEnabled() {
		return false;
	}

	@Override
	public final View createView(LayoutInflater layoutinflater) {
		return null;
	}

	@Override
	protected final boolean setupView(View view) {
		return false;
	}

	@Override
	protected final int getLayoutId() {
		return 0;
	}

	@Override
	public final boolean show(Activity activity, ViewGroup viewgroup,
			SlideDirection direction) {
		return false;
	}
}
