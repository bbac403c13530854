/*
 * Opens TouchImageActivity on a saved picture through Robolectric, then checks the starting scale,
 * a pinch zoom and the share chooser. The scale is read from the image matrix, the pinch is done
 * through AppHost, and the started intent is read back from AppHost.
 */
package com.tordarix.change.lens.eyeeditore.eyecolorlens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;

import com.tordarix.change.lens.eyeeditore.eyecolorlens.Activity.TouchImageActivity;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.TouchImage.TouchImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TouchImageActivityTest {

    /**
     * Reads only the horizontal scale of the view's image matrix.
     */
    private static float scaleOf(TouchImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void showsThePictureFittedZoomsOnAPinchAndSharesIt() throws Exception {
        AppHost.forgetFileProviderPaths();
        File picture = CollectionActivityTest.savePicture("pic_1.png", 160, 1000);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TouchImageActivity.class)
                .putExtra("imgpos", 0).putExtra("imguri", picture.getAbsolutePath());
        TouchImageActivity viewer = Robolectric.buildActivity(TouchImageActivity.class, open).setup().get();
        // Runs the work posted to the main thread before the view's size and matrix are read.
        shadowOf(Looper.getMainLooper()).idle();
        TouchImageView image = viewer.findViewById(R.id.touchimage);

        assertTrue(image.getWidth() > 0);
        // The expected starting scale is the smaller of the two ratios. For example, a 320 by 400
        // view gives min(2, 10) = 2.
        float fit = Math.min(image.getWidth() / 160f, image.getHeight() / 40f);
        assertEquals(fit, scaleOf(image), 0.001f);

        AppHost.pinchOut(image, image.getWidth() / 2f, image.getHeight() / 2f);
        // The pinch must raise the scale above 1.5 times the starting scale.
        assertTrue(scaleOf(image) > fit * 1.5f);

        viewer.findViewById(R.id.share).performClick();
        Intent chooser = AppHost.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the share intent in EXTRA_INTENT, and that intent carries the shared
        // Uri in EXTRA_STREAM.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(viewer.getPackageName() + ".provider", shared.getAuthority());
        assertTrue(shared.getPath().endsWith("EyeColorLens/pic_1.png"));
    }
}
