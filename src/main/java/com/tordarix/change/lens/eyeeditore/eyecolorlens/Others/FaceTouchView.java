/*
 * Handles touch on the editor image. A single finger either drags one eye marker or pans the
 * image, and any event with two or more pointers goes to a pinch-zoom detector. onDraw paints the
 * image through EditorImage.draw and then the overlay's magnifier on top. On a press the view
 * hit-tests the left marker and then the right one, recording the choice in dragMode and in the
 * overlay's selectedMarker, which the overlay needs before it draws a preview. Release clears the
 * selection.
 */
package com.tordarix.change.lens.eyeeditore.eyecolorlens.Others;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class FaceTouchView extends View implements View.OnTouchListener
{
    EyeMarker selectedMarker;

    public EyeMarkerOverlay overlay;
    EditorImage editorImage;

    int targetHeight;
    int targetWidth;
    ScaleGestureDetector scaleDetector;
    /**
     * 1 drags the left marker, 2 drags the right marker, and 3 pans the image.
     */
    int dragMode = 3;

    /**
     * Cumulative pinch factor, also used to turn finger movement into image pixels when dragging a
     * marker.
     */
    float zoom = 1.0f;

    public FaceTouchView(final Context context,  final int targetWidth, final int targetHeight,  final EditorImage editorImage)
    {
        super(context);
        this.editorImage = editorImage;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;

        setOnTouchListener(this);

        overlay = new EyeMarkerOverlay(context, editorImage.getSourceBitmap(),editorImage);

        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
    {
        @Override
        public boolean onScale(ScaleGestureDetector detector)
        {
            // Multiplies into the running zoom, so successive pinches compound: a 1.2 pinch
            // followed by a 1.5 pinch leaves zoom at 1.8.
            zoom *= detector.getScaleFactor();
            editorImage.setZoom(zoom);
            invalidate();
            return true;
        }
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        editorImage.draw(canvas, overlay);
        overlay.draw(canvas);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event)
    {
        // Only single-pointer events drive markers and panning. Other events go to the scale
        // detector, and the method reports them as unhandled.
        if(event.getPointerCount()< 2)
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    overlay.setIdle(false);

                    if(!editorImage.isInside(event.getX(), event.getY())){return false;}

                    // The left marker is tested first, so where the two overlap the left one is
                    // picked. A miss on both starts a pan and records the press point for the
                    // magnifier.
                    if(overlay.leftEye.hitTest(event.getX(), event.getY()))
                    {
                        dragMode = 1;
                        overlay.selectedMarker = selectedMarker = overlay.leftEye;

                    }
                    else if(overlay.rightEye.hitTest(event.getX(), event.getY()))
                    {
                        dragMode = 2;
                        overlay.selectedMarker = selectedMarker = overlay.rightEye;

                    }
                    else
                    {
                        overlay.setOffsetX(event.getX() - editorImage.getImageLeft());
                        overlay.setOffsetY(event.getY() - editorImage.getImageTop());
                        dragMode = 3;
                        overlay.selectedMarker = null;

                    }

                    return true;




                case MotionEvent.ACTION_UP:

                    overlay.selectedMarker = null;
                    overlay.setIdle(true);
                    invalidate();
                    return true;


                case MotionEvent.ACTION_MOVE:
                    // Mode 3 pans the image; modes 1 and 2 drag the selected eye marker.
                    if( dragMode == 3)
                    {
                        float dX = event.getX() - editorImage.getLastTouchX();

                        float dY = event.getY() - editorImage.getLastTouchY();
                        editorImage.setTranslateX(dX + editorImage.getTranslateX());
                        editorImage.setTranslateY(dY + editorImage.getTranslateY());
                        editorImage.setLastTouchX(event.getX());
                        editorImage.setLastTouchY(event.getY());
                        invalidate();
                        return true;
                    }
                    // Finger movement since the last accepted position, divided by zoom to give
                    // image pixels: at zoom 2, a 10 pixel move shifts the marker by 5.
                    float newX = (((event.getX() - editorImage.getImageLeft()) - selectedMarker.getLocalX()))/zoom;

                    float newY = (((event.getY() - editorImage.getImageTop()) - selectedMarker.getLocalY()))/zoom;

                    // Each axis is checked separately against the image bitmap's bounds. A
                    // rejected step leaves the local reference unchanged, so that movement carries
                    // into the next event's delta.
                    if((selectedMarker.getCenterX() + newX) <= editorImage.getImageBitmap().getWidth() && (selectedMarker.getCenterX() + newX) >= 0.0f)
                    {
                        selectedMarker.setCenterX(selectedMarker.getCenterX() + newX);
                        selectedMarker.setLocalX(event.getX() - editorImage.getImageLeft());
                    }

                    if((selectedMarker.getCenterY() + newY) <= editorImage.getImageBitmap().getHeight() && (selectedMarker.getCenterY() + newY) >= 0.0f)
                    {
                        selectedMarker.setCenterY(selectedMarker.getCenterY() + newY);
                        selectedMarker.setLocalY(event.getY() - editorImage.getImageTop());
                    }
                    // The magnifier follows the finger whether or not the marker moved.
                    overlay.setOffsetX(event.getX() - editorImage.getImageLeft());
                    overlay.setOffsetY(event.getY() - editorImage.getImageTop());

                        invalidate();
                        return true;
            }
            return false;
        }
        scaleDetector.onTouchEvent(event);
          return false;
    }
}
