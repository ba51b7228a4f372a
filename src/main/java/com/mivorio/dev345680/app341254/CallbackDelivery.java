/*
 * Posted to the loader's handler when a requested icon is already cached; run looks the drawable
 * up again at the request position and calls the callback only if both callback and drawable are
 * non-null.
 */
package com.mivorio.dev345680.app341254;

import android.graphics.drawable.Drawable;

final class CallbackDelivery implements Runnable {
	final IconRequest request;
	final IconLoaderThread loader;

	CallbackDelivery(IconLoaderThread loader, IconRequest request) {
		this.loader = loader;
		this.request = request;
	}

	@Override
	public final void run() {
		if(request.callback != null) {
			final Drawable drawable = loader.owner.cache.get(request.position);
			if(drawable != null) {
				request.callback.onDrawableLoaded(drawable);
			}
		}
	}
}
