/*
 * When the owning overlay's reveal animation ends, hides its banner container, releases and
 * re-initializes the overlay's ads, and shows the overlay again in its stored container if that
 * container is still available. Nothing happens if the overlay view is null; start, cancel and
 * repeat events are ignored.
 */
package com.cc.promote;

import android.animation.Animator;
import android.view.View;

final class AdRevealAnimatorListener implements Animator.AnimatorListener {

    final PromoOverlay owner;

    AdRevealAnimatorListener(final PromoOverlay promoOverlay) {

        this.owner = promoOverlay;
    }

    @Override
    public final void onAnimationStart(Animator animation) {

    }

    @Override
    public final void onAnimationEnd(Animator animation) {

        PromoOverlay promoOverlay = owner;

        if (promoOverlay.overlayView != null) {

            View bannerWrapperView = promoOverlay.overlayView.findViewById(R.id.bannerContainer);
            bannerWrapperView.setVisibility(View.GONE);

            promoOverlay.releaseAds();

            promoOverlay.initAds(promoOverlay.context);

            if (promoOverlay.containerRef != null && promoOverlay.containerRef.get() != null)
                promoOverlay.showInGroup(promoOverlay.containerRef.get());
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {

    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }
}
