/*
 * Makes a grayscale copy of a bitmap by drawing it through a color matrix with zero saturation
 * onto a new RGB_565 bitmap, which has no alpha channel.
 */
package com.tordarix.change.lens.eyeeditore.eyecolorlens.Others;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class GenerateBitmap {

    public static Bitmap toGrayscale(Bitmap mutableBitmap) {

        int width, height;
        height = mutableBitmap.getHeight();
        width = mutableBitmap.getWidth();
        // An odd width is cut by one pixel so the output width is even. For example, 1001 becomes
        // 1000, and the rightmost column is dropped because the source is drawn at 0,0.
        if(width%2==0){
        }else {
            width = width-1;
        }

        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(mutableBitmap, 0, 0, paint);
        return bmpGrayscale;
    }

}
