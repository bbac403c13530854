/*
 * Exercises the eye lens editor, in which CreateEYELence_Activity hosts ChangeEyeFragment and its
 * ImageTouch view composites lenses over the bundled photo. Colour checks read the composited
 * bitmap at each eye. Each is compared with a blend worked out from the source photo and the lens
 * drawable, allowing 3 per channel. Other tests cover eye mode, compare, clear, drag and pinch,
 * saving to the EyeColorLens folder and sharing through the FileProvider. The rest cover a save
 * that cannot be written, the storage prompt and the confirmation before leaving. Every test
 * starts from a freshly built editor with the main looper drained.
 */
package com.tordarix.change.lens.eyeeditore.eyecolorlens.Others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordarix.change.lens.eyeeditore.eyecolorlens.Activity.CreateEYELence_Activity;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.AppHost;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.R;

import java.io.File;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The editor's lenses on the bundled model photo, and saving and sharing the edit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChangeEyeFragmentTest {
    /**
     * These three fields are set anew by openEditor before every test.
     */
    private CreateEYELence_Activity editor;
    private ChangeEyeFragment fragment;
    private ImageTouch photo;

    @Before
    public void openEditor() throws Exception {
        // Clears FileProvider path state left from an earlier test before the editor is built.
        AppHost.forgetFileProviderPaths();
        editor = Robolectric.buildActivity(CreateEYELence_Activity.class).setup().get();
        // Drains pending main thread work so the fragment is attached and its view exists before
        // the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (ChangeEyeFragment) editor.getSupportFragmentManager().findFragmentByTag("result_screen_fragment_tag");
        // The ImageTouch must be the first child of edit_view, or this cast fails.
        photo = (ImageTouch) ((ViewGroup) fragment.getView().findViewById(R.id.edit_view)).getChildAt(0);
    }

    /** The composited photo's pixel at the model's left (0) or right (1) eye. */
    private int eyePixel(int eye) {
        // The draw call is what refreshes mbitmap. The 10 by 10 target only triggers it, and the
        // pixel is then read from mbitmap.
        photo.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        return eye == 0 ? photo.mbitmap.getPixel(230, 392) : photo.mbitmap.getPixel(393, 394);
    }

    /** The lens colour laid over the photo at the given opacity. */
    private int lensOver(int eye, int lens, int opacity) {
        // Reads the unedited photo from editor.mBitmap at the same spot eyePixel reads.
        int under = editor.mBitmap.getPixel(eye == 0 ? 230 : 393, eye == 0 ? 392 : 394);
        // The lens colour is sampled from the lens drawable at point 32, 32.
        int color = BitmapFactory.decodeResource(editor.getResources(), lens).getPixel(32, 32);
        int[] out = new int[3];
        int[] shift = {16, 8, 0};
        for (int i = 0; i < 3; i++) {
            int a = (color >> shift[i]) & 0xff;
            int b = (under >> shift[i]) & 0xff;
            // Blends each channel as lens times opacity plus photo times (255 minus opacity),
            // divided by 255 and rounded by adding 127 first. For example, at opacity 200 a lens
            // value of 255 over a photo value of 0 gives (51000 + 127) / 255 = 200.
            out[i] = (a * opacity + b * (255 - opacity) + 127) / 255;
        }
        // Alpha is dropped here, since Color.rgb makes it 255 and assertColor never compares it.
        return Color.rgb(out[0], out[1], out[2]);
    }

    private static void assertColor(int expected, int actual) {
        // Shifts 0, 8 and 16 cover blue, green and red, so alpha at shift 24 is never checked.
        for (int shift = 0; shift <= 16; shift += 8) {
            int difference = Math.abs(((expected >> shift) & 0xff) - ((actual >> shift) & 0xff));
            // A difference of up to 3 per channel absorbs rounding in the view's own blending.
            assertTrue(String.format("expected %08x, was %08x", expected, actual), difference <= 3);
        }
    }

    @Test
    public void aTappedLensIsLaidOverBothEyesAtTheBarsOpacity() {
        ViewGroup categories = fragment.getView().findViewById(R.id.eyes_lenc_option);
        // There are 21 category buttons. Before any tap, the left eye already matches eye_1 at
        // opacity 90.
        assertEquals(21, categories.getChildCount());
        assertColor(lensOver(0, R.drawable.eye_1, 90), eyePixel(0));

        // Opening the fourth category shows its lens row of three lenses and hides the category
        // strip.
        categories.getChildAt(3).performClick();
        ViewGroup lenses = fragment.getView().findViewById(R.id.eyes_lenc);
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.rel_eye_lenc).getVisibility());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.horizontal_eye_option).getVisibility());
        assertEquals(3, lenses.getChildCount());

        lenses.getChildAt(1).performClick();
        assertColor(lensOver(0, R.drawable.lizard_2, 90), eyePixel(0));
        assertColor(lensOver(1, R.drawable.lizard_2, 90), eyePixel(1));

        ((VerticalSeekBar) fragment.getView().findViewById(R.id.opacity_bar)).setProgress(200);
        // With the bar's progress at 200, the expected blend is recomputed at that opacity.
        assertColor(lensOver(0, R.drawable.lizard_2, 200), eyePixel(0));

        // Back returns from the lens row to the category strip.
        fragment.getView().findViewById(R.id.back).performClick();
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.horizontal_eye_option).getVisibility());
    }

    @Test
    public void eyeModeCompareAndClearChooseWhereTheLensShows() {
        // Untouched photo pixels at the left and right eye, kept to check where no lens is drawn.
        int leftEye = editor.mBitmap.getPixel(230, 392);
        int rightEye = editor.mBitmap.getPixel(393, 394);

        fragment.getView().findViewById(R.id.modelinear).performClick();
        // The first item of the eye mode dialog keeps the lens on the left eye only, so the right
        // eye stays as the photo.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertColor(lensOver(0, R.drawable.eye_1, 90), eyePixel(0));
        assertColor(rightEye, eyePixel(1));

        // Compare toggles: the first click shows the bare photo and the second brings the lens
        // back.
        fragment.getView().findViewById(R.id.compare_linear).performClick();
        assertColor(leftEye, eyePixel(0));
        fragment.getView().findViewById(R.id.compare_linear).performClick();
        assertColor(lensOver(0, R.drawable.eye_1, 90), eyePixel(0));

        // The clear menu item takes the lens off, leaving the photo's own colour.
        shadowOf(editor).clickMenuItem(R.id.menu_clear);
        assertColor(leftEye, eyePixel(0));
    }

    @Test
    public void aDragMovesThePhotoAndAPinchZoomsIt() {
        float x = photo.centerX;
        float scale = photo.getScaleFactor();

        // A 30 pixel drag moves centerX by 30 divided by the scale factor, so at scale 2 the
        // centre moves 15.
        AppHost.drag(photo, photo.centerX, photo.centerY, 30, 0);
        assertEquals(x + 30 / scale, photo.centerX, 0.01f);

        AppHost.pinchOut(photo, photo.centerX, photo.centerY);
        // The pinch only has to push the scale past 1.5 times its old value. The exact factor
        // depends on the gesture.
        assertTrue(photo.getScaleFactor() > scale * 1.5f);
    }

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private static File[] savedPictures() {
        File[] saved = new File(Environment.getExternalStorageDirectory(), "EyeColorLens")
                .listFiles((folder, name) -> name.startsWith("pic_") && name.endsWith(".jpg"));
        return saved == null ? new File[0] : saved;
    }

    @Test
    public void okSavesTheEditedPhotoAndBackThenLeavesWithoutAsking() {
        // The left eye's edited colour is recorded before saving, to compare with the written
        // file.
        int edited = eyePixel(0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);

        shadowOf(editor).clickMenuItem(R.id.menu_ok);

        assertEquals("successfully saved..!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, savedPictures().length);
        Bitmap saved = BitmapFactory.decodeFile(savedPictures()[0].getPath());
        // The saved picture is 600 pixels wide, the same width the share test expects.
        assertEquals(600, saved.getWidth());
        int pixel = saved.getPixel(230, 392);
        for (int shift = 0; shift <= 16; shift += 8) {
            // JPEG compression shifts colours, so this check allows 12 per channel instead of
            // assertColor's 3.
            assertTrue(Math.abs(((pixel >> shift) & 0xff) - ((edited >> shift) & 0xff)) <= 12);
        }
        // After a save, back finishes at once with no confirmation dialog.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void shareOffersTheEditThroughTheFileProviderWithoutSaving() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // The result is unused. The call only makes the view draw mbitmap before sharing.
        eyePixel(0);

        shadowOf(editor).clickMenuItem(R.id.menu_share);

        Intent chooser = AppHost.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI's authority is the package name plus .provider.
        assertEquals(editor.getPackageName() + ".provider", shared.getAuthority());
        try (InputStream in = editor.getContentResolver().openInputStream(shared)) {
            assertEquals(600, BitmapFactory.decodeStream(in).getWidth());
        }
        // The file is shared as .temp_to_share.jpg. The pictures folder stays empty and imageSaved
        // stays false.
        assertTrue(shared.getPath().endsWith(".temp_to_share.jpg"));
        assertEquals(0, savedPictures().length);
        assertFalse(ChangeEyeFragment.imageSaved);
    }

    @Test
    public void aSaveThatCannotBeWrittenIsNotReportedAsSaved() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // A plain file takes the folder's name, so no picture can be written inside it.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "EyeColorLens").createNewFile());

        shadowOf(editor).clickMenuItem(R.id.menu_ok);

        // The failure shows as the success toast being absent and imageSaved staying false.
        assertNotEquals("successfully saved..!", ShadowToast.getTextOfLatestToast());
        assertFalse(ChangeEyeFragment.imageSaved);
    }

    @Test
    public void saveWaitsForTheStoragePermission() {
        shadowOf(editor).clickMenuItem(R.id.menu_ok);
        // A denied prompt shows the snackbar and writes nothing. The second ok click prompts
        // again, and a grant writes exactly one picture.
        AppHost.answerPermissionPrompt(editor, STORAGE, false);
        assertEquals("Permission denied to read your External storage!", AppHost.snackbarText(editor));
        assertEquals(0, savedPictures().length);

        shadowOf(editor).clickMenuItem(R.id.menu_ok);
        AppHost.answerPermissionPrompt(editor, STORAGE, true);
        assertEquals(1, savedPictures().length);
    }

    @Test
    public void backWithoutSavingAsksBeforeLeaving() {
        // Without a save, back opens the Alert! dialog instead of finishing.
        editor.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Alert!", ((TextView) ask.findViewById(R.id.alert_title)).getText().toString());
        assertFalse(editor.isFinishing());

        // No closes the dialog and keeps the editor open. A second back followed by Yes finishes
        // it.
        ask.findViewById(R.id.alert_no).performClick();
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_yes).performClick();
        assertTrue(editor.isFinishing());
    }
}
