package com.mivorio.dev345680.app341254;

/**
 * Scale listener that always allows the gesture to start.
 */
public class DefaultScaleListener implements ScaleListener
{
    @Override
    public boolean onScaleBegin(MultiTouchDetector multiTouchDetector)
    {
        // Every scale gesture is allowed to begin; none is ignored.
        return true;
    }
}
