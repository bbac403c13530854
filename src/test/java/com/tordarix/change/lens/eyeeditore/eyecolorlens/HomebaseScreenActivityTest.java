/*
 * Checks the home screen's buttons: start creation, which needs network; my creations, which needs
 * the storage permission; the three overflow popup entries; and back. AppHost helpers toggle the
 * network, answer permission prompts, and read and click the snackbar. They also follow the next
 * started intent to the activity it names. Every test builds a fresh HomebaseScreenActivity
 * through setup.
 */
package com.tordarix.change.lens.eyeeditore.eyecolorlens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tordarix.change.lens.eyeeditore.eyecolorlens.Activity.CollectionActivity;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.Activity.CreateEYELence_Activity;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.Activity.ExitActivity;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.Activity.HomebaseScreenActivity;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.Activity.PrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomebaseScreenActivityTest {
    /**
     * Both the start-up prompt and the my creations button ask for this permission.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private HomebaseScreenActivity home() {
        return Robolectric.buildActivity(HomebaseScreenActivity.class).setup().get();
    }

    @Test
    public void startCreationOpensTheEditor() throws Exception {
        home().findViewById(R.id.ivBtnStartCreation).performClick();
        assertTrue(AppHost.follow() instanceof CreateEYELence_Activity);
    }

    @Test
    public void startCreationWithoutNetworkShowsASnackbarWhoseTryAgainTriesAgain() throws Exception {
        // With the network off, the click shows a snackbar and starts nothing. Turning the network
        // back on before pressing the snackbar action lets the same path reach the editor.
        AppHost.setNetwork(false);
        HomebaseScreenActivity home = home();
        home.findViewById(R.id.ivBtnStartCreation).performClick();
        assertEquals("No Internet Connection!", AppHost.snackbarText(home));
        assertNull(AppHost.nextStarted());

        AppHost.setNetwork(true);
        AppHost.clickSnackbarAction(home);
        assertTrue(AppHost.follow() instanceof CreateEYELence_Activity);
    }

    /** The home screen, its start-up storage prompt answered No. */
    private HomebaseScreenActivity homeWithoutStorage() {
        HomebaseScreenActivity home = home();
        // Denying here leaves the permission ungranted, so the my creations button has to ask
        // again.
        AppHost.answerPermissionPrompt(home, STORAGE, false);
        return home;
    }

    @Test
    public void myCreationsAsksForStorageAndOpensTheCollectionOnceAllowed() throws Exception {
        HomebaseScreenActivity home = homeWithoutStorage();
        home.findViewById(R.id.ivBtnCreation).performClick();
        // The button's own request carries request code 123, and nothing starts until it is
        // answered.
        assertEquals(123, shadowOf(home).getLastRequestedPermission().requestCode);
        assertNull(AppHost.nextStarted());

        // Granting leads straight to CollectionActivity, with no second click.
        AppHost.answerPermissionPrompt(home, STORAGE, true);
        assertTrue(AppHost.follow() instanceof CollectionActivity);
    }

    @Test
    public void myCreationsDeniedShowsASnackbar() {
        HomebaseScreenActivity home = homeWithoutStorage();
        home.findViewById(R.id.ivBtnCreation).performClick();
        AppHost.answerPermissionPrompt(home, STORAGE, false);

        assertEquals("Permission denied to read your External storage!", AppHost.snackbarText(home));
        assertNull(AppHost.nextStarted());
    }

    private void pickFromOverflow(HomebaseScreenActivity home, int position) {
        home.findViewById(R.id.overflow).performClick();
        // The overflow button shows a PopupWindow whose content is a ListView. Clicking by
        // position picks an entry without relying on its label.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView();
        items.performItemClick(null, position, position);
    }

    @Test
    public void overflowOpensPrivacyPolicyRatesAndSharesTheApp() throws Exception {
        HomebaseScreenActivity home = home();

        // Position 0 opens the privacy policy, 1 rates the app through the market link, and 2
        // shares through a chooser.
        pickFromOverflow(home, 0);
        assertTrue(AppHost.follow() instanceof PrivacyActivity);

        pickFromOverflow(home, 1);
        assertEquals("market://details?id=" + home.getPackageName(), AppHost.nextStarted().getDataString());

        pickFromOverflow(home, 2);
        Intent chooser = AppHost.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT. That intent's text ends
        // with this app's store id.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + home.getPackageName()));
    }

    @Test
    public void backGoesToExit() {
        HomebaseScreenActivity home = home();
        // Back starts ExitActivity and finishes the home screen.
        home.onBackPressed();

        assertEquals(ExitActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
