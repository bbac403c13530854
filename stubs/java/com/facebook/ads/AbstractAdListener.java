/*
 * Stand-in for Facebook's Audience Network SDK, which no registry here serves: only what the app
 * calls. No ad ever fills: every load reports no fill, so the app goes on as it does without an ad.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class AbstractAdListener {
    public void onError(Ad ad, AdError adError) {
    }

    public void onAdLoaded(Ad ad) {
    }

    public void onInterstitialDismissed(Ad ad) {
    }

    /** Tells the listener, on the main thread, that no ad filled. */
    static void reportNoFill(final AbstractAdListener listener, final Ad ad) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ad, AdError.NO_FILL);
            }
        });
    }
}
