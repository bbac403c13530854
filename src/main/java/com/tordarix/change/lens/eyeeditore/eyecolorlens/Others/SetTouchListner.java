/*
 * A custom view for outlining one eye on a cropped part of a photo. The caller sets a center and
 * eyeDistance in source-bitmap pixels, then calls create_bitmap. That call cuts the crop, switches
 * the center to crop coordinates, sizes the iris circle and places four eyelid corner handles.
 * onTouch hit-tests the center, the radius handle and the corners on ACTION_DOWN, moves the chosen
 * one on ACTION_MOVE and invalidates. onDraw shows either the crop with circle, handles and lid
 * curves, or, when change_line is set, the mask from getEyeMask: the lid outline clipped to the
 * circle.
 */
package com.tordarix.change.lens.eyeeditore.eyecolorlens.Others;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.tordarix.change.lens.eyeeditore.eyecolorlens.R;

public class SetTouchListner extends View implements View.OnTouchListener {
    /**
     * Source-bitmap position of the crop's top-left corner, set by create_bitmap, so crop
     * coordinates can be mapped back onto the photo.
     */
    public float cropLeft, cropTop;
    int viewWidth, viewHeight;
    Bitmap sourceBitmap;
    public Bitmap eye_bitmap;
    /**
     * Eye center: in source-bitmap pixels until create_bitmap runs, in crop pixels after it.
     */
    public float centerX, centerY;

    /**
     * Screen pixels per crop pixel; it stays 1 until create_bitmap makes the scaled crop fill
     * viewWidth.
     */
    float viewScale = 1;
    /**
     * 0 means nothing is grabbed; ACTION_UP resets it to 0.
     */
    int dragMode = 0;// 1 = drag centerCircle, 2 = drag circleRadius, 3-6 = drag corner handles
    RectF bounds = new RectF();
    /**
     * Handle positions in view pixels; they stay null until create_bitmap, so the hit tests,
     * onDraw's handle branch and getEyeMask all need that call first.
     */
    public Touchsetter top_left,top_right,bottom_left,bottom_right;
    Paint paint_stroke, paint_line_circle, centerStrokePaint, centerPaint;
    /**
     * These values are in dp here and become pixels in the constructor, so every later read gets
     * pixels.
     */
    public int centerRadius = 8, handleRadius = 8;
    /**
     * Iris radius in crop pixels; on screen it spans circleRadius * viewScale.
     */
    public float circleRadius;
    /**
     * Last accepted touch point in view pixels; the hit tests set it on ACTION_DOWN so the first
     * move has a reference point.
     */
    float lastTouchX, lastTouchY;
    public float eyeDistance;
    // this holds the difference between current touch event and last touch event
    float deltaX, deltaY;
    /**
     * When true, onDraw shows the clipped mask instead of the editing handles; nothing in this
     * class sets it.
     */
    boolean change_line;

    public SetTouchListner(Context context, int width, int height, Bitmap bitmap) {
        super(context);
        // The view registers itself, so onTouch receives this view's own touch events.
        setOnTouchListener(this);
        viewWidth = width;
        viewHeight = height;
        sourceBitmap = bitmap;

        paint_stroke = new Paint();
        paint_stroke.setColor(getResources().getColor(R.color.selectetxt));
        paint_stroke.setStrokeWidth(10);
        paint_stroke.setStyle(Paint.Style.STROKE);


        paint_line_circle = new Paint();
        paint_line_circle.setColor(getResources().getColor(R.color.selectetxt));

        centerStrokePaint = new Paint();
        centerStrokePaint.setColor(getResources().getColor(R.color.colorAccent));
        centerStrokePaint.setStrokeWidth(5);
        centerStrokePaint.setStyle(Paint.Style.STROKE);

        centerPaint = new Paint();
        centerPaint.setColor(getResources().getColor(R.color.colorAccent));

        // Converts the dp defaults to pixels once; at density 3 the default 8 becomes 24.
        handleRadius = dpToPx(handleRadius);
        centerRadius = dpToPx(centerRadius);
    }

