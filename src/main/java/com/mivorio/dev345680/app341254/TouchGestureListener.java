/*
 * Turns gestures on an ImageViewTouch into view actions. A confirmed tap performs a click, and a
 * long press performs a long click unless the user has scaled. A double tap zooms to the next
 * scale. Scroll and fling pan the view, but only with one pointer and while no pinch is in
 * progress.
 */
package com.mivorio.dev345680.app341254;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class TouchGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final ImageViewTouch view;
    
    TouchGestureListener(ImageViewTouch owner)
    {
        this.view = owner;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e)
    {
        // If a click listener handled the tap, the gesture is consumed here.
        boolean ran = view.performClick();
        if(ran)
        {
            return true;
        }
        
        return super.onSingleTapConfirmed(e);
    }
    
    @Override
    public final void onLongPress(MotionEvent e)
    {
        super.onLongPress(e);
        
        // userScaled is set by ViewZoomListener.onZoom, so long clicks stop once the user has
        // pinched.
        if(!view.userScaled)
        {
            view.performLongClick();
            ImageViewTouch.onLongPressPerformed();
        }
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e)
    {
        float targetScale = view.nextDoubleTapScale(view.getScale(), view.getMaxZoom());
        // The target is clamped to between 0.9 and getMaxZoom(). With a maximum of 4, a proposed 5
        // becomes 4 and a proposed 0.5 becomes 0.9.
        targetScale = Math.min(view.getMaxZoom(), Math.max(targetScale, 0.9f));
        // The stored factor is updated so a later pinch multiplies from this scale.
        view.currentScaleFactor = targetScale;
        view.zoomTo(targetScale, e.getX(), e.getY(), 200f);
        view.invalidate();

        return super.onDoubleTap(e);
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        if(e1 == null || e2 == null)
        {
            return false;
        }
        
        if(e1.getPointerCount() > 1 || e2.getPointerCount() > 1)
        {
            return false;
        }
        
        if(view.scaleDetector.isInProgress())
        {
            return false;
        }
        
        // At a scale of exactly 1 the scroll is not applied and false is returned.
        if(view.getScale() == 1f)
        {
            return false;
        }
        
        // GestureDetector reports distance as the old position minus the new one, so it is negated
        // to make the image follow the finger.
        view.scrollBy(-distanceX, -distanceY);
        view.invalidate();
        
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        if(e1 == null || e2 == null)
        {
            return false;
        }
        
        if(e1.getPointerCount() > 1 || e2.getPointerCount() > 1)
        {
            return false;
        }
        
        if(view.scaleDetector.isInProgress())
        {
            return false;
        }
        
        // Velocities are divided by 3 before flinging, so 900 px/s becomes 300.
        view.fling(velocityX / 3, velocityY / 3);
        view.invalidate();
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
