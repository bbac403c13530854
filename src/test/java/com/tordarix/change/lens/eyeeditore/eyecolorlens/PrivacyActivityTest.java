/*
 * Checks three things about PrivacyActivity. It loads the URL in the static Method.privacy_url
 * into its WebView while a loading dialog shows. The dialog closes once the page reports it has
 * finished. The back arrow finishes the activity.
 */
package com.tordarix.change.lens.eyeeditore.eyecolorlens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.tordarix.change.lens.eyeeditore.eyecolorlens.Activity.PrivacyActivity;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    @Test
    public void loadsThePrivacyPageUnderTheLoadingDialogAndBackCloses() {
        // The static URL is set before the activity is built, because the test expects exactly
        // this value to be loaded.
        Method.privacy_url = "http://127.0.0.1:8080/privacy.html";
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        WebView web = privacy.findViewById(R.id.wvPrivacyPolicy);
        Dialog loading = ShadowDialog.getLatestDialog();

        assertEquals(Method.privacy_url, shadowOf(web).getLastLoadedUrl());
        assertTrue(loading.isShowing());

        // The page finished callback is invoked by hand, and that call alone is what dismisses the
        // dialog here.
        shadowOf(web).getWebViewClient().onPageFinished(web, Method.privacy_url);
        assertFalse(loading.isShowing());

        privacy.findViewById(R.id.back_arrow).performClick();
        assertTrue(privacy.isFinishing());
    }
}
