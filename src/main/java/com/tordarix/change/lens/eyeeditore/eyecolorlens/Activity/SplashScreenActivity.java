/*
 * Starts the app by posting this package's name to a server and reading back ad unit IDs and the
 * privacy URL. The values are stored in static Method fields and in PrefManager. It then shows an
 * interstitial tagged "splash", whose callback opens StartActivity and finishes all activities in
 * the task. With no network, a snackbar retry calls onsnackbarclick, which reruns LoadAdsdata. If
 * the request fails or the reply cannot be parsed, on_responsecallerror reloads the last saved
 * values from preferences instead. Both paths wait briefly and skip the ad if the activity is
 * already finishing.
 */
package com.tordarix.change.lens.eyeeditore.eyecolorlens.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold.InterstitialAdView;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold.Method;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold.PrefManager;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashScreenActivity extends AppCompatActivity implements Method.callsnackresponse {

    /**
     * Runs when the snackbar action is tapped. This activity is passed as the snackbar callback in
     * LoadAdsdata.
     */
    @Override
    public void onsnackbarclick() {
        LoadAdsdata();
    }

    PrefManager pref;
    private Method oMethod;
    ImageView splash_img;
    LinearLayout splash_ll;

    /**
     * Only the "splash" tag is handled. finishAffinity removes this screen, so back does not
     * return to it from StartActivity.
     */
    InterstitialAdView interstitialAdView = new InterstitialAdView() {
        @Override
        public void position(int position, String tag, String value) {
            switch (tag) {
                case "splash":
                    Intent i = new Intent(SplashScreenActivity.this, StartActivity.class);
                    startActivity(i);
                    finishAffinity();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        pref = new PrefManager(SplashScreenActivity.this);
        splash_ll = findViewById(R.id.splash_ll);
        // Lets the layout draw behind the status bar while keeping its size stable.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Must exist before LoadAdsdata runs and before the delayed interstitialAdShow calls use
        // it.
        oMethod = new Method(SplashScreenActivity.this, interstitialAdView);

        splash_img = findViewById(R.id.splash);


        LoadAdsdata();


    }

    public void LoadAdsdata() {
        if (oMethod != null) {
            if (oMethod.isNetworkAvailable(getApplicationContext())) {
                getAdsIdData();
            } else {
                if (oMethod != null) {
                    splash_ll = findViewById(R.id.splash_ll);
                    oMethod.snackbarwith_ActionView(SplashScreenActivity.this, splash_ll, "No Internet Connection!", "Try Again", this);
                }
            }
        }
    }

    public void getAdsIdData() {
        RequestParams params = new RequestParams();
        // Creates the client with ports 80 and 443. The timeout of 60000 ms allows the request up
        // to 60 seconds.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.setTimeout(60000);
        params.put("pkg_name", getPackageName());
        // The base address comes from the system property "api.server" and falls back to the
        // built-in address. pkg_name tells the server which app's settings to return.
        client.post(System.getProperty("api.server", "http://203.0.113.8:5123") + "/Api_Manage.php", params, new SplashScreenActivity.AsynchronouseData());

    }

    class AsynchronouseData extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            Log.e("calladsidAPi", "start");
            super.onStart();
        }

        @Override
        public void onSuccess(final int statusCode, Header[] headers, byte[] responseBody) {
            Log.e("calladsidAPi", "success");
            try {
                // Expects a JSON array of objects with these ten keys. Each element overwrites the
                // static fields, so the last one wins: with two objects, the second one's IDs
                // remain. An empty array assigns nothing, and the ad still runs after 500 ms.
                JSONArray ad_jArray = new JSONArray(new String(responseBody));
                for (int i = 0; i < ad_jArray.length(); i++) {
                    JSONObject adObj = ad_jArray.getJSONObject(i);
                    // getString throws JSONException if a key is missing. The catch below then
                    // replaces every field with the saved values.
                    Method.Facebookbanner_id = (adObj.getString("fbBanner"));
                    Method.Facebookinstrial_id = (adObj.getString("fbPopUp"));
                    Method.Facebooknative_id = (adObj.getString("fbnative"));
                    Method.Facebookvideoad_id = (adObj.getString("fbvideoad"));
                    Method.admobbanner_id = (adObj.getString("banner"));
                    Method.admobinstrial_id = (adObj.getString("popUp"));
                    Method.admobnative_id = (adObj.getString("native"));
                    Method.admobvideoad_id = (adObj.getString("videoad"));
                    Method.ads_display = (adObj.getString("displayAd"));
                    Method.privacy_url = (adObj.getString("privacypolicy_url"));

                    // Saves each value under the same key that on_responsecallerror reads back
                    // when a later request fails.
                    pref = new PrefManager(SplashScreenActivity.this);
                    if (pref != null) {
                        pref.setStringprefrence("ADMOB_BANNER", Method.admobbanner_id);
                        pref.setStringprefrence("ADMOB_INTERSTITIAL", Method.admobinstrial_id);
                        pref.setStringprefrence("ADMOB_NATIVE", Method.admobnative_id);
                        pref.setStringprefrence("ADMOB_VIDEOAD", Method.admobvideoad_id);
                        pref.setStringprefrence("FB_BANNER", Method.Facebookbanner_id);
                        pref.setStringprefrence("FB_INTERSTITIAL", Method.Facebookinstrial_id);
                        pref.setStringprefrence("FB_NATIVE", Method.Facebooknative_id);
                        pref.setStringprefrence("FB_VIDEOAD", Method.Facebookvideoad_id);
                        pref.setStringprefrence("AD_DISPLAY_TYPE", Method.ads_display);
                        pref.setStringprefrence("PRIVACY_URL", Method.privacy_url);

                    }
                }
                // Waits 500 ms before showing the splash interstitial. The isFinishing check skips
                // it if the activity is already closing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            oMethod.interstitialAdShow(0, "splash", "0", true);
                        }
                    }
                }, 500);

            } catch (Exception e) {
                Log.e("calladsidAPi", "success catch   " + e.getMessage());
                // Any parse or assignment error falls back to the cached values, so fields set
                // before the error are overwritten from preferences.
                on_responsecallerror();
            }


        }

        /**
         * Covers network errors and HTTP error responses. Both use the same cached-value path as a
         * parse error.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Log.e("calladsidAPi", "failure catch   " + error.getMessage());
            on_responsecallerror();
        }


    }

    /**
     * Restores all ten values saved by onSuccess and then continues to the splash interstitial
     * after 1000 ms, behind the same isFinishing check.
     */
    public void on_responsecallerror() {
        pref = new PrefManager(SplashScreenActivity.this);
        Method.Facebookbanner_id = pref.getStringvalue("FB_BANNER");
        Method.Facebookinstrial_id = pref.getStringvalue("FB_INTERSTITIAL");
        Method.Facebooknative_id = pref.getStringvalue("FB_NATIVE");
        Method.Facebookvideoad_id = pref.getStringvalue("FB_VIDEOAD");
        Method.admobbanner_id = pref.getStringvalue("ADMOB_BANNER");
        Method.admobinstrial_id = pref.getStringvalue("ADMOB_INTERSTITIAL");
        Method.admobnative_id = pref.getStringvalue("ADMOB_NATIVE");
        Method.admobvideoad_id = pref.getStringvalue("ADMOB_VIDEOAD");
        Method.ads_display = pref.getStringvalue("AD_DISPLAY_TYPE");
        Method.privacy_url = pref.getStringvalue("PRIVACY_URL");

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    oMethod.interstitialAdShow(0, "splash", "0", true);
                }
            }
        }, 1000);
    }



}
