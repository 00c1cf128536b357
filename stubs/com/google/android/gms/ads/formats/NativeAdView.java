// Stand-in for Google Mobile Ads (an ad service, not rebuilt): the ad view hands clicks on its asset views to the ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
        registerClicks(getClickViews());
    }

    /** The asset views whose clicks the SDK handles. */
    View[] getClickViews() {
        return new View[0];
    }

    private void registerClicks(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (nativeAd != null) {
                            nativeAd.performClick(null);
                        }
                    }
                });
            }
        }
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
