// Stand-in for the MoPub SDK (an ad service, not rebuilt): native ads from the project's custom events, created by class name from a local ad-unit setting.
package com.mopub.nativeads;

import android.view.View;

public abstract class BaseNativeAd {

    interface NativeEventListener {
        void onAdImpressed();

        void onAdClicked();
    }

    private NativeEventListener nativeEventListener;

    void setNativeEventListener(NativeEventListener listener) {
        nativeEventListener = listener;
    }

    public void prepare(View view) {
    }

    public void clear(View view) {
    }

    public void destroy() {
    }

    protected final void notifyAdImpressed() {
        if (nativeEventListener != null) {
            nativeEventListener.onAdImpressed();
        }
    }

    protected final void notifyAdClicked() {
        if (nativeEventListener != null) {
            nativeEventListener.onAdClicked();
        }
    }
}
