/*
 * Stand-in for Google's Mobile Ads SDK, which no registry here serves: only what the app calls.
 * No ad ever fills: every load reports no fill, so the app goes on as it does without an ad.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
