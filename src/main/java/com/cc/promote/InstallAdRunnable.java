/*
 * Runs on the manager's handler after the native ad's images load. If the handler still holds its
 * manager, it creates an app-install ad view, stores it on the manager and binds the native ad
 * into it.
 */
package com.cc.promote;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;

final class InstallAdRunnable implements Runnable {

    final NativeLoadListener listener;

    InstallAdRunnable(NativeLoadListener nativeLoadListener) {
        listener = nativeLoadListener;
    }

    @Override
    public final void run() {
        boolean isSucceed = false;
        if (listener.owner.manager.handler != null && listener.owner.manager.handler.getManagerRef() != null) {
            NativeAppInstallAdView install = new NativeAppInstallAdView(listener.owner.context);
            listener.owner.manager.appInstallView = install;
            isSucceed = listener.owner.manager.bindNativeAd(listener.owner.manager.nativeAd, install);
            // A failed bind falls through to showNext, as the failed-load path does.
            if ( !isSucceed ) {
                listener.owner.manager.showNext(listener.owner.context);
            }
        }
    }
}
