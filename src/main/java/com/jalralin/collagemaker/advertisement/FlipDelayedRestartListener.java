/*
 * Ends the return flip by restarting the forward flip after a 1s delay, which adds the pause
 * between cycles.
 */
package com.jalralin.collagemaker.advertisement;

import android.view.View;
import android.view.animation.Animation;

final class FlipDelayedRestartListener implements Animation.AnimationListener {
    final Animation animation;
    final View view;

    FlipDelayedRestartListener(View view, Animation animation) {
        this.view = view;
        this.animation = animation;
    }

    @Override
    public final void onAnimationStart(Animation anim) {
    }

    @Override
    public final void onAnimationEnd(Animation finished) {
        // The restart happens only if the view is still visible and the animation that just ended
        // is still the view's current one. Otherwise the loop stops.
        if ((this.view.getVisibility() == View.VISIBLE) && (this.view.getAnimation() == finished)) {
            this.animation.reset();
            // The offset is stored on the animation object, so it is set again before each
            // restart.
            this.animation.setStartOffset(1000L);
            this.view.startAnimation(this.animation);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation anim) {
    }
}
