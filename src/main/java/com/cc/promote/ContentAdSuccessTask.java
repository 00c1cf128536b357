/*
 * Runs on the manager's handler after a content ad's images load. It builds a fresh
 * NativeContentAdView, binds the stored ad into it, and moves to the next source if binding fails.
 */
package com.cc.promote;

import com.google.android.gms.ads.formats.NativeContentAdView;

final class ContentAdSuccessTask implements Runnable {
    final ContentAdCallback listener;

    ContentAdSuccessTask(ContentAdCallback callback){
        listener = callback;
    }

    @Override
    public final void run() {
        if (listener.listener.manager.handler != null &&
                listener.listener.manager.handler.getManagerRef() != null) {
            // The view is stored on the manager so that clearAds and destroy can empty it later.
            listener.listener.manager.contentAdView = new NativeContentAdView(listener.listener.context);
            if (!listener.listener.manager.bindNativeAd(listener.listener.manager.nativeAd, listener.listener.manager.contentAdView))
                listener.listener.manager.showNext(listener.listener.context);
        }
    }
}