    public int dpToPx(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 25 dp at density 2.75 gives
        // 68.75 + 0.5 = 69.25, so 69.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5);
    }

    public Touchsetter toCropPoint(Touchsetter setter) {
        // Removes the image offset, then divides by viewScale. With the image at (0, 40) and
        // viewScale 10, the view point (250, 340) becomes crop point (25, 30).
        float x=(setter.point_x-getImageLeft())/viewScale;
        float y=(setter.point_y-getImageTop())/viewScale;
        return new Touchsetter(x,y);
    }

    public void create_bitmap() {
        // The crop is 0.5 by 0.3 eyeDistance, with the center 0.3 from its left and 0.15 from its
        // top, so it is not centered horizontally on the eye. With eyeDistance 200 the crop is 100
        // by 60, the center becomes (60, 30), circleRadius is 20, and a 1000 px wide view gives
        // viewScale 10. The rectangle must lie inside sourceBitmap for Bitmap.createBitmap to
        // accept it.
        cropLeft = centerX - eyeDistance * 0.3f;
        cropTop = centerY - eyeDistance * 0.15f;
        eye_bitmap = Bitmap.createBitmap(sourceBitmap, (int) cropLeft, (int) cropTop, (int) (eyeDistance * 0.5f), (int) (eyeDistance * 0.3f));
        // From here centerX and centerY are crop coordinates, so setCx and setCy must give source
        // pixels again before another create_bitmap.
        centerX = 0.3f * eyeDistance;
        centerY = 0.15f * eyeDistance;
        viewScale = (float) viewWidth / eye_bitmap.getWidth();
        circleRadius = eyeDistance * 0.1f;
        // The circle is drawn inside a canvas scaled by viewScale, so the width is divided here
        // to stay 5 px on screen.
        centerStrokePaint.setStrokeWidth(5 / viewScale);
        // The corners start on the corners of the circle's bounding square, in view pixels. With
        // the image at (0, 40), center (60, 30), radius 20 and viewScale 10, top_left is (400,
        // 140) and bottom_right is (800, 540).
        top_left=new Touchsetter(getImageLeft() + centerX * viewScale - circleRadius * viewScale,
                getImageTop() + centerY * viewScale - circleRadius * viewScale);
        top_right=new Touchsetter(getImageLeft() + centerX * viewScale + circleRadius * viewScale,
                getImageTop() + centerY * viewScale - circleRadius * viewScale);
        bottom_left=new Touchsetter(getImageLeft() + centerX * viewScale - circleRadius * viewScale,
                getImageTop() + centerY * viewScale + circleRadius * viewScale);
        bottom_right=new Touchsetter(getImageLeft() + centerX * viewScale + circleRadius * viewScale,
                getImageTop() + centerY * viewScale + circleRadius * viewScale);
    }

    // helper method to check if the touch falls on the center circle
    public boolean hitCenter(float x, float y) {
        // The box is a square of side circleRadius * viewScale centered on the circle center, so
        // only the inner half of the radius grabs the center; with radius 20 and viewScale 10 that
        // is 100 px to each side.
        float left = getImageLeft() + centerX * viewScale - circleRadius * viewScale * 0.5f;
        float top = getImageTop() + centerY * viewScale - circleRadius * viewScale * 0.5f;
        float right = left + circleRadius * viewScale;
        float bottom = top + circleRadius * viewScale;

        if (x < left || x > right || y < top || y > bottom) {
            return false;
        }

        // The stored point lets ACTION_MOVE measure deltas from it; a miss leaves the previous
        // values.
        lastTouchX = x;
        lastTouchY = y;
        return true;
    }

    public boolean hitTopLeft(float x, float y) {
        // Each corner test accepts a square of side 4 * handleRadius centered on its handle, twice
        // the drawn dot's diameter; with handleRadius 24 that is 48 px to each side. A hit stores
        // the touch the same way hitCenter does.
        float left = top_left.point_x - 2 * handleRadius;
        float top = top_left.point_y - 2 * handleRadius;
        float right = left + 4 * handleRadius;
        float bottom = top + 4 * handleRadius;

        if (x < left || x > right || y < top || y > bottom) {

            return false;
        }

        lastTouchX = x;
        lastTouchY = y;
        return true;
    }

