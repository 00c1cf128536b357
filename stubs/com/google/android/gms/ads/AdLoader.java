// Stand-in for Google Mobile Ads (an ad service, not rebuilt): every request is answered through the listener it is handed, from a local inventory, or with no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/** Answers later on the main thread with the local inventory's "admob" ad as an app-install ad, or no fill. */
public final class AdLoader {
    private final AdListener adListener;
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener installListener;

    private AdLoader(Builder builder) {
        adListener = builder.adListener;
        installListener = builder.installListener;
    }

    /**
     * The request is ignored, and the ad unit given to the Builder is never checked, unlike Google
     * Mobile Ads.
     */
    public void loadAd(AdRequest request) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject json = adnetworks.Inventory.ad("admob");
                if (json != null && installListener != null) {
                    installListener.onAppInstallAdLoaded(new InventoryInstallAd(json, adListener));
                } else if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** An app-install ad from the inventory; a click opens it and leaves the app. */
    private static final class InventoryInstallAd extends NativeAppInstallAd {
        private final JSONObject json;
        private final AdListener adListener;

        InventoryInstallAd(JSONObject json, AdListener adListener) {
            this.json = json;
            this.adListener = adListener;
        }

        @Override
        public CharSequence getHeadline() {
            return json.optString("title");
        }

        @Override
        public CharSequence getBody() {
            return json.optString("body");
        }

        @Override
        public CharSequence getCallToAction() {
            return json.optString("cta");
        }

        @Override
        public NativeAd.Image getIcon() {
            return json.has("icon") ? new UriImage(json.optString("icon")) : null;
        }

        @Override
        public List<NativeAd.Image> getImages() {
            return json.has("cover") ? Collections.<NativeAd.Image>singletonList(new UriImage(json.optString("cover")))
                    : Collections.<NativeAd.Image>emptyList();
        }

        @Override
        public void performClick(Bundle clickData) {
            // Here a click only calls the two listener methods; no browser or store is opened,
            // unlike Google Mobile Ads.
            if (adListener != null) {
                adListener.onAdOpened();
                adListener.onAdLeftApplication();
            }
        }
    }

    /** An image asset given by its address only (setReturnUrlsForImageAssets). */
    private static final class UriImage extends NativeAd.Image {
        private final Uri uri;

        UriImage(String url) {
            uri = Uri.parse(url);
        }

        @Override
        public Drawable getDrawable() {
            return null;
        }

        @Override
        public Uri getUri() {
            return uri;
        }
    }

    public static final class Builder {
        private AdListener adListener;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener installListener;

        /**
         * Both the context and the ad unit id are dropped in this stub.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            installListener = listener;
            return this;
        }

        /**
         * The content-ad listener is dropped, so only an app-install listener can ever receive an
         * ad; Google Mobile Ads can deliver content ads to it.
         */
        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /**
         * The options are ignored; image assets here always come back as URIs with no drawable.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
