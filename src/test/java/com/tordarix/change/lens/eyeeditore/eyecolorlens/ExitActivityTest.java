/*
 * Checks ExitActivity's grid of other apps, which it fills from the static
 * Method.appListArrayList. It also checks the store links for a listed app and for this app, and
 * how the screen handles back. Back is ignored, while the No button opens StartActivity and
 * finishes the exit screen. The Server rule supplies the settings StartActivity loads once No is
 * pressed.
 */
package com.tordarix.change.lens.eyeeditore.eyecolorlens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordarix.change.lens.eyeeditore.eyecolorlens.Activity.ExitActivity;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.Activity.StartActivity;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold.AppList;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold.Method;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
    /** No leads to the start screen, which loads its list from the stand-in. */
    @Rule
    public final AppHost.Server server = new AppHost.Server();

    @Test
    public void showsTheOtherAppsAndNoGoesBackToStart() throws Exception {
        AppList app = new AppList();
        app.setName("Photo Frames");
        app.setPackagename("com.example.photoframes");
        // The logo is an empty string, so the check rests on the name alone.
        app.setLogo("");
        // Method.appListArrayList is static shared state, so a new list is assigned before the
        // activity is built.
        Method.appListArrayList = new ArrayList<>();
        Method.appListArrayList.add(app);
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        RecyclerView grid = exit.findViewById(R.id.recyel_view);
        AppHost.runUntil(() -> grid.getChildCount() == 1);
        assertEquals("Photo Frames", ((TextView) grid.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());

        grid.getChildAt(0).performClick();
        // The tap starts a view intent whose data is the market link built from the listed package
        // name.
        assertEquals("market://details?id=com.example.photoframes", AppHost.nextStarted().getDataString());

        exit.onBackPressed();
        // Back neither finishes the activity nor starts anything.
        assertFalse(exit.isFinishing());
        assertNull(AppHost.nextStarted());

        exit.findViewById(R.id.no).performClick();
        assertTrue(AppHost.follow() instanceof StartActivity);
        assertTrue(exit.isFinishing());
    }

    @Test
    public void rateUsOpensTheStorePageOrSaysThereIsNone() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit.findViewById(R.id.rateus).performClick();
        assertEquals("market://details?id=" + exit.getPackageName(), AppHost.nextStarted().getDataString());

        // checkActivities(true) makes starting an unresolvable intent throw. With no store app
        // present, the same tap then ends in the toast below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        exit.findViewById(R.id.rateus).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }
}
