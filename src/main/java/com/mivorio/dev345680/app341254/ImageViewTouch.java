/*
 * Passes every touch to both a MultiTouchDetector and a GestureDetector. A scale step becomes an
 * onZoom call, with the span ratio and the focus point, on a ViewZoomListener made for this view.
 * getMaxZoom and nextDoubleTapScale work out the zoom limit and the double-tap steps from the
 * sizes of the current view and image.
 */
package com.mivorio.dev345680.app341254;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * An image that two fingers zoom, a double tap zooms step by step, and one finger pans.
 */
public class ImageViewTouch extends ImageViewTouchBase
{
    /**
     * Set by a pinch; a long press then no longer fires a long click.
     */
    boolean userScaled = false;
    float currentScaleFactor = 1f;
    /**
     * 1 once the user has zoomed.
     */
    int zoomState = 0;
    final MultiTouchDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private final OnZoomListener zoomListener;

    public ImageViewTouch(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        scaleDetector = new MultiTouchDetector(context, new DefaultScaleListener());
        gestureDetector = new GestureDetector(context, new TouchGestureListener(this));
        zoomListener = new ViewZoomListener(this);
    }

    /**
     * Called after a long press has performed a long click; nothing else in the app listens yet.
     */
    static void onLongPressPerformed()
    {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if(scaleDetector.onTouchEvent(event))
        {
            // The ratio is the span over the previous span, so fingers moving from 100 to 120 px
            // apart give 1.2.
            zoomListener.onZoom(scaleDetector.getSpan() / scaleDetector.getPrevSpan(),
                scaleDetector.focusX, scaleDetector.focusY);
        }
        gestureDetector.onTouchEvent(event);
        // Always true, so the view keeps receiving the whole gesture.
        return true;
    }

    /**
     * Four times the zoom at which the image shows at its own size, and at least 1.
     */
    float getMaxZoom()
    {
        Drawable drawable = getDrawable();
        if(drawable == null || getWidth() == 0 || getHeight() == 0)
        {
            // Without an image, or before layout, there is no size to zoom against.
            return 1f;
        }
        // fit is the ratio of view to image, so a 1000 px wide image in a 500 px wide view, with
        // height not limiting, gives 0.5 and a max zoom of 8.
        float fit = Math.min(getWidth() / (float) drawable.getIntrinsicWidth(),
            getHeight() / (float) drawable.getIntrinsicHeight());
        // Floored at 1, which matters when the image is more than four times smaller than the
        // view.
        return Math.max(1f, 4f / fit);
    }

    /**
     * The next step of a double tap: up by half the way from 1 to maxZoom, then back to 1.
     */
    float nextDoubleTapScale(float scale, float maxZoom)
    {
        // With max 5 the steps are 1, 3, 5, and then 7 is past the max, so the scale resets to 1;
        // the 0.01 absorbs float error at the top, and with max 1 the step is zero, so next is not
        // above scale and the result is 1.
        float next = scale + (maxZoom - 1f) / 2f;
        return next <= maxZoom + 0.01f && next > scale ? next : 1f;
    }
}
