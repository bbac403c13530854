/*
 * A callback with one method that receives a fullscreen URL string.
 */
package com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold;

public interface VideoAd {
    void videoAdClick(String fullscreenUrl);
}
