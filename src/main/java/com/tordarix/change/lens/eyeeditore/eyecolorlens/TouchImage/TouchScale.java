package com.tordarix.change.lens.eyeeditore.eyecolorlens.TouchImage;

import android.widget.ImageView;

/**
 * Sized from values(), so every ordinal indexes in range.
 */
class TouchScale {
    // Maps each ScaleType ordinal to a case index used when switching on the scale type
    static final int[] scaleTypeCases = new int[ImageView.ScaleType.values().length];

    static {
        // Scale types not set here keep 0 and match none of cases 1 to 5.
        scaleTypeCases[ImageView.ScaleType.CENTER.ordinal()] = 1;
        scaleTypeCases[ImageView.ScaleType.CENTER_CROP.ordinal()] = 2;
        scaleTypeCases[ImageView.ScaleType.CENTER_INSIDE.ordinal()] = 3;
        scaleTypeCases[ImageView.ScaleType.FIT_CENTER.ordinal()] = 4;
        scaleTypeCases[ImageView.ScaleType.FIT_XY.ordinal()] = 5;
    }
}
