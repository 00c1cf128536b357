package com.mopub.nativeads;

/**
 * Reports the VK native ad loaded once its images are cached, or failed when they could not be.
 */
final class VKImageCallback implements NativeImageHelper.ImageListener {
    private final VKNative.VKNativeAd ad;

    VKImageCallback(VKNative.VKNativeAd ad) {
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
