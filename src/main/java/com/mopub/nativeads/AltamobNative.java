/*
 * Adapts the Altamob SDK to MoPub's native custom-event contract. loadNativeAd checks a config
 * switch and SDK initialisation, then reads the placement id from the server extras and an
 * optional cover flag from the local extras. It then builds an AltamobNativeAd and starts its
 * load. The SDK answers through the ADListener callbacks on that ad: onLoaded copies the first
 * returned ad's fields into the StaticNativeAd and either reports it loaded or hands its image
 * URLs to NativeImageHelper, and onError maps the SDK error to a MoPub code. SDK clicks and
 * impressions are forwarded to MoPub, and prepare hands the rendered view back to the SDK for the
 * loaded ad.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;

import com.cc.promote.R;
import com.cc.promote.config.ConfigStore;
import com.cc.promote.altamob.NativeAdLoader;
import com.mobi.sdk.AD;
import com.mobi.sdk.ADError;
import com.mobi.sdk.ADListener;
import com.mobi.sdk.ADNatived;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The Altamob custom event for MoPub SDK.
 */
public class AltamobNative extends CustomEventNative {

    public static final String PLACEMENT_ID_KEY = "altamob_id";
    /**
     * Set only when the local extras contain "adLoadCover"; otherwise it keeps the value it held
     * on this custom-event instance, which is false if it was never set. It decides whether the
     * cover URL becomes the main image.
     */
    private boolean loadCover;

    @Override
    protected void loadNativeAd(Context context,
                                CustomEventNativeListener customEventNativeListener,
                                Map<String, Object> localExtras, Map<String, String> extras) {

        // A disabled switch is reported as no fill, so MoPub treats it like an empty response
        // rather than a configuration error.
        if (!ConfigStore.isAltamobEnabled(context)) {
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
            return;
        }

        NativeAdLoader.initSdk(context);

        // initSdk runs on every load. If the SDK is still not initialised afterwards, the request
        // fails as no fill before the placement id is read.
        if (!NativeAdLoader.isSdkInitialized()) {
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
            return;
        }

        // A missing, null or empty placement id, for example "", is reported as a configuration
        // error by the else branch.
        if (extras.containsKey(PLACEMENT_ID_KEY) &&
                extras.get(PLACEMENT_ID_KEY) != null && extras.get(PLACEMENT_ID_KEY).length() > 0) {

            String placeId = extras.get(PLACEMENT_ID_KEY);
            if (localExtras != null) {
                if (localExtras.containsKey("adLoadCover")) {
                    loadCover = (boolean) localExtras.get("adLoadCover");
                }
            }

            // Any Throwable from constructing the SDK ad or starting the load is reported as a
            // connection error, so a setup failure still reaches the listener.
            try {
                AltamobNativeAd altamobNativeAd =
                        new AltamobNativeAd(context, new ADNatived(context, placeId, 1),
                                customEventNativeListener, loadCover);
                altamobNativeAd.startLoad();
            } catch (final Throwable e) {
                e.printStackTrace();
                customEventNativeListener.onNativeAdFailed(NativeErrorCode.CONNECTION_ERROR);
            }
        } else {
            customEventNativeListener.onNativeAdFailed(
                    NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR
            );
        }
    }

    /**
     * The native ad for Altamob SDK.
     */
    static final class AltamobNativeAd extends StaticNativeAd implements ADListener {

        private final ADNatived nativeAd;
        private final Context context;
        final CustomEventNativeListener listener;
        private AD loadedAd;
        private boolean loadCover;

        public AltamobNativeAd(final Context context, final ADNatived nativeAd,
                               final CustomEventNativeListener listener, boolean loadCover) {
            this.context = context;
            this.nativeAd = nativeAd;
            this.listener = listener;
            this.loadCover = loadCover;
        }

        final void startLoad() {
            nativeAd.loadAd(this);
        }

        @Override
        public final void onLoaded(List<AD> list, String s) {
            if (list == null || list.isEmpty()) {
                listener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
            } else {
                // Only the first ad of the list is used; prepare later registers this same ad with
                // the SDK.
                loadedAd = list.get(0);
                //Load values from the ad into this ad. These will be used by the SDK.
                setTitle(loadedAd.getTitle());
                setText(loadedAd.getDesc());
                setIconImageUrl(loadedAd.getIcon_url()); // icon loaded via NativeImageHelper
                // The call-to-action text comes from an app string resource, not from the ad.
                setCallToAction(context.getString(R.string.call_to_action));
                if (loadCover) {
                    setMainImageUrl(loadedAd.getCover_url());
                }

                // Create a list of images to cache.
                final List<String> imageUrls = new ArrayList<String>();
                // The main image goes first, then the icon. With loadCover false the main URL
                // stays unset, so only the icon is cached. With both URLs null, the ad is reported
                // loaded at once.
                if (this.getMainImageUrl() != null) {
                    imageUrls.add(this.getMainImageUrl());
                }
                if (this.getIconImageUrl() != null) {
                    imageUrls.add(this.getIconImageUrl());
                }

                if (imageUrls.isEmpty()) {
                    listener.onNativeAdLoaded(this);
                } else {
                    NativeImageHelper.preCacheImages(
                            context, imageUrls, new AltamobImageCallback(this)
                    );
                }
            }
        }

        @Override
        public final void onError(ADError adError, String s) {
            // NETWORK_ERROR and CONFIG_ERROR both map to CONNECTION_ERROR; any error value not
            // listed here falls through to UNSPECIFIED.
            if (adError == ADError.NO_FILL) {
                listener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
            } else if (adError == ADError.NETWORK_ERROR) {
                listener.onNativeAdFailed(NativeErrorCode.CONNECTION_ERROR);
            } else if (adError == ADError.CONFIG_ERROR) {
                listener.onNativeAdFailed(NativeErrorCode.CONNECTION_ERROR);
            } else if (adError == ADError.SERVER_ERROR) {
                listener.onNativeAdFailed(NativeErrorCode.SERVER_ERROR_RESPONSE_CODE);
            } else {
                listener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
            }
        }

        @Override
        public final void onClick(AD ad, String s) {
            notifyAdClicked();
        }

        @Override
        public final void onShowed(AD ad, String s) {
            notifyAdImpressed();
        }

        @Override
        public final void prepare(final View view) {
            // Depends on onLoaded having stored loadedAd; before a successful load, null is passed
            // to the SDK.
            nativeAd.registerViewForInteraction(loadedAd, view);
        }

        @Override
        public final void clear(final View view) {
            super.clear(view);
        }

        @Override
        public final void destroy() {
            // MoPub's own cleanup runs first, then the SDK ad is destroyed.
            super.destroy();
            nativeAd.destroy();
        }
    }
}
