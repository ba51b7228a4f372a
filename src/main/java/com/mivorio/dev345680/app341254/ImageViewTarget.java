/*
 * Callback that sets a loaded drawable on a softly held ImageView only if the view's tag is still
 * the Integer given at construction. The tag is then cleared, so a reused view now tagged for
 * another icon is left alone and a repeat delivery is ignored.
 */
package com.mivorio.dev345680.app341254;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class ImageViewTarget implements DrawableCallback {
	private final SoftReference viewRef;
	private final int expectedTag;

	public ImageViewTarget(ImageView view, int tag) {
		viewRef = new SoftReference(view);
		expectedTag = tag;
	}

	@Override
	public final void onDrawableLoaded(Drawable drawable) {
		ImageView imageview = (ImageView) viewRef.get();

		if (imageview != null) {
			Object tag = imageview.getTag();
			if (tag != null && (tag instanceof Integer)) {
				Integer integer = (Integer) tag;
				// only set the image if the view still waits for this icon
				if (integer.intValue() == expectedTag) {
					imageview.setTag(null);

					imageview.setImageDrawable(drawable);
				}
			}
		}
	}
}
