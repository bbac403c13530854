/*
 * A custom view that lays two eye-lens bitmaps over a photo and lets the user pan the result and
 * pinch-zoom it. Each onDraw rebuilds an offscreen bitmap the same size as the source: drawLenses
 * first paints the source, then masks the current lens texture into each lens bitmap and draws
 * them at their centers. The composite is then drawn scaled about centerX and centerY.
 * setFirstLens and setSecondLens must both be called before the first draw, because drawLenses
 * uses both lens bitmaps and canvases without checking them. One pointer drags the image, and more
 * pointers go to the ScaleGestureDetector. The setters change shared flags and then request a
 * redraw.
 */
package com.tordarix.change.lens.eyeeditore.eyecolorlens.Others;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.tordarix.change.lens.eyeeditore.eyecolorlens.R;

public class ImageTouch extends View implements View.OnTouchListener {
    /**
     * Only showBothLenses starts as true, so both lenses show until setEyeMode chooses one.
     */
    boolean lensOneActive,lensTwoActive,showBothLenses = true ;
    public boolean lensesHidden;
    int maxWidth,maxHeight;
    ScaleGestureDetector scaleDetector;
    Bitmap firstLensBitmap , sourceBitmap, secondLensBitmap;
    /**
     * The lens positions are the centers of the lenses, in pixels of the source bitmap.
     */
    float firstLensX , firstLensY , secondLensX , secondLensY, dragDeltaX , dragDeltaY;

    Canvas firstLensCanvas , secondLensCanvas, mainCanvas;
    Paint maskPaint,lensPaint;
    public Bitmap mbitmap;
    Bitmap lensBitmap;
    int viewIndex = 0;
    float lastTouchX, lastTouchY;
    /**
     * Until setOpacity is called, opacity is 0, so lensPaint draws the lenses fully transparent.
     */
    int opacity;
    Context context;
    /**
     * The view-space point the composite is centered on. It starts in the middle of maxWidth by
     * maxHeight and is kept inside that box while dragging.
     */
    float centerX, centerY;
    float scaleFactor = 1.f;

