/*
 * Stand-in for Facebook's Audience Network SDK, which no registry here serves: only what the app
 * calls. No ad ever fills: every load reports no fill, so the app goes on as it does without an ad.
 */
package com.facebook.ads;

public abstract class AbstractAdListener {
    public void onError(Ad ad, AdError adError) {
    }

    public void onAdLoaded(Ad ad) {
    }

    public void onInterstitialDismissed(Ad ad) {
    }
}
