/*
 * Uses three matrices. baseMatrix fits the drawable in the view, zoomMatrix holds the user's zoom
 * and pan in view coordinates, and drawMatrix is base followed by zoom, handed to the ImageView.
 * Touches feed a ScaleGestureDetector and a GestureDetector, whose callbacks change zoomMatrix
 * through zoomBy or a translation and then call apply. apply corrects the pan and sets the matrix.
 * zoom mirrors the scale held in zoomMatrix, and fit resets both whenever the drawable or the view
 * size changes.
 */
package com.priritix.training.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that fits its picture in the view and can be zoomed (pinch, double tap) and, when
 * zoomed, moved with a finger.
 */
public class TouchImageView extends ImageView {
    /**
     * The upper bound of zoom relative to the fitted size; the lower bound is 1.
     */
    private static final float MAX_ZOOM = 4f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private float zoom = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes the ImageView draw with the matrix from setImageMatrix
        // alone.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap zooms in to 2.5x at the tap, or back out to the fitted size.
                zoomBy(zoom > 1f ? 1f / zoom : 2.5f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx and dy are the distance scrolled, which runs opposite to the finger, so they
                // are negated to drag the picture along with it. At the fitted size there is
                // nothing to move.
                if (zoom > 1f) {
                    zoomMatrix.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor also calls this when the layout sets a source. The width is still
        // 0 at that point, so fit returns before touching this class's fields, which are not yet
        // initialised.
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size refits the picture, so rotating or resizing drops any zoom.
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, and returning true keeps the rest of the gesture coming
        // to this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed, a scrolling parent must not take the finger away.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(zoom > 1f);
        }
        return true;
    }

    /**
     * Centres the picture, scaled to fit inside the view, and resets the zoom.
     */
    private void fit() {
        Drawable d = getDrawable();
        // With no drawable, an unmeasured view, or a drawable without an intrinsic size (a plain
        // colour reports -1), the matrices stay as they were.
        if (d == null || getWidth() == 0 || getHeight() == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // CENTER keeps the aspect ratio. For example, a 400x200 image in a 200x200 view is scaled
        // by 0.5 and placed at y = 50.
        baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        zoomMatrix.reset();
        zoom = 1f;
        apply();
    }

    private void zoomBy(float factor, float x, float y) {
        // The total zoom is clamped to the range 1 to MAX_ZOOM, and the step is recomputed from
        // it. For example, zoom 3 with factor 2 gives target 4 and a step of 4/3. A double tap at
        // zoom 2.5 gives a step of 0.4, back to 1.
        float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        factor = target / zoom;
        zoom = target;
        // Scaling about the focus point keeps the spot under the fingers in place.
        zoomMatrix.postScale(factor, factor, x, y);
        apply();
    }

    /**
     * Keeps the zoomed picture over the view: centred when smaller than it, no gaps otherwise.
     */
    private void apply() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        // After mapping, r is the picture's on-screen rectangle under the base and zoom matrices.
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(r);
        // A picture narrower than the view is moved to the centre; a wider one has any gap at its
        // edges closed. For example, with view width 100, r from 10 to 300 gives dx -10, and r
        // from -250 to 80 gives dx 20.
        float dx = r.width() <= getWidth() ? (getWidth() - r.width()) / 2 - r.left
                : Math.min(0, -r.left) + Math.max(0, getWidth() - r.right);
        float dy = r.height() <= getHeight() ? (getHeight() - r.height()) / 2 - r.top
                : Math.min(0, -r.top) + Math.max(0, getHeight() - r.bottom);
        // The correction is added to zoomMatrix so it persists into the next gesture, and to
        // drawMatrix so this frame shows it.
        zoomMatrix.postTranslate(dx, dy);
        drawMatrix.postTranslate(dx, dy);
        setImageMatrix(drawMatrix);
    }
}
