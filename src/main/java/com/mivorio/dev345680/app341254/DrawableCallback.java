/*
 * Receiver for a loaded icon, invoked from runnables posted to the loader's handler.
 */
package com.mivorio.dev345680.app341254;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {

	public abstract void onDrawableLoaded(Drawable d);
}
