/*
 * Screens share these helpers through static fields and per-screen instances. The static ids and
 * ads_display must be filled before an instance is built or an ad is loaded, because they are read
 * at those moments. The two-argument constructor preloads one interstitial. interstitialAdShow
 * stores the navigation target, and the ad's close callback passes it to afterInterstitial and
 * then loads the next interstitial. Native and banner ads are loaded on demand from the same
 * network choice.
 */
package com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.snackbar.Snackbar;
import com.tordarix.change.lens.eyeeditore.eyecolorlens.R;

import java.util.ArrayList;

/**
 * Shared by every screen: the settings the splash screen fetched, the network check, snackbars,
 * and the ads of the network that ads_display names ("admob" or "facebook"). Every step from one
 * screen to the next goes through interstitialAdShow, which calls the screen's
 * InterstitialAdView.position once the ad closes, or at once when none is loaded.
 */
public class Method {
    /**
     * Ad unit ids start empty. The constructor and the load methods read them when they run, so a
     * later change only affects ads built after it.
     */
    public static String Facebookbanner_id = "", Facebookinstrial_id = "", Facebooknative_id = "", Facebookvideoad_id = "";
    public static String admobbanner_id = "", admobinstrial_id = "", admobnative_id = "", admobvideoad_id = "";
    /**
     * Any value other than "admob" or "facebook", including an empty one, means no ad is built.
     * interstitialAdShow then goes straight to position.
     */
    public static String ads_display = "", privacy_url = "";
    public static String app_link = "https://play.google.com/store/apps/details?id=";
    public static ArrayList<AppList> appListArrayList = new ArrayList<>();
    /**
     * Preference keys of the editor's first-run helps: markers (help1) and eye sizing (help2).
     */
    public static String pref_q = "help_markers_shown", pref_r = "help_eyes_shown";

    public interface callsnackresponse {
        void onsnackbarclick();
    }

    private final Activity activity;
    /**
     * This stays null with the one-argument constructor. afterInterstitial uses it, so only
     * instances built with the two-argument constructor should call interstitialAdShow.
     */
    private InterstitialAdView interstitialAdView;
    private InterstitialAd admobInterstitial;
    private com.facebook.ads.InterstitialAd fbInterstitial;
    private final ArrayList<UnifiedNativeAd> nativeAds = new ArrayList<>();
    private NativeAd fbNativeAd;
    /**
     * These hold the target of the last interstitialAdShow call until the ad closes, because
     * showing returns before the user dismisses it.
     */
    private int pendingPos;
    private String pendingTag, pendingValue;

    public Method(Activity activity) {
        this.activity = activity;
    }

