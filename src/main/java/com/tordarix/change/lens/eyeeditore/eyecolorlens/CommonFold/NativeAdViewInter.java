package com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold;

public interface NativeAdViewInter {

    /**
     * Reports whether a native ad loaded, along with its network: "google" or "facebook".
     */
    void nativeloadads(boolean isLoaded, String type);
}
