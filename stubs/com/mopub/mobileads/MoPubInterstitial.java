// Stand-in for the MoPub SDK's interstitial (an ad service, not rebuilt): it fills when the local ad-unit setting names the unit, and shows nothing on screen.
package com.mopub.mobileads;

import android.app.Activity;

import com.mopub.common.AdUnitSettings;

public class MoPubInterstitial {

    private final Activity activity;
    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean destroyed;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public InterstitialAdListener getInterstitialAdListener() {
        return listener;
    }

    public Activity getActivity() {
        return activity;
    }

    /** Loaded when the ad-unit setting has a line item for this unit, else no fill. */
    public void load() {
        if (destroyed) {
            return;
        }
        final boolean fill = !AdUnitSettings.getLineItems(adUnitId).isEmpty();
        // The answer comes later on the main thread, as from the ad server.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                ready = fill;
                if (listener != null) {
                    if (fill) {
                        listener.onInterstitialLoaded(MoPubInterstitial.this);
                    } else {
                        listener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.NETWORK_NO_FILL);
                    }
                }
            }
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    /** Shows a loaded ad once: the listener hears it shown, then dismissed. */
    public boolean show() {
        if (!isReady()) {
            return false;
        }
        ready = false;
        if (listener != null) {
            listener.onInterstitialShown(this);
        }
        if (listener != null) {
            listener.onInterstitialDismissed(this);
        }
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }
}
