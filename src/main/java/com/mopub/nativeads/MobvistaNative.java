/*
 * Adapts the Mobvista SDK to MoPub's native custom-event contract. loadNativeAd validates the
 * placement id from the server extras, reads an optional cover flag from the local extras and
 * starts a MobvistaNativeAd. startLoad builds an MvNativeHandler with this ad as its listener.
 * onAdLoaded copies the first campaign's fields into the StaticNativeAd and either reports it
 * loaded or pre-caches its images, while onAdLoadError reports failure. prepare registers the view
 * with the handler and campaign stored by these steps, so prepare and destroy depend on startLoad
 * having run.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.MvNativeHandler;
import com.mobvista.msdk.out.NativeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The Mobvista custom event for MoPub SDK.
 */
public class MobvistaNative extends CustomEventNative {

    public static final String PLACEMENT_ID_KEY = "mobvista_id";
    /**
     * Kept across loads on this instance and overwritten only when "adLoadCover" is present in the
     * local extras.
     */
    private boolean loadCover;

    @Override
    protected void loadNativeAd(Context context, final CustomEventNativeListener listener, Map<String, Object>
            localExtras, Map<String, String> serverExtras) {

        // Missing, null or empty ids such as "" fail as an adapter configuration error before any
        // SDK object is made.
        if (!(serverExtras.containsKey(PLACEMENT_ID_KEY) &&
                serverExtras.get(PLACEMENT_ID_KEY) != null && serverExtras.get(PLACEMENT_ID_KEY).length() > 0)) {
            listener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        String mobvistaId = serverExtras.get(PLACEMENT_ID_KEY);
        if (localExtras != null) {
            if (localExtras.containsKey("adLoadCover")) {
                loadCover = (boolean) localExtras.get("adLoadCover");
            }
        }

        // Failures of any Throwable type during construction or startLoad become CONNECTION_ERROR
        // for the listener.
        try {
            MobvistaNativeAd ad = new MobvistaNativeAd(context, mobvistaId, listener, loadCover);
            ad.startLoad();
        } catch(final Throwable e) {
            e.printStackTrace();
            listener.onNativeAdFailed(NativeErrorCode.CONNECTION_ERROR);
        }
    }

    /**
     * The native ad for Mobvista SDK.
     */
    static final class MobvistaNativeAd extends StaticNativeAd implements NativeListener.NativeAdListener {

        private MvNativeHandler nativeHandler;
        private boolean loadCover;
        private String placementId;
        private final Context context;
        private Campaign campaign;
        final CustomEventNativeListener listener;

        public MobvistaNativeAd(final Context context, final String placementId, final CustomEventNativeListener listener, boolean loadCover) {
            this.context = context;
            this.listener = listener;
            this.placementId = placementId;
            this.loadCover = loadCover;
        }

        final void startLoad() {
            // The properties come from the SDK for this placement. "ad_num" is set to 1, and the
            // handler is built with the application context rather than the passed context.
            Map<String, Object> properties = MvNativeHandler.getNativeProperties(this.placementId);
            properties.put("ad_num", 1);
            this.nativeHandler = new MvNativeHandler(properties, this.context.getApplicationContext());
            this.nativeHandler.setAdListener(this);
            this.nativeHandler.load();
        }

        @Override
        public final void onAdLoaded(List<Campaign> campaignList, int template) {
            // A null or empty campaign list is reported as no fill.
            if (campaignList == null || campaignList.isEmpty()) {
                this.listener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
            } else {
                Log.e("MobvistaNative", "Load mobvista native succeed");
                // Only the first campaign is kept, and prepare registers the view against it.
                this.campaign = campaignList.get(0);
                // The title shown is the campaign's app name.
                this.setTitle(this.campaign.getAppName());
                this.setText(this.campaign.getAppDesc());
                this.setCallToAction(this.campaign.getAdCall());
                if (loadCover) {
                    this.setMainImageUrl(this.campaign.getImageUrl());
                }
                this.setIconImageUrl(this.campaign.getIconUrl());

                final List<String> imageUrls = new ArrayList<String>();
                // The cache order is main image, then icon. With no URLs at all, the ad is
                // reported loaded immediately instead of waiting on NativeImageHelper.
                if (this.getMainImageUrl() != null) {
                    imageUrls.add(this.getMainImageUrl());
                }

                if (this.getIconImageUrl() != null) {
                    imageUrls.add(this.getIconImageUrl());
                }

                if (imageUrls.isEmpty()) {
                    this.listener.onNativeAdLoaded(this);
                } else {
                    NativeImageHelper.preCacheImages(
                            this.context, imageUrls, new MobvistaImageCallback(this));
                }
            }
        }

        @Override
        public final void onAdLoadError(String s) {
            Log.e("MobvistaNative", "Load mobvista native failed:" + s);
            // Every load error maps to UNSPECIFIED, whatever its message; the message is only
            // logged.
            this.listener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
        }

        @Override
        public final void onAdFramesLoaded(List<Frame> list) {
        }

        @Override
        public final void onAdClick(Campaign campaign) {
            this.notifyAdClicked();
        }

        @Override
        public final void prepare(final View view) {
            super.prepare(view);
            // nativeHandler is set only by startLoad, and campaign only by a successful
            // onAdLoaded.
            this.nativeHandler.registerView(view, this.campaign);
        }

        @Override
        public final void clear(final View view) {
            super.clear(view);
        }

        @Override
        public final void destroy() {
            super.destroy();
            // Detaching the listener keeps later SDK callbacks from reaching this destroyed ad.
            this.nativeHandler.setAdListener(null);
        }
    }
}
