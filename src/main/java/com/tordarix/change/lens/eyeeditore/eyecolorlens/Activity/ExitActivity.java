/*
 * Shows the exit screen, which has three parts: a native ad slot, a three-column grid of apps from
 * the static list Method.appListArrayList, and three text buttons. The buttons quit the process,
 * go back to StartActivity, or open this app's store page. onCreate creates the Method helper and
 * wires the buttons. It then registers a NativeAdViewInter callback and passes it to
 * Method.callnativeadsload, and finally fills the grid. The callback's type argument decides how
 * the ad is rendered. The unifynativeAd field is shared by the callback and onDestroy, so the ad
 * being replaced and the last ad shown are both destroyed.
 */
package com.tordarix.change.lens.eyeeditore.eyecolorlens.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold.AdsApdater;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold.ItemClickSupport;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold.Method;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold.NativeAdViewInter;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created at the start of onCreate. Both the ad callback and callnativeadsload depend on it.
     */
    Method oMethod;

    /**
     * Holds the native ad currently on screen. The next google-type load or onDestroy destroys it.
     */
    public UnifiedNativeAd unifynativeAd;
    public TextView yes_tv, rateus_tv, no_tv;
    RecyclerView recyel_view_local;
    LinearLayout native_ad_container_ll;
    private NativeAdViewInter nativeAdViewInter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);

        // Must exist before callnativeadsload is called below and before the callback can run.
        oMethod = new Method(ExitActivity.this);


        bind();

        native_ad_container_ll = findViewById(R.id.native_ad_container_ll);


        // The type string picks the renderer. "facebook" draws through Method.ShowFbNativeAd, but
        // only when showfbnativead() is non-null. "google" renders the first element of
        // shownativeads() when that list is not empty. Any other type string leaves the container
        // untouched.
        nativeAdViewInter = new NativeAdViewInter() {
            @Override
            public void nativeloadads(boolean isLoaded, String type) {
                if (type.equals("facebook")) {
                    if (oMethod != null) {
                        if (oMethod.showfbnativead() != null) {
                            native_ad_container_ll = findViewById(R.id.native_ad_container_ll);
                            oMethod.ShowFbNativeAd(ExitActivity.this, native_ad_container_ll);
                        }
                    }
                } else if (type.equals("google")) {
                    if (oMethod != null) {
                        if (oMethod.shownativeads().size() > 0) {
                            if (unifynativeAd != null) {
                                // Destroys the previous ad before the field is overwritten.
                                // Otherwise a second callback would leave the first ad
                                // undestroyed.
                                unifynativeAd.destroy();
                            }
                            unifynativeAd = (UnifiedNativeAd) oMethod.shownativeads().get(0);
                            UnifiedNativeAdView unifynativeAdView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_admob, null);
                            oMethod.populateUnifiedNativeAdView(unifynativeAd, unifynativeAdView);
                            // Clears the container first, so only one ad view is ever inside it
                            // after a load.
                            native_ad_container_ll.removeAllViews();
                            native_ad_container_ll.addView(unifynativeAdView);
                        }
                    }
                }

            }
        };

        oMethod.callnativeadsload(ExitActivity.this, nativeAdViewInter);

        recyel_view_local = findViewById(R.id.recyel_view);


        ItemClickSupport.addTo(recyel_view_local).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {

                final String appPackageName = Method.appListArrayList.get(position).getPackagename();

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }

            }
        });

        // The grid is only set up for a non-null, non-empty list. Otherwise the RecyclerView gets
        // no adapter and shows nothing.
        if (Method.appListArrayList != null) {
            if (Method.appListArrayList.size() > 0) {
                AdsApdater adsAdapter = new AdsApdater(getApplicationContext(), Method.appListArrayList);
                // Three columns, laid out vertically. For example, seven apps fill rows of 3, 3
                // and 1.
                GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 3, GridLayoutManager.VERTICAL, false);
                recyel_view_local.setLayoutManager(mLayoutManager);
                recyel_view_local.setItemAnimator(new DefaultItemAnimator());
                recyel_view_local.setAdapter(adsAdapter);
            }
        }


    }

    /**
     * Releases the last native ad shown, if any.
     */
    public void onDestroy() {
        super.onDestroy();
        if (unifynativeAd != null) {
            unifynativeAd.destroy();
        }
    }

    /**
     * Looks up the yes, rateus and no views in activity_back and routes each click to onClick.
     */
    private void bind() {
        yes_tv = findViewById(R.id.yes);
        yes_tv.setOnClickListener(this);
        rateus_tv = findViewById(R.id.rateus);
        rateus_tv.setOnClickListener(this);

        no_tv = findViewById(R.id.no);
        no_tv.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Returns to StartActivity and removes this screen.
            case R.id.no:
                startActivity(new Intent(ExitActivity.this, StartActivity.class));
                finish();
                break;
            case R.id.yes:
                // Ends the whole process with exit code 0.
                System.exit(0);
                break;
            case R.id.rateus:

                String app_package_name_str = getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_package_name_str));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Left empty, so the back key keeps the user here. Only the buttons or a grid item lead away.
     */
    @Override
    public void onBackPressed() {


    }

}
