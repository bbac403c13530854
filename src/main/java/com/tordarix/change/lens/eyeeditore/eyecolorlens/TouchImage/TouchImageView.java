/*
 * Shows an image fitted to the view by the scale type set at construction, then lets a pinch zoom
 * it and a one-finger drag pan it. All scaling and panning build up in one Matrix that is passed
 * to the view after each change. fit() rebuilds that matrix from scratch whenever the bitmap or
 * the view size changes, and resets the zoom count. Every touch goes to the ScaleGestureDetector
 * first, and onTouchEvent pans only when zoomed past the fit and no pinch is in progress.
 */
package com.tordarix.change.lens.eyeeditore.eyecolorlens.TouchImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Fits its image by the scale type it was given, then zooms with a pinch (1x to 4x of the fit)
 * and pans with a drag while zoomed in.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_ZOOM = 4f;
    private final Matrix matrix = new Matrix();
    /**
     * The scale type the view had when it was built. The constructor switches the view to MATRIX
     * right away, so fit() needs this copy to choose how to fit.
     */
    private final ScaleType fitType;
    private final ScaleGestureDetector scaleDetector;
    /**
     * Zoom relative to the fitted image. onScale keeps it between 1 and MAX_ZOOM, and fit() sets
     * it back to 1.
     */
    private float zoom = 1f;
    /**
     * The last pointer position, which each pan step is measured from.
     */
    private float lastX, lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fitType = getScaleType();
        // Only in MATRIX mode does the view draw with the matrix given to setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps each step so the running zoom stays within [1, MAX_ZOOM]. At zoom 3, a
                // factor of 2 is cut to 4/3, giving 4. At zoom 1, a factor of 0.5 becomes 1.
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                zoom *= factor;
                // Scaling about the focus point keeps the spot between the fingers fixed on
                // screen.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A new bitmap has a new intrinsic size, so the fit is computed again and any zoom is
        // dropped.
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so it is redone here too.
        fit();
    }

    private void fit() {
        Drawable drawable = getDrawable();
        // Before layout the size is 0, and with no drawable there is nothing to fit. A later
        // onSizeChanged or setImageBitmap calls fit again.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float imageWidth = drawable.getIntrinsicWidth();
        float imageHeight = drawable.getIntrinsicHeight();
        float scaleX = getWidth() / imageWidth;
        float scaleY = getHeight() / imageHeight;
        switch (TouchScale.scaleTypeCases[fitType.ordinal()]) {
            case 1: // CENTER
                scaleX = scaleY = 1f;
                break;
            case 2: // CENTER_CROP
                // Covers the whole view. Example: a 640 x 480 image in a 320 x 470 view gives
                // max(0.5, 0.979) = 0.979.
                scaleX = scaleY = Math.max(scaleX, scaleY);
                break;
            case 3: // CENTER_INSIDE
                // Like the default case, but it never enlarges the image.
                scaleX = scaleY = Math.min(1f, Math.min(scaleX, scaleY));
                break;
            case 5: // FIT_XY
                break;
            default: // FIT_CENTER and the others
                // The same image fits at min(0.5, 0.979) = 0.5 and is shown at 320 x 240.
                scaleX = scaleY = Math.min(scaleX, scaleY);
                break;
        }
        // The matrix is rebuilt below, so any earlier zoom no longer applies.
        zoom = 1f;
        matrix.setScale(scaleX, scaleY);
        // Centres the scaled image. For 320 x 240 in a 320 x 470 view the offset is (0, 115).
        matrix.postTranslate((getWidth() - imageWidth * scaleX) / 2f, (getHeight() - imageHeight * scaleY) / 2f);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees single-finger events too, so it can tell when a pinch begins and ends.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // During a pinch, the focus-based scaling moves the image instead of the pan.
                if (zoom > 1f && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                // falls through: the next move is measured from here
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When one of two fingers lifts, the other becomes the reference point, so the
                // next move does not jump.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