    public ImageTouch(Context ctx, int maxWidth, int maxHeight, Bitmap bitmap) {
        super(ctx);
        context = ctx;
        sourceBitmap = bitmap;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        lensBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.eye_1);
        maskPaint = new Paint();
        // SRC_IN keeps texture pixels only where the destination lens bitmap already has alpha, so
        // the texture takes the shape of each lens.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        lensPaint = new Paint();
        mbitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),Bitmap.Config.ARGB_8888 );
        mainCanvas = new Canvas(mbitmap);
        scaleDetector = new ScaleGestureDetector(ctx,new ScaleGesture());
        setOnTouchListener(this);
        centerX = 0.5f * maxWidth;
        centerY = 0.5f * maxHeight;
        // Fits the longer side of the image to the view. A 2000x1000 image with maxWidth 1000
        // gives 0.5, and a 1000x2000 image with maxHeight 800 gives 0.4.
        if(mbitmap.getWidth() >= mbitmap.getHeight())
            scaleFactor =  (maxWidth *1f / mbitmap.getWidth());
        else
            scaleFactor =  (maxHeight *1f / mbitmap.getHeight());
        // A zero maxWidth or maxHeight would make the scale 0, so the scale falls back to 1.
        if(scaleFactor == 0)
            scaleFactor = 1;
    }
    public void hideLenses(){
        lensesHidden = true;
        invalidate();
    }
    public void setFirstLens(Bitmap bmp,float x, float y){
        // The copy is made mutable because a Canvas can only draw into a mutable bitmap.
        firstLensBitmap = bmp.copy(Bitmap.Config.ARGB_8888,true);
        firstLensX = x;
        firstLensY = y;
        firstLensCanvas = new Canvas(firstLensBitmap);
        invalidate();
    }
    public void setSecondLens(Bitmap bmp, float x , float y){

        secondLensBitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
        secondLensX = x;
        secondLensY = y;
        secondLensCanvas = new Canvas(secondLensBitmap);
        invalidate();
    }
    public float getScaleFactor(){
        return scaleFactor;
    }
    public void drawLenses(Canvas canvas){
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        if(sourceBitmap != null && !sourceBitmap.isRecycled())
            canvas.drawBitmap(sourceBitmap,0,0, null);

        // Scales the texture so its width matches the lens bitmap. A 200 px lens with a 400 px
        // texture gives 0.5, and scaling about the lens center keeps the centered texture aligned.
        float firstLensScaleFactor = firstLensBitmap.getWidth()  * 1f/ lensBitmap.getWidth();

        firstLensCanvas.save();
        firstLensCanvas.scale(firstLensScaleFactor,firstLensScaleFactor,firstLensBitmap.getWidth() * .5f, firstLensBitmap.getHeight() * .5f);
        firstLensCanvas.drawBitmap(lensBitmap, (firstLensBitmap.getWidth() * 0.5f) - (lensBitmap.getWidth() * .5f),  (firstLensBitmap.getHeight() * 0.5f) - (lensBitmap.getHeight() * .5f), maskPaint);
        firstLensCanvas.restore();

        float secondLensScaleFactor = secondLensBitmap.getWidth()  * 1f / lensBitmap.getWidth();
        secondLensCanvas.save();
        secondLensCanvas.scale(secondLensScaleFactor,secondLensScaleFactor,secondLensBitmap.getWidth() * .5f, secondLensBitmap.getHeight() * .5f);
        secondLensCanvas.drawBitmap(lensBitmap, (secondLensBitmap.getWidth() * 0.5f) - (lensBitmap.getWidth() * .5f),  (secondLensBitmap.getHeight() * 0.5f) - (lensBitmap.getHeight() * .5f), maskPaint);
        secondLensCanvas.restore();

        // Lenses are drawn at the opacity in lensPaint. Mode 1 draws only the first lens, mode 2
        // only the second, and mode 3 both.
        if( !lensesHidden) {
            if (lensOneActive||showBothLenses)
                canvas.drawBitmap(firstLensBitmap, firstLensX - firstLensBitmap.getWidth() * .5f, firstLensY - firstLensBitmap.getHeight() * .5f, lensPaint);
            if (lensTwoActive||showBothLenses)
                canvas.drawBitmap(secondLensBitmap, secondLensX - secondLensBitmap.getWidth() * .5f, secondLensY - secondLensBitmap.getHeight() * .5f, lensPaint);
        }
    }
    class ScaleGesture extends ScaleGestureDetector.SimpleOnScaleGestureListener{
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Accepts a pinch step only if the image stays at least half its natural width, which
            // means a scale of 0.5 or more. With a width of 1000, a scale of 0.6 and a step of
            // 0.8, the result is 480 < 500, so the step is ignored.
            if(((scaleFactor * detector.getScaleFactor()) * mbitmap.getWidth()) >= mbitmap.getWidth()/2) {
                scaleFactor *= detector.getScaleFactor();
                invalidate();
            }
            return true;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // one pointer drags the image, more pointers go to the scale detector
        if (motionEvent.getPointerCount() == 1) {
            final int action = motionEvent.getAction();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    final float x = motionEvent.getX();
                    final float y = motionEvent.getY();

                    // A touch outside the scaled image is left unconsumed, and the last touch
                    // point is not moved.
                    if (!startDrag(x, y)) {
                        return false;
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_CANCEL:
                    break;

                case MotionEvent.ACTION_MOVE:
                    dragDeltaX = motionEvent.getX() - lastTouchX;
                    dragDeltaY = motionEvent.getY() - lastTouchY;

                    // Turns a screen distance into a change of the center at the current zoom. At
                    // scale 2, a 20 px finger move shifts the center by 10.
                    centerX += dragDeltaX / scaleFactor;
                    centerY += dragDeltaY / scaleFactor;
                    // keep the image in the view always
                    centerX = centerX < 0 || centerX > maxWidth ? centerX > 0 ? maxWidth : 0 : centerX;    // left or right limit
                    centerY = centerY < 0 || centerY > maxHeight ? centerY > 0 ? maxHeight : 0 : centerY;   // top or bottom limit
                    lastTouchX = motionEvent.getX();
                    lastTouchY = motionEvent.getY();
                    invalidate();

                    break;
            }
            return true;
        }
        scaleDetector.onTouchEvent(motionEvent);
        // When one of two fingers lifts, the other drags on from where it is now.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_POINTER_UP && motionEvent.getPointerCount() == 2) {
            // With two pointers their indices are 0 and 1, so 1 minus the action index picks the
            // finger that stays down.
            lastTouchX = motionEvent.getX(1 - motionEvent.getActionIndex());
            lastTouchY = motionEvent.getY(1 - motionEvent.getActionIndex());
        }
        return true;
    }

    public boolean startDrag(float x, float y) {
        // Builds the on-screen rectangle of the scaled image. With centerX 500, a width of 1000
        // and a scale of 0.5, the image spans 250 to 750.
        final float scaledImageLeft = (centerX - mbitmap.getWidth() * 0.5f * scaleFactor);
        final float scaledImageTop = (centerY - mbitmap.getHeight() * 0.5f * scaleFactor);
        final float scaledImageRight = scaledImageLeft + mbitmap.getWidth() * scaleFactor;
        final float scaledImageBottom = scaledImageTop + mbitmap.getHeight() * scaleFactor;
        if (x < scaledImageLeft || x > scaledImageRight
                || y < scaledImageTop || y > scaledImageBottom) {
            return false;
        }

        lastTouchX = x;
        lastTouchY = y;
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The alpha must be set before drawLenses, because drawLenses paints the lenses with
        // lensPaint.
        lensPaint.setAlpha(opacity);
        drawLenses(mainCanvas);
        canvas.save();
        // Scaling about the center makes the image grow and shrink around the same point, and the
        // bitmap is drawn centered on that point.
        canvas.scale(scaleFactor, scaleFactor, centerX, centerY);
        canvas.drawBitmap(mbitmap, (centerX - mbitmap.getWidth() * .5f), (centerY - mbitmap.getHeight() * .5f), null);

        canvas.restore();
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured width comes from the parent's spec, while the height is always the
        // maxHeight given to the constructor.
        int maxWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(maxWidth, maxHeight);
    }

    public void setOpacity(int p){
        opacity = p;
        invalidate();
    }

    /**
     * Values 1, 2 and 3 choose the first lens, the second lens or both. Any other value keeps the
     * current flags and only redraws.
     */
    public void setEyeMode(int md) {
        if(md == 1){
            Log.e("callview","1     "+md);

            lensOneActive = true;
            lensTwoActive = false;
            showBothLenses = false;
            invalidate();
        }else if(md == 2){
            Log.e("callview","2     "+md);
            lensOneActive = false;
            lensTwoActive = true;
            showBothLenses = false;
            invalidate();
        }else if(md == 3){
            Log.e("callview","3     "+md);
            lensOneActive = false;
            lensTwoActive = false;
            showBothLenses = true;
            invalidate();
        }else {
            invalidate();
        }
    }

    /**
     * This does not request a redraw, so the new scale shows on the next draw.
     */
    public void setScaleFactor(float mScaleFactor) {

        scaleFactor = mScaleFactor;
    }
    /**
     * Takes a drawable resource id. The old texture is recycled before the new one is decoded, and
     * hidden lenses are shown again.
     */
    public void setSelectedLens(int selectedEye) {
        lensesHidden = false;
        lensBitmap.recycle();
        lensBitmap = null;
        lensBitmap = BitmapFactory.decodeResource(getResources(),selectedEye);
        invalidate();
    }

}
