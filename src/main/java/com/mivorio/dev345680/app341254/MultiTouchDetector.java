package com.mivorio.dev345680.app341254;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Keeps span, focus, pressure and time delta between two consecutive events that each have two
 * pointers.
 */
public final class MultiTouchDetector
{
	boolean inProgress;
	Context context;
	ScaleListener listener;
	
	boolean quickScale;
	float prevSpanX;
	private float span;
	private float prevDistanceX;
	private float prevDistanceY;
	private float spanX;
	private float spanY;
	private float prevSpan;
	float prevPressure;
	float pressure;
	float edgeSlop;
	
	/**
	 * Focus between the two pointers during movement.
	 */
	float focusX;
	float focusY;
	
	float focusDeltaX;
	float focusDeltaY;
	
	/**
	 * Time between the previous and the current event.
	 */
	long timeDelta;
	
	private MotionEvent currentEvent;
	MotionEvent previousEvent;
	
	public MultiTouchDetector(Context context, ScaleListener listener)
	{
		ViewConfiguration config = ViewConfiguration.get(context);
		this.context = context;
		this.listener = listener;
		this.edgeSlop = config.getScaledEdgeSlop();
	}
	
    /**
     * Returns the X-coordinate of the second pointer, shifted by the difference between the event's view and raw X-coordinates.
     * 
     * @param event the event to get the coordinate from
     * @return the shifted X-coordinate of the second pointer
     */
    static float getFocusX(MotionEvent event)
    {
    	// getX() minus getRawX() is pointer 0's screen-to-view offset, added to pointer 1's X. For
    	// example getX 100, rawX 150 and getX(1) 200 give 150. The event needs at least two
    	// pointers.
    	return event.getX() - event.getRawX() + event.getX(1);
    }
    
    /**
     * Returns the Y-coordinate of the second pointer, shifted by the difference between the event's view and raw Y-coordinates.
     * 
     * @param event the event to get the coordinate from
     * @return the shifted Y-coordinate of the second pointer
     */
    static float getFocusY(MotionEvent event)
    {
    	return event.getY() - event.getRawY() + event.getY(1);
    }
    
    /**
     * Drives the gesture: a second finger down starts it when the listener allows, a move updates
     * it, and a finger up or a cancel ends it.
     *
     * @return true when a move updated a gesture in progress, so that its span and focus are new
     */
    public final boolean onTouchEvent(MotionEvent event)
    {
        switch(event.getActionMasked())
        {
            case MotionEvent.ACTION_POINTER_DOWN:
                if(!inProgress && event.getPointerCount() == 2)
                {
                    reset();
                    previousEvent = MotionEvent.obtain(event);
                    updateFromEvent(event);
                    inProgress = listener.onScaleBegin(this);
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if(!inProgress)
                {
                    return false;
                }
                updateFromEvent(event);
                previousEvent.recycle();
                previousEvent = MotionEvent.obtain(event);
                return true;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                reset();
                return false;
            default:
                return false;
        }
    }

    public final boolean isInProgress()
    {
        return inProgress;
    }

    /** 
     * Resets input detection. Recycles and clears all cached events.
     */
    final void reset()
    {
        // The stored events are copies from obtain, so they are recycled here. Nulling them stops
        // a second recycle.
        if(previousEvent != null)
        {
            previousEvent.recycle();
            previousEvent = null;
        }
        
        if(currentEvent != null)
        {
            currentEvent.recycle();
            currentEvent = null;
        }
        
        inProgress = false;
        quickScale = false;
    }
    
    /** 
     * Returns the distance between the two pointers of the current event.
     *   
     * @return distance between the two touch points in pixels 
     */
    public final float getSpan()
    {
    	// -1 means not yet computed, and updateFromEvent resets it. For example spanX 3 and spanY
    	// 4 give 5.
    	if(span == -1)
        {
            span = (float) Math.sqrt(spanX * spanX + spanY * spanY);
        }
        return span;
    }
    
    /** 
     * Returns the distance between the two pointers of the previous event.
     *   
     * @return distance between the two previous touch points in pixels 
     */
    public final float getPrevSpan()
    {
    	if(prevSpan == -1)
        {
            prevSpan = (float) Math.sqrt(prevDistanceX * prevDistanceX + prevDistanceY * prevDistanceY);
        }
        return prevSpan;
    }
    
    /**
     * Requires a non-null previousEvent, and both events need at least two pointers. The current
     * event is copied because the caller's event may be reused. previousEvent is not advanced
     * here.
     */
    final void updateFromEvent(MotionEvent event)
    {
    	if(currentEvent != null)
        {
            currentEvent.recycle();
        }
    	
        currentEvent = MotionEvent.obtain(event);
        prevSpanX = prevSpan = span = -1;
        
        MotionEvent prev = previousEvent;
        final float px0 = prev.getX(0);
        final float py0 = prev.getY(0);
        final float px1 = prev.getX(1);
        final float py1 = prev.getY(1);
        final float cx0 = event.getX(0);
        final float cy0 = event.getY(0);
        final float cx1 = event.getX(1);
        final float cy1 = event.getY(1);

        spanX = cx1 - cx0;
        spanY = cy1 - cy0;
        prevDistanceX = px1 - px0;
        prevDistanceY = py1 - py0;
        // The focus is the midpoint: cx0 100 and cx1 300 give spanX 200 and focusX 200.
        focusX = cx0 + spanX * 0.5f;
        focusY = cy0 + spanY * 0.5f;
        timeDelta = event.getEventTime() - prev.getEventTime();

        // Pressure is the sum over both pointers, not an average.
        pressure = event.getPressure(0) + event.getPressure(1);
        prevPressure = prev.getPressure(0) + prev.getPressure(1);
    }
}
