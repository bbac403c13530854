package com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold;

public interface NativeAdViewInter {

    /**
     * Reports whether a native ad loaded, along with the ad string.
     */
    void nativeloadads(boolean isLoaded, String ad);
}
