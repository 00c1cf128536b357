/*
 * Runs once the dismiss view's shrink animation ends: hides that view and asks the overlay to hide
 * itself with animation. The step is skipped if the overlay view is null; other animation events
 * are ignored.
 */
package com.cc.promote;

import android.animation.Animator;
import android.view.View;

final class DismissAnimatorListener implements Animator.AnimatorListener {

    final PromoOverlay owner;

    DismissAnimatorListener(final PromoOverlay promoOverlay) {

        this.owner = promoOverlay;
    }

    @Override
    public final void onAnimationStart(Animator animation) {

    }

    @Override
    public final void onAnimationEnd(Animator animation) {

        PromoOverlay promoOverlay = owner;

        if (promoOverlay.overlayView != null) {

            View dismissView = promoOverlay.overlayView.findViewById(R.id.dismissView);

            // A missing dismiss view is only left untouched; hideAnimated still runs.
            if (dismissView != null)
                dismissView.setVisibility(View.GONE);
            promoOverlay.hideAnimated();
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {

    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }
}
