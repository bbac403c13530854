/*
 * Shows the start screen: a start button, a native ad slot and a three-column grid of other apps
 * fetched from a server. onCreate binds views, builds the shared Method helper with the
 * interstitialAdView callback, asks it to load native ads, wires grid clicks to store pages and
 * starts the app-list request. The response handler rebuilds the static Method.appListArrayList,
 * which both the grid adapter and the click listener index, so a clicked position maps to the
 * entry shown in that cell. Pressing start passes a tag to the interstitial helper, and only the
 * callback that matches that tag opens the next screen.
 */
package com.tordarix.change.lens.eyeeditore.eyecolorlens.Activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.PermissionChecker;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold.AdsApdater;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold.AppList;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold.InterstitialAdView;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold.ItemClickSupport;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold.Method;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold.NativeAdViewInter;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StartActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView start;
    LinearLayout native_ad_container_ll;
    RecyclerView recyel_view_local;
    NestedScrollView nested_start;
    /**
     * Kept so the previous Google native ad can be destroyed when a new one replaces it, and again
     * in onDestroy.
     */
    public UnifiedNativeAd unifynativeAd;
    private Method oMethod;
    private NativeAdViewInter nativeAdViewInter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        bind();
        // interstitialAdView is a field initializer, so it already exists when it is handed to
        // Method here.
        oMethod = new Method(StartActivity.this, interstitialAdView);
        // Called back with the ad network's type string: "facebook" hands the container to Method,
        // while "google" takes the first loaded ad, releases any earlier one and replaces the
        // container's children with a freshly populated view. Any other type string is ignored.
        nativeAdViewInter = new NativeAdViewInter() {

            @Override
            public void nativeloadads(boolean isLoaded, String type) {
                if (type.equals("facebook")) {
                    if (oMethod != null) {
                        if (oMethod.showfbnativead() != null) {
                            // Looks up again the same container view that bind() already stored.
                            native_ad_container_ll = (LinearLayout) findViewById(R.id.native_ad_container_ll);
                            oMethod.ShowFbNativeAd(StartActivity.this, native_ad_container_ll);
                        }
                    }

                } else if (type.equals("google")) {
                    if (oMethod != null) {

                        if (oMethod.shownativeads().size() > 0) {
                            if (unifynativeAd != null) {
                                unifynativeAd.destroy();

                            }

                            // Only the first ad of the returned list is shown; the size check
                            // above keeps get(0) from failing on an empty list.
                            unifynativeAd = (UnifiedNativeAd) oMethod.shownativeads().get(0);
                            @SuppressLint("InflateParams") UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_admob, null);
                            oMethod.populateUnifiedNativeAdView(unifynativeAd, adView);
                            native_ad_container_ll.removeAllViews();
                            native_ad_container_ll.addView(adView);
                        }

                    }
                }
            }
        };
        // The load starts only after nativeAdViewInter exists, since that is the listener passed
        // to Method.
        oMethod.callnativeadsload(this, nativeAdViewInter);
        ItemClickSupport.addTo(recyel_view_local).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {

            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The position indexes the static list the current adapter was built from; for
                // example, tapping the fourth cell uses entry 3.
                String link = Method.appListArrayList.get(position).getPackagename();
                // The market scheme opens the Play Store app; if no activity handles it,
                // ActivityNotFoundException falls through to the same page on the web.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" + link)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + link)));
                }
            }


        });
        // Fetches the sponsor list only when the network check passes; otherwise the grid is left
        // without an adapter.
        LoadAdsdata();
        start = (ImageView) findViewById(R.id.start);
        start.setOnClickListener(this);

    }

    private void bind() {
        native_ad_container_ll = (LinearLayout) findViewById(R.id.native_ad_container_ll);
        recyel_view_local = (RecyclerView) findViewById(R.id.recyel_view);
        nested_start = (NestedScrollView) findViewById(R.id.nested_start);
    }

    public void onDestroy() {
        super.onDestroy();
        if (unifynativeAd != null) {
            unifynativeAd.destroy();
        }
    }

    /**
     * Returns false when there is no active network at all, because getActiveNetworkInfo then
     * gives null, as well as when the network is neither connected nor connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        // NEW_TASK together with CLEAR_TASK drops every activity in the task before ExitActivity
        // starts, and finish() ends this one as well.
        Intent intent = new Intent(StartActivity.this, ExitActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start:
                // The tag must match the case in interstitialAdView.position, which is what
                // actually starts HomebaseScreenActivity.
                oMethod.interstitialAdShow(0, "Start_Local_Activity", "0", true);
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only request code 100 is handled here: a grant needs no action and a denial only shows a
        // toast, while other codes go to the superclass.
        if (requestCode == 100) {
            if (grantResults[0] == PermissionChecker.PERMISSION_GRANTED) {
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions,
                    grantResults);
        }


    }

    /**
     * Builds a text share of the app name and a link made from Method.app_link plus this package
     * name, then tries to attach the launcher icon.
     */
    public void share() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        String shareBodyText = getResources().getString(R.string.app_name);
        String shareBodyText1 = Method.app_link + getPackageName();
        sendIntent.putExtra(
                Intent.EXTRA_TEXT, shareBodyText + "\n "
                        + "Created By :" + shareBodyText1);
        // The icon is saved to MediaStore to get a URI for it; any exception in this block is
        // swallowed, so the chooser still opens with the plain-text share.
        try {
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_launcher);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            icon.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            String path = MediaStore.Images.Media.insertImage(
                    getContentResolver(), icon, "Title", null);
            Uri imageUri = Uri.parse(path);
            if (imageUri != null) {
                // The MIME type switches to images only when a URI was obtained.
                sendIntent.setType("image/*");
                sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            }
        } catch (Exception e) {
        }

        startActivity(Intent.createChooser(sendIntent, "Share Image using"));
    }

    /**
     * Unlike the grid click handler, a missing store app here only shows a toast, with no web
     * fallback.
     */
    public void gotoStore() {
        String appPackageName = getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appPackageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(this, "You don't have Google Play installed",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Receives tags from Method after an interstitial step; only "Start_Local_Activity" is acted
     * on, and other tags do nothing.
     */
    InterstitialAdView interstitialAdView = new InterstitialAdView() {

        @Override
        public void position(int position, String tag, String value) {
            switch (tag) {
                case "Start_Local_Activity":
                    Intent intent = new Intent(StartActivity.this, HomebaseScreenActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    public void LoadAdsdata() {
        if (oMethod != null) {
            if (oMethod.isNetworkAvailable(getApplicationContext())) {
                getLocaAdsData();
            }
        }

    }

    public void getLocaAdsData() {
        RequestParams parameter = new RequestParams();
        // Ports 80 and 443 are given for HTTP and HTTPS, and the timeout of 60000 ms is 60
        // seconds.
        AsyncHttpClient client = new AsyncHttpClient(true, 80, 443);
        client.setTimeout(60000);
        parameter.put("pkg_name", getPackageName());
        // The server base comes from the api.server system property when it is set, and this app's
        // package name is posted as pkg_name.
        client.post(System.getProperty("api.server", "http://203.0.113.8:5123") + "/Api_Sponser.php", parameter, new AsynchronouseData());
    }

    /**
     * Turns the server's JSON array into the grid's data and adapter.
     */
    class AsynchronouseData extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            try {
                // Both assignments reset the shared list, so a new response replaces earlier
                // entries rather than appending to them.
                Method.appListArrayList = new ArrayList<AppList>();
                String ownPackageName = getPackageName();
                JSONArray jsonArray = new JSONArray(new String(response));
                Method.appListArrayList = new ArrayList<AppList>();
                // Skip this app's own entry
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    AppList app = new AppList();
                    // Each object must carry apppkg, appname and applogo strings; a missing key
                    // throws, and the catch below leaves the grid unchanged while the shared list
                    // holds only the entries read so far. For example, three objects that include
                    // this app give two cells.
                    if (!ownPackageName.equals(json.getString("apppkg"))) {
                        app.setPackagename(json.getString("apppkg"));
                        app.setName(json.getString("appname"));
                        app.setLogo(json.getString("applogo"));
                        Method.appListArrayList.add(app);
                    }
                }

                AdsApdater adsAdapter = new AdsApdater(getApplicationContext(), Method.appListArrayList);
                // Three columns, scrolling vertically, not reversed.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3, GridLayoutManager.VERTICAL, false);
                recyel_view_local.setLayoutManager(gridLayoutManager);
                recyel_view_local.setItemAnimator(new DefaultItemAnimator());
                recyel_view_local.setHasFixedSize(true);
                recyel_view_local.setAdapter(adsAdapter);

            } catch (Exception e) {
            }

        }

        /**
         * Failures are ignored, so the grid stays without an adapter.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        }
    }

}
