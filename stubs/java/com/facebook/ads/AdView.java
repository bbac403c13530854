/*
 * Stand-in for Facebook's Audience Network SDK, which no registry here serves: only what the app
 * calls. No ad ever fills: every load reports no fill, so the app goes on as it does without an ad.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner slot; it stays empty. */
public class AdView extends FrameLayout {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
