/*
 * Places two eye markers on a photo, using Android face detection when a face is found, and draws
 * a magnified preview of the area under the marker being dragged. The constructor loads the
 * marker, mask and frame images, creates both markers with the same marker image, and runs
 * detectFaces to set their starting centres. FaceTouchView sets selectedMarker and the touch
 * offsets, then draw builds the preview in the offscreen compositeBitmap and maskedMarker and
 * paints it above the finger. After recycleBitmaps frees the images, draw returns early.
 */
package com.tordarix.change.lens.eyeeditore.eyecolorlens.Others;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.FaceDetector;

import com.tordarix.change.lens.eyeeditore.eyecolorlens.R;

public class EyeMarkerOverlay
{
    public EditorImage editorImage;
    Bitmap sourceBitmap;
    public Bitmap markerBitmap;
    public Bitmap maskBitmap;
    Bitmap previewBitmap;
    Bitmap faceCrop;

    private float[] faceXs;
    private float[] faceYs;
    private float[] eyeDistances;

    private float offsetY;
    private float offsetX;

    /**
     * Offscreen buffers reused on every draw: compositeBitmap matches the frame image and
     * maskedMarker matches the marker image.
     */
    Bitmap compositeBitmap;
    Bitmap maskedMarker;
    Canvas compositeCanvas;
    Canvas maskedMarkerCanvas;
    private boolean idle;

    public EyeMarker leftEye;
    public EyeMarker selectedMarker;
    public EyeMarker rightEye;

    private int faceCount;
    /**
     * SRC_IN keeps drawn pixels only where the destination already has alpha, which is how the
     * mask shapes the magnified crop.
     */
    Paint paint = new Paint();



