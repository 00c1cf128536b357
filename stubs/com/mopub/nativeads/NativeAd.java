// Stand-in for the MoPub SDK (an ad service, not rebuilt): native ads from the project's custom events, created by class name from a local ad-unit setting.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** A loaded native ad: the custom event's ad plus the renderer that draws it. */
public class NativeAd {

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }

    private final Context context;
    private final BaseNativeAd baseNativeAd;
    private final MoPubAdRenderer renderer;
    private MoPubNativeEventListener eventListener;
    private View preparedView;
    private boolean destroyed;

    public NativeAd(Context context, BaseNativeAd baseNativeAd, MoPubAdRenderer renderer) {
        this.context = context;
        this.baseNativeAd = baseNativeAd;
        this.renderer = renderer;
        // These callbacks only pass the event to the listener, and they do so again on every
        // repeat. The MoPub SDK also sends the ad's impression and click tracking requests, and it
        // records an impression once.
        baseNativeAd.setNativeEventListener(new BaseNativeAd.NativeEventListener() {
            @Override
            public void onAdImpressed() {
                if (eventListener != null) {
                    eventListener.onImpression(preparedView);
                }
            }

            @Override
            public void onAdClicked() {
                if (eventListener != null) {
                    eventListener.onClick(preparedView);
                }
            }
        });
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        eventListener = listener;
    }

    public BaseNativeAd getBaseNativeAd() {
        return baseNativeAd;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return renderer.createAdView(context, parent);
    }

    @SuppressWarnings("unchecked")
    public void renderAdView(View view) {
        if (!destroyed && renderer != null) {
            renderer.renderAdView(view, baseNativeAd);
        }
    }

    public void prepare(View view) {
        if (!destroyed) {
            preparedView = view;
            baseNativeAd.prepare(view);
        }
    }

    public void clear(View view) {
        if (!destroyed) {
            baseNativeAd.clear(view);
            preparedView = null;
        }
    }

    public void destroy() {
        if (!destroyed) {
            destroyed = true;
            baseNativeAd.destroy();
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
