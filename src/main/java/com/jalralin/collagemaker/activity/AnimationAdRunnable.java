/*
 * Calls showCloseButton on the AnimationAdActivity it was built with; whatever posts it decides
 * when the button appears.
 */
package com.jalralin.collagemaker.activity;

final class AnimationAdRunnable implements Runnable {
    final AnimationAdActivity activity;

    AnimationAdRunnable(AnimationAdActivity animationAdActivity) {
        this.activity = animationAdActivity;
    }

    @Override
    public final void run() {
        // The delayed reveal of the close button.
        this.activity.showCloseButton();
    }
}