    public EyeMarkerOverlay(Context context,  Bitmap sourceBitmap, EditorImage editorImage)
    {
        this.editorImage = editorImage;

        this.sourceBitmap = sourceBitmap;

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        markerBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.switcher_markers_eye);
        maskBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.switcher_mask_eye);
        previewBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.switcher_preview_eyeboundry );

        leftEye = new EyeMarker(editorImage, markerBitmap);
        rightEye = new EyeMarker(editorImage, markerBitmap);

        detectFaces(sourceBitmap);

        compositeBitmap = Bitmap.createBitmap(previewBitmap.getWidth(), previewBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        compositeCanvas = new Canvas(compositeBitmap);

        maskedMarker = Bitmap.createBitmap(markerBitmap.getWidth(), markerBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        maskedMarkerCanvas = new Canvas(maskedMarker);
    }

    public void setOffsetX(float x)
    {
        offsetX = x;
    }

    public void detectFaces(Bitmap sourceBitmap)
    {
        faceCount = 0;
        // The detector is sized to the bitmap returned by GenerateBitmap.toGrayscale and reports
        // at most 10 faces into the array.
        Bitmap detectionBitmap = GenerateBitmap.toGrayscale(sourceBitmap);
        FaceDetector.Face[] detectedFaces = new FaceDetector.Face[10];
        FaceDetector detector = new FaceDetector(detectionBitmap.getWidth(), detectionBitmap.getHeight(), 10);
         faceCount = detector.findFaces(detectionBitmap, detectedFaces);
        faceXs = new float[faceCount];
        faceYs = new float[faceCount];
        eyeDistances = new float[faceCount];
        System.gc();

        if(faceCount == 0)
        {
            // No face found: place both markers around the image centre.
            faceXs = new float[1];
            faceYs = new float[1];
            eyeDistances = new float[1];
            // Fallback eye distance is a third of the width, with the midpoint at the image
            // centre. For a 900x600 image the distance is 297, so the markers sit at x 301.5 and
            // 598.5, both at y 300.
            eyeDistances[0] = sourceBitmap.getWidth()* 0.33f;
            faceXs[0] = sourceBitmap.getWidth()*0.5f;
            faceYs[0] = sourceBitmap.getHeight()*0.5f;

            leftEye.setCenterX(faceXs[0] - eyeDistances[0]*0.5f);
            leftEye.setCenterY(faceYs[0]);

            rightEye.setCenterX(faceXs[0] + eyeDistances[0]*0.5f);
            rightEye.setCenterY(faceYs[0]);
            return;
        }

        // Every detected face is recorded, but the markers are always placed from face 0, half its
        // eye distance either side of its midpoint. Each pass of the loop gives the same
        // placement.
        for (int i = 0; i < faceCount; i++)
        {

            FaceDetector.Face face = detectedFaces[i];
            PointF midPoint = new PointF();
            face.getMidPoint(midPoint);
            eyeDistances[i] = face.eyesDistance();
            faceXs[i] = midPoint.x;
            faceYs[i] = midPoint.y;

            leftEye.setCenterX(faceXs[0] - eyeDistances[0]*0.5f);
            leftEye.setCenterY(faceYs[0]);

            rightEye.setCenterX(faceXs[0] + eyeDistances[0]*0.5f);
            rightEye.setCenterY(faceYs[0]);
        }
    }

    public void draw(Canvas canvas)
    {
        // Nothing is drawn unless a marker is being dragged and the images have not been recycled.
        if(selectedMarker == null
                || maskBitmap == null
                || previewBitmap == null)
        {
            return;
        }

        // The mask fills the cleared composite so its alpha marks where magnified pixels may
        // appear. maskedMarker is filled black so any part of the window outside the image shows
        // black.
        compositeCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        compositeCanvas.drawBitmap(maskBitmap, 0, 0, null);

        maskedMarkerCanvas.drawColor(Color.BLACK);

        // Both widths are ints, so the ratio is truncated before it becomes a float: a frame 300
        // pixels wide over a marker 128 pixels wide gives 2.0.
        float faceBitmapScale = previewBitmap.getWidth() / markerBitmap.getWidth();
        float leftOffset;
        float topOffset;
        float faceBitmapPaintX;
        float faceBitmapPaintY;
        int cropLeft;
        int cropTop;
        int cropWidth;
        int cropHeight;

        // Chooses a marker-sized crop window around the selected centre, clipped to the image. At
        // the left edge the crop starts at 0 and is painted at the right of maskedMarker: with a
        // 100 pixel marker at centre x 30, cropWidth is 80 and it is painted at x 20, leaving the
        // first 20 columns black.
        if (selectedMarker.getCenterX() - markerBitmap.getWidth()*0.5f <= 0.0f)
        {




            cropLeft = 0;
            cropTop = (int) (selectedMarker.getCenterY() - markerBitmap.getHeight() * 0.5f);
            cropWidth = (int) (selectedMarker.getCenterX() + markerBitmap.getWidth() * 0.5f);
            cropHeight = markerBitmap.getHeight();
            faceBitmapPaintX = markerBitmap.getWidth() - cropWidth;
            faceBitmapPaintY = markerBitmap.getHeight() - cropHeight;

        }
        else if (selectedMarker.getCenterX() + markerBitmap.getWidth() * 0.5f >= editorImage.getImageBitmap().getWidth())
        {


            // At the right edge the crop runs to the image's last column and is painted at x 0.
            // With a 1000 pixel wide image, a 100 pixel marker and centre x 980, the crop starts
            // at 930 and is 70 wide.
            cropLeft = (int) (selectedMarker.getCenterX() - markerBitmap.getWidth() * 0.5f);

            cropTop = (int) (selectedMarker.getCenterY() - markerBitmap.getHeight() * 0.5f);
            cropWidth = (int) (markerBitmap.getWidth() * 0.5f + (editorImage.getImageBitmap().getWidth() - selectedMarker.getCenterX()));
            cropHeight = markerBitmap.getHeight();
            faceBitmapPaintX = 0;
            faceBitmapPaintY = markerBitmap.getHeight() - cropHeight;

        }
        else
        {
            cropLeft = (int) (selectedMarker.getCenterX() - markerBitmap.getWidth() * 0.5f);


            cropTop = (int) (selectedMarker.getCenterY() - markerBitmap.getHeight() * 0.5f);
            cropWidth = markerBitmap.getWidth();
            cropHeight = markerBitmap.getHeight();
            faceBitmapPaintX = markerBitmap.getWidth() - cropWidth;
            faceBitmapPaintY = markerBitmap.getHeight() - cropHeight;

        }

        // The vertical checks run afterwards and override only the top, the height and the
        // vertical paint offset, so a corner combines one horizontal and one vertical clip. At the
        // top the crop starts at row 0 and is pushed down by the rows that fall outside the image.
        if (selectedMarker.getCenterY() - markerBitmap.getHeight() * 0.5f <= 0.0f)
        {
            cropTop = 0;
            cropHeight = (int) (selectedMarker.getCenterY() + markerBitmap.getHeight() * 0.5f);
            faceBitmapPaintY = markerBitmap.getHeight() - cropHeight;
        }
        else if (selectedMarker.getCenterY() + markerBitmap.getHeight() * 0.5f >= editorImage.getImageBitmap().getHeight())
        {



            cropTop = (int) (selectedMarker.getCenterY() - markerBitmap.getHeight() * 0.5f);
            cropHeight = (int) (markerBitmap.getHeight() * 0.5f + (editorImage.getImageBitmap().getHeight() - selectedMarker.getCenterY()));
            faceBitmapPaintY = 0;


        }

        faceCrop = Bitmap.createBitmap(editorImage.getImageBitmap(), cropLeft, cropTop, cropWidth, cropHeight);

        compositeCanvas.save();
        // The scale about the composite's centre affects only the masked crop drawn onto
        // compositeCanvas before restore. The frame drawn after it keeps its own size.
        compositeCanvas.scale(faceBitmapScale,faceBitmapScale,compositeBitmap.getWidth()*0.5f,compositeBitmap.getHeight()*0.5f);
        maskedMarkerCanvas.drawBitmap(faceCrop, faceBitmapPaintX, faceBitmapPaintY, null);

        // Centres maskedMarker in the composite and draws it with the SRC_IN paint, so only the
        // part of the enlarged crop inside the mask's opaque area survives.
        leftOffset = compositeBitmap.getWidth()*0.5f - (maskedMarker.getWidth() * 0.5f);
        topOffset =compositeBitmap.getHeight()*0.5f - (maskedMarker.getHeight() * 0.5f) ;

        compositeCanvas.drawBitmap(maskedMarker, leftOffset, topOffset, paint);
        compositeCanvas.restore();


        leftOffset = compositeBitmap.getWidth()*0.5f - previewBitmap.getWidth() * 0.5f;
        topOffset = compositeBitmap.getHeight()*0.5f - previewBitmap.getHeight() * 0.5f;
        compositeCanvas.drawBitmap(previewBitmap, leftOffset, topOffset, null);

        // The composite is centred horizontally on the touch point with its bottom edge at the
        // finger, so the preview appears just above it.
        leftOffset = (offsetX + editorImage.getImageLeft()) - previewBitmap.getWidth() * 0.5f;
        topOffset = (offsetY + editorImage.getImageTop()) - (previewBitmap.getHeight());

        canvas.drawBitmap(compositeBitmap, leftOffset, topOffset, null);
        leftOffset = (offsetX + editorImage.getImageLeft()) - markerBitmap.getWidth() * 0.5f;
        // The marker image is drawn at the centre of that preview: for a 200 pixel tall preview,
        // the marker's centre sits 100 pixels above the touch point.
        topOffset = (offsetY + editorImage.getImageTop()) - previewBitmap.getHeight()*0.5f - markerBitmap.getHeight()*0.5f;
        canvas.drawBitmap(markerBitmap, leftOffset, topOffset, null);

    }

    public void setIdle(boolean idle)
    {
        this.idle = idle;
    }

    public float[] getEyeDistances()
    {
        return eyeDistances;
    }

    /**
     * Nearer means the marker with the smaller centre x, and the Farther getters return the other
     * one. On a tie, the left eye counts as nearer.
     */
    public float getNearerMarkerX()
    {
        boolean left = leftEye.getCenterX() <= rightEye.getCenterX();
        return (left)?leftEye.getCenterX():rightEye.getCenterX();
    }

    public void setOffsetY(float y)
    {
        offsetY = y;
    }

    public float getNearerMarkerY()
    {
        boolean left = leftEye.getCenterX() <= rightEye.getCenterX();
        return (left)?leftEye.getCenterY():rightEye.getCenterY();
    }

    public float getFartherMarkerX()
    {
        boolean left = leftEye.getCenterX() <= rightEye.getCenterX();
        return (left)?rightEye.getCenterX():leftEye.getCenterX();
    }

    public float getFartherMarkerY()
    {
        boolean left = leftEye.getCenterX() <= rightEye.getCenterX();
        return (left)?rightEye.getCenterY():leftEye.getCenterY();
    }

    public void recycleBitmaps()
    {
        if(markerBitmap != null)
        {
            markerBitmap.recycle();
        }
        markerBitmap = null;

        if(maskBitmap != null)
        {
            maskBitmap.recycle();
        }
        maskBitmap = null;

        if(previewBitmap != null)
        {
            previewBitmap.recycle();
        }
        previewBitmap = null;

        if(compositeBitmap != null)
        {
            compositeBitmap.recycle();
        }
        compositeBitmap = null;

        if(maskedMarker != null)
        {
            maskedMarker.recycle();
        }
        maskedMarker = null;
        for(int i = 0; i < 10; i++)
        {
            System.gc();
        }
    }
}
