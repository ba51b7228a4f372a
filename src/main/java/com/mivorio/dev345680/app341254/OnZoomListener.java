package com.mivorio.dev345680.app341254;

/**
 * Listener for a two-finger zoom step.
 */
public interface OnZoomListener
{
    /**
     * @param scale ratio of the current to the previous span of the two fingers
     * @param focusX x of the point between the fingers
     * @param focusY y of the point between the fingers
     * @return true when the step was handled
     */
    boolean onZoom(float scale, float focusX, float focusY);
}
