package com.mivorio.dev345680.app341254;

import android.graphics.drawable.Drawable;

final class DrawableDelivery implements Runnable {
	final IconRequest request;
	final IconLoaderThread loader;
	final Drawable drawable;

	DrawableDelivery(IconLoaderThread r, IconRequest i, Drawable d) {
		loader = r;
		request = i;
		drawable = d;
	}

	@Override
	public final void run() {
		// A request without a callback drops the drawable.
		if(request.callback != null) {
			request.callback.onDrawableLoaded(drawable);
		}
	}
}
