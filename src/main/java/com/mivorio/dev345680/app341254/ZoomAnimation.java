/*
 * Zooms an ImageViewTouchBase in a straight line over time: each run sets the scale to startScale
 * plus scaleDelta times the elapsed milliseconds, and posts itself on the view's handler until the
 * duration has passed. scaleDelta is a change per millisecond, so start 1, delta 0.005 and a
 * duration of 200 end at 2.
 */
package com.mivorio.dev345680.app341254;

final class ZoomAnimation implements Runnable
{
    final float duration;
    final long startTime;
    final float startScale;
    final float scaleDelta;
    final float centerX;
    final float centerY;
    final ImageViewTouchBase view;

    ZoomAnimation(ImageViewTouchBase base, float durationMs, long startTime, float startScale, float scaleDelta, float centerX, float centerY)
    {
        view = base;
        duration = durationMs;
        this.startTime = startTime;
        this.startScale = startScale;
        this.scaleDelta = scaleDelta;
        this.centerX = centerX;
        this.centerY = centerY;
    }
    
    @Override
    public final void run()
    {
        long now = System.currentTimeMillis();
        // Clamping the elapsed time means the last frame lands exactly on startScale plus
        // scaleDelta times the duration.
        float currentMs = Math.min(duration, now - startTime);
        float scale = startScale + scaleDelta * currentMs;
        view.zoomTo(scale, centerX, centerY);
        
        if(currentMs < duration)
        {
            view.handler.post(this);
        }
    }
}
