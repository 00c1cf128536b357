/*
 * Adapts the myTarget SDK to MoPub's native custom-event contract. loadNativeAd reads the numeric
 * "slotId" from the server extras and an optional cover flag from the local extras, then starts a
 * VKNativeAd. startLoad creates the SDK ad, copies the local extras into its custom params and
 * loads it with image auto-loading off. onLoad fills the StaticNativeAd from the returned promo
 * banner, then either reports it loaded or pre-caches the image URLs. prepare wires the view to
 * MoPub's own NativeClickHandler and ImpressionTracker, and their callbacks into handleClick and
 * recordImpression are forwarded to the SDK ad.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;

import com.mopub.MopubCustomParamsUtils;
import com.my.target.nativeads.banners.NativePromoBanner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The MyTarget custom event for MoPub SDK.
 */
public class VKNative extends CustomEventNative {

    private boolean loadCover;

    @Override
    protected void loadNativeAd(Context context,
                                CustomEventNativeListener customEventNativeListener,
                                Map<String, Object> localExtras, Map<String, String> extras) {

        // A missing, null or empty "slotId" is reported as INVALID_RESPONSE by the else branch.
        if (extras.containsKey("slotId") &&
                extras.get("slotId") != null && extras.get("slotId").length() > 0) {

            String slotId = extras.get("slotId");
            if (localExtras != null) {
                if (localExtras.containsKey("adLoadCover")) {
                    loadCover = (boolean) localExtras.get("adLoadCover");
                }
            }

            try {
                // The slot id must parse as an int. A value such as "abc" throws
                // NumberFormatException, which the catch turns into UNSPECIFIED.
                int slot = Integer.valueOf(slotId);
                // localExtras are used twice: the cover flag is read from them above, and the
                // whole map is passed on as custom params for the SDK request.
                VKNativeAd vkNativeAd = new VKNativeAd(
                        context, slot, customEventNativeListener, localExtras, loadCover
                );
                vkNativeAd.startLoad();
            } catch (final Throwable e) {
                e.printStackTrace();
                customEventNativeListener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
            }
        } else {
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.INVALID_RESPONSE);
        }
    }

    /**
     * The native ad for myTarget SDK.
     */
    static final class VKNativeAd extends StaticNativeAd implements
            com.my.target.nativeads.NativeAd.NativeAdListener {

        private final Context context;
        final CustomEventNativeListener listener;
        private int slotId;
        private Map<String, Object> customParams;
        private com.my.target.nativeads.NativeAd nativeAd;
        private boolean loadCover;

        /**
         * Both are MoPub helpers. They are bound to the view in prepare, cleared in clear, and
         * they drive handleClick and recordImpression.
         */
        private final NativeClickHandler clickHandler;
        private final ImpressionTracker impressionTracker;

        public VKNativeAd(final Context context,
                          final int slotId,
                          final CustomEventNativeListener listener,
                          Map<String, Object> localExtras,
                          boolean loadCover) {
            this.context = context;
            this.listener = listener;
            this.slotId = slotId;
            this.customParams = localExtras;
            this.loadCover = loadCover;

            this.clickHandler = new NativeClickHandler(context);
            this.impressionTracker = new ImpressionTracker(context);
        }

        final void startLoad() {
            this.nativeAd = new com.my.target.nativeads.NativeAd(this.slotId, this.context);
            MopubCustomParamsUtils.fillCustomParams(this.nativeAd.getCustomParams(), this.customParams);
            // With auto-loading off, images are fetched only through the NativeImageHelper
            // pre-cache in onLoad.
            this.nativeAd.setAutoLoadImages(false);
            this.nativeAd.setListener(this);
            this.nativeAd.load();
        }

        @Override
        public final void onLoad(com.my.target.nativeads.NativeAd ad) {
            NativePromoBanner promoBanner = ad.getBanner();
            // A load that returns no banner is treated as an invalid response rather than no fill.
            if (promoBanner == null) {
                listener.onNativeAdFailed(NativeErrorCode.INVALID_RESPONSE);
                return;
            }

            this.setTitle(promoBanner.getTitle());
            this.setText(promoBanner.getDescription());
            this.setCallToAction(promoBanner.getCtaText());
            if (loadCover) {
                // A URL is set only when both the image object and its URL are non-null, so a
                // banner lacking either leaves that URL unset and out of the cache list.
                if (promoBanner.getImage() != null && promoBanner.getImage().getUrl() != null) {
                    this.setMainImageUrl(promoBanner.getImage().getUrl());
                }
            }
            if (promoBanner.getIcon() != null && promoBanner.getIcon().getUrl() != null) {
                this.setIconImageUrl(promoBanner.getIcon().getUrl());
            }
            // The banner's rating is widened to double for MoPub's star rating.
            this.setStarRating((double) promoBanner.getRating());

            // Create a list of images to cache.
            final List<String> imageUrls = new ArrayList<String>();
            if (this.getMainImageUrl() != null) {
                imageUrls.add(this.getMainImageUrl());
            }
            if (this.getIconImageUrl() != null) {
                imageUrls.add(this.getIconImageUrl());
            }

            // With no URLs there is nothing to cache, so the ad is reported loaded at once.
            if (imageUrls.isEmpty()) {
                listener.onNativeAdLoaded(this);
            } else {
                NativeImageHelper.preCacheImages(
                        this.context, imageUrls, new VKImageCallback(this));
            }
        }

        @Override
        public final void onNoAd(String reason, com.my.target.nativeads.NativeAd ad) {
            // Any no-ad reason maps to NETWORK_NO_FILL.
            if (listener != null) {
                listener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
            }
        }

        @Override
        public final void onClick(com.my.target.nativeads.NativeAd ad) {
            notifyAdClicked();
        }

        @Override
        public final void onShow(com.my.target.nativeads.NativeAd ad) {
            notifyAdImpressed();
        }

        @Override
        public final void prepare(final View view) {
            super.prepare(view);
            clickHandler.setOnClickListener(view, this);
            // The tracker calls recordImpression once the view meets its visibility rule, and the
            // click handler calls handleClick on taps.
            impressionTracker.addView(view, this);
        }

        @Override
        public final void clear(final View view) {
            super.clear(view);
            clickHandler.clearOnClickListener(view);
            // ImpressionTracker.clear drops every view it tracks, not only the one passed in.
            impressionTracker.clear();
        }

        @Override
        public final void recordImpression(final View view) {
            super.recordImpression(view);
            // nativeAd stays null until startLoad runs, so both forwards are skipped on an ad
            // whose load never started.
            if (nativeAd != null) {
                nativeAd.handleShow();
            }
        }

        @Override
        public final void handleClick(View view) {
            if (nativeAd != null) {
                nativeAd.handleClick(view);
            }
        }

        @Override
        public final void destroy() {
            super.destroy();
            impressionTracker.clear();
        }
    }
}
