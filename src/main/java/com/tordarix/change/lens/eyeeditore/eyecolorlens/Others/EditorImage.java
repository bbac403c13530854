/*
 * Holds a source photo and an ARGB_8888 output bitmap of the same size, and shows the output on a
 * screen canvas with pan and zoom. draw rebuilds the output on each call from the source plus the
 * overlay's leftEye and rightEye. It then paints the output centered on (centerX, centerY), scaled
 * by scale about that point. isInside, getImageLeft and getImageTop work out the scaled image's
 * screen bounds from the same center and scale, so they match what draw last showed as long as
 * setTranslateX, setTranslateY and setZoom were applied before it. The center starts at the screen
 * midpoint.
 */
package com.tordarix.change.lens.eyeeditore.eyecolorlens.Others;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

public class EditorImage {
    /**
     * outputBitmap has the source's size and is overwritten from the source on every draw, so
     * getImageBitmap returns the last composed frame.
     */
    private Bitmap sourceBitmap, outputBitmap;
    private Canvas outputCanvas;
    private float touchX, touchY;
    /**
     * Screen point on which the image's middle is drawn, in screen pixels.
     */
    private float centerX, centerY;
    private float scale = 1;
    Context context;

    public EditorImage(Context context, int screenWidthPx, int screenHeightPx, Bitmap sourceBitmap) {
        this.context = context;
        this.sourceBitmap = sourceBitmap;
        outputBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        outputCanvas = new Canvas(outputBitmap);
        outputCanvas.drawBitmap(this.sourceBitmap, 0, 0, null);
        centerX = screenWidthPx * 0.5f;
        centerY = screenHeightPx * 0.5f;
    }

    public Bitmap getImageBitmap() {
        return outputBitmap;
    }

    public void setLastTouchX(float x) {
        touchX = x;
    }

    public void draw(Canvas canvas, EyeMarkerOverlay overlay) {
        // Clearing the canvas and redrawing the source on each call stops earlier layer output
        // from accumulating. rightEye is drawn over leftEye.
        outputCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        outputCanvas.drawBitmap(sourceBitmap, 0, 0, null);
        overlay.leftEye.draw(outputCanvas);
        overlay.rightEye.draw(outputCanvas);

        canvas.save();
        // Scaling about the center keeps the image centered, and isInside, getImageLeft and getImageTop
        // use the same scale.
        canvas.scale(scale, scale, centerX, centerY);
        canvas.drawBitmap(outputBitmap, centerX - 0.5f * outputBitmap.getWidth(), centerY - 0.5f * outputBitmap.getHeight(), null);
        canvas.restore();
    }

    /**
     * Tests the scaled image rectangle with inclusive edges. With a 400 by 300 bitmap, scale 2 and
     * center (500, 800), x may be 100 to 900 and y 500 to 1100.
     */
    public boolean isInside(float x, float y) {

        float right = centerX + ((outputBitmap.getWidth() * scale) / 2.0f);
        float top = centerY - ((outputBitmap.getHeight() * scale) / 2.0f);
        float bottom = centerY + ((outputBitmap.getHeight() * scale) / 2.0f);
        if (centerX - ((outputBitmap.getWidth() * scale) / 2.0f) <= x && x <= right) {
            if (top <= y && y <= bottom) {
                // The touch point is stored only on a hit, so a miss keeps the previous point.
                touchX = x;
                touchY = y;
                return true;
            }
        }
        return false;
    }

    public float getImageLeft() {
        // This is the same left edge that isInside tests, 100 in the example above.
        return centerX - (outputBitmap.getWidth() * 0.5f * scale);
    }

    public void setLastTouchY(float y) {
        touchY = y;
    }

    public Bitmap getSourceBitmap() {
        return sourceBitmap;
    }

    public void setZoom(float zoom) {
        scale = zoom;
    }

    public float getLastTouchX() {
        return touchX;
    }

    public void setTranslateX(float x) {
        centerX = x;
    }

    public float getLastTouchY() {
        return touchY;
    }

    public void setTranslateY(float y) {
        centerY = y;
    }

    public float getScale() {
        return scale;
    }

    public float getImageTop() {
        return centerY - (outputBitmap.getHeight() * 0.5f * scale);
    }

    public float getTranslateX() {
        return centerX;
    }

    public float getTranslateY() {
        return centerY;
    }
}
