/*
 * Posted to the loader's handler after a fresh load; run hands the drawable read by the worker
 * straight to the callback, skipping it when none is set, with no second cache lookup.
 */
package com.mivorio.dev345680.app341254;

import android.graphics.drawable.Drawable;

final class DrawableDelivery implements Runnable {
	final IconRequest request;
	final IconLoaderThread loader;
	final Drawable drawable;

	DrawableDelivery(IconLoaderThread loader, IconRequest request, Drawable drawable) {
		this.loader = loader;
		this.request = request;
		this.drawable = drawable;
	}

	@Override
	public final void run() {
		if(request.callback != null) {
			request.callback.onDrawableLoaded(drawable);
		}
	}
}
