/*
 * Checks StartActivity's grid of other apps, the store link each entry opens, and the web store
 * fallback when no market app resolves. It also checks the start and back buttons.
 * AppHost.shownAppGrid returns the grid once shown, and follow and nextStarted read the intents
 * the activity starts.
 */
package com.tordarix.change.lens.eyeeditore.eyecolorlens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordarix.change.lens.eyeeditore.eyecolorlens.Activity.ExitActivity;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.Activity.HomebaseScreenActivity;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.Activity.StartActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @Rule
    public final AppHost.Server server = new AppHost.Server();

    @Test
    public void listsTheOtherAppsWithTheirLogosAndATapOpensThatAppsStorePage() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        RecyclerView grid = AppHost.shownAppGrid(start);

        assertEquals(3, grid.getChildCount());
        String[] names = {"Photo Frames", "Hair Styles", "Cartoon Face"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((TextView) grid.getChildAt(i).findViewById(R.id.txt_name)).getText().toString());
        }
        ImageView logo = grid.getChildAt(0).findViewById(R.id.img_logo);
        // Logos may arrive after the names, so the test polls until the first cell has a drawable.
        AppHost.runUntil(() -> logo.getDrawable() != null);

        grid.getChildAt(2).performClick();
        // A tap on the third entry opens its market link.
        assertEquals("market://details?id=com.example.cartoonface", AppHost.nextStarted().getDataString());
    }

    @Test
    public void withoutAStoreAppATapOpensTheWebStorePage() throws Exception {
        String web = "https://play.google.com/store/apps/details?id=com.example.photoframes";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Only the https Play Store link is registered to resolve, to a browser entry.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With checkActivities on, the unresolved market link throws, so the tap falls back to the
        // web link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();

        AppHost.shownAppGrid(start).getChildAt(0).performClick();

        assertEquals(web, AppHost.nextStarted().getDataString());
    }

    @Test
    public void startGoesHomeAndBackGoesToExit() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();

        start.findViewById(R.id.start).performClick();
        assertTrue(AppHost.follow() instanceof HomebaseScreenActivity);

        // Back starts ExitActivity and finishes StartActivity.
        start.onBackPressed();
        Intent exit = AppHost.nextStarted();
        assertNotNull(exit);
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue(start.isFinishing());
    }
}