    /**
     * The network is chosen once, here. If ads_display changes later, this instance keeps its
     * existing interstitial.
     */
    public Method(Activity activity, InterstitialAdView interstitialAdView) {
        this(activity);
        this.interstitialAdView = interstitialAdView;
        if (isAdmob()) {
            admobInterstitial = new InterstitialAd(activity);
            admobInterstitial.setAdUnitId(admobinstrial_id);
            admobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Navigation runs before the reload. The next interstitialAdShow finds
                    // isLoaded true only once that reload finishes.
                    afterInterstitial();
                    admobInterstitial.loadAd(new AdRequest.Builder().build());
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // The failure is only logged. isLoaded stays false, so interstitialAdShow
                    // falls back to calling position directly.
                    Log.e("interstitial", "admob failed: " + errorCode);
                }
            });
            admobInterstitial.loadAd(new AdRequest.Builder().build());
        } else if (isFacebook()) {
            fbInterstitial = new com.facebook.ads.InterstitialAd(activity, Facebookinstrial_id);
            fbInterstitial.setAdListener(new AbstractAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    afterInterstitial();
                    fbInterstitial.loadAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("interstitial", "facebook failed: " + adError.getErrorMessage());
                }
            });
            fbInterstitial.loadAd();
        }
    }

    private static boolean isAdmob() {
        return "admob".equals(ads_display);
    }

    private static boolean isFacebook() {
        return "facebook".equals(ads_display);
    }

    /**
     * Returns false when there is no active network, and also when the active one is not
     * connected.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * An indefinite snackbar stays on screen until the action is tapped or it is dismissed.
     * response is called only for the action tap.
     */
    public void snackbarwith_ActionView(Activity activity, View view, String message, String action, final callsnackresponse response) {
        Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE).setAction(action, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                response.onsnackbarclick();
            }
        }).show();
    }

    public void snackbar_CommonView(Activity activity, View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Shows the loaded interstitial when show is true and hands pos, tag and value on when it
     * closes; with none loaded they go to position at once.
     */
    public void interstitialAdShow(int pos, String tag, String value, boolean show) {
        // These are stored before the show, because the close callback reads them later. A second
        // call before the ad closes replaces them, so only the latest target is delivered.
        pendingPos = pos;
        pendingTag = tag;
        pendingValue = value;
        // The constructor creates at most one of the two interstitials, so no more than one of
        // these branches can match.
        if (show && admobInterstitial != null && admobInterstitial.isLoaded()) {
            admobInterstitial.show();
        } else if (show && fbInterstitial != null && fbInterstitial.isAdLoaded()) {
            fbInterstitial.show();
        } else {
            // This runs when show is false, when no interstitial exists, or when the ad has not
            // finished loading. In that case navigation happens synchronously.
            afterInterstitial();
        }
    }

    private void afterInterstitial() {
        interstitialAdView.position(pendingPos, pendingTag, pendingValue);
    }

    /**
     * Loads one native ad and reports it through nativeloadads(true, "google" or "facebook").
     */
    public void callnativeadsload(Context context, final NativeAdViewInter nativeAdViewInter) {
        if (isAdmob()) {
            new AdLoader.Builder(context, admobnative_id).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // Every loaded ad is appended, so the list grows across calls, and
                    // shownativeads returns this same list.
                    nativeAds.add(unifiedNativeAd);
                    nativeAdViewInter.nativeloadads(true, "google");
                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.e("nativead", "admob failed: " + errorCode);
                }
            }).build().loadAd(new AdRequest.Builder().build());
        } else if (isFacebook()) {
            // Each call replaces fbNativeAd, so showfbnativead and ShowFbNativeAd see only the
            // most recent request.
            fbNativeAd = new NativeAd(context, Facebooknative_id);
            fbNativeAd.setAdListener(new AbstractAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    nativeAdViewInter.nativeloadads(true, "facebook");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("nativead", "facebook failed: " + adError.getErrorMessage());
                }
            });
            fbNativeAd.loadAd();
        }
    }

    public ArrayList<UnifiedNativeAd> shownativeads() {
        return nativeAds;
    }

    public NativeAd showfbnativead() {
        // Returns null until the ad has loaded, which lets callers test before calling
        // ShowFbNativeAd.
        return fbNativeAd != null && fbNativeAd.isAdLoaded() ? fbNativeAd : null;
    }

    public void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // bindAdText fills each text and returns its view, so the text and the view registration
        // happen in one step. setNativeAd comes after the views are registered.
        adView.setHeadlineView(bindAdText(adView, R.id.ad_headline, nativeAd.getHeadline()));
        adView.setBodyView(bindAdText(adView, R.id.ad_body, nativeAd.getBody()));
        adView.setCallToActionView(bindAdText(adView, R.id.ad_call_to_action, nativeAd.getCallToAction()));
        adView.setNativeAd(nativeAd);
    }

    public void ShowFbNativeAd(Activity activity, LinearLayout container) {
        // Expects fbNativeAd from the facebook branch of callnativeadsload. The AdMob layout is
        // reused for its headline, body and action ids.
        View adView = activity.getLayoutInflater().inflate(R.layout.ad_unified_admob, container, false);
        bindAdText(adView, R.id.ad_headline, fbNativeAd.getAdHeadline());
        bindAdText(adView, R.id.ad_body, fbNativeAd.getAdBodyText());
        Button action = (Button) bindAdText(adView, R.id.ad_call_to_action, fbNativeAd.getAdCallToAction());
        // Only the call-to-action button is registered for clicks, not the whole ad view.
        fbNativeAd.registerViewForInteraction(action);
        // Clearing first makes a repeated call replace the ad instead of stacking a second copy.
        container.removeAllViews();
        container.addView(adView);
    }

    /**
     * The cast assumes each id names a TextView. Button extends TextView, which lets the caller
     * above cast the result back to Button.
     */
    private static TextView bindAdText(View adView, int id, String text) {
        TextView view = (TextView) adView.findViewById(id);
        view.setText(text);
        return view;
    }

    /**
     * Puts a banner of the ads_display network into the layout.
     */
    public void showbannerads(LinearLayout layout) {
        if (isAdmob()) {
            AdView adView = new AdView(activity);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(admobbanner_id);
            // Each call adds another banner to layout, and the banner is attached before it loads.
            layout.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        } else if (isFacebook()) {
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity, Facebookbanner_id, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            layout.addView(adView);
            adView.loadAd();
        }
    }
}
