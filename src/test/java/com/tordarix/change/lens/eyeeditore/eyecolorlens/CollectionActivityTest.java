/*
 * Drives CollectionActivity under Robolectric with native graphics, so saved pictures decode to
 * real bitmaps. Each picture is written as PNG data into an EyeColorLens folder on the emulated
 * external storage, with its own width and modification time. Each cell's bitmap width then shows
 * which picture sits where, so the grid's order can be read back. One test covers a filled grid
 * and the tap that opens the viewer. The other covers the empty states, first with no folder and
 * then with an empty one.
 */
package com.tordarix.change.lens.eyeeditore.eyecolorlens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordarix.change.lens.eyeeditore.eyecolorlens.Activity.CollectionActivity;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.Activity.TouchImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollectionActivityTest {
    /**
     * Built fresh on each call from the external storage root, so the helpers and the tests all
     * point at the same folder.
     */
    private static File folder() {
        return new File(Environment.getExternalStorageDirectory(), "EyeColorLens");
    }

    /** Saves a picture as wide as given into the app's folder, modified at the given second. */
    static File savePicture(String name, int width, long second) throws Exception {
        // mkdirs returns false when the folder already exists, which does no harm for the second
        // and later pictures.
        folder().mkdirs();
        File file = new File(folder(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            // The height is fixed at 40 and only the width varies, since the width alone
            // identifies the picture later. PNG data is written whatever extension the name has.
            Bitmap.createBitmap(width, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // setLastModified takes milliseconds, so second 3000 becomes 3,000,000 ms.
        file.setLastModified(second * 1000);
        return file;
    }

    private static int shownWidth(RecyclerView grid, int position) {
        // findViewHolderForAdapterPosition gives null for a position with no holder yet. The tests
        // therefore wait for the child count before calling this.
        ImageView image = grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.collection_img);
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void showsTheSavedPicturesNewestFirstAndATapOpensTheViewer() throws Exception {
        // The times 3000, 1000 and 2000 are out of save order. Newest first must therefore show
        // widths 30, 20 and 10.
        File newest = savePicture("pic_a.png", 30, 3000);
        savePicture("pic_b.jpg", 10, 1000);
        savePicture("pic_c.jpeg", 20, 2000);
        // The text file must not be listed, so exactly three cells are expected.
        new File(folder(), "notes.txt").createNewFile();

        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RecyclerView grid = collection.findViewById(R.id.collectionrecycle);
        // The grid may fill after setup returns, so the test polls until three cells exist.
        AppHost.runUntil(() -> grid.getChildCount() == 3);

        assertEquals(View.GONE, collection.findViewById(R.id.nophotos).getVisibility());
        assertEquals(30, shownWidth(grid, 0));
        assertEquals(20, shownWidth(grid, 1));
        assertEquals(10, shownWidth(grid, 2));

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent viewer = AppHost.nextStarted();
        assertEquals(TouchImageActivity.class.getName(), viewer.getComponent().getClassName());
        // The extra carries the file's absolute path as a plain string.
        assertEquals(newest.getAbsolutePath(), viewer.getStringExtra("imguri"));
    }

    @Test
    public void withNoPicturesItSaysSoAndAnEmptyFolderAlsoToasts() {
        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        assertEquals(View.VISIBLE, collection.findViewById(R.id.nophotos).getVisibility());
        assertEquals(View.GONE, collection.findViewById(R.id.collectionrecycle).getVisibility());
        // With no folder at all there is no toast. Only the existing but empty folder below
        // produces one.
        assertNull(ShadowToast.getLatestToast());

        folder().mkdirs();
        collection = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        assertEquals(View.VISIBLE, collection.findViewById(R.id.nophotos).getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("is empty. Please load some images in it !"));
    }
}
