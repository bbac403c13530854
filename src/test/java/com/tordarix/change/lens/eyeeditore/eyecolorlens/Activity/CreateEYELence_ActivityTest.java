/*
 * Runs the eye-lens editor activity under Robolectric through its photo flows. A photo is picked
 * or captured and then cropped, eye markers are placed, the eyes are sized, and the edit screen is
 * reached. Back navigation and recreation are covered too. Helpers find the start fragment by tag,
 * write a single-colour JPEG, and run the cropper on the intent the editor started, handing its
 * result back. The assertions check which frames are visible, marker and crop positions worked out
 * from the photo size, and pixels of drawn bitmaps.
 */
package com.tordarix.change.lens.eyeeditore.eyecolorlens.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.AppHost;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.Others.ChangeEyeFragment;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.Others.FaceTouchView;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.Others.ImageTouch;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.Others.SetTouchListner;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A new photo (marker placement, eye sizing) and adjusting the eyes, on a 320 x 470 screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateEYELence_ActivityTest {
    private CreateEYELence_Activity editor;

    @Before
    public void openEditor() throws Exception {
        // Clears the cached provider paths so the camera test's output URI resolves against this
        // test's storage.
        AppHost.forgetFileProviderPaths();
        // Granted before setup, so the activity starts with storage access already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor = Robolectric.buildActivity(CreateEYELence_Activity.class).setup().get();
        // Runs posted work so the start fragment is attached before a test looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ChangeEyeFragment fragment() {
        // Fragment transactions commit asynchronously, so pending work is run before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return (ChangeEyeFragment) editor.getSupportFragmentManager().findFragmentByTag("result_screen_fragment_tag");
    }

    private static void writePhoto(File file, int width, int height) throws Exception {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 150, 120));
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    /** Runs the cropper that the editor started and hands its result back. */
    private void crop() {
        Intent request = AppHost.nextStarted();
        // Fails at once if the editor started anything other than the cropper.
        assertEquals(CropImageActivity.class.getName(), request.getComponent().getClassName());
        // create() alone is enough, because the cropper has set an OK result by then, as the next
        // line checks.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, request).create().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // The editor gets the cropper's result as if the cropper had finished.
        shadowOf(editor).receiveResult(request, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** Picks a 640 x 480 photo from the gallery and crops it: the marker screen shows it. */
    private FaceTouchView pickFromGallery() throws Exception {
        fragment().getView().findViewById(R.id.gallerylinear).performClick();
        Intent pick = AppHost.nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(editor.getCacheDir(), "picked.jpg");
        writePhoto(photo, 640, 480);
        // The gallery's answer is a file URI pointing to the photo just written.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        crop();
        // The marker view is the first child of the face detection container.
        return (FaceTouchView) ((ViewGroup) editor.findViewById(R.id.face_detection_view)).getChildAt(0);
    }

    @Test
    public void aPickedPhotoIsMarkedSizedAndPutIntoTheEditor() throws Exception {
        FaceTouchView markers = pickFromGallery();

        assertEquals(View.VISIBLE, editor.findViewById(R.id.face_detection).getVisibility());
        // The marker screen opens with its help dialog, and help_button1 shows it again after it
        // is dismissed.
        assertTrue(editor.mDialog.isShowing());
        editor.mDialog.dismiss();
        editor.findViewById(R.id.help_button1).performClick();
        assertTrue(editor.mDialog.isShowing());
        Bitmap shown = markers.overlay.editorImage.getSourceBitmap();
        // The 640 x 480 photo arrives scaled to a width of 320, so it is 320 x 240.
        assertEquals(320, shown.getWidth());
        assertEquals(240, shown.getHeight());
        // The markers start 0.33 of the width apart, centred at mid-height. That is 105.6 apart,
        // so the left one is at 107.2, the right at 212.8, and both at y 120.
        float eyeDistance = 0.33f * 320;
        assertEquals(160 - eyeDistance / 2, markers.overlay.leftEye.getCenterX(), 0.01f);
        assertEquals(160 + eyeDistance / 2, markers.overlay.rightEye.getCenterX(), 0.01f);
        assertEquals(120, markers.overlay.leftEye.getCenterY(), 0.01f);

        float left = markers.overlay.editorImage.getImageLeft();
        float top = markers.overlay.editorImage.getImageTop();
        // A drag from the left marker's centre by (10, -6) moves the marker by exactly that
        // amount, because the view's zoom is still 1 and it divides drag distances by zoom.
        AppHost.drag(markers, left + 107.2f, top + 120, 10, -6);
        assertEquals(107.2f + 10, markers.overlay.leftEye.getCenterX(), 0.01f);
        assertEquals(120 - 6, markers.overlay.leftEye.getCenterY(), 0.01f);
        long now = SystemClock.uptimeMillis();
        // A down on the moved marker selects it and sends no UP, so the overlay is no longer idle
        // when the view is drawn.
        markers.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, left + 117.2f, top + 114, 0));
        Bitmap screen = Bitmap.createBitmap(320, 376, Bitmap.Config.ARGB_8888);
        markers.draw(new Canvas(screen));
        assertEquals("the magnifier's ring above the finger", Color.WHITE, screen.getPixel((int) (left + 117.2f), (int) (top + 114 - 156)));

        // The finger spans go 200, 240, 480, growing by up to 2.4 in all. The assertion only needs
        // more than 1.5.
        AppHost.pinchOut(markers, 160, top + 200);
        assertTrue(markers.overlay.editorImage.getScale() > 1.5f);
        // Read again because the pinch has moved the image's left and top.
        left = markers.overlay.editorImage.getImageLeft();
        top = markers.overlay.editorImage.getImageTop();
        // This drag pans. The image moves by the full (20, -16) whatever the zoom is, unlike a
        // marker drag.
        AppHost.drag(markers, 160, 320, 20, -16);
        assertEquals("the photo follows the finger", left + 20, markers.overlay.editorImage.getImageLeft(), 0.01f);
        assertEquals(top - 16, markers.overlay.editorImage.getImageTop(), 0.01f);

        editor.mDialog.dismiss();
        editor.findViewById(R.id.f_next).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.eyes_view_frame).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.face_detection).getVisibility());
        assertTrue(editor.mDialog.isShowing());
        SetTouchListner leftEye = (SetTouchListner) ((ViewGroup) editor.findViewById(R.id.left_eye)).getChildAt(0);
        // The crop box starts 0.3 eye distances left of and 0.15 above the moved left marker:
        // 117.2 - 31.68 = 85.52 and 114 - 15.84 = 98.16.
        assertEquals(117.2f - 0.3f * eyeDistance, leftEye.cropLeft, 0.01f);
        assertEquals(114 - 0.15f * eyeDistance, leftEye.cropTop, 0.01f);

        // Kept so the result screen can be shown to get a new fragment.
        ChangeEyeFragment before = fragment();
        editor.findViewById(R.id.s_next).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.fragments_frame).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.eyes_view_frame).getVisibility());
        assertNotSame(before, fragment());
        ImageTouch edited = (ImageTouch) ((ViewGroup) fragment().getView().findViewById(R.id.edit_view)).getChildAt(0);
        // Drawing into a throwaway 10 x 10 canvas runs the edit view's draw code before its bitmap
        // is read.
        edited.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        // The edited bitmap differs from the editor's at the left eye's centre and matches it at
        // (160, 200), away from the eyes.
        assertNotEquals("the sized left eye's lens", editor.mBitmap.getPixel(117, 114), edited.mbitmap.getPixel(117, 114));
        assertEquals(editor.mBitmap.getPixel(160, 200), edited.mbitmap.getPixel(160, 200));
        assertEquals(320, editor.mBitmap.getWidth());
        // One file ending in left.txt and one ending in right.txt are written to the app's private
        // files.
        assertTrue(Arrays.stream(editor.fileList()).anyMatch(name -> name.endsWith("left.txt")));
        assertTrue(Arrays.stream(editor.fileList()).anyMatch(name -> name.endsWith("right.txt")));
    }

    @Test
    public void aCameraPhotoComesBackThroughTheFileProvider() throws Exception {
        fragment().getView().findViewById(R.id.cameralinear).performClick();
        Intent capture = AppHost.nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture output goes through the FileProvider authority, which is the package name
        // plus ".provider".
        assertEquals(editor.getPackageName() + ".provider", output.getAuthority());

        // Plays the camera's part by writing a portrait 480 x 640 photo to external storage.
        writePhoto(new File(Environment.getExternalStorageDirectory(), "photo.jpg"), 480, 640);
        // The data is null because, with EXTRA_OUTPUT set, the photo comes from the file and not
        // from the result intent.
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
        crop();

        FaceTouchView markers = (FaceTouchView) ((ViewGroup) editor.findViewById(R.id.face_detection_view)).getChildAt(0);
        // Scaled to half, like the gallery photo, giving 240 x 320.
        assertEquals(240, markers.overlay.editorImage.getSourceBitmap().getWidth());
        assertEquals(320, markers.overlay.editorImage.getSourceBitmap().getHeight());
    }

    @Test
    public void backStepsFromSizingToMarkersAndAsksBeforeLeavingTheMarkers() throws Exception {
        pickFromGallery();
        editor.findViewById(R.id.f_next).performClick();

        // The first back press goes from sizing to the marker screen.
        editor.onBackPressed();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.face_detection).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.eyes_view_frame).getVisibility());

        // A second back press asks in a dialog. Yes returns to the start fragment without
        // finishing the activity.
        editor.onBackPressed();
        View ask = ShadowDialog.getLatestDialog().findViewById(R.id.alert_title);
        assertEquals("Adjust Markers", ((TextView) ask).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_yes).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.fragments_frame).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.face_detection).getVisibility());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void theEditorOpensAgainWhenTheSystemRecreatesIt() {
        // recreate() tears the activity down and builds it again. The start fragment must come
        // back with its edit view.
        editor = Robolectric.buildActivity(CreateEYELence_Activity.class).setup().recreate().get();
        assertEquals(View.VISIBLE, fragment().getView().findViewById(R.id.edit_view).getVisibility());
    }

    @Test
    public void adjustSizesTheEyesOfTheCurrentPhoto() {
        // Sizes the eyes of the photo already loaded, with no pick or crop.
        fragment().getView().findViewById(R.id.adjust_eyeslinear).performClick();

        assertEquals(View.VISIBLE, editor.findViewById(R.id.eyes_view_frame).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.fragments_frame).getVisibility());
        SetTouchListner leftEye = editor.leftEyeTouch;
        // The eye distance is about 163.02, so the crop left is 230.39 - 48.91 = 181.48.
        float eyeDistance = 393.41098f - 230.38956f;
        assertEquals(230.38956f - 0.3f * eyeDistance, leftEye.cropLeft, 0.01f);
        // Converts bitmap units to screen pixels, taking the eye view to span 320 px.
        float viewScale = 320f / leftEye.eye_bitmap.getWidth();
        float radius = leftEye.circleRadius;
        // Grabs the circle's right edge and drags 12 px outward. The radius grows by 12 /
        // viewScale bitmap units.
        AppHost.drag(leftEye, leftEye.getImageLeft() + (leftEye.centerX + radius) * viewScale,
                leftEye.getImageTop() + leftEye.centerY * viewScale, 12, 0);
        assertEquals(radius + 12 / viewScale, leftEye.circleRadius, 0.01f);
        float cornerY = leftEye.top_left.point_y;
        // The corner handle's coordinates are used directly as touch coordinates, so dragging down
        // 6 moves it by 6.
        AppHost.drag(leftEye, leftEye.top_left.point_x, cornerY, 0, 6);
        assertEquals(cornerY + 6, leftEye.top_left.point_y, 0.01f);

        // Back from sizing reached through adjust returns to the start screen, not to the markers.
        editor.onBackPressed();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.fragments_frame).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.eyes_view_frame).getVisibility());
    }
}
