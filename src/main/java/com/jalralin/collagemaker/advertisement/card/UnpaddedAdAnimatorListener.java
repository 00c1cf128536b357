package com.jalralin.collagemaker.advertisement.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends the slide-in of the card ad in the unpadded layout: the container stays in place, fully
 * shown, and its animator no longer reports to this listener.
 */
final class UnpaddedAdAnimatorListener extends AnimatorListenerAdapter {
    private final CardAdManager manager;

    UnpaddedAdAnimatorListener(CardAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (manager.container != null) {
            manager.container.setAlpha(1f);
            manager.container.setTranslationY(0);
            manager.container.animate().setListener(null);
        }
    }
}
