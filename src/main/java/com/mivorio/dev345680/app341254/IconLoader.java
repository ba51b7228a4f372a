/*
 * Holds the shared state for background icon loading: a request queue, a DrawableCache, a Handler
 * for posting results, and weak references to the context and to the TypedArray of the
 * activity_icons array. An IconLoaderThread drains the queue on the thread field, and recycleIcons
 * and reloadIcons let it rebuild the TypedArray once the weak reference is cleared.
 */
package com.mivorio.dev345680.app341254;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class IconLoader {
	/**
	 * Created on the constructing thread, so results posted through it run on that thread's
	 * Looper, which must exist.
	 */
	final Handler handler = new Handler();
	final IconLoaderThread loaderThread = new IconLoaderThread(this);
	final DrawableCache cache;
	final ArrayList queue;
	WeakReference contextRef = null;
	WeakReference iconsRef = null;
	private int iconsResId = 0;
	Thread thread = new Thread(loaderThread);

	IconLoader(DrawableCache cache, Context context) {
		this.cache = cache;
		queue = new ArrayList();

		iconsResId = R.array.activity_icons;

		contextRef = new WeakReference(context);

		Resources res = context.getResources();
		if(res != null) {
			iconsRef = new WeakReference(res.obtainTypedArray(R.array.activity_icons));
		}
	}

	public final void recycleIcons() {
		if(iconsRef != null) {
			TypedArray ta = (TypedArray) iconsRef.get();
			if(ta != null) {
				ta.recycle();
			}
		}
	}

	/**
	 * Recycles the old TypedArray before obtaining a new one; with null resources iconsRef keeps
	 * pointing at the recycled array.
	 */
	public final void reloadIcons(Resources res) {
		recycleIcons();

		if(res != null) {
			iconsRef = new WeakReference(res.obtainTypedArray(iconsResId));
		}

	}

}
