/*
 * Shows one image file in a zoomable TouchImageView with a native ad below it, and shares that
 * file on request. The path arrives in the "imguri" extra and is both decoded for display and
 * later wrapped in a FileProvider URI. Tapping share asks Method for an interstitial with the tag
 * "open_share_image", and the share intent is built only in interstitialAdView's callback for that
 * tag. Native ads follow the same callback pattern as the start screen, replacing the contents of
 * the linear container.
 */
package com.tordarix.change.lens.eyeeditore.eyecolorlens.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold.InterstitialAdView;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold.Method;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold.NativeAdViewInter;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.R;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.TouchImage.TouchImageView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.util.ArrayList;

public class TouchImageActivity extends Activity  {
    private ImageView shareButton;
    private TouchImageView touchimage;
    private Bitmap imageBitmap;
    private int imagePosition;
    private ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * Despite the name, this holds a filesystem path, not a URI string.
     */
    public String imageUri = "";
    private LinearLayout linear;
    private Context context;
    Method oMethod;
    private NativeAdViewInter nativeAdViewInter;
    /**
     * Held so that a replaced or leftover Google native ad can be destroyed.
     */
    public UnifiedNativeAd unifynativeAd;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touch_image);

        context = this;

        // interstitialAdView is a field initializer, so it is already set here.
        oMethod = new Method(this, interstitialAdView);

        linear = (LinearLayout) findViewById(R.id.linear);
        shareButton = (ImageView)findViewById(R.id.share);
        touchimage = (TouchImageView)findViewById(R.id.touchimage);

        Intent i = getIntent();
        imagePosition = i.getIntExtra("imgpos", 0);

        imageUri = i.getStringExtra("imguri");

        // BitmapFactory.decodeFile returns null when the path is missing or not a decodable image,
        // and that null is what the view then receives.
        imageBitmap = BitmapFactory.decodeFile(imageUri);

        touchimage.setImageBitmap(imageBitmap);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing happens in interstitialAdView.position once Method reports this tag.
                oMethod.interstitialAdShow(0, "open_share_image", "0",true);
            }
        });

        // "facebook" lets Method fill the container, while "google" shows the first loaded ad
        // after destroying the previous one.
        nativeAdViewInter = new NativeAdViewInter() {

            @Override
            public void nativeloadads(boolean isLoaded, String type) {
                if (type.equals("facebook")) {
                    if (oMethod!=null) {
                        if (oMethod.showfbnativead()!=null) {
                            oMethod.ShowFbNativeAd(TouchImageActivity.this,linear);
                        }
                    }

                } else if (type.equals("google")) {
                    if (oMethod != null) {
                        // The size check guards the get(0) below.
                        if (oMethod.shownativeads().size() > 0) {
                            if (unifynativeAd != null) {
                                unifynativeAd.destroy();

                            }

                            unifynativeAd = (UnifiedNativeAd) oMethod.shownativeads().get(0);
                            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_admob, null);
                            oMethod.populateUnifiedNativeAdView(unifynativeAd, adView);
                            linear.removeAllViews();
                            linear.addView(adView);
                        }
                    }
                    }
            }
        };
        // Registered last, once nativeAdViewInter has been built.
        oMethod.callnativeadsload(this, nativeAdViewInter);
    }

    InterstitialAdView interstitialAdView = new InterstitialAdView() {

        @Override
        public void position(int position, String tag, String value) {
            switch (tag) {
                case "open_share_image":
                    String appPackageName=getPackageName();
                    // The authority is the package name plus ".provider"; getUriForFile throws
                    // IllegalArgumentException if the file lies outside the paths that provider is
                    // configured for.
                    Uri shareUri = FileProvider.getUriForFile(
                            TouchImageActivity.this,
                            appPackageName + ".provider",
                            new File(imageUri));

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                    // The text links to this app's store page by its own package name.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Change Your Eye Lens using this app\n\n  http://play.google.com/store/apps/details?id="+getPackageName());
                    shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                    startActivity(Intent.createChooser(shareIntent, "Share via"));

                    break;
            }
        }
    };

    /**
     * Releases the last Google native ad shown, if there is one.
     */
    public void onDestroy() {
        super.onDestroy();
        if (unifynativeAd != null) {
            unifynativeAd.destroy();
        }
    }
}