    public boolean hitTopRight(float x, float y) {
        float left = top_right.point_x - 2 * handleRadius;
        float top = top_right.point_y - 2 * handleRadius;
        float right = left + 4 * handleRadius;
        float bottom = top + 4 * handleRadius;

        if (x < left || x > right || y < top || y > bottom) {

            return false;
        }

        lastTouchX = x;
        lastTouchY = y;
        return true;
    }

    public boolean hitBottomLeft(float x, float y) {
        float left = bottom_left.point_x - 2 * handleRadius;
        float top = bottom_left.point_y - 2 * handleRadius;
        float right = left + 4 * handleRadius;
        float bottom = top + 4 * handleRadius;
        if (x < left || x > right || y < top || y > bottom) {

            return false;
        }

        lastTouchX = x;
        lastTouchY = y;
        return true;
    }

    public boolean hitBottomRight(float x, float y) {
        float left = bottom_right.point_x - 2 * handleRadius;
        float top = bottom_right.point_y - 2 * handleRadius;
        float right = left + 4 * handleRadius;
        float bottom = top + 4 * handleRadius;
        if (x < left || x > right || y < top || y > bottom) {
            return false;
        }
        lastTouchX = x;
        lastTouchY = y;
        return true;
    }

    // helper method to check if the touch falls on the right handle
    public boolean hitRightHandle(float x, float y) {
        // The radius handle sits on the circle's right edge at center height, the spot onDraw
        // marks, and uses the same 4 * handleRadius square as the corners.
        float left = getImageLeft() + centerX * viewScale + circleRadius * viewScale - 2 * handleRadius;
        float top = getImageTop() + centerY * viewScale - 2 * handleRadius;
        float right = left + 4 * handleRadius;
        float bottom = top + 4 * handleRadius;

        if (x < left || x > right || y < top || y > bottom) {
            return false;
        }

        lastTouchX = x;
        lastTouchY = y;
        return true;
    }

