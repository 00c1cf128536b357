/*
 * Holds the controller only to reach its activity. Neither callback hides the overlay itself; the
 * screen closes because the activity finishes.
 */
package com.jalralin.collagemaker.advertisement;

import com.cc.promote.PromoOverlay;

/**
 * Both the close button and dismissal close the owning activity.
 */
final class AppWallCloseListener implements PromoOverlay.OverlayCallback {
    final AppWallAdController owner;

    AppWallCloseListener(AppWallAdController adWallAd) {
        this.owner = adWallAd;
    }

    @Override
    public final void onClose() {
        this.owner.activity.finish();
    }

    @Override
    public final void onDismiss() {
        this.owner.activity.finish();
    }
}
