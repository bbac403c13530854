/*
 * Stand-in for Google's Mobile Ads SDK, which no registry here serves: only what the app calls.
 * No ad ever fills: every load reports no fill, so the app goes on as it does without an ad.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
