package com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold;

/**
 * Callback carrying a position together with a tag and a value string.
 */
public interface InterstitialAdView {
    void position(int position, String tag, String value);

}
