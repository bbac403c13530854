/*
 * Checks the splash screen's start-up. It reads ad settings and the privacy URL from the settings
 * server, copies them into static Method fields and into PrefManager, then starts StartActivity.
 * When the server cannot be reached, it goes on with values stored in PrefManager earlier. Without
 * network, it shows a snackbar whose action retries.
 */
package com.tordarix.change.lens.eyeeditore.eyecolorlens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tordarix.change.lens.eyeeditore.eyecolorlens.Activity.SplashScreenActivity;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.Activity.StartActivity;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold.Method;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold.PrefManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    /**
     * The rule serves the settings, and the expected privacy URL is built from its url().
     */
    @Rule
    public final AppHost.Server server = new AppHost.Server();

    @Test
    public void storesTheServersSettingsAndGoesToStart() throws Exception {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();

        assertTrue(AppHost.follow() instanceof StartActivity);
        assertEquals("admob", Method.ads_display);
        assertEquals("admob-interstitial-test", Method.admobinstrial_id);
        assertEquals("fb-native-test", Method.Facebooknative_id);
        assertEquals(server.url() + "/privacy.html", Method.privacy_url);
        PrefManager pref = new PrefManager(RuntimeEnvironment.getApplication());
        // Values are kept under keys such as ADMOB_BANNER and PRIVACY_URL, which the next test
        // relies on when the server is down.
        assertEquals("admob-banner-test", pref.getStringvalue("ADMOB_BANNER"));
        assertEquals(server.url() + "/privacy.html", pref.getStringvalue("PRIVACY_URL"));
    }

    @Test
    public void withTheServerDownItGoesOnWithWhatItStoredBefore() throws Exception {
        PrefManager pref = new PrefManager(RuntimeEnvironment.getApplication());
        pref.setStringprefrence("AD_DISPLAY_TYPE", "facebook");
        pref.setStringprefrence("FB_INTERSTITIAL", "stored-interstitial");
        pref.setStringprefrence("PRIVACY_URL", "https://example.com/stored-privacy");
        // Points api.server at port 1 on the loopback address so the settings request fails.
        System.setProperty("api.server", "http://127.0.0.1:1");

        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Restored right after setup, before the next screen is followed, so later requests go to
        // the running server.
        System.setProperty("api.server", server.url());

        assertTrue(AppHost.follow() instanceof StartActivity);
        assertEquals("facebook", Method.ads_display);
        assertEquals("stored-interstitial", Method.Facebookinstrial_id);
        assertEquals("https://example.com/stored-privacy", Method.privacy_url);
    }

    @Test
    public void withoutNetworkTryAgainRetries() throws Exception {
        // With the network off the splash only shows the snackbar. Turning the network on and
        // pressing the action continues to StartActivity.
        AppHost.setNetwork(false);
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals("No Internet Connection!", AppHost.snackbarText(splash));

        AppHost.setNetwork(true);
        AppHost.clickSnackbarAction(splash);

        assertTrue(AppHost.follow() instanceof StartActivity);
    }
}
