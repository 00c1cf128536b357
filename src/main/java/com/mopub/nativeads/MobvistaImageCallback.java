package com.mopub.nativeads;

/**
 * Reports the Mobvista native ad loaded once its images are cached, or failed when they could not be.
 */
final class MobvistaImageCallback implements NativeImageHelper.ImageListener {
    private final MobvistaNative.MobvistaNativeAd ad;

    MobvistaImageCallback(MobvistaNative.MobvistaNativeAd ad) {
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
