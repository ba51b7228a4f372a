/*
 * Animates a pan of an ImageViewTouchBase toward targetX and targetY over 500 ms, using
 * EaseUtils.easeOutCubic for each frame. Each run translates the view by the change since the last
 * frame and posts itself again on the view's handler until the time is up. The final run then
 * scrolls by the offset that getCenter reports.
 */
package com.mivorio.dev345680.app341254;

import android.graphics.RectF;

final class CenterScrollAnimation implements Runnable
{
    final float targetY;
    final float targetX;
    final float duration;
    final long startTime;
    final ImageViewTouchBase view;
    float lastX;
    float lastY;

    CenterScrollAnimation(ImageViewTouchBase base, long startTime, float targetX, float targetY)
    {
        this.view = base;
        this.duration = 500;
        this.startTime = startTime;
        this.targetX = targetX;
        this.targetY = targetY;
        this.lastX = 0;
        this.lastY = 0;
    }
    
    @Override
    public final void run()
    {
        long now = System.currentTimeMillis();
        // Elapsed time is clamped to the duration, so the last frame eases with exactly 500 and
        // lands on the target values.
        float currentMs = Math.min(duration, now - startTime);
        float newX = EaseUtils.easeOutCubic(currentMs, targetX, duration);
        float newY = EaseUtils.easeOutCubic(currentMs, targetY, duration);
        // Only the step since the previous frame is applied, so the steps add up to the eased
        // value. For example, eased values 30 then 50 give moves of 30 and then 20.
        view.translateBy(newX - lastX, newY - lastY);
        lastX = newX;
        lastY = newY;
        
        if(currentMs < duration)
        {
            view.handler.post(this);
        }
        else
        {
            RectF centerRect = view.getCenter();
            // After the pan, the rectangle's left and top are scrolled by only when at least one
            // of them is nonzero.
            if(centerRect.left != 0 || centerRect.top != 0)
            {
                view.scrollBy(centerRect.left, centerRect.top);
            }
        }
    }
}