    public Bitmap getEyeMask() {
        // This curve offset is in view pixels. It is applied before the division by viewScale,
        // so it is in the same units as the corners.
        float curveOffset = dpToPx(25);
        // bg_bitmap has the crop's size; the lid path is drawn on it in crop pixels, with each
        // view-pixel corner converted the way toCropPoint does.
        Bitmap bg_bitmap = Bitmap.createBitmap(eye_bitmap.getWidth(), eye_bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bg_bitmap);

        // The result is a 2 * circleRadius square; the cast truncates, so a radius of 20.6 gives
        // 41 px.
        Bitmap bitmap = Bitmap.createBitmap((int) (2 * circleRadius), (int) (2 * circleRadius), Bitmap.Config.ARGB_8888);
        Canvas cnvs = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.selectetxt));

        Paint paint1 = new Paint();
        paint1.setColor(getResources().getColor(R.color.selectetxt));
        // A filled circle touching all four edges becomes the alpha that SRC_IN keeps.
        cnvs.drawCircle(0.5f * bitmap.getWidth(), 0.5f * bitmap.getHeight(),0.5f * bitmap.getWidth(), paint1);
        Path path = new Path();

        // The outline runs from top_left along an upward curve to top_right, straight down to
        // bottom_right, along a downward curve to bottom_left, and back up to close.
        path.moveTo((top_left.point_x - getImageLeft()) / viewScale, (top_left.point_y - getImageTop()) / viewScale);
        // The control point is raised curveOffset above the corners' mean height. A quadratic curve
        // reaches half of that at its middle, so 50 px of offset lifts the apex by 25 px.
        path.quadTo(((top_left.point_x + top_right.point_x) / 2f - getImageLeft()) / viewScale,
                ((top_right.point_y - curveOffset + top_left.point_y - curveOffset) / 2f - getImageTop()) / viewScale,
                (top_right.point_x - getImageLeft()) / viewScale, (top_right.point_y - getImageTop()) / viewScale);

        path.lineTo((bottom_right.point_x - getImageLeft()) / viewScale, (bottom_right.point_y - getImageTop()) / viewScale);
        // Mirror of the top curve: the control point sits curveOffset below the bottom corners'
        // mean height.
        path.quadTo(((bottom_left.point_x + bottom_right.point_x) / 2f - getImageLeft()) / viewScale,
                ((bottom_left.point_y + curveOffset + bottom_right.point_y + curveOffset) / 2f - getImageTop()) / viewScale,
                (bottom_left.point_x - getImageLeft()) / viewScale, (bottom_left.point_y - getImageTop()) / viewScale);

        path.lineTo((top_left.point_x - getImageLeft()) / viewScale, (top_left.point_y - getImageTop()) / viewScale);
        canvas.drawPath(path, paint);

        Paint paint2 = new Paint();
        // SRC_IN keeps the drawn pixels only where the circle already has alpha, so the result is
        // the lid shape clipped to the circle, in the lid paint's color.
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Drawing at radius minus center puts crop point (centerX, centerY) in the mask's middle:
        // with radius 20 and center (60, 30), the crop lands at (-40, -10).
        cnvs.drawBitmap(bg_bitmap, 0.5f * bitmap.getWidth() - centerX, 0.5f * bitmap.getHeight() - centerY, paint2);

        // A new bitmap is made on each call, and onDraw calls this on every redraw while
        // change_line is set.
        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (change_line) {
            // The mask is scaled by viewScale and centered in the view, not at the circle's place
            // on the crop.
            Bitmap bitmap = getEyeMask();
            canvas.save();
            canvas.scale(viewScale, viewScale, (float) viewWidth / 2, (float) viewHeight / 2);
            canvas.drawBitmap(bitmap, ((float) viewWidth / 2) - bitmap.getWidth() * 0.5f,
                    ((float) viewHeight / 2) - bitmap.getHeight() * 0.5f, null);
            canvas.restore();
            canvas.save();
        } else {
            canvas.save();
            // The crop, circle and center dot are drawn in crop units inside this scaled canvas;
            // the dot radius is divided by viewScale so it stays centerRadius on screen.
            canvas.scale(viewScale, viewScale, (float) viewWidth / 2, (float) viewHeight / 2);
            canvas.drawBitmap(eye_bitmap, ((float) viewWidth / 2) - eye_bitmap.getWidth() * 0.5f,
                    ((float) viewHeight / 2) - eye_bitmap.getHeight() * 0.5f, null);
            canvas.drawCircle((((float) viewWidth / 2) - eye_bitmap.getWidth() * 0.5f + centerX),
                    ((float) viewHeight / 2) - eye_bitmap.getHeight() * 0.5f + centerY, circleRadius,
                    centerStrokePaint);
            canvas.drawCircle((((float) viewWidth / 2) - eye_bitmap.getWidth() * 0.5f + centerX),
                    ((float) viewHeight / 2) - eye_bitmap.getHeight() * 0.5f + centerY,
                    centerRadius / viewScale, centerPaint);
            canvas.restore();

            // From here the canvas is unscaled, and every shape uses view pixels from the handle
            // fields.
            canvas.save();

            // draw right handler
            canvas.drawCircle(getImageLeft() + centerX * viewScale + circleRadius * viewScale,
                    getImageTop() + centerY * viewScale, centerRadius, centerPaint);

            // draw toplefthandler
            canvas.drawCircle(top_left.point_x, top_left.point_y, handleRadius, paint_line_circle);
            //drawtopright
            canvas.drawCircle(top_right.point_x, top_right.point_y, handleRadius, paint_line_circle);
            //drawbottomleft
            canvas.drawCircle(bottom_left.point_x, bottom_left.point_y, handleRadius, paint_line_circle);
            //drawbottomright
            canvas.drawCircle(bottom_right.point_x, bottom_right.point_y, handleRadius, paint_line_circle);
            // draw top curve
            Path path = new Path();
            // The control point is 24 px above the corners' mean height, which puts the curve's
            // middle 12 px above it; the bottom curve mirrors this below. getEyeMask uses
            // dpToPx(25) instead of 24 px.
            path.moveTo(top_left.point_x, top_left.point_y);
            path.quadTo((top_left.point_x + top_right.point_x) / 2f,
                    (top_right.point_y - 24f + top_left.point_y - 24f) / 2f,
                    top_right.point_x, top_right.point_y);
            canvas.drawPath(path, paint_stroke);

            // draw bottom curve
            path = new Path();
            path.moveTo(bottom_left.point_x, bottom_left.point_y);

            path.quadTo((bottom_left.point_x + bottom_right.point_x) / 2f,
                    (bottom_right.point_y + 24f + bottom_left.point_y + 24f) / 2f,
                    bottom_right.point_x, bottom_right.point_y);
            canvas.drawPath(path, paint_stroke);

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size given to the constructor replaces whatever the measure specs ask for.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only DOWN, MOVE and UP are handled; any other action returns false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // check if the touch falls on the center, right handler or one of the corner
                // handlers and set the dragMode accordingly
                if (hitCenter(event.getX(), event.getY())) {
                    // The first hit wins, so where the center box overlaps a handle box the center
                    // is taken.
                    dragMode = 1;
                    return true;
                } else if (hitRightHandle(event.getX(), event.getY())) {
                    dragMode = 2;
                    return true;
                } else if (hitTopLeft(event.getX(), event.getY())) {
                    dragMode = 3;
                    return true;
                } else if (hitTopRight(event.getX(), event.getY())) {
                    dragMode = 4;
                    return true;
                } else if (hitBottomLeft(event.getX(), event.getY())) {
                    dragMode = 5;
                    return true;
                } else if (hitBottomRight(event.getX(), event.getY())) {
                    dragMode = 6;
                    return true;
                }
                // When nothing is hit, dragMode is left unchanged and the down event is not
                // consumed.
                break;
            case MotionEvent.ACTION_MOVE:
                // With dragMode 0 no case runs, but the view still invalidates and consumes the
                // move.
                switch (dragMode) {
                    case 1:// drag centerCircle
                        deltaX = event.getX() - lastTouchX;
                        // The delta is divided by viewScale to move the center in crop pixels,
                        // while the corners, kept in view pixels, take the raw delta, so the whole
                        // outline follows the finger.
                        centerX += deltaX / viewScale;
                        lastTouchX = event.getX();

                        deltaY = event.getY() - lastTouchY;
                        centerY += deltaY / viewScale;
                        lastTouchY = event.getY();
                        top_left.point_x =top_left.point_x + deltaX;
                        top_left.point_y =top_left.point_y + deltaY;

                        top_right.point_x =top_right.point_x + deltaX;
                        top_right.point_y =top_right.point_y + deltaY;
                        bottom_left.point_x =bottom_left.point_x + deltaX;
                        bottom_left.point_y =bottom_left.point_y + deltaY;

                        bottom_right.point_x =bottom_right.point_x + deltaX;
                        bottom_right.point_y =bottom_right.point_y + deltaY;
                        // falls through
                    case 2:// drag circleRadius
                        // In mode 1 lastTouchX was just updated, so this deltaX is 0 and the
                        // radius step adds nothing; in mode 2 horizontal motion sets the radius.
                        deltaX = event.getX() - lastTouchX;
                        // The radius must stay above centerRadius / viewScale so the circle stays
                        // larger than the center dot: with centerRadius 24 and viewScale 10 the
                        // floor is 2.4 crop px. A rejected move keeps lastTouchX, so the next move
                        // is measured from the last accepted point.
                        if (circleRadius + deltaX / viewScale > (1.0f * centerRadius / viewScale)) {
                            circleRadius += deltaX / viewScale;
                            lastTouchX = event.getX();
                            // A radius change of deltaX / viewScale is deltaX on screen, so each
                            // corner moves deltaX outward on both axes and stays on the bounding
                            // square's corner.
                            top_left.point_x =top_left.point_x - deltaX;
                            top_left.point_y =top_left.point_y - deltaX;
                            top_right.point_x =top_right.point_x + deltaX;
                            top_right.point_y =top_right.point_y - deltaX;
                            bottom_left.point_x =bottom_left.point_x - deltaX;
                            bottom_left.point_y =bottom_left.point_y + deltaX;
                            bottom_right.point_x =bottom_right.point_x + deltaX;
                            bottom_right.point_y =bottom_right.point_y + deltaX;
                        }
                        break;
                    case 3:// drag toplef handler
                        deltaY = event.getY() - lastTouchY;
                        // A top handle may move only between the circle's top edge and the center
                        // line, in view pixels; a move past either limit is ignored, not clamped.
                        if (top_left.point_y + deltaY >= getImageTop() + centerY * viewScale - circleRadius * viewScale && top_left.point_y + deltaY <= getImageTop() + centerY * viewScale && dragMode == 3) {
                            top_left.point_y = top_left.point_y + deltaY;
                        }
                        // falls through; the dragMode checks keep the later cases inactive

                    case 4:// drag topright handler
                        // lastTouchY is only updated at the end of case 6, so every case in this
                        // chain computes the same deltaY.
                        deltaY = event.getY() - lastTouchY;
                        if (top_right.point_y + deltaY >= getImageTop() + centerY * viewScale - circleRadius * viewScale && top_right.point_y + deltaY <= getImageTop() + centerY * viewScale && dragMode == 4) {
                            top_right.point_y = top_right.point_y + deltaY;
                        }
                    case 5:// drag bottomleft handler
                        deltaY = event.getY() - lastTouchY;
                        // Bottom handles are held between the center line and the circle's bottom
                        // edge.
                        if (bottom_left.point_y + deltaY >= getImageTop() + centerY * viewScale && bottom_left.point_y + deltaY <= getImageTop() + centerY * viewScale + circleRadius * viewScale && dragMode == 5) {
                            bottom_left.point_y = bottom_left.point_y + deltaY;
                        }
                    case 6:// drag bottomright handler
                        deltaY = event.getY() - lastTouchY;
                        if (bottom_right.point_y + deltaY >= getImageTop() + centerY * viewScale && bottom_right.point_y + deltaY <= getImageTop() + centerY * viewScale + circleRadius * viewScale && dragMode == 6) {
                            bottom_right.point_y = bottom_right.point_y + deltaY;
                        }
                        // Modes 3 to 6 all reach this through fall-through, so the reference point
                        // advances even when the handle did not move.
                        lastTouchY = event.getY();
                        break;
                }

                invalidate();

                return true;

            case MotionEvent.ACTION_UP:
                // Releasing clears the drag, so later moves change nothing until a new hit.
                dragMode = 0;
                return true;
        }

        return false;
    }

    public float getEyeDistance() {
        return eyeDistance;
    }

    public float getCx() {
        return centerX;
    }

    public float getCy() {
        return centerY;
    }

    public void setEyeDistance(float distance) {
        eyeDistance = distance;
    }

    public void setCx(float x) {
        // Before create_bitmap, setCx and setCy must be given source-bitmap pixels, because that
        // method reads them as such.
        centerX = x;
    }

    public void setCy(float y) {
        centerY = y;
    }

    /**
     * Because viewScale is viewWidth divided by the crop width, the scaled crop fills the view
     * width and this value is 0 up to rounding.
     */
    public float getImageLeft() {
        return (((float) viewWidth / 2) - eye_bitmap.getWidth() * viewScale * 0.5f);
    }

    public float getImageRight() {
        // Right edge of the scaled crop; since the crop fills the width, it is viewWidth up to
        // rounding.
        return (((float) viewWidth / 2) + eye_bitmap.getWidth() * viewScale * 0.5f);
    }

    public float getImageTop() {
        // Vertical offset of the scaled crop: with viewHeight 680, crop height 60 and viewScale 10
        // it is 340 - 300 = 40, and it goes negative if the scaled crop is taller than the view.
        return (((float) viewHeight / 2) - eye_bitmap.getHeight() * viewScale * 0.5f);
    }

    public float getImageBottom() {
        return (((float) viewHeight / 2) + eye_bitmap.getHeight() * viewScale * 0.5f);
    }
}
