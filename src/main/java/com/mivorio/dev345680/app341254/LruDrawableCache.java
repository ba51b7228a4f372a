/*
 * DrawableCache backed by Picasso's LruCache of bitmaps, keyed by the position as a decimal
 * string. put stores a BitmapDrawable's own bitmap or renders any other drawable into a new
 * ARGB_8888 bitmap; get wraps the stored bitmap in a fresh BitmapDrawable using the resources of a
 * weakly held context.
 */
package com.mivorio.dev345680.app341254;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.LruCache;

import java.lang.ref.WeakReference;

public final class LruDrawableCache implements DrawableCache {
	private final LruCache lruCache;
	private WeakReference contextRef = null;

	public LruDrawableCache(Context ctx) {
		lruCache = new LruCache(ctx);
		contextRef = new WeakReference(ctx);
	}

	@Override
	public final Drawable get(int position) {
		Resources res = null;
		Drawable drawable;
		// get returns null once the context has been collected even if the bitmap is cached, while
		// contains still reports true.
		Bitmap bitmap = lruCache.get(Integer.toString(position));
		if (contextRef != null) {
			Context context = (Context) contextRef.get();
			if (context != null) {
				res = context.getResources();
			}
		}
		if (bitmap != null && res != null) {
			drawable = new BitmapDrawable(res, bitmap);
		} else {
			drawable = null;
		}

		return drawable;

	}

	@Override
	public final void put(int position, Drawable drawable) {
		Bitmap bitmap;
		// The bitmap is stored as is, so the cache shares it with that drawable.
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			// render other drawables into a bitmap of at least 1x1 pixels
			int width = drawable.getIntrinsicWidth();
			if (width <= 0) {
				width = 1;
			}
			int height = drawable.getIntrinsicHeight();
			if (height <= 0) {
				height = 1;
			}
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// Bounds match the bitmap so the drawable fills it; e.g. intrinsic size -1 by 48
			// becomes a 1x48 bitmap.
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}
		if (bitmap != null) {
			lruCache.set(Integer.toString(position), bitmap);
		}
	}

	@Override
	public final boolean contains(int position) {
		Object obj = lruCache.get(Integer.toString(position));
		return obj != null;
	}
}
