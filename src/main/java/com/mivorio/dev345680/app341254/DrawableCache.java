/*
 * Storage contract for icon drawables keyed by integer position; IconLoaderThread checks contains
 * and get before loading and stores results with put.
 */
package com.mivorio.dev345680.app341254;

import android.graphics.drawable.Drawable;

public abstract interface DrawableCache {

	public abstract Drawable get(int position);

	public abstract void put(int position, Drawable drawable);

	public abstract boolean contains(int position);
}
