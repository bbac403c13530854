/*
 * Decodes an image from a content URI at reduced resolution in two passes. A bounds-only read
 * supplies the source size, calculateInSampleSize turns that and the requested size into a
 * subsampling factor, and a second read decodes the pixels with that factor.
 */
package com.tordarix.change.lens.eyeeditore.eyecolorlens.Others;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapDecoder
{
    /**
     * Takes the smaller of the rounded height and width ratios, so the result stays close to the
     * request on the tighter side: 4000x3000 against 1000x1000 gives ratios 3 and 4, so 3. Returns
     * 1 when the image already fits on both axes.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int sampleSize = 1;

        if (height > reqHeight || width > reqWidth)
        {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);


            sampleSize = Math.min(heightRatio, widthRatio);

        }

        return sampleSize;
    }

    public static Bitmap decodeSampledBitmap(Context context, Uri uri, int reqWidth, int reqHeight)
    {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        InputStream in1 = null;
        try{in1 = context.getContentResolver().openInputStream(uri);}catch (FileNotFoundException f){f.printStackTrace();}

        // With inJustDecodeBounds set, this call only fills outWidth and outHeight. The stream is
        // then closed and a fresh one is opened for the pixel pass, because this one has been
        // read.
        BitmapFactory.decodeStream(in1, null, options);
        try{if (in1 != null) in1.close();}catch (IOException e){e.printStackTrace();}

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;


        InputStream in2 = null;

        try
        {
            in2 = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        Bitmap bitmap = BitmapFactory.decodeStream(in2, null, options);
        try{if (in2 != null) in2.close();}catch (IOException e){e.printStackTrace();}
        return bitmap;
    }
}
