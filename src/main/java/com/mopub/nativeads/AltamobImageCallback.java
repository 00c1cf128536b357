package com.mopub.nativeads;

/**
 * Reports the Altamob native ad loaded once its images are cached, or failed when they could not be.
 */
final class AltamobImageCallback implements NativeImageHelper.ImageListener {
    private final AltamobNative.AltamobNativeAd ad;

    AltamobImageCallback(AltamobNative.AltamobNativeAd ad) {
        this.ad = ad;
    }

    @Override
    public void onImagesCached() {
        ad.listener.onNativeAdLoaded(ad);
    }

    @Override
    public void onImagesFailedToCache(NativeErrorCode errorCode) {
        ad.listener.onNativeAdFailed(errorCode);
    }
}
