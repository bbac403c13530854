/*
 * Stand-in for Facebook's Audience Network SDK, which no registry here serves: only what the app
 * calls. No ad ever fills: every load reports no fill, so the app goes on as it does without an ad.
 */
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
