package com.mivorio.dev345680.app341254;

/**
 * Listener for scale events, with the option to cancel the start of the gesture.
 */
public interface ScaleListener
{
    /**
     * Called when scale gesture detection starts.
     * 
     * @param multiTouchDetector detector holding the current multi-touch event state
     * @return  true to continue scale detection, false to ignore the gesture
     */
    boolean onScaleBegin(MultiTouchDetector multiTouchDetector);
}
