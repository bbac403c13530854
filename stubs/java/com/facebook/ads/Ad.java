/*
 * Stand-in for Facebook's Audience Network SDK, which no registry here serves: only what the app
 * calls. No ad ever fills: every load reports no fill, so the app goes on as it does without an ad.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** An ad that loads on its own: it never fills. */
public abstract class Ad {
    private AbstractAdListener adListener;

    public void setAdListener(AbstractAdListener adListener) {
        this.adListener = adListener;
    }

    /** Tells the listener, on the main thread, that no ad filled. */
    public void loadAd() {
        if (adListener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adListener.onError(Ad.this, AdError.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }
}
