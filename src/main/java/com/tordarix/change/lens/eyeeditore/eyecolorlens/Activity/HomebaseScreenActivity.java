/*
 * Runs the home screen: two entry buttons, an overflow menu and a banner ad. Both entry buttons go
 * through Method.interstitialAdShow with a tag. That tag matches a case in the InterstitialAdView
 * callback given to Method's constructor, and the callback starts CollectionActivity or
 * CreateEYELence_Activity. Opening the collection needs storage permission. The permission flag
 * marks a click that is waiting for a grant, so onRequestPermissionsResult can finish the job.
 * Opening the editor needs a network connection. Without one, a snackbar offers a retry. Pressing
 * back replaces the whole task with ExitActivity.
 */
package com.tordarix.change.lens.eyeeditore.eyecolorlens.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold.InterstitialAdView;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold.Method;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold.Utility;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.R;

public class HomebaseScreenActivity extends AppCompatActivity implements View.OnClickListener {

    RelativeLayout relate_main;
    Method method;
    /**
     * True from a collection click whose permission check failed until the permission result
     * arrives. It is reset when the collection opens directly or the permission is denied.
     */
    boolean permission = false;

    private Context mContext;

    private LinearLayout native_ad_container_ll;

    /**
     * Passed to Method at construction. "open_collection" and "create_eyechange" match the tags
     * sent by opencollection and openediteye. Unknown tags do nothing.
     */
    InterstitialAdView interstitialAdView = new InterstitialAdView() {
        @Override
        public void position(int position, String tag, String value) {

            switch (tag) {
                case "open_collection":
                    startActivity(new Intent(HomebaseScreenActivity.this, CollectionActivity.class));
                    break;
                case "create_eyechange":
                    startActivity(new Intent(HomebaseScreenActivity.this, CreateEYELence_Activity.class));
                    break;

            }

        }
    };

    @Override
    public void onBackPressed() {
        // NEW_TASK together with CLEAR_TASK empties the current task, so ExitActivity becomes its
        // only activity. finish() also removes this screen.
        startActivity(new Intent(HomebaseScreenActivity.this, ExitActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_screen);


        mContext = HomebaseScreenActivity.this;

        // Checks storage permission at launch, and the result is ignored. Because the permission
        // flag is still false, a grant arriving now opens nothing.
        Utility.checkPermission(this);

        // Must be created before any click reaches opencollection or openediteye.
        method = new Method(HomebaseScreenActivity.this, interstitialAdView);

        relate_main = findViewById(R.id.relate_main);

        findViewById(R.id.overflow).setOnClickListener(this);

        findViewById(R.id.ivBtnStartCreation).setOnClickListener(this);


        findViewById(R.id.ivBtnCreation).setOnClickListener(this);


        native_ad_container_ll = (LinearLayout) findViewById(R.id.native_ad_container_ll);
        // Places the banner ad in the same container id that ExitActivity uses for its native ad.
        method.showbannerads(native_ad_container_ll);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBtnCreation:
                // The flag is set before the check. If checkPermission returns false, the flag
                // stays true, and a later grant in onRequestPermissionsResult opens the
                // collection.
                permission = true;
                if (Utility.checkPermission(this)) {
                    permission = false;
                    opencollection();
                }
                break;
            case R.id.ivBtnStartCreation:
                openediteye();
                break;


            case R.id.overflow:

                // Each handled item returns true. Any other item id returns false so the menu
                // treats it as unhandled.
                PopupMenu popup = new PopupMenu(this, view);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override

                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.privacypolicy:
                                startActivity(new Intent(getApplicationContext(), PrivacyActivity.class));
                                return true;
                            case R.id.rateapp:
                                try {
                                    String appPackageName = getPackageName();
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (ActivityNotFoundException anfe) {
                                    final String appPackageName = getPackageName();
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                                return true;

                            case R.id.shareapp:

                                Intent i = new Intent();
                                i.setAction(Intent.ACTION_SEND);
                                // The shared text ends with a store link built from this app's
                                // package name. The chooser lets the user pick the target app.
                                i.putExtra(Intent.EXTRA_TEXT, "Wow, It's Amazing, you also Change Your Eye Lens using this app\n\nhttp://play.google.com/store/apps/details?id=" + getPackageName());
                                i.setType("text/plain");
                                startActivity(Intent.createChooser(i, "share"));

                                return true;

                            default:
                                return false;
                        }
                    }

                });
                //inflating menu from xml resource
                popup.inflate(R.menu.main_menu);
                //displaying the popup
                popup.show();


                break;


        }

    }


    public void opencollection() {
        // Position 0 and value "0" are passed through. The tag must match a case in the
        // interstitialAdView switch.
        method.interstitialAdShow(0, "open_collection", "0", true);
    }

    public void openediteye() {

        // Each retry calls this method again, so it re-checks the network. Still being offline
        // simply shows another snackbar.
        if (method.isNetworkAvailable(HomebaseScreenActivity.this)) {
            method.interstitialAdShow(0, "create_eyechange", "0", true);
        } else {
            method.snackbarwith_ActionView(HomebaseScreenActivity.this, relate_main, "No Internet Connection!", "Try Again", new Method.callsnackresponse() {
                @Override
                public void onsnackbarclick() {
                    openediteye();
                }
            });
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case Utility.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
                // An empty grantResults array, as when the request is cancelled, is handled like a
                // denial: the flag is cleared and a snackbar explains.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (permission) {
                        opencollection();
                    }
                } else {
                    permission = false;
                    method.snackbar_CommonView(HomebaseScreenActivity.this, relate_main, "Permission denied to read your External storage!");
                }
                // Other request codes fall through and are ignored.
                return;
        }

    }

}
