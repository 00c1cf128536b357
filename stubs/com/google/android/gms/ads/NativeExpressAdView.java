// Stand-in for Google Mobile Ads (an ad service, not rebuilt): every request is answered through the listener it is handed, from a local inventory, or with no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class NativeExpressAdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean destroyed;

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * Answers later on the main thread: with the local inventory's "admob_express" ad, drawn by
     * the SDK as its title at the ad size, or with no fill. A click opens the ad and leaves the app.
     */
    public void loadAd(AdRequest request) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || adListener == null) {
                    return;
                }
                org.json.JSONObject json = adnetworks.Inventory.ad("admob_express");
                if (json == null || adSize == null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    return;
                }
                removeAllViews();
                android.widget.TextView content = new android.widget.TextView(getContext());
                content.setText(json.optString("title"));
                addView(content, new LayoutParams(adSize.getWidthInPixels(getContext()),
                        adSize.getHeightInPixels(getContext())));
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        if (adListener != null) {
                            adListener.onAdOpened();
                            adListener.onAdLeftApplication();
                        }
                    }
                });
                adListener.onAdLoaded();
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
    }
}
