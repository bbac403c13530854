package com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold;

/**
 * Callback carrying a position together with an ad id and a type string.
 */
public interface InterstitialAdView {
    void position(int pos,String adid, String type);

}
