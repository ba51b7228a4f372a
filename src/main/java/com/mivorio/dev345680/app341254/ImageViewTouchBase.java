/*
 * Keeps the user's zoom and pan in one matrix and builds the drawn matrix anew each time: the fit
 * and centring for the current image and view size, then the user matrix. Every change to the
 * image, the layout or the user matrix ends in applyMatrix, so the fit shown is always up to date.
 * zoomTo, translateBy and fling are the entry points for gestures, and the timed ones post a
 * ZoomAnimation or a CenterScrollAnimation to handler.
 */
package com.mivorio.dev345680.app341254;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn through a matrix: the image fitted and centred in the view, then the user's
 * zoom and pan on top.
 */
public class ImageViewTouchBase extends ImageView
{
    /**
     * The animations are posted here, so they run on the thread that created the view.
     */
    final Handler handler = new Handler();

    /**
     * The user's zoom and pan, applied after the fit.
     */
    private final Matrix userMatrix = new Matrix();
    /**
     * Reused buffer for Matrix.getValues, so getScale allocates nothing.
     */
    private final float[] values = new float[9];

    public ImageViewTouchBase(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The MATRIX scale type makes ImageView draw through setImageMatrix alone.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable)
    {
        super.setImageDrawable(drawable);
        // ImageView's constructor sets an XML src before this class's fields exist.
        if(userMatrix != null)
        {
            // A new image starts unzoomed and unpanned.
            userMatrix.reset();
            applyMatrix();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // The fit depends on the view size, so it is rebuilt after every layout.
        applyMatrix();
    }

    /**
     * The fit of the image in the view, then the user's zoom and pan.
     */
    private Matrix getDisplayMatrix()
    {
        Matrix matrix = new Matrix();
        Drawable drawable = getDrawable();
        if(drawable != null && getWidth() > 0 && getHeight() > 0)
        {
            float width = drawable.getIntrinsicWidth();
            float height = drawable.getIntrinsicHeight();
            // A 1000x500 image in a 500x500 view gives fit 0.5, so it is drawn at 500x250 and
            // moved down 125 to be centred.
            float fit = Math.min(getWidth() / width, getHeight() / height);
            matrix.setScale(fit, fit);
            matrix.postTranslate((getWidth() - width * fit) / 2, (getHeight() - height * fit) / 2);
        }
        // postConcat applies the user matrix after the fit, so the user's zoom and pan are in view
        // pixels.
        matrix.postConcat(userMatrix);
        return matrix;
    }

    private void applyMatrix()
    {
        setImageMatrix(getDisplayMatrix());
    }

    /**
     * The image's bounds in the view.
     */
    final RectF getImageRect()
    {
        Drawable drawable = getDrawable();
        RectF rect = new RectF();
        if(drawable != null)
        {
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            getDisplayMatrix().mapRect(rect);
        }
        return rect;
    }

    /**
     * The user's zoom: 1 is the fitted image.
     */
    public float getScale()
    {
        userMatrix.getValues(values);
        // Only the x scale is read, because every zoom here scales both axes alike.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Left and top are the offsets still needed to centre the image where it is smaller than the
     * view, or to bring its edges in where it is larger.
     */
    final RectF getCenter()
    {
        RectF rect = getImageRect();
        return new RectF(centerOffset(rect.left, rect.right, getWidth()),
            centerOffset(rect.top, rect.bottom, getHeight()), 0, 0);
    }

    private static float centerOffset(float start, float end, int size)
    {
        if(end - start < size)
        {
            // In a 500 px view, an image spanning 50 to 350 is narrower, so it moves by 50 to be
            // centred.
            return (size - (end - start)) / 2 - start;
        }
        if(start > 0)
        {
            // Spanning 100 to 700, the image moves by -100 to close the gap on the left.
            return -start;
        }
        // Spanning -300 to 400 it moves by 100 to close the gap on the right, and spanning -100 to
        // 600 it needs 0.
        return end < size ? size - end : 0;
    }

    /**
     * Zooms to the scale about the point, keeping the image centred or within the view.
     */
    void zoomTo(float scale, float centerX, float centerY)
    {
        // delta is relative to the current zoom, so going from 2 to 3 scales by 1.5 about the
        // given point.
        float delta = scale / getScale();
        userMatrix.postScale(delta, delta, centerX, centerY);
        RectF center = getCenter();
        // The correction runs after the scale, so zooming out leaves no gap at an edge and no
        // off-centre image.
        userMatrix.postTranslate(center.left, center.top);
        applyMatrix();
    }

    /**
     * Animates zoomTo over the duration.
     */
    void zoomTo(float scale, float centerX, float centerY, float durationMs)
    {
        float startScale = getScale();
        // Passes the start scale and the change of scale per millisecond; going from 1 to 3 over
        // 200 ms gives 0.01 per ms.
        handler.post(new ZoomAnimation(this, durationMs, System.currentTimeMillis(), startScale,
            (scale - startScale) / durationMs, centerX, centerY));
    }

    void translateBy(float dx, float dy)
    {
        userMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    void scrollBy(float x, float y)
    {
        // A plain pan, with none of the bounds correction that zoomTo does.
        translateBy(x, y);
    }

    /**
     * Pans by the distance with easing, then brings the image back into place.
     */
    void fling(float distanceX, float distanceY)
    {
        handler.post(new CenterScrollAnimation(this, System.currentTimeMillis(), distanceX, distanceY));
    }
}
