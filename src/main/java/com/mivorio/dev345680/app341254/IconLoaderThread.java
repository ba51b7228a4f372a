/*
 * Worker that drains the owner's request queue from the front, one entry at a time. A request
 * whose position is cached is answered by posting a CallbackDelivery; otherwise the drawable is
 * read from the icon TypedArray, stored in the cache and posted in a DrawableDelivery. Both
 * results go through the owner's handler, so callbacks do not run on this thread.
 */
package com.mivorio.dev345680.app341254;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

final class IconLoaderThread implements Runnable {
	final IconLoader owner;

	IconLoaderThread(IconLoader owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		synchronized (this) {
			while(owner.queue.size() > 0) {
				IconRequest iconRequest = (IconRequest)(owner.queue.remove(0));
				if(iconRequest != null) {
					// Both checks are needed because contains can be true while get returns null,
					// as in LruDrawableCache once its context is gone.
					if(owner.cache.contains(iconRequest.position) && owner.cache.get(iconRequest.position) != null) {
						owner.handler.post(new CallbackDelivery(this, iconRequest));
					} else {

						Context context = (owner.contextRef != null ? (Context)owner.contextRef.get() : null);
						TypedArray iconsTA = (owner.iconsRef != null ? (TypedArray)owner.iconsRef.get() : null);
						// A cleared weak reference to the TypedArray is rebuilt from the context's
						// resources before the request is given up.
						if(iconsTA == null && context != null) {
							owner.reloadIcons(context.getResources());
							if(owner.iconsRef != null) {
								iconsTA = (TypedArray)owner.iconsRef.get();
							}
						}

						if(context != null && iconsTA != null) {
							if(iconRequest != null) {
								// Out-of-range positions, a missing resource or a null drawable
								// produce no callback at all, so a waiting caller hears nothing.
								if(iconRequest.position >= 0 && iconRequest.position < (0x00FFFFFF) && iconRequest.position < iconsTA.length()) {
									try {
										final Drawable drawable = iconsTA.getDrawable(iconRequest.position);
										if(drawable != null) {
											owner.cache.put(iconRequest.position, drawable);
											owner.handler.post(new DrawableDelivery(this, iconRequest, drawable));
										}
									} catch(Resources.NotFoundException e) {
										// do nothing
									}
								}
							}
						}

					}
				}
			}
		}

	}
}
