/*
 * Handles pinch zoom for an ImageViewTouch. Each call multiplies the stored scale factor by the
 * gesture's scale, clamps it, zooms around the focus, and records that the user has scaled.
 */
package com.mivorio.dev345680.app341254;

final class ViewZoomListener implements OnZoomListener
{
    final ImageViewTouch view;

    ViewZoomListener(ImageViewTouch owner)
    {
        this.view = owner;
    }
    
    @Override
    public final boolean onZoom(float scale, float focusX, float focusY)
    {
        view.userScaled = true;
        
        float targetScale = view.currentScaleFactor;
        targetScale *= scale;
        // Clamped to between 0.9 and the maximum zoom. For example, a factor of 2 times 1.5 gives
        // 3, which a maximum of 2.5 cuts to 2.5.
        targetScale = Math.min(view.getMaxZoom(), Math.max(targetScale, 0.9f));
        view.zoomTo(targetScale, focusX, focusY);
        view.currentScaleFactor = targetScale;
        view.zoomState = 1;
        
        view.invalidate();
        return true;
    }
}
