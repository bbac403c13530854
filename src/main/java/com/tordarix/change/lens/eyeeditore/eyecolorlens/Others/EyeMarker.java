/*
 * Holds one draggable eye marker: a centre point in image pixel coordinates and a marker image.
 * hitTest maps that centre into touch space using the editor image's scale and offset. On a hit it
 * records the touch position relative to the image origin in localX and localY, which the dragging
 * code reads back to measure how far the finger moved.
 */
package com.tordarix.change.lens.eyeeditore.eyecolorlens.Others;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class EyeMarker
{
    /**
     * Last touch position relative to the image's left and top edges, set by hitTest and the
     * setters, and used as the reference point for the next drag step.
     */
    float localX;
    float localY;
    EditorImage editorImage;
    Bitmap bitmap;
    public float centerX;
    public float centerY;



    public EyeMarker(EditorImage editorImage, Bitmap bitmap)
    {
        this.editorImage = editorImage;
        this.bitmap = bitmap;
    }

    public float getCenterX()
    {
        return centerX;
    }

    public void setCenterX(float x)
    {
        centerX = x;
    }

    public void draw(Canvas canvas)
    {
        // Centres the marker image on the centre point with no paint, in whatever coordinates the
        // supplied canvas already uses.
        canvas.drawBitmap(bitmap, centerX - bitmap.getWidth() * 0.5f, centerY - bitmap.getHeight() * 0.5f, null);
    }

    // Checks the touch against the marker's square bounds (marker width on both axes) in scaled image space.
    public boolean hitTest(float x, float y)
    {
        double left = (centerX * editorImage.getScale()) - (bitmap.getWidth()*0.5f*editorImage.getScale());
        double right = (centerX * editorImage.getScale()) + (bitmap.getWidth()*0.5f*editorImage.getScale());
        double top = (centerY * editorImage.getScale()) - (bitmap.getWidth()*0.5f*editorImage.getScale());
        double bottom = (centerY * editorImage.getScale()) + (bitmap.getWidth()*0.5f*editorImage.getScale());

        if((left > (x - editorImage.getImageLeft()))
                || (((x - editorImage.getImageLeft()) > right))
                || top > (y- editorImage.getImageTop())
                || (((y - editorImage.getImageTop()) > bottom)))
        {
            return false;
        }

        // Only a hit updates the reference point, so a miss leaves the previous drag state
        // untouched.
        localX = x - editorImage.getImageLeft();
        localY = y - editorImage.getImageTop();

        return true;
    }

    public float getCenterY()
    {
        return centerY;
    }

    public void setCenterY(float y)
    {
        centerY = y;
    }

    public float getLocalX()
    {
        return localX;
    }

    public void setLocalX(float x)
    {
        localX = x;
    }

    public float getLocalY()
    {
        return localY;
    }

    public void setLocalY(float y)
    {
        localY = y;
    }
}
