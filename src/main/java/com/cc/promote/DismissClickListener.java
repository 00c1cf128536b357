/*
 * On click, shrinks the overlay's dismiss view to a tenth of its size while fading it out, then
 * hands off to DismissAnimatorListener, which hides the view and the overlay. Nothing runs if the
 * overlay view or the dismiss view is absent.
 */
package com.cc.promote;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    final PromoOverlay owner;

    DismissClickListener(final PromoOverlay promoOverlay) {

        this.owner = promoOverlay;
    }

    @Override
    public final void onClick(View v) {

        PromoOverlay promoOverlay = owner;

        if (promoOverlay.overlayView != null) {
            final View dismissView = promoOverlay.overlayView.findViewById(R.id.dismissView);
            if (dismissView != null) {
                AnimatorSet set = new AnimatorSet();
                // The X scale, Y scale and alpha animators run together for 200 ms, so the view
                // reaches 0.1 scale and zero alpha at the same moment.
                ObjectAnimator xAnim = ObjectAnimator.ofFloat(dismissView, "scaleX", 1f, 0.1f);
                ObjectAnimator yAnim = ObjectAnimator.ofFloat(dismissView, "scaleY", 1f, 0.1f);
                ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(dismissView, "alpha", 1f, 0f);
                set.playTogether(xAnim, yAnim, alphaAnim);
                set.setDuration(200);
                set.start();

                // The end callback is where the actual hiding happens.
                set.addListener(new DismissAnimatorListener(promoOverlay));
            }
        }
    }
}
